/*
 * Loader for a MoPubInterstitial: createView returns null, and bindAd shows the interstitial and
 * returns null. It therefore fits showInterstitial, and through showAd it would add nothing to the
 * container. It keeps the base isExpired.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAd extends AdLoader {


    public MoPubInterstitialAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {

            @Override
            public View createView(ViewGroup viewGroup) {
                return null;
            }

            @Override
            public View bindAd(Object adObject) {
                // Throws ClassCastException if setAd stored any other type.
                MoPubInterstitial interstitialAd = (MoPubInterstitial) adObject;
                interstitialAd.show();
                return null;
            }
        };
    }
}
