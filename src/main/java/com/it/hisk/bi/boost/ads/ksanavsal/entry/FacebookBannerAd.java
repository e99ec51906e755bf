/*
 * Loader for a Facebook AdView banner. Its renderer inflates ad_layout, moves the already loaded
 * AdView into that layout's ad_container, reports an impression and returns the root to showAd.
 * Expiry is based on time since loadTime, using the timeout from AdPreferences.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.entry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.mnai.MyApplication;

public class FacebookBannerAd extends AdLoader {

    public FacebookBannerAd(AdUnitKey placement) {
        super(placement);
    }

    @Override
    protected AdRenderer createRenderer(Context context) {
        return new AdRenderer(this, context) {
            View rootView;
            FrameLayout adContainer;
            @Override
            public View createView(ViewGroup viewGroup) {
                // attachToRoot is false because showAd adds the returned root to the container
                // itself.
                rootView = LayoutInflater.from(context).inflate(R.layout.ad_layout, viewGroup,false);
                // createView must run before bindAd, which writes into this container.
                adContainer =  rootView.findViewById(R.id.ad_container);
                return rootView;
            }

            @Override
            public View bindAd(Object adObject) {

                AdView adView = (AdView) adObject;
                final ViewParent viewParent = adView.getParent();
                // An Android view can have only one parent, so the old holder, which the cast
                // expects to be a FrameLayout, is emptied before addView.
                if (viewParent != null) {
                    ((FrameLayout) viewParent).removeAllViews();
                }

                adContainer.removeAllViews();
                adContainer.addView(adView);

                // Reported on every bind, so each show counts as an impression.
                AdDispatcher.onAdImpression(loader);

                return rootView;
            }
        };
    }

    @Override
    public boolean isExpired() {
        // A load time of zero means the ad was never stamped, so it does not expire.
        if(loadTime != 0) {
            final int timeout = AdPreferences.getAdTimeout(MyApplication.getAppContext());
            // The timeout is in seconds; with 60, an ad loaded 61000 ms ago is expired and one
            // loaded 59000 ms ago is not.
            return System.currentTimeMillis() - loadTime > timeout * 1000;
        }

        return false;
    }
}
