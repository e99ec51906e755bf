/*
 * An AdLoader for a Facebook native unit that chooses a renderer holder from the ad type and ages
 * out loaded ads. createRenderer builds a holder that gets this loader and the context. isExpired
 * compares the load time with the remote timeout from AdPreferences, read through the application
 * context on each call.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.nativerender.FacebookInterstitialHolder;
import com.it.hisk.bi.boost.ads.ksanavsal.nativerender.FacebookMainChargeHolder;
import com.it.hisk.bi.boost.ads.ksanavsal.nativerender.FacebookNativeHolder;
import com.it.hisk.bi.boost.mnai.MyApplication;

/**
 *  Picks the renderer for the current ad type.
 */

public class FacebookNativeAd extends AdLoader
{
    public FacebookNativeAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    public AdRenderer createRenderer(Context context)
    {
        // Types 10, 11, 12 and 14 get the interstitial holder and type 1 gets the charge holder.
        // Every other value gets the plain native holder.
        if(adType == 10 || adType == 11 || adType == 14 || adType == 12)
            return new FacebookInterstitialHolder(this, context);
        else if(adType == 1)
            return new FacebookMainChargeHolder(this, context);
        else
            return new FacebookNativeHolder(this, context);
    }

    @Override
    public boolean isExpired() {
        if(loadTime != 0) {
            final int timeout = AdPreferences.getAdTimeout(MyApplication.getAppContext());
            // With the default timeout of 3600, an ad is expired once more than 3,600,000 ms have
            // passed since loadTime. A loadTime of 0 never expires.
            return System.currentTimeMillis() - loadTime > timeout * 1000;
        }

        return false;
    }
}
