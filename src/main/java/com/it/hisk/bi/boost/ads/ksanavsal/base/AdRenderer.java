/*
 * Contract for showing one loader's ad: createView prepares a layout, then bindAd puts the ad
 * object in it and returns the result.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class AdRenderer {
    public AdLoader loader;
    protected Context context;

    public AdRenderer(AdLoader loader,Context context) {
        this.loader = loader;
        this.context = context;
    }

    public abstract View createView(ViewGroup viewContainer);
    public abstract View bindAd(Object adObject);
}
