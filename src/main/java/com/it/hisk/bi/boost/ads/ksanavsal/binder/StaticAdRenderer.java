/*
 * Renders MoPub static native ads into views inflated from a layout described by a ViewBinder.
 * createAdView inflates the layout. renderAdView then looks up or builds a ViewHolder for that
 * view, fills the title, text, call-to-action, images and privacy icon, applies extras and makes
 * the view visible. setViewBinder must be called before either method, because both read the
 * binder.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.NativeRendererHelper;
import com.mopub.nativeads.StaticNativeAd;

import java.util.WeakHashMap;

public class StaticAdRenderer implements MoPubAdRenderer {

    private ViewBinder viewBinder;
    /**
     * Weak keys let a cached holder go away once its view is no longer referenced elsewhere, so
     * each holder is built once per view rather than once per render.
     */
    private WeakHashMap<View, ViewHolder> viewHolders = new WeakHashMap<>();

    /**
     * A holder with no main view, such as the empty holder returned on a cast failure, is left
     * untouched.
     */
    private void setHolderVisibility(ViewHolder viewHolder, int visible) {
        if (viewHolder.mainView != null) {
            viewHolder.mainView.setVisibility(visible);
        }
    }

    private void bindNativeAd(ViewHolder holder, StaticNativeAd nativeAd) {
        NativeRendererHelper.addTextView(holder.titleView, nativeAd.getTitle());
        NativeRendererHelper.addTextView(holder.textView, nativeAd.getText());
        NativeRendererHelper.addTextView(holder.ctaView, nativeAd.getCallToAction());

        NativeImageHelper.loadImageView(nativeAd.getMainImageUrl(), holder.mainImageView);
        NativeImageHelper.loadImageView(nativeAd.getIconImageUrl(), holder.iconImageView);

        NativeRendererHelper.addPrivacyInformationIcon(holder.privacyIconView,
                nativeAd.getPrivacyInformationIconImageUrl(),
                nativeAd.getPrivacyInformationIconClickThroughUrl());
    }

    public void renderView(View view, StaticNativeAd nativeAd) {
        ViewHolder holder;

        // A view rendered a second time reuses the holder from the first pass. If that holder was
        // the empty one, it stays cached for this view.
        holder = viewHolders.get(view);
        if (holder == null) {
            holder = ViewHolder.fromView(view, viewBinder);
            viewHolders.put(view, holder);
        }

        bindNativeAd(holder, nativeAd);

        // Extras are looked up through the binder's extrasKeys map and applied against the root
        // view.
        NativeRendererHelper.updateExtras(holder.mainView, viewBinder.extrasKeys,
                nativeAd.getExtras());
        setHolderVisibility(holder, View.VISIBLE);
    }

    public void setViewBinder(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup viewGroup) {
        // attachToRoot is false, so the parent only supplies layout parameters and the caller
        // attaches the returned view.
        return LayoutInflater.from(context)
                .inflate(viewBinder.layoutId, viewGroup, false);
    }

    @Override
    public void renderAdView(View view, BaseNativeAd nativeAd) {
        // The cast assumes supports() returned true for this ad; any other BaseNativeAd subtype
        // throws ClassCastException here.
        renderView(view, (StaticNativeAd) nativeAd);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Null is rejected before the type test, so a null ad fails rather than returning false.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof StaticNativeAd;
    }
}
