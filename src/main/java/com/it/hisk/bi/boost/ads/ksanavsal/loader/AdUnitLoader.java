/*
 * Builds the ordered list of ad units for a slot. loadAds reads the cached rows for the slot by
 * priority, and falls back to the factory's built-in records when the cache has none. loadEntries
 * turns each record into an AdUnitKey carrying network, format and unit id, keeping the same
 * order.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader;

import com.it.hisk.bi.boost.ads.startup.AdSpecFactory;
import com.it.hisk.bi.boost.ads.startup.AdTextResolver;
import com.it.hisk.bi.boost.ads.ksanavsal.db.AdCacheDb;
import com.it.hisk.bi.boost.ads.ksanavsal.db.AdRecord;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class AdUnitLoader {

    private static AdUnitKey toKey(AdRecord adRecord) {
        AdUnitKey key = new AdUnitKey();
        key.setNetwork(adRecord.network);
        key.setFormat(adRecord.format);
        String unitId = adRecord.value;
        //apply default when unitId not set
        if (FormatUtils.isEmpty(unitId)) {
            unitId = AdTextResolver.resolve(adRecord);
        }
        key.setUnitId(unitId);
        return key;
    }

    public static ArrayList<AdRecord> loadAds(int slot) {
        ArrayList<AdRecord> actives = null;
        try {
            AdCacheDb db = new AdCacheDb(MyApplication.appContext);
            List<AdRecord> ads = db.queryByPriority(slot);
            // A null or empty query result falls through to AdSpecFactory. Only a non-empty cache
            // result is used as it is.
            if (ads != null && ads.size() > 0) {
                actives = (ArrayList<AdRecord>) ads;
            } else {
                actives = AdSpecFactory.create(slot);
            }
        } catch (Exception e) {
            // Any exception thrown while opening or querying the database leaves actives null. The
            // caller then gets null, not an empty list.
            e.printStackTrace();
        }
        return actives;
    }

    public static ArrayList<AdUnitKey> loadEntries(int slot) {
        ArrayList<AdUnitKey> adKeys = null;
        ArrayList<AdRecord> ads = loadAds(slot);
        // A null result from loadAds passes through as null, so callers must check for null before
        // iterating.
        if (ads != null) {
            adKeys = new ArrayList<AdUnitKey>();
            for (AdRecord ad : ads) {
                AdUnitKey key = toKey(ad);
                adKeys.add(key);
            }
        }
        return adKeys;
    }
}
