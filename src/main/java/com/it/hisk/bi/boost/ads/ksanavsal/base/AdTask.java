package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.content.Context;

import com.it.hisk.bi.boost.cmon.util.FormatUtils;

public abstract class AdTask {

    protected AdUnitKey key;
    protected int priority;

    public AdTask(AdUnitKey key) {
        this.key = key;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void load(Context context, AdListener2 dispatcher) {
        if(shouldLoad()) {
            doLoad(context,dispatcher);
        }

    }

    public AdUnitKey getLoader() {
        return key;
    }



    public abstract void doLoad(Context context, AdListener2 dispatcher);

    public boolean hasUnitId() {
        return !FormatUtils.isEmpty(key.getUnitId());
    }

    public long getDelay() {
        return 0;
    }

    public boolean shouldLoad() {
        return true;
    }
}
