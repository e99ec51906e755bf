/*
 * Base for a load job tied to one AdUnitKey: load runs the subclass's doLoad only when shouldLoad
 * allows it, which by default it always does, and the listener receives the outcome.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.content.Context;

import com.it.hisk.bi.boost.cmon.util.FormatUtils;

public abstract class AdTask {

    protected AdUnitKey key;
    protected int adType;

    public AdTask(AdUnitKey key) {
        this.key = key;
    }


    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void load(Context context, AdTaskListener listener) {
        if(shouldLoad()) {
            doLoad(context,listener);
        }

    }

    public AdUnitKey getKey() {
        return key;
    }



    public abstract void doLoad(Context context, AdTaskListener listener);

    /**
     * True when the key's unit id is not empty by FormatUtils; key must be non-null.
     */
    public boolean hasUnitId() {
        return !FormatUtils.isEmpty(key.getUnitId());
    }

    /**
     * No delay by default; subclasses may override this.
     */
    public long getDelay() {
        return 0;
    }

    public boolean shouldLoad() {
        return true;
    }
}
