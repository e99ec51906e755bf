/*
 * Loader for a Facebook InterstitialAd whose renderer has no view: bindAd shows the full-screen ad
 * and returns null, which fits showInterstitial. Expiry is measured from loadTime against the
 * AdPreferences timeout.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.InterstitialAd;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.mnai.MyApplication;

public class FacebookInterstitialAd extends AdLoader {
    public FacebookInterstitialAd(AdUnitKey placement) {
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
                // The stored ad must be a Facebook InterstitialAd, or this cast throws.
                final InterstitialAd interstitialAd = (InterstitialAd) adObject;
                interstitialAd.show();
                return null;
            }
        };
    }

    @Override
    public boolean isExpired() {
        if(loadTime != 0) {
            final int timeout = AdPreferences.getAdTimeout(MyApplication.getAppContext());
            // Seconds times 1000 gives milliseconds; a load time of zero skips this and never
            // expires.
            return System.currentTimeMillis() - loadTime > timeout * 1000;
        }

        return false;
    }
}
