/*
 * Keeps loaded ads in memory, grouped by the ad unit key each ad reports as its placement. add
 * appends an ad and then trims, and getAds trims before each lookup, so expired ads are dropped
 * and each key's list is cut back toward three whenever the cache is written or read. hasActive
 * tells callers whether any listed key still holds an unseen ad, and remove takes out one ad.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.tracker;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AdCache {

    private static final String TAG = AdCache.class.getSimpleName();
    /**
     * Lists are created on first add and stay in the map even when emptied; getAds hands out these
     * same list objects, not copies.
     */
    HashMap<AdUnitKey, ArrayList<AdLoader>> entries = new HashMap<>();

    private void removeExpired(ArrayList<AdLoader> ads) {
        // Expired ads are collected first and removed afterwards, so the list is not changed while
        // it is being walked.
        ArrayList<AdLoader> toRemove = new ArrayList<>();

        for(int i = 0; i < ads.size(); i++) {
            AdLoader ad = ads.get(i);
            if (ad.isExpired()) {
                toRemove.add(ad);
            }
        }

        ads.removeAll(toRemove);
    }

    ArrayList<AdLoader> getAds(AdUnitKey adUnitKey) {
        trim();
        return entries.get(adUnitKey);
    }

    // Drops expired ads and keeps at most three per key; ads not shown yet are never removed here.
    public void trim() {
        int count = 0;
        for (ArrayList<AdLoader> ads : entries.values()) {
            if (ads == null) {
                continue;
            }
            removeExpired(ads);
            if (ads.size() > 3) {
                Collections.sort(ads, AdLoader.PRIORITY_COMPARATOR);
                int i = 0;
                // A removal leaves i unchanged because the next ad shifts into that slot, so shown
                // ads go in comparator order: five ads ordered unseen, shown, shown, unseen, shown
                // lose positions 1 and 2 and the loop stops at three.
                while (ads.size() > 3 && i < ads.size()) {
                    AdLoader ad = ads.get(i);
                    if (ad.getImpressionTime() == 0) {
                        i++;
                        continue;
                    }
                    ads.remove(i);
                    count++;
                }
            }
        }

        if (count > 0) {
            AdLogger.logError(TAG, StringDecoder.decode("") + count);
        }
    }

    public void remove(AdLoader ad) {
        AdUnitKey adUnitKey = ad.getPlacement();

        ArrayList<AdLoader> ads = entries.get(adUnitKey);

        if (ads == null) {
            return;
        }

        ads.remove(ad);
    }

    boolean hasActive(ArrayList<AdUnitKey> adUnitKeys) {
        for (AdUnitKey adUnitKey : adUnitKeys) {
            ArrayList<AdLoader> ads = getAds(adUnitKey);
            if (ads == null) {
                continue;
            }
            for (AdLoader ad : ads) {
                if (!adUnitKey.equals(ad.getPlacement())) {
                    continue;
                }
                if (ad.isUnseen()) {
                    return true;
                }
            }
        }

        return false;
    }

    public void add(AdLoader ad) {
        AdUnitKey adUnitKey = ad.getPlacement();

        ArrayList<AdLoader> ads = entries.get(adUnitKey);

        if (ads == null) {
            ads = new ArrayList<>();
            entries.put(adUnitKey, ads);
        }

        ads.add(ad);

        trim();
    }
}
