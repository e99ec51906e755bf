/*
 * Drives the home screen: a navigation drawer, four feature tiles that open the boost, junk clean,
 * app manager and app lock screens, a memory status panel and an ad slot. onCreate builds the
 * drawer and views, requests ad slot 1, records the install time once, sends a main-show analytics
 * event and opens a TipsDialog. onResume repaints the memory status and starts a one-second ad
 * redisplay loop that onPause cancels. It also shows the charge lock screen when no dialog is up.
 * The dialog field and pendingAction decide what the dialog's apply button turns on.
 */
package com.it.hisk.bi.boost.mnai;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.appmanager.AppManrActiv;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util2.ToggleHolder;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.processboost.BstActivity;
import com.it.hisk.bi.boost.mnai.myview.TipsDialog;
import com.it.hisk.bi.boost.status.BoostStatus;
import com.it.hisk.bi.boost.status.IntentHelper;
import com.it.hisk.bi.boost.wiot.aplck.AppLockConstants;
import com.it.hisk.bi.boost.wiot.aplck.PswSetActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswVerifyActivity;
import com.it.hisk.bi.boost.wiot.lck.manager.ChargeLockManager;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class MnActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    private Toolbar toolbar;
    private FrameLayout adContainer;
    private View aniLayout;
    private ViewGroup rootLayout;
    private View memoryLayout;
    private TextView statusView;
    private TextView scoreView;
    private TipsDialog tipsDialog;


    /**
     * Every view here is looked up in the inflated layout, so this must run after setContentView.
     * The toggle links the toolbar's drawer icon to the drawer, and syncState matches the icon to
     * the drawer's current open state.
     */
    private void initDrawer() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Header view 0 is the navigation view's first header. Its version label gets a decoded
        // prefix followed by the app's version name.
        TextView versionView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.tv_version);
        versionView.setText(StringDecoder.decode("") + IntentHelper
                .getAppVersionName(getApplicationContext()));
        // Passing a null tint list keeps the menu icons in their own colours instead of one
        // uniform tint.
        navigationView.setItemIconTintList(null);
        navigationView.setItemTextColor(getResources().getColorStateList(R.color.navigation_menu_item_color));
        navigationView.setNavigationItemSelectedListener(this);
    }

    // Refreshes the ad slot every second while the activity is alive
    private Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            AdCaSer.displayAd(1, adContainer);
            // The runnable re-posts itself only while the activity is not finishing. onPause
            // removes the pending callback, so each resume starts exactly one loop.
            if (!isFinishing()) {
                adContainer.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Caches the status and ad views and registers this activity as click listener for the four
     * tiles and the animation image. These are the ids that onClick handles for navigation.
     */
    private void initViews() {
        adContainer = (FrameLayout) findViewById(R.id.advertisement);
        scoreView = (TextView) findViewById(R.id.tv_phone_score);
        statusView = (TextView) findViewById(R.id.tv_phone_status_text);
        aniLayout = findViewById(R.id.rl_ani);
        memoryLayout = findViewById(R.id.rl_memory);
        rootLayout = (ViewGroup) findViewById(R.id.main_root);

        findViewById(R.id.rl_main_boost).setOnClickListener(this);
        findViewById(R.id.rl_main_clean).setOnClickListener(this);
        findViewById(R.id.rl_main_appmanager).setOnClickListener(this);
        findViewById(R.id.rl_main_applock).setOnClickListener(this);
        findViewById(R.id.iv_anim).setOnClickListener(this);
    }

    /**
     * Repaints the panel from a single memory reading. That percent selects the status bar colour,
     * status text and background. The score shows BoostStatus.invertPercent of it rather than the
     * usage itself.
     */
    private void updateStatus() {
        int memoryPercent = BoostStatus.getMemoryUsagePercent(getApplicationContext());
        int statusColor = BoostStatus.getColorForLevel(memoryPercent);
        setStatusBarColor(getResources().getColor(statusColor));
        scoreView.setText(String.valueOf(BoostStatus.invertPercent(memoryPercent)));
        statusView.setText(BoostStatus.getTextForLevel(memoryPercent));
        rootLayout.setBackgroundResource(BoostStatus.getBackgroundForLevel(memoryPercent));
    }

    private void showLockScreen() {
        // The lock screen is shown only when AdConfigChecker reports the charge lock switch or the
        // unlock clean switch as on.
        if (AdConfigChecker.isChargeLockOn(getApplicationContext())
                || AdConfigChecker.isUnlockCleanOn(getApplicationContext())) {
            ChargeLockManager.getInstance().show(this);
        }
    }

    private void loadAd() {
        AdCaSer.loadAd(1);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Privacy, about and email go through IntentHelper with the application context, while
        // settings starts directly from this activity. Every item, including unknown ids, closes
        // the drawer and returns true.
        int id = item.getItemId();

        if (id == R.id.nav_privacy) {
            IntentHelper.openPrivacyPolicy(getApplicationContext());
        } else if (id == R.id.nav_about) {
            IntentHelper.startAtActivity(getApplicationContext());
        } else if (id == R.id.nav_email) {
            IntentHelper.sendEmail(getApplicationContext());
        } else if (id == R.id.nav_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Back first closes an open drawer. Only when the drawer is closed does the default
        // handling run and finish the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The animation image and the boost tile share one case, so both open the boost
            // screen.
            case R.id.iv_anim:
            case R.id.rl_main_boost:
                startActivity(new Intent(this, BstActivity.class));
                break;
            case R.id.rl_main_clean:
                startActivity(new Intent(this, JkCanActivity.class));
                break;
            case R.id.rl_main_appmanager:
                // Ad slot 12 is requested before the app manager screen is started.
                AdCaSer.loadAd(12);
                startActivity(new Intent(this, AppManrActiv.class));
                break;
            case R.id.rl_main_applock:
                // The first-run flag defaults to true, so the password setup screen opens until
                // that key is stored as false. After that, the verify screen opens.
                if (AppUtils.getBoolean(this, AppLockConstants.FIRST_RUN_KEY, true)) {
                    startActivity(new Intent(this, PswSetActivity.class));
                } else {
                    startActivity(new Intent(this, PswVerifyActivity.class));
                }
                break;
            // The cancel and apply ids are not among the views registered in initViews. They act
            // on the dialog field, which onCreate points at the tips dialog.
            case R.id.bt_cancle:
                dialog.cancel();
                break;
            case R.id.bt_apply:
                // pendingAction selects the feature to turn on. 1 enables the charge lock and
                // shows it, 2 creates the shortcut, 3 enables unlock, 4 enables notifications and
                // also posts an enabled ToggleHolder on the default EventBus, and 5 enables app
                // clean. Any other value, including the initial 0, enables nothing.
                if (pendingAction == 1) {
                    AdPreferences.setChargeLockEnabled(getApplicationContext(), true);
                    ChargeLockManager.getInstance().show(this);
                } else if (pendingAction == 2) {
                    AppUtils.createShortcutIfNeeded(this);
                    AdPreferences.setShortcutEnabled(getApplicationContext(), true);
                } else if (pendingAction == 3) {
                    AdPreferences.setUnlockEnabled(getApplicationContext(), true);
                } else if (pendingAction == 4) {
                    ToggleHolder holder = new ToggleHolder();
                    holder.setEnabled(true);
                    EventBus.getDefault().post(holder);
                    AdPreferences.setNotificationEnabled(this, true);
                } else if (pendingAction == 5) {
                    AdPreferences.setAppCleanEnabled(getApplicationContext(), true);
                }
                // Dismiss runs after every branch, so the dialog closes even when no action
                // matched.
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the dialog that the cancel and apply buttons act on. onResume also checks it so the
     * lock screen is not shown over a visible dialog.
     */
    private Dialog dialog;
    /**
     * Read only by the apply case in onClick. The starting value 0 matches none of its branches.
     */
    private int pendingAction = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);


        initDrawer();
        initViews();
        // Runs after initViews, so ad slot 1 is requested before onResume starts displaying it
        // into adContainer.
        loadAd();
        // The time is written only while the stored value is 0, so the first launch sets it and
        // later launches keep it. MyApplication.onCreate performs the same check.
        if (AdPreferences.getInstallTime(this) == 0L) {
            long curTime = System.currentTimeMillis();
            AdPreferences.setInstallTime(this, curTime);
        }
        // The location is sent as the single parameter of the EVENT_MAIN_SHOW event, under a
        // decoded key.
        LocationInfoBean locationInfoBean = new LocationInfoBean(this);
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), locationInfoBean.getLocation());
        MobclickAgent.onEvent(this, PrefKeys.EVENT_MAIN_SHOW, map);
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Assigning the tips dialog to dialog lets onResume see that it is showing and skip the
        // lock screen.
        tipsDialog = new TipsDialog(this);
        dialog = tipsDialog;
        tipsDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases ad slot 1 and the lock manager. A tips dialog that is still showing is
        // dismissed so its window is not left attached to the destroyed activity.
        AdCaSer.releaseAd(1);
        ChargeLockManager.getInstance().release();
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
        }
        AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback stops the one-second ad loop while the activity is paused.
        if (adContainer != null && adRefresher != null) {
            adContainer.removeCallbacks(adRefresher);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateStatus is posted to the ad container's queue, so it runs after the current resume
        // pass instead of inside it.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                updateStatus();
            }
        });
        if (adContainer != null && adRefresher != null) {
            // post rather than postDelayed makes the first ad display happen at once. The runnable
            // then reschedules itself every 1000 ms.
            adContainer.post(adRefresher);
        }
        if ("".equals("")) {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }
        // The lock screen is shown when no dialog exists or the dialog is not showing. A visible
        // tips dialog suppresses it for this resume.
        if (!isFinishing()) {
            if (dialog == null) {
                showLockScreen();
            } else if (!dialog.isShowing()) {
                showLockScreen();
            }
        }
    }

}
