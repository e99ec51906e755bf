/*
 * Starts the ad and analytics stack for the app: init stores the application context in AdStrings,
 * configures the analytics library and EventReporter, sets MoPub location reporting, starts a
 * session only in the main process, and schedules a background job on Android 5.0 and later.
 * startSession chooses between syncing configuration at once or after a fetch, then clears a
 * session flag and caches the installed app list.
 */
package com.it.hisk.bi.boost.ads.startup;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.config.AdConfigLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.config.ConfigSync;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.PlutoJobService;
import com.mopub.common.MoPub;
import com.umeng.analytics.MobclickAgent;

public class SdkBootstrap {

    /**
     * Must run before anything reads AdStrings.context; the analytics options are set before
     * EventReporter.init is called.
     */
    public static void init(Context context) {
        AdStrings.context = context.getApplicationContext();

        setupAnalytics(AdStrings.context);

        EventReporter.init(AdStrings.context);

        // configure MoPub location reporting
        MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
        MoPub.setLocationPrecision(4);

        // only start the session in the main process
        if (AppUtils.getCurrentProcessName(context).equalsIgnoreCase(AppUtils.getPackageName())) {
            startSession(context);
        }

        // setup automatic job scheduler
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            PlutoJobService.scheduleJob(context);

    }

    /**
     * When the raw location is empty, configuration is fetched first and the sync is posted 500 ms
     * later; otherwise the sync runs immediately. Either way the session flag and app cache below
     * run right away, ahead of a delayed sync. ConfigSync receives the application class's simple
     * name as its second argument.
     */
    public static void startSession(final Context context) {

        LocationInfoBean info = new LocationInfoBean(context);
        // The Handler created in this branch has no Looper argument, so it binds to the calling
        // thread's Looper; startSession must then run on a thread that has one, such as the main
        // thread, or the constructor throws.
        if (FormatUtils.isEmpty(info.getRawLocation())) {

            // fetch conf
            AdConfigLoader.getInstance(context).fetchConfig();

            // sync after a short delay
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfigSync.getInstance(
                            context,
                            context.getApplicationContext().getClass().getSimpleName())
                            .sync();
                }
            }, 500);
        }
        else {
            ConfigSync.getInstance(
                    context,
                    context.getApplicationContext().getClass().getSimpleName())
                    .sync();
        }

        AdPreferences.setSessionFlag(context, false);

        AppUtils.cacheInstalledApps(context);
    }


    /**
     * Sets the normal scenario type, turns off event buffering, turns on encryption and leaves
     * uncaught exceptions to other handlers.
     */
    private static void setupAnalytics(Context context) {
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setEnableEventBuffer(false);
        MobclickAgent.enableEncrypt(true);
        MobclickAgent.setCatchUncaughtExceptions(false);
    }
}
