/*
 * Holds process-wide setup and shared state. onCreate publishes the instance and application
 * context in static fields, then initialises location, Google Analytics, the Facebook SDK and the
 * ad bootstrap. It logs events, records the install time once and starts NoyBacdService. Other
 * code reads static fields such as keepAliveState and boostedProcesses. It also uses the lazily
 * created analytics tracker and a private SharedPreferences file built here.
 */
package com.it.hisk.bi.boost.mnai;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.startup.SdkBootstrap;
import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;
import com.it.hisk.bi.boost.cmon.util.LocationHolder;
import com.it.hisk.bi.boost.cmon.util.PathRule;
import com.it.hisk.bi.boost.cmon.util2.Token;
import com.it.hisk.bi.boost.rece.NoyBacdService;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyApplication extends Application {

    private Tracker tracker;
    private long startTime;
    private long lastCheckTime = 0;
    private long lastReportTime = 0;
    private long delayMillis = 3000;
    private boolean adsEnabled;
    private boolean foreground;
    /**
     * Assigned in onCreate. Static getters return null if called before the application object is
     * created.
     */
    public static MyApplication instance;
    public static String cpuFreqPath;
    public static Context appContext;
    public static boolean isStarted;
    public static ArrayList<RunningProcessBean> boostedProcesses;
    public static String facebookAppId;

    /**
     * PlutoJobService sets this to 4 when it starts the keep-alive service.
     */
    public static int keepAliveState = 0;
    public static int lastBatteryLevel;
    public static int reportedLevel;
    private Map<String, List<PathRule>> processMap;
    private HashSet pendingSet;
    private Set lockedSet;
    public static final String storedAppsKey = StringDecoder.decode("");

    /**
     * Posts a new Token on the default EventBus for any subscriber registered elsewhere.
     */
    public static void postProcessEvent() {
        EventBus.getDefault().post(new Token());
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Synchronized like getTracker, so callers on different threads share one tracker. A screen
     * view is sent only if a tracker exists.
     */
    public synchronized void trackScreen(String screenName) {
        Tracker t = getTracker();
        if (null != t) {
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void setProcessList(List processList) {
    }

    public void setAdsEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    /**
     * Returns the package manager's first-install time in milliseconds, or 0 if the lookup of this
     * app's own package fails. This is separate from the AdPreferences install time that onCreate
     * records.
     */
    public long getFirstInstallTime() {
        long result = 0;
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            result = packageInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public SharedPreferences getPrefs() {
        // The file name is the package name plus a decoded suffix, opened in private mode.
        return getSharedPreferences(getAppContext().getPackageName() + StringDecoder.decode(""), Context.MODE_PRIVATE);
    }


    public Map<String, List<PathRule>> getProcessMap() {
        return processMap;
    }

    public HashSet getPendingSet() {
        // The set is created on the first call and reused afterwards. This check is not
        // synchronized.
        if (pendingSet == null) {
            pendingSet = new HashSet();
        }
        return pendingSet;
    }

    public Set getLockedSet() {
        return lockedSet;
    }

    public synchronized Tracker getTracker() {
        // Built once: hits are dispatched locally every 1800 seconds (30 minutes), with
        // advertising id collection, automatic activity tracking and exception reporting enabled.
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.setLocalDispatchPeriod(1800);
            tracker = analytics.newTracker("");
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.enableExceptionReporting(true);
        }
        return tracker;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        facebookAppId = getString(R.string.facebook_app_id);
        // Static fields outlive activities but not the process, so these two are reset on every
        // process start.
        MyApplication.isStarted = false;
        boostedProcesses = null;
        LocationHolder.init(this);
        // The tracker is created early so automatic activity tracking is active before the first
        // activity runs.
        getTracker();
        FacebookSdk.sdkInitialize(appContext);
        AppEventsLogger.activateApp(this);
        SdkBootstrap.init(this);
        // A failure in the first log call is printed. The finally block logs the second event
        // whether or not the first one threw.
        try {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
        }

        // Uses the same first-run guard as MnActivity, so whichever runs first stores the time.
        if (AdPreferences.getInstallTime(appContext) == 0L) {
            long curTime = System.currentTimeMillis();
            AdPreferences.setInstallTime(appContext, curTime);
        }
        startService(new Intent(appContext, NoyBacdService.class));
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // The only reaction to low memory is a garbage collection request.
        System.gc();
    }

}
