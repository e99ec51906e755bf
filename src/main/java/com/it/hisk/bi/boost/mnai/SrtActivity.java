/*
 * Shows the launch screen with a banner ad, logs a splash analytics event, and then sends the user
 * on to one of several app screens chosen from two intent extras. onCreate reads the action and
 * target-name extras, starts background services and starts the handler, which checks the keyguard
 * every 200 ms until the screen is unlocked or a minute has passed. Once the screen is unlocked,
 * scheduleNavigation waits two seconds. It then either navigates at once, when an action is
 * present, or first requests ad slot 10 and navigates when that ad is dismissed. navigateToTarget
 * maps the action and target name to an activity, an analytics event and launch flags, then
 * finishes this screen. onNewIntent refreshes both extras, and onDestroy stops the handler and
 * releases the two ad slots loaded here.
 */
package com.it.hisk.bi.boost.mnai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher.AdDismissListener;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.appmanager.AppManrActiv;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.CleLolService;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.QukFishActivity;
import com.it.hisk.bi.boost.cmon.SupportService;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.processboost.BstActivity;
import com.it.hisk.bi.boost.wiot.akcn.ApCleFihActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswSetActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswVerifyActivity;
import com.it.hisk.bi.boost.wiot.lockscreen.LockStateUtil;
import com.it.hisk.bi.boost.wiot.ulck.DcUnLockFinishActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SrtActivity extends BaseActivity {
    private static final String TAG = SrtActivity.class.getSimpleName();
    /**
     * Picks the group in navigateToTarget. When it is null or empty, scheduleNavigation requests
     * an ad before navigating instead of navigating directly.
     */
    private String action;
    /**
     * Simple class name of the screen to open, compared against getSimpleName() of each candidate
     * activity; an unmatched name falls back to MnActivity.
     */
    private String targetActivityName;

    private int retryCount = 0;
    /**
     * Makes the preference write in onPause happen only on the first pause of this instance.
     */
    private boolean isFirstPause = true;
    private LinearLayout privacyConfirmLayout;
    /**
     * Created in onCreate before any navigation can run; navigateToTarget reads its location for
     * the analytics map of every tracked branch.
     */
    private LocationInfoBean locationInfo;
    /**
     * Time the unlock polling began. It stays 0 until startBackgroundServices sets it, and 0 turns
     * off the one-minute timeout check in the handler.
     */
    private long lastStartTime;
    /**
     * Container that ad slot 32 is shown into on every onResume.
     */
    private ViewGroup adContainer;

    @Override
    public int getTitleBarColorRes() {
        return R.color.main_color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_launcher);

        // Starts loading ad slot 32 early, so it is ready for displayAd in onResume; onDestroy
        // releases it.
        AdCaSer.loadAd(32);
        adContainer = (ViewGroup) findViewById(R.id.adbanner_container);

        // The same location value is attached to the splash event here and to the events sent
        // later in navigateToTarget.
        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(StringDecoder.decode(""),
                locationInfo.getLocation());
        MobclickAgent.onEvent(this,
                PrefKeys.EVENT_SPLASH_SHOW, map);

        // Both extras are read again in onNewIntent with the same keys, so a reused instance
        // routes by its newest intent.
        action = getIntent().getStringExtra(StringDecoder.decode(""));
        targetActivityName = getIntent().getStringExtra(StringDecoder.decode(""));

        // Only for this one action value, the current time is stored as the splash time;
        // onNewIntent repeats the same check.
        if (StringDecoder.decode("")
                .equals(action)) {
            AdPreferences.setSplashTime(getApplicationContext(), System.currentTimeMillis());
        }
        try {
            // Logs a random percentage. Any exception is caught and printed so logging cannot stop
            // onCreate.
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A non-null bundle means the activity is being recreated; onSaveInstanceState is what
        // writes the flag compared here.
        if (savedInstanceState != null) {
            String flag = savedInstanceState.getString(StringDecoder.decode(""));

            // Restored after being killed: go on to the target right away
            if (!TextUtils.isEmpty(flag) && flag.equals(StringDecoder.decode(""))) {
                navigateToTarget();
            }
        }

        // The privacy confirmation layout is always hidden on this screen.
        privacyConfirmLayout = (LinearLayout) findViewById(R.id.ll_private_policy_confirm);
        privacyConfirmLayout.setVisibility(View.GONE);

        TextView versionNameTV = (TextView) findViewById(R.id.app_version);
        versionNameTV.setText(AppUtils.getVersionName());

        // Runs last, so the polling started inside it sees the extras and views already set up.
        startBackgroundServices();
    }

    /**
     * Starts SupportService and CleLolService, preloads ad slot 10 for scheduleNavigation, creates
     * the shortcut when the config check allows it, then starts unlock polling.
     */
    private void startBackgroundServices() {
        final Intent intent = new Intent(this, SupportService.class);
        // The shared static flag in MyApplication is set before SupportService is started.
        MyApplication.keepAliveState = 1;
        startService(intent);

        startService(new Intent(this, CleLolService.class));

        AdCaSer.loadAd(10);

        if (AdConfigChecker.isShortcutOn(this)) {
            AppUtils.createShortcutIfNeeded(this);
        }

        // The start time must be stamped before the first message is sent, because the handler
        // measures its timeout from it. The message codes 200 and 1 do not matter, since
        // handleMessage never reads msg.what.
        lastStartTime = System.currentTimeMillis();
        handler.sendEmptyMessage(200);
    }

    /**
     * Milliseconds: 60000 ms is one minute of waiting for the keyguard.
     */
    private static final int UNLOCK_WAIT_TIMEOUT = 60000;
    /**
     * Polling loop driven by re-posted empty messages. Each run either times out, re-posts itself,
     * or hands off to scheduleNavigation.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            long now = System.currentTimeMillis();
            // Stop waiting for the screen to be unlocked after one minute
            if (lastStartTime != 0 && now - lastStartTime > UNLOCK_WAIT_TIMEOUT) {
                // Clearing the queue first means no further poll runs after this navigation.
                handler.removeCallbacksAndMessages(null);
                navigateToTarget();
                return;
            }

            // While locked, the check repeats every 200 ms. Example: if the screen stays locked,
            // about 300 checks run before the 60000 ms timeout forces navigation.
            if (LockStateUtil.isKeyguardLocked(getApplicationContext())) {
                handler.sendEmptyMessageDelayed(1, 200);
            } else {
                // Once unlocked, the pending polls are dropped so only one delayed navigation is
                // scheduled.
                handler.removeCallbacksAndMessages(null);
                scheduleNavigation();
            }
        }
    };

    /**
     * Posts a single navigation step 2000 ms after the screen is found unlocked.
     */
    private void scheduleNavigation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may already be finishing within those two seconds, for example
                // through the restore path in onCreate, and then nothing more is started.
                if (isFinishing()) {
                    return;
                }

                // Any non-empty action skips the ad and navigates straight away.
                if (!TextUtils.isEmpty(action)) {
                    navigateToTarget();
                } else if (!AdCaSer.requestAd(10, getApplicationContext(),
                        new AdDismissListener() {
                            @Override
                            public void onDismissed() {
                                navigateToTarget();
                            }
                        })) {
                    navigateToTarget();
                }
            }
        }, 2000);
    }

    /**
     * Routes by three decoded action values, a literal empty-string action and a catch-all. Each
     * tracked branch logs an event with the location, starts its activity with one extra and
     * finishes this screen. A target name that matches nothing in a known group opens MnActivity
     * with no event.
     */
    private void navigateToTarget() {
        // Group whose events all use the FIRST_SOURCE keys.
        if (StringDecoder.decode(""
        ).equals(action)) {
            if (MnActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_MAIN, map);
                Intent intent = new Intent(SrtActivity.this,
                        MnActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so MnActivity becomes its
                // only activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (BstActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_BOOST, map);
                Intent intent = new Intent(SrtActivity.this,
                        BstActivity.class);
                // SINGLE_TOP reuses an instance already at the top of the stack instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();

            } else if (JkCanActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_JUNK, map);
                Intent intent = new Intent(SrtActivity.this,
                        JkCanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (AppManrActiv.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_APP_MANAGER, map);
                Intent intent = new Intent(SrtActivity.this,
                        AppManrActiv.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PswSetActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_APP_LOCK, map);
                Intent intent = new Intent(SrtActivity.this,
                        PswSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PswVerifyActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_APP_LOCK, map);
                Intent intent = new Intent(SrtActivity.this,
                        PswVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MnActivity.class.getSimpleName().equals(targetActivityName)) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_FIRST_SOURCE_MAIN_TOP, map);
                Intent intent = new Intent(SrtActivity.this,
                        MnActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SrtActivity.this,
                        MnActivity.class));
                finish();
            }
        } else if (StringDecoder.decode("").equals(action)) {
            if (BstActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_BOOST, map);
                Intent intent = new Intent(SrtActivity.this,
                        BstActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (JkCanActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_JUNK, map);
                Intent intent = new Intent(SrtActivity.this,
                        JkCanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (AppManrActiv.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_APP_MANAGER, map);
                Intent intent = new Intent(SrtActivity.this,
                        AppManrActiv.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PswSetActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_APP_LOCK, map);
                Intent intent = new Intent(SrtActivity.this,
                        PswSetActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (PswVerifyActivity.class.getSimpleName().equals(targetActivityName)) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_APP_LOCK, map);
                Intent intent = new Intent(SrtActivity.this,
                        PswVerifyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else if (MnActivity.class.getSimpleName().equals(targetActivityName)) {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(""),
                        locationInfo.getLocation());

                MobclickAgent.onEvent(SrtActivity.this,
                        PrefKeys.EVENT_SECOND_SOURCE_MAIN, map);
                Intent intent = new Intent(SrtActivity.this,
                        MnActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SrtActivity.this,
                        MnActivity.class));
                finish();
            }
        } else if (StringDecoder.decode("").equals(action)) {
            if (DcUnLockFinishActivity.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SrtActivity.this,
                        DcUnLockFinishActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, true);
                // Copies one string extra from the incoming intent on to the next screen, together
                // with the int 9; ApCleFihActivity gets 8 instead.
                intent.putExtra(StringDecoder.decode(""),
                        getIntent().getStringExtra(StringDecoder.decode("")));
                intent.putExtra(StringDecoder.decode(""),
                        9);
                startActivity(intent);
                finish();
            } else if (ApCleFihActivity.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SrtActivity.this,
                        ApCleFihActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));
                intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, true);
                intent.putExtra(StringDecoder.decode(""),
                        8);
                startActivity(intent);
                finish();
            } else if (QukFishActivity.class.getSimpleName().equals(targetActivityName)) {
                Intent intent = new Intent(SrtActivity.this,
                        QukFishActivity.class);
                intent.putExtra(StringDecoder.decode(""),
                        StringDecoder.decode(""));

                // QukFishActivity also receives a string extra copied from the intent that started
                // this screen.
                intent.putExtra(StringDecoder.decode(""),
                        getIntent().getStringExtra(StringDecoder.decode("")));
                intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH, true);
                startActivity(intent);
                finish();
            } else {
                startActivity(new Intent(SrtActivity.this,
                        MnActivity.class));
                finish();
            }
        } else if ("".equals(action)) {
            startActivity(new Intent(SrtActivity.this, MnActivity.class));
            finish();
        } else {
            // Any other action, including null, is counted as EVENT_OTHER_SOURCE and opens
            // MnActivity.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(StringDecoder.decode(""), locationInfo.getLocation());

            MobclickAgent.onEvent(SrtActivity.this, PrefKeys.EVENT_OTHER_SOURCE, map);
            startActivity(new Intent(SrtActivity.this, MnActivity.class));
            finish();
        }
    }

    /**
     * Stops polling and pending navigation, logs once more, and releases ad slots 10 and 32 that
     * were loaded earlier.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // The null check above is needed because the field stays null after this point.
            handler = null;
        }
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdCaSer.releaseAd(10);
        AdCaSer.releaseAd(32);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the extra copied on to the finish
        // screens, read this new intent.
        setIntent(intent);
        action = getIntent().getStringExtra(StringDecoder.decode(""));
        targetActivityName = getIntent().getStringExtra(StringDecoder.decode(""));

        if (StringDecoder.decode("").equals(action)) {
            AdPreferences.setSplashTime(getApplicationContext(), System.currentTimeMillis());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isFirstPause) {
            // Stores false under this preference key, only on the first pause.
            AppUtils.savePreference(this, PrefKeys.PREFS_NAME, StringDecoder.decode(""), false);
            isFirstPause = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ad is displayed again on every resume, into the container found in onCreate.
        AdCaSer.displayAd(32, adContainer);
        MyApplication.instance.trackScreen(TAG);

        AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the flag onCreate checks on recreation, so a restored instance navigates at once
        // instead of polling again.
        outState.putString(StringDecoder.decode(""), StringDecoder.decode(""));
    }
}
