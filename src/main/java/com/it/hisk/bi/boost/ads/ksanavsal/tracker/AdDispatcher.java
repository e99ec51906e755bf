/*
 * Runs ad loading for an ad type and routes ad lifecycle events into a cache shared by every
 * dispatcher. preloadAds fetches the type's ad unit keys on a worker thread, then on the main
 * thread walks them one at a time through loadFromList, which hands each request to this
 * instance's AdRequestManager; a skip or failure moves a shared index to the next key. The static
 * load, failure, click, impression and dismissal handlers update the cache and reporting and wake
 * the listener registered for the ad's type. getBestAd then picks the highest-priority cached ad
 * across that type's keys.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.tracker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.it.hisk.bi.boost.ads.analytics.AdConstants;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.format.AdFactory;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.loader.AdUnitLoader;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AdDispatcher {

    /**
     * Static, so ads loaded through any dispatcher instance are visible to getBestAd on every
     * other instance.
     */
    private static AdCache adCache = new AdCache();

    /**
     * Keyed by ad type and static, so a setter called on any instance replaces the listener for
     * that type everywhere; the load listeners below are per instance instead.
     */
    private static SparseArray<AdDismissListener> dismissListeners = new SparseArray<>();
    private static SparseArray<AdRefreshListener> refreshListeners = new SparseArray<>();
    private static SparseArray<AdImpressionListener> impressionListeners = new SparseArray<>();

    private Context context;
    private AdRequestManager requestManager;
    private SparseArray<AdLoadListener> loadListeners = new SparseArray<>();

    public AdDispatcher(Context context) {
        this.context = context;
        requestManager = new AdRequestManager(context);
    }

    public static void onAdLoaded(int adType, AdLoader ad) {
        EventReporter.reportAdLoaded(ad);
        // The load time is stamped before the ad enters the cache; add then trims the whole cache.
        ad.setLoadTime(System.currentTimeMillis());
        adCache.add(ad);
        EventReporter.logEvent(adType, ad.getPlacement().getNetwork(), ad.getPlacement().getFormat());
    }

    public static void onAdFailed(int adType, AdLoader ad, String reason) {
        // Only reporting happens here; the cache is untouched and moving on to the next unit is
        // left to the listeners the request manager notifies.
        EventReporter.reportAdFailed(ad, reason);
        EventReporter.logEventValue(adType, ad.getPlacement().getNetwork(), ad.getPlacement().getFormat(), reason);
    }

    // Tries the ad units in order, moving on to the next one whenever a unit cannot be requested or fails.
    private void loadFromList(final int adType, final ArrayList<AdUnitKey> adUnitKeys, final AtomicInteger index, final AdTaskListener listener) {
        // Once index passes the last key every unit has been tried, so the all-failed event is
        // reported and the walk ends.
        if (adUnitKeys.size() <= index.get()) {
            EventReporter.reportLabeledEvent(AdConstants.allUnitsFailedEvent, EventReporter.getEventName(adType));
            return;
        }
        // Any unseen cached ad for one of these keys ends the walk, so no further request is made
        // while such an ad waits to be shown.
        if (adCache.hasActive(adUnitKeys)) {
            AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getEventName(adType) + StringDecoder.decode(""));
            return;
        }
        final AdUnitKey adUnitKey = adUnitKeys.get(index.getAndIncrement());
        if (adUnitKey.getNetwork() == 0) {
            return;
        }
        // A request already in flight for this key is joined instead of repeated: the listener is
        // registered under adType and hears that request's outcome, replacing any earlier listener
        // of the same type for this key.
        if (requestManager.isLoading(adUnitKey)) {
            requestManager.addCallback(adUnitKey, adType, listener);
            AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getEventName(adType) + StringDecoder.decode(""));
            return;
        }
        final AdTask task = AdFactory.create(adUnitKey);
        // Here and for a task without a unit id below, an event is reported and the next key is
        // tried by direct recursion on the same index.
        if (task == null) {
            Map<String, String> map = new HashMap<>();
            PackageManager pm = context.getPackageManager();
            try {
                map.put(StringDecoder.decode(""), pm.getPackageInfo(context.getPackageName(), 0).versionName + StringDecoder.decode("") + EventReporter.getNetworkName(adUnitKey.getNetwork()));
            } catch (Exception ignored) { }
            MobclickAgent.onEvent(context, StringDecoder.decode(""), map);
            loadFromList(adType, adUnitKeys, index, listener);
            return;
        }
        if (!task.hasUnitId()) {
            Map<String, String> map = new HashMap<>();
            map.put(StringDecoder.decode(""), adType + StringDecoder.decode("") + adUnitKey.toString());
            MobclickAgent.onEvent(context, StringDecoder.decode(""), map);
            loadFromList(adType, adUnitKeys, index, listener);
            return;
        }
        task.setAdType(adType);
        // The callback is registered before loadAd because loadAd can answer with onSkipped
        // immediately during a cooldown, and that path reads the registered callbacks.
        requestManager.addCallback(adUnitKey, adType, listener);
        requestManager.loadAd(task);
    }

    public static void onAdClicked(AdLoader ad) {
        EventReporter.reportAdClicked(ad);
        EventReporter.logEventSimple(ad.getAdType(), ad.getPlacement().getNetwork(), ad.getPlacement().getFormat());
        // A clicked ad leaves the cache so getBestAd will not offer it again.
        adCache.remove(ad);
        AdRefreshListener listener = refreshListeners.get(ad.getAdType());
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public static void onAdImpression(AdLoader ad) {
        EventReporter.reportAdImpression(ad);
        // The impression time is logged before it is overwritten, so the logged value belongs to
        // the previous impression; the new nonzero value makes the ad removable in AdCache.trim.
        EventReporter.logEventFlag(ad.getAdType(), ad.getPlacement().getNetwork(), ad.getPlacement().getFormat(), ad.getImpressionTime());
        ad.setImpressionTime(System.currentTimeMillis());

        AdImpressionListener listener = impressionListeners.get(ad.getAdType());
        if (listener != null) {
            listener.onImpression();
        }

        // Ads from networks 3 and 9 stay cached after an impression unless their format is 4,
        // while networks 2, 8 and 12 and any ad of format 4 are removed.
        switch (ad.getPlacement().getNetwork()) {
            case 3:
            case 9:
                AdPreferences.incrementCounter(3);
                break;
            case 2:
            case 8:
            case 12:
                adCache.remove(ad);
                AdPreferences.incrementCounter(2);
                break;
        }

        if (ad.getPlacement().getFormat() == 4) {
            adCache.remove(ad);
        }
    }

    public static void onAdDismissed(AdLoader ad) {
        EventReporter.logDebugEvent(ad.getAdType(), ad.getPlacement().getNetwork(), ad.getPlacement().getFormat());

        AdDismissListener listener = dismissListeners.get(ad.getAdType());
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public void preloadAds(final int adType) {
        if (!SystemUtils.isNetworkAvailable()) {
            return;
        }
        adCache.trim();

        // Unit keys are loaded off the main thread; the walk itself is posted to the main looper,
        // so loadFromList and the request manager's maps are first used from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdLogger.logInfo(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getEventName(adType));
                final ArrayList<AdUnitKey> adUnitKeys = AdUnitLoader.loadEntries(adType);
                if (adUnitKeys == null || adUnitKeys.size() <= 0) {
                    return;
                }
                final AtomicInteger index = new AtomicInteger(0);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loadFromList(adType, adUnitKeys, index, new AdTaskListener() {

                            @Override
                            public void onSkipped(AdTask ad) {
                                loadFromList(adType, adUnitKeys, index, this);
                            }

                            @Override
                            public void onLoaded(AdTask task, AdLoader ad) {
                                // A successful load ends the walk; only this instance's load
                                // listener for the type is told.
                                AdLoadListener loadListener = loadListeners.get(adType);
                                if (loadListener != null) {
                                    loadListener.onLoaded(ad);
                                }
                            }

                            @Override
                            public void onFailed(AdTask ad, AdLoader loader, String failedReason) {
                                loadFromList(adType, adUnitKeys, index, this);
                            }
                        });
                    }
                });
            }
        }).start();
    }

    public void setRefreshListener(int adType, AdRefreshListener listener) {
        refreshListeners.put(adType, listener);
    }

    public void setDismissListener(int adType, AdDismissListener listener) {
        dismissListeners.put(adType, listener);
    }

    public void setLoadListener(int adType, AdLoadListener listener) {
        loadListeners.put(adType, listener);
    }

    /**
     * Ads stay in the cache; the caller gets the first ad under PRIORITY_COMPARATOR among all
     * cached ads for the type's keys, or null when the type has no keys or none have ads.
     */
    public AdLoader getBestAd(int adType) {
        ArrayList<AdUnitKey> entries = AdUnitLoader.loadEntries(adType);
        if (entries == null) {
            return null;
        }
        ArrayList<AdLoader> ads = new ArrayList<>();

        for (AdUnitKey adUnitKey : entries) {
            ArrayList<AdLoader> keyAds = adCache.getAds(adUnitKey);
            if (keyAds == null) {
                continue;
            }
            ads.addAll(keyAds);
        }

        if (ads.size() == 0) {
            return null;
        }
        Collections.sort(ads, AdLoader.PRIORITY_COMPARATOR);
        return ads.get(0);
    }

    public void removeLoadListener(int adType) {
        loadListeners.remove(adType);
    }

    public void removeDismissListener(int adType) {
        dismissListeners.remove(adType);
    }

    public void removeImpressionListener(int adType) {
        impressionListeners.remove(adType);
    }

    public void removeRefreshListener(int adType) {
        refreshListeners.remove(adType);
    }

    public static interface AdRefreshListener {
        public void onRefresh();
    }

    public static interface AdDismissListener {
        public void onDismissed();
    }

    public static interface AdImpressionListener {
        public void onImpression();
    }

    public static interface AdLoadListener {
        public void onLoaded(AdLoader ad);
    }
}
