/*
 * Keeps one ad dispatcher and per-slot timing gates in static fields, so any screen can preload,
 * show or release ads by integer slot id without binding to the service. While the service runs,
 * onCreate preloads slots 11 and 14, builds a list of slots to keep warm from stored preferences,
 * and starts a main-looper task that reloads that list every five seconds. requestAd and displayAd
 * first ask the slot's gate whether showing is allowed, then take the dispatcher's best loaded ad.
 * releaseAd drops a slot's listeners and gate, so its next request starts with a fresh gate.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.it.hisk.bi.boost.ads.analytics.AdLauncher;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.startup.AdStrings;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.ScheduleConfig;
import com.it.hisk.bi.boost.ads.ksanavsal.core.TimedGate;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.wiot.lockscreen.LockStateUtil;

import java.util.ArrayList;

public class AdCaSer extends Service {
    /**
     * Bound to the main looper, so refreshTask and its preloads always run on the UI thread, the
     * same thread as the service lifecycle callbacks that fill and clear pendingAdIds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Re-runs every 5 seconds and reloads all pending ad slots, until the service is destroyed
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            LockStateUtil.updateLockState(getApplicationContext());
            AdLauncher.tryLaunchAd(getApplicationContext());
            for (int adId : pendingAdIds) {
                adManager.preloadAds(adId);
            }
            // Reposting itself makes a fixed 5-second loop; only the removeCallbacks in onDestroy
            // ends it.
            handler.postDelayed(this, 5000);
        }
    };
    /**
     * Holds one gate per slot id, created lazily by getOrCreateGate and removed by releaseAd;
     * because it is static, gates outlive any one service instance.
     */
    private static SparseArray<TimedGate> slotGates = new SparseArray<>();
    /**
     * Created once when the class loads; getAdManager, loadAd, requestAd, displayAd and releaseAd
     * all go through this single instance.
     */
    static AdDispatcher adManager = new AdDispatcher(AdStrings.context);
    /**
     * Filled in onCreate, read on each tick, emptied in onDestroy; every entry costs one
     * preloadAds call per tick.
     */
    private static ArrayList<Integer> pendingAdIds = new ArrayList<>();


    public static AdDispatcher getAdManager() {
        return adManager;
    }

    public static void loadAd(int adId) {
        adManager.preloadAds(adId);
    }


    /**
     * Returns true only when the gate allows the slot and a loaded ad exists; the dismiss listener
     * is registered before showInterstitial so the dismissal can reach it. If the gate allows but
     * nothing is loaded, a preload starts and false is returned so the caller can try again later.
     * The gate's allow() is consulted on every call, even one that ends without showing.
     */
    public static boolean requestAd(final int adId, final Context context, final AdDispatcher.AdDismissListener listener) {
        if (isAdReady(adId)) {
            AdLoader ad = adManager.getBestAd(adId);
            if(ad == null) {
                adManager.preloadAds(adId);
            } else {
                assert context != null;
                {
                    adManager.setDismissListener(adId, listener);
                    ad.showInterstitial(adId, context);
                }

                return true;
            }
        }

        return false;
    }


    /**
     * With a loaded ad, returns true when showAd returns non-null. With none loaded, registers a
     * one-shot load listener that shows the ad into container once it loads, and returns false. A
     * refresh listener that re-shows the best ad 2 seconds after each refresh is set in both
     * cases. A null container or a closed gate returns false and registers nothing.
     */
    public static boolean displayAd(final int adId, final ViewGroup container) {
        if (isAdReady(adId) && container != null) {
            final AdLoader ad = adManager.getBestAd(adId);
            adManager.setRefreshListener(adId, new AdDispatcher.AdRefreshListener() {
                @Override
                public void onRefresh() {
                    // A no-argument Handler binds to the looper of the thread calling onRefresh,
                    // so that thread must have one.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AdLoader ad = adManager.getBestAd(adId);
                            if (ad != null) {
                                ad.showAd(adId, container);
                            }
                        }
                    }, 2000);
                }
            });
            if(ad == null) {
                adManager.setLoadListener(adId, new AdDispatcher.AdLoadListener() {
                    @Override
                    public void onLoaded(AdLoader adLoader) {
                        adLoader.showAd(adId, container);
                        // Removed after the first load, so later loads for this slot don't show
                        // into the same container again.
                        adManager.removeLoadListener(adId);
                    }
                });
            } else if (ad.showAd(adId, container) != null) {
                return true;
            }
        }
        return false;
    }


    /**
     * Clears all four listener kinds, so the dispatcher stops holding callbacks (and, through
     * displayAd's listeners, the container view). Removing the gate restarts the slot's timing
     * state.
     */
    public static void releaseAd(int adId) {
        adManager.removeDismissListener(adId);
        adManager.removeLoadListener(adId);
        adManager.removeImpressionListener(adId);
        adManager.removeRefreshListener(adId);
        slotGates.remove(adId);
    }

    private static boolean isAdReady(int adId) {
        return getOrCreateGate(adId).allow();
    }

    private static TimedGate getOrCreateGate(int adId) {
        TimedGate gate = slotGates.get(adId);
        if (gate == null) {
            // The gate uses the application context, not the caller's context.
            gate = new TimedGate(MyApplication.appContext, adId);
            slotGates.put(adId, gate);
        }

        return gate;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder; callers use the static methods instead.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Slots 11 and 14 are preloaded once here and are not added to the refresh list.
        loadAd(11);
        loadAd(14);

        ScheduleConfig schedule;
        String apkCleanMode = AdPreferences.getApkCleanMode(getApplicationContext());
        schedule = new ScheduleConfig(apkCleanMode);
        String shortcutMode = AdPreferences.getShortcutMode(getApplicationContext());
        schedule.reset();

        // A nonzero mode in the shortcut schedule adds slot 7; the unlock-clean schedule below
        // does the same for slot 9.
        schedule = new ScheduleConfig(shortcutMode);
        if(schedule.mode != 0) {
            pendingAdIds.add(7);
        }


        String unlockCleanMode = AdPreferences.getUnlockCleanMode(getApplicationContext());
        schedule.reset();
        schedule = new ScheduleConfig(unlockCleanMode);
        if(schedule.mode != 0) {
            pendingAdIds.add(9);
        }

        // Slots 1 and 10, and 28 to 32 further down, are always kept warm; the others depend on
        // stored flags.
        pendingAdIds.add(1);
        pendingAdIds.add(10);

        // Slot 24 is only considered when click tracking is on, and then it also needs its own
        // preload flag.
        if(AdPreferences.isAdClickTracked(getApplicationContext())) {
            pendingAdIds.add(23);
            if(AdPreferences.isAdPreloadEnabled(getApplicationContext())) {
                pendingAdIds.add(24);
            }
        }
        if(AdPreferences.isAdNativeEnabled(getApplicationContext())) {
            pendingAdIds.add(21);
        }
        if(AdPreferences.isAdInterstitialEnabled(getApplicationContext())) {
            pendingAdIds.add(20);
        }
        if(AdPreferences.isAdOfferEnabled(getApplicationContext())) {
            pendingAdIds.add(22);
        }
        if(AdPreferences.isAdRewardEnabled(getApplicationContext())) {
            pendingAdIds.add(26);
        }
        if(AdPreferences.isAdVideoEnabled(getApplicationContext())) {
            pendingAdIds.add(25);
        }
        if(AdPreferences.isAdRefreshEnabled(getApplicationContext())) {
            pendingAdIds.add(27);
        }
        if(AdPreferences.isAdShowEnabled(getApplicationContext())) {
            pendingAdIds.add(46);
        }

        if(AdPreferences.isAdSessionActive(getApplicationContext())) {
            pendingAdIds.add(47);
        }

        pendingAdIds.add(28);
        pendingAdIds.add(29);
        pendingAdIds.add(30);
        pendingAdIds.add(31);
        pendingAdIds.add(32);
        // Posting instead of calling run() makes the first tick happen after onCreate returns.
        handler.post(refreshTask);
    }

    @Override
    public void onDestroy() {
        // The loop stops before the list is cleared; a later onCreate rebuilds the list from the
        // current preferences.
        handler.removeCallbacks(refreshTask);
        pendingAdIds.clear();
        super.onDestroy();
    }
}
