/*
 * Displays a loaded MoPub native ad inside the app's ad layout. createView must run first: it
 * inflates the outer layout and keeps its container, which bindAd fills with the ad view built by
 * the NativeAd. bindAd also hands a lazily built ViewBinder to the ad's StaticAdRenderer, wires
 * clicks to AdDispatcher and reports an impression as soon as the view is added.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.nativerender;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.startup.NoImageSlots;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.StaticAdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.ViewBinder;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.NativeAd;

public class NativeAdRenderer extends AdRenderer {

  /**
   * adView and adContainer are set by createView; calling bindAd before it would leave the
   * container null.
   */
  private View             adView;
  private FrameLayout      adContainer;
  private ViewBinder viewBinder;

  public NativeAdRenderer(AdLoader loader, Context context) {
    super(loader, context);
  }

  @Override
  public View createView(ViewGroup parent) {
    adView = LayoutInflater.from(context).inflate(R.layout.ad_layout, parent, false);
    adContainer = adView.findViewById(R.id.ad_container);
    return adView;
  }

  @Override
  public View bindAd(Object adObject) {
    NativeAd ad = (NativeAd) adObject;
    ad.setMoPubNativeEventListener(new NativeAd.MoPubNativeEventListener() {
      @Override
      public void onImpression(View view) {
      }
      @Override
      public void onClick(View view) {
        AdDispatcher.onAdClicked(loader);
      }
    });

    MoPubAdRenderer moPubAdRenderer = ad.getMoPubAdRenderer();
    // The binder is set only when the ad carries a StaticAdRenderer, which MoPubNativeAdLoader
    // registers before its request.
    if (moPubAdRenderer instanceof StaticAdRenderer) {
      ((StaticAdRenderer)moPubAdRenderer).setViewBinder(getViewBinder());
    }

    View view = ad.createAdView(context, adContainer);
    ad.prepare(view);
    ad.renderAdView(view);
    // Old children are removed first, so rebinding the same renderer shows only the new ad.
    adContainer.removeAllViews();
    adContainer.addView(view);
    AdDispatcher.onAdImpression(loader);
    return adView;
  }

  public ViewBinder getViewBinder() {
    if (viewBinder != null) {
      return viewBinder;
    }

	// The choice is made once per renderer: ad types listed in NoImageSlots get the no-image
	// layout and others get the standard one, and both bind the same view ids.
	if(NoImageSlots.contains(loader.getAdType())){
	viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads_no_image)
                .setTitleId(R.id.tv_ad_title)
                .setTextId(R.id.tv_ad_desc)
                .setMainImageId(R.id.iv_big_image)
                .setIconId(R.id.iv_little_image)
                .setCtaId(R.id.btn_ad_download)
                .build();
	return viewBinder;
	}else{
    viewBinder = new ViewBinder.Builder(R.layout.kuklu_native_ads)
                .setTitleId(R.id.tv_ad_title)
                .setTextId(R.id.tv_ad_desc)
                .setMainImageId(R.id.iv_big_image)
                .setIconId(R.id.iv_little_image)
                .setCtaId(R.id.btn_ad_download)
                .build();
	return viewBinder;
	}

  }

}
