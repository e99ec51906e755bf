/*
 * Requests one MoPub native ad for the key's unit id and reports it to the AdTaskListener, storing
 * the NativeAd on a MoPubNativeAd wrapper on success and passing the NativeErrorCode name on
 * failure.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.StaticAdRenderer;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.MoPubNativeAd;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;

public class MoPubNativeAdLoader extends AdTask {
  public MoPubNativeAdLoader(AdUnitKey key) {
    super(key);
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {
    final MoPubNativeAd loader = new MoPubNativeAd(key);

    MoPubNative moPubNative = new MoPubNative(context, key.getUnitId(), new MoPubNative.MoPubNativeNetworkListener() {
      @Override
      public void onNativeLoad(NativeAd nativeAd) {
        loader.setAd(nativeAd);
        listener.onLoaded(MoPubNativeAdLoader.this, loader);
      }

      @Override
      public void onNativeFail(NativeErrorCode errorCode) {
        listener.onFailed(MoPubNativeAdLoader.this, loader, errorCode.name());
      }
    });

    // A StaticAdRenderer is registered before makeRequest; NativeAdRenderer later checks for this
    // renderer type to give it a ViewBinder.
    moPubNative.registerAdRenderer(new StaticAdRenderer());

    moPubNative.makeRequest();
  }
}
