/*
 * Loader for a Google InterstitialAd whose renderer draws nothing: bindAd shows the ad and returns
 * null. Since it does not override isExpired, it never expires.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;

public class GoogleInterstitialAd extends AdLoader {
    public GoogleInterstitialAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    public AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {

            @Override
            public View createView(ViewGroup viewGroup) {
                return null;
            }

            @Override
            public View bindAd(Object adObject) {
                // The stored ad must be a Google InterstitialAd, otherwise this cast fails.
                final InterstitialAd interstitialAd = (InterstitialAd) adObject;
                interstitialAd.show();
                return null;
            }
        };
    }
}
