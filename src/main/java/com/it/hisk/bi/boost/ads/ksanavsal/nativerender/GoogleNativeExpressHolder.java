/*
 * Places an already-created Google NativeExpressAdView into the ad_container of the generic ad
 * frame. createView inflates the frame using the constructor's context, and bindAd then moves the
 * ad view into it. Because bindAd has no bind guard, it reports an impression on every call.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.nativerender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.gms.ads.NativeExpressAdView;
import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;

public class GoogleNativeExpressHolder extends AdRenderer {

    View rootView;
    FrameLayout adContainer;

    public GoogleNativeExpressHolder(AdLoader loader, Context context) {
        super(loader, context);
    }

    @Override
    public View createView(ViewGroup container) {
        // Uses only the constructor's context; the container's context is never consulted.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.ad_layout, container, false);
        adContainer = rootView.findViewById(R.id.ad_container);
        return rootView;
    }

    @Override
    public View bindAd(Object obj) {
        NativeExpressAdView nativeExpressAdView = (NativeExpressAdView)obj;
        // detach the ad view from any previous container first
        ViewParent viewParent = nativeExpressAdView.getParent();
        // A view may have only one parent, so addView below would throw if the old parent still
        // held the ad. The cast assumes that parent is a FrameLayout, and removeAllViews clears
        // every one of its children, not only the ad.
        if (viewParent != null) {
            ((FrameLayout)viewParent).removeAllViews();
        }
        // Clears whatever a previous bind left here, so the container holds just this ad view.
        adContainer.removeAllViews();
        adContainer.addView(nativeExpressAdView);
        // Has no bind guard, so every call to bindAd counts another impression.
        AdDispatcher.onAdImpression(loader);
        return rootView;
    }

}
