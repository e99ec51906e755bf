/*
 * Builds a settings screen of on/off switches and link rows. onCreate creates the LocationInfoBean
 * before initViews. initViews reads each switch's saved state from AdPreferences and paints the
 * matching on or off drawable. It then shows or hides each switch row according to AdConfigChecker
 * modes and reports a screen-shown event carrying the location. onClick routes each tap by view
 * id: a switch flips its state, repaints through the matching apply method and writes the new
 * value back to AdPreferences, while the other rows open the store, a send chooser, the about
 * screen or the privacy page.
 */
package com.it.hisk.bi.boost.mnai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util2.ToggleHolder;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.wiot.lck.manager.ChargeLockManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private final static String TAG = SettingActivity.class.getSimpleName();

    private LinearLayout titleLayout;
    private RelativeLayout markLayout;
    private RelativeLayout feedbackLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout privacyLayout;

    private ImageView boostSwitch;
    private ImageView notificationSwitch;
    private ImageView appCleanSwitch;
    private ImageView shortcutSwitch;
    private ImageView unlockSwitch;

    private TextView versionText;
    /**
     * boostEnabled, notificationEnabled, unlockEnabled and shortcutEnabled mirror saved
     * preferences; initViews overwrites their initial values before any tap can reach onClick, so
     * the initializers matter only until then.
     */
    private boolean boostEnabled = false;
    private boolean notificationEnabled = true;
    private boolean unusedFlag = false;
    private boolean unlockEnabled = false;
    private boolean shortcutEnabled = false;

    /**
     * Created in onCreate before initViews, because initViews and the charge-lock toggle both put
     * its location into analytics maps.
     */
    private LocationInfoBean locationInfo;

    /**
     * 绑定控件,并且设置监听器.
     */
    private void initViews() {
        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);

        markLayout = (RelativeLayout) findViewById(R.id.rl_mark);
        markLayout.setOnClickListener(this);

        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        feedbackLayout.setOnClickListener(this);

        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        aboutLayout.setOnClickListener(this);

        privacyLayout = (RelativeLayout) findViewById(R.id.rl_privacy);
        privacyLayout.setOnClickListener(this);

        // Every view must be bound here before its apply method runs, since each apply method
        // calls setImageResource on the bound ImageView.
        boostSwitch = (ImageView) findViewById(R.id.img_off_on);
        boostSwitch.setOnClickListener(this);

        unlockSwitch = (ImageView) findViewById(R.id.img_unlock_off_on);
        unlockSwitch.setOnClickListener(this);

        appCleanSwitch = (ImageView) findViewById(R.id.f1_appclean_img_off_on);
        appCleanSwitch.setOnClickListener(this);

        versionText = (TextView) findViewById(R.id.tv_version);
        versionText.setText(AppUtils.getVersionName());
        // Each stored state is read and immediately painted, so the drawable shown on open matches
        // the saved preference.
        boostEnabled = AdPreferences.isChargeLockEnabled(this);
        applyBoostBtnToggle();

        notificationSwitch = (ImageView) findViewById(R.id.img_notification_off_on);
        notificationSwitch.setOnClickListener(this);
        notificationEnabled = AdPreferences.isNotificationEnabled(this);
        applyNotificationBtnToggle();

        shortcutSwitch = (ImageView) findViewById(R.id.img_short_off_on);
        shortcutSwitch.setOnClickListener(this);
        shortcutEnabled = AdPreferences.isShortcutEnabled(this);
        applyShortcutBtnToggle();

        // The app-clean switch has no field; its state is read from preferences here and again on
        // every tap.
        applyAppCleanBtnToggle(AdPreferences.isAppCleanEnabled(getApplicationContext()));
        unlockEnabled = AdPreferences.isUnlockEnabled(this);
        applyUnlockToggle();

        // Each optional row is visible only when its AdConfigChecker mode returns 2; any other
        // value sets GONE, so the row takes no layout space, though its switch is still bound and
        // painted above.
        if (AdConfigChecker.getNotificationMode(this) == 2) {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_notification_on_off).setVisibility(View.GONE);
        }

        if (AdConfigChecker.getUnlockCleanMode(this) == 2) {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_unlock_on_off).setVisibility(View.GONE);
        }

        if (AdConfigChecker.getShortcutMode(this) == 2) {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_short_cut_on_off).setVisibility(View.GONE);
        }

        if (AdConfigChecker.getChargeLockMode(this) == 2) {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_boost_charge_on_off).setVisibility(View.GONE);
        }

        if (AdConfigChecker.getApkCleanMode(this) == 2) {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rl_apk_clean_on_off).setVisibility(View.GONE);
        }
        // The screen-shown event carries the location under a decoded key and is sent through
        // MobclickAgent with PrefKeys.SETTING_SHOW_EVENT.
        HashMap<String, String> map = new HashMap<>();

        map.put(StringDecoder.decode(""), locationInfo.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.SETTING_SHOW_EVENT, map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_title:
                finish();
                break;
            case R.id.rl_mark:
                try {
                    // First tries the store URI in one app chosen by class name; if startActivity
                    // throws, for example because that app is absent, the catch resends the same
                    // URI without a class so the system picks a handler.
                    Intent intent = new Intent(StringDecoder.decode(""),
                            AppUtils.getStoreUri(getApplicationContext().getPackageName()));
                    intent.setClassName(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    startActivity(intent);
                    System.gc();
                } catch (Exception e1) {
                    Intent intent = new Intent(StringDecoder.decode(""),
                            AppUtils.getStoreUri(getApplicationContext().getPackageName()));
                    startActivity(intent);
                }

                break;
            case R.id.img_off_on:
                // Order here: flip the field, repaint, then save; ChargeLockManager is started
                // only when switching on, while switching off just saves false.
                boostEnabled = !boostEnabled;
                applyBoostBtnToggle();
                AdPreferences.setChargeLockEnabled(this, boostEnabled);
                if (boostEnabled) {
                    ChargeLockManager.getInstance().start(this);
                }
                // The analytics map records the location and the new state as the text "true" or
                // "false", sent with PrefKeys.APP_LOCK_SWITCH_EVENT.
                HashMap<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(""), locationInfo.getLocation());
                map.put(StringDecoder.decode(""), String.valueOf(boostEnabled));
                MobclickAgent.onEvent(this, PrefKeys.APP_LOCK_SWITCH_EVENT, map);
                break;
            case R.id.img_unlock_off_on:
                // The unlock switch only repaints and saves; nothing else is started or stopped
                // here.
                unlockEnabled = !unlockEnabled;
                applyUnlockToggle();
                AdPreferences.setUnlockEnabled(this, unlockEnabled);
                break;
            case R.id.img_short_off_on:
                shortcutEnabled = !shortcutEnabled;
                applyShortcutBtnToggle();
                // Switching on creates the shortcut if needed, switching off removes it, and the
                // new value is saved after either call.
                if (shortcutEnabled) {
                    AppUtils.createShortcutIfNeeded(this);
                } else {
                    AppUtils.removeShortcut(this);
                }
                AdPreferences.setShortcutEnabled(this, shortcutEnabled);
                break;
            case R.id.img_notification_off_on:
                notificationEnabled = !notificationEnabled;
                applyNotificationBtnToggle();
                // Other components learn of the change through a ToggleHolder posted on the
                // default EventBus; the post happens before the preference is saved.
                ToggleHolder toggleHolder = new ToggleHolder();
                toggleHolder.setEnabled(notificationEnabled);
                EventBus.getDefault().post(toggleHolder);
                AdPreferences.setNotificationEnabled(this, notificationEnabled);
                break;
            case R.id.f1_appclean_img_off_on:
                // the switch flips the stored state
                boolean appCleanEnabled = !AdPreferences.isAppCleanEnabled(getApplicationContext());
                // Example: a stored false becomes true, so the switch shows switch_on and true is
                // saved.
                applyAppCleanBtnToggle(appCleanEnabled);
                AdPreferences.setAppCleanEnabled(this, appCleanEnabled);
                break;
            case R.id.rl_feedback:
                // Builds a send intent from decoded action, extra keys and type, then shows it
                // through a chooser titled from a string resource instead of starting one app
                // directly.
                Intent intent = new Intent(StringDecoder.decode(""));
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""), "");
                intent.putExtra(StringDecoder.decode(""),
                        new String[] {""});
                intent.putExtra(StringDecoder.decode(""),
                        "");
                intent.setType(StringDecoder.decode(""));
                startActivity(Intent.createChooser(intent, getString(R.string.chose_the_software_to_send_email)));
                break;
            case R.id.rl_about:
                startActivity(new Intent(this, AtActivity.class));
                break;
            case R.id.rl_privacy:
                try {
                    // System.gc() runs only if startActivity returns normally; any exception skips
                    // it and falls into the empty catch.
                    startActivity(new Intent(StringDecoder.decode(""), AppUtils.getLocalizedUri(this)));
                    System.gc();
                } catch (Exception e) {
                    // the page cannot be opened; ignore
                }
                break;

            default:
                break;
        }
    }

    /**
     * None of the apply methods saves anything; each only chooses switch_on or switch_off from one
     * state, so callers must persist the value themselves.
     */
    private void applyBoostBtnToggle() {
        if (boostEnabled) {
            boostSwitch.setImageResource(R.drawable.switch_on);
        } else {
            boostSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void applyNotificationBtnToggle() {
        if (notificationEnabled) {
            notificationSwitch.setImageResource(R.drawable.switch_on);
        } else {
            notificationSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void applyShortcutBtnToggle() {
        if (shortcutEnabled) {
            shortcutSwitch.setImageResource(R.drawable.switch_on);
        } else {
            shortcutSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    private void applyUnlockToggle() {
        if (unlockEnabled) {
            unlockSwitch.setImageResource(R.drawable.switch_on);
        } else {
            unlockSwitch.setImageResource(R.drawable.switch_off);
        }
    }

    /**
     * Takes the state as a parameter because the app-clean switch has no backing field to read.
     */
    private void applyAppCleanBtnToggle(boolean enabled) {
        if (enabled) {
            appCleanSwitch.setImageResource(R.drawable.switch_on);
        } else {
            appCleanSwitch.setImageResource(R.drawable.switch_off);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before initViews, or findViewById would not find the layout's
        // views; locationInfo is created before initViews because initViews reads it.
        setContentView(R.layout.activity_setting);
        locationInfo = new LocationInfoBean(this);
        initViews();
        if ("".equals("")) {
            // Logs a decoded tag with the value of AdPreferences.randomPercent() through AdLogger
            // on every creation.
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }
        // Reports this screen under the class's simple name through the application instance's
        // trackScreen.
        MyApplication.instance.trackScreen(TAG);
    }

}
