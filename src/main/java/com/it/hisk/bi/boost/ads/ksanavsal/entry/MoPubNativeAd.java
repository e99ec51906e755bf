/*
 * An AdLoader for a MoPub native unit. Each createRenderer call returns a NativeAdRenderer bound
 * to this loader and the given context.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.nativerender.NativeAdRenderer;

public class MoPubNativeAd extends AdLoader {

    public MoPubNativeAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new NativeAdRenderer(this,context);
    }
}
