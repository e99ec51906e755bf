/*
 * An AdLoader for a Google native express unit. Every renderer it creates is a
 * GoogleNativeExpressHolder, whatever the ad type, and expiry is left to AdLoader.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.nativerender.GoogleNativeExpressHolder;

public class GoogleNativeExpressAd extends AdLoader {
    public GoogleNativeExpressAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new GoogleNativeExpressHolder(this, context);
    }

}
