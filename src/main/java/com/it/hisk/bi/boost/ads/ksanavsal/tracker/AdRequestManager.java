/*
 * Tracks ad load requests per ad unit key: which key is in flight, when a key may be tried again,
 * and which listeners wait on it. loadAd starts a task with the single loadCallback, which on
 * every outcome clears the in-flight entry, takes the key's waiting listeners out of the map and
 * notifies each; loads and failures also pass through AdDispatcher and can start a cooldown.
 * AdDispatcher checks isLoading and calls addCallback before each loadAd.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.tracker;

import android.content.Context;
import android.util.SparseArray;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.HashMap;

public class AdRequestManager {

    private Context context;
    private HashMap<AdUnitKey, AdTask> loadingAds = new HashMap<>();
    /**
     * Absolute time in milliseconds before which a key is answered as skipped.
     */
    private HashMap<AdUnitKey, Long> cooldowns = new HashMap<>();
    /**
     * Per key, one listener per ad type; a second registration for the same type replaces the
     * first.
     */
    private HashMap<AdUnitKey, SparseArray<AdTaskListener>> callbacks = new HashMap<>();

    AdTaskListener loadCallback = new AdTaskListener() {

        private void recordCooldown(AdTask ad) {
            loadingAds.remove(ad.getKey());
            // A zero delay sets no cooldown; otherwise a delay of 30000 at time T skips the key
            // until T + 30000. Skips never start one.
            long delay = ad.getDelay();
            if (delay != 0) {
                cooldowns.put(ad.getKey(), delay + System.currentTimeMillis());
            }
        }

        @Override
        public void onSkipped(AdTask ad) {
            loadingAds.remove(ad.getKey());
            SparseArray<AdTaskListener> callbacks = getCallbacks(ad);
            // The waiting listeners are detached before they are notified, so a listener that
            // starts another request and registers on this key during the loop is not wiped out
            // afterwards.
            AdRequestManager.this.callbacks.remove(ad.getKey());

            for (int i = 0; i < callbacks.size(); i++) {
                AdTaskListener callback = callbacks.valueAt(i);
                callback.onSkipped(ad);
            }
        }

        @Override
        public void onLoaded(AdTask ad, AdLoader loader) {
            recordCooldown(ad);
            loader.setAdType(ad.getAdType());
            // The ad is added to the shared cache through AdDispatcher before any waiting listener
            // is told.
            AdDispatcher.onAdLoaded(ad.getAdType(), loader);
            SparseArray<AdTaskListener> callbacks = getCallbacks(ad);
            AdRequestManager.this.callbacks.remove(ad.getKey());

            for (int i = 0; i < callbacks.size(); i++) {
                AdTaskListener callback = callbacks.valueAt(i);
                callback.onLoaded(ad, loader);
            }
        }

        @Override
        public void onFailed(AdTask ad, AdLoader loader, String reason) {
            recordCooldown(ad);
            loader.setAdType(ad.getAdType());
            AdDispatcher.onAdFailed(ad.getAdType(), loader, reason);
            SparseArray<AdTaskListener> callbacks = getCallbacks(ad);
            AdRequestManager.this.callbacks.remove(ad.getKey());

            for (int i = 0; i < callbacks.size(); i++) {
                AdTaskListener callback = callbacks.valueAt(i);
                callback.onFailed(ad, loader, reason);
            }
        }

        SparseArray<AdTaskListener> getCallbacks(AdTask ad) {
            // An empty array is inserted when none exists, but every caller removes the key right
            // afterwards.
            SparseArray<AdTaskListener> callbacks = AdRequestManager.this.callbacks.get(ad.getKey());

            if (callbacks == null) {
                callbacks = new SparseArray<>();
                AdRequestManager.this.callbacks.put(ad.getKey(), callbacks);
            }
            return callbacks;
        }
    };

    public AdRequestManager(Context context) {
        this.context = context;
    }

    // While a unit is still cooling down the request is answered as skipped, without loading.
    void loadAd(AdTask ad) {
        if (cooldowns.containsKey(ad.getKey())) {
            if (System.currentTimeMillis() < cooldowns.get(ad.getKey())) {
                AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getEventName(ad.getAdType()) + StringDecoder.decode(""));
                loadCallback.onSkipped(ad);
                return;
            } else {
                cooldowns.remove(ad.getKey());
            }
        }

        // The key is marked in flight before load starts; if load reports back at once the mark is
        // already gone, which the log line records.
        loadingAds.put(ad.getKey(), ad);
        ad.load(context, loadCallback);
        AdLogger.logInfo(StringDecoder.decode(""), ad.getClass().getSimpleName() + StringDecoder.decode("") + ad.getKey().toString() + StringDecoder.decode("") + loadingAds.containsKey(ad.getKey()));
    }

    void addCallback(AdUnitKey key, int adType, AdTaskListener callback) {
        SparseArray<AdTaskListener> callbacks = this.callbacks.get(key);

        if (callbacks == null) {
            callbacks = new SparseArray<>();
            this.callbacks.put(key, callbacks);
        }

        callbacks.put(adType, callback);
    }

    public boolean isLoading(AdUnitKey adUnitKey) {
        return loadingAds.containsKey(adUnitKey);
    }

}
