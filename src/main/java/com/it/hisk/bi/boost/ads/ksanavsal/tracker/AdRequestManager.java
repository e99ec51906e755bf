package com.it.hisk.bi.boost.ads.ksanavsal.tracker;

import android.content.Context;
import android.util.SparseArray;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdListener2;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.HashMap;

public class AdRequestManager {

    private Context context;
    private HashMap<AdUnitKey, AdTask> loadingAds = new HashMap<>();
    private HashMap<AdUnitKey, Long> cooldowns = new HashMap<>();
    private HashMap<AdUnitKey, SparseArray<AdListener2>> callbacks = new HashMap<>();

    AdListener2 loadCallback = new AdListener2() {

        private void recordCooldown(AdTask ad) {
            loadingAds.remove(ad.getLoader());
            long delay = ad.getDelay();
            if (delay != 0) {
                cooldowns.put(ad.getLoader(), delay + System.currentTimeMillis());
            }
        }

        @Override
        public void onRequest(AdTask ad) {
            loadingAds.remove(ad.getLoader());
            SparseArray<AdListener2> callbacks = getCallbacks(ad);
            AdRequestManager.this.callbacks.remove(ad.getLoader());

            for (int i = 0; i < callbacks.size(); i++) {
                AdListener2 callback = callbacks.valueAt(i);
                callback.onRequest(ad);
            }
        }

        @Override
        public void onLoaded(AdTask ad, AdLoader loader) {
            recordCooldown(ad);
            loader.setAdType(ad.getPriority());
            AdDispatcher.onAdLoaded(ad.getPriority(), loader);
            SparseArray<AdListener2> callbacks = getCallbacks(ad);
            AdRequestManager.this.callbacks.remove(ad.getLoader());

            for (int i = 0; i < callbacks.size(); i++) {
                AdListener2 callback = callbacks.valueAt(i);
                callback.onLoaded(ad, loader);
            }
        }

        @Override
        public void onFailed(AdTask ad, AdLoader loader, String reason) {
            recordCooldown(ad);
            loader.setAdType(ad.getPriority());
            AdDispatcher.onAdFailed(ad.getPriority(), loader, reason);
            SparseArray<AdListener2> callbacks = getCallbacks(ad);
            AdRequestManager.this.callbacks.remove(ad.getLoader());

            for (int i = 0; i < callbacks.size(); i++) {
                AdListener2 callback = callbacks.valueAt(i);
                callback.onFailed(ad, loader, reason);
            }
        }

        SparseArray<AdListener2> getCallbacks(AdTask ad) {
            SparseArray<AdListener2> callbacks = AdRequestManager.this.callbacks.get(ad.getLoader());

            if (callbacks == null) {
                callbacks = new SparseArray<>();
                AdRequestManager.this.callbacks.put(ad.getLoader(), callbacks);
            }
            return callbacks;
        }
    };

    public AdRequestManager(Context context) {
        this.context = context;
    }

    // While a unit is still cooling down the request is answered as a plain request without loading.
    void loadAd(AdTask ad) {
        if (cooldowns.containsKey(ad.getLoader())) {
            if (System.currentTimeMillis() < cooldowns.get(ad.getLoader())) {
                AdLogger.logWarning(StringDecoder.decode(""), StringDecoder.decode("") + EventReporter.getEventName(ad.getPriority()) + StringDecoder.decode(""));
                loadCallback.onRequest(ad);
                return;
            } else {
                cooldowns.remove(ad.getLoader());
            }
        }

        loadingAds.put(ad.getLoader(), ad);
        ad.load(context, loadCallback);
        AdLogger.logWarningAlt(StringDecoder.decode(""), ad.getClass().getSimpleName() + StringDecoder.decode("") + ad.getLoader().toString() + StringDecoder.decode("") + loadingAds.containsKey(ad.getLoader()));
    }

    void addCallback(AdUnitKey key, int adType, AdListener2 callback) {
        SparseArray<AdListener2> callbacks = this.callbacks.get(key);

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
