/*
 * Loads a MoPub interstitial: doLoad creates a MoPubInterstitial for the key's unit id, wraps it
 * in a MoPubInterstitialAd and calls load. Load results go to the AdTaskListener, and the
 * interstitial's show, click and dismiss events are forwarded to AdDispatcher as impression, click
 * and dismiss.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.MoPubInterstitialAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialAdLoader extends AdTask {

  public MoPubInterstitialAdLoader(AdUnitKey key) {
    super(key);
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {
    final MoPubInterstitialAd loader = new MoPubInterstitialAd(key);

    MoPubInterstitial interstitial = new MoPubInterstitial(context, key.getUnitId());
    interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
      @Override
      public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
        // The callback's own MoPubInterstitial is stored, so the wrapper holds the instance that
        // loaded.
        loader.setAd(moPubInterstitial);
        listener.onLoaded(MoPubInterstitialAdLoader.this, loader);
      }

      @Override
      public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode moPubErrorCode) {
        // Failure reasons are the MoPubErrorCode enum constant names rather than numbers.
        listener.onFailed(MoPubInterstitialAdLoader.this, loader, moPubErrorCode.name());
      }


      @Override
      public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        AdDispatcher.onAdImpression(loader);
      }

      @Override
      public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        AdDispatcher.onAdClicked(loader);
      }

      @Override
      public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        AdDispatcher.onAdDismissed(loader);
      }
    });

    // The listener is attached before load, so load callbacks reach it.
    interstitial.load();
  }
}
