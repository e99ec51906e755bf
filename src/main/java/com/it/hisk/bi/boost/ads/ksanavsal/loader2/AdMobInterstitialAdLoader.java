/*
 * Loads an AdMob full-screen interstitial: doLoad creates a fresh InterstitialAd for the key's
 * unit id, wraps it in a GoogleInterstitialAd and starts the request, and the SDK callbacks then
 * report load success or failure to the AdTaskListener. After loading, opening, leaving the app
 * and closing are forwarded to AdDispatcher as impression, click and dismiss.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.GoogleInterstitialAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;

public class AdMobInterstitialAdLoader extends AdTask {
  public AdMobInterstitialAdLoader(AdUnitKey key) {
    super(key);
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {

    final InterstitialAd interstitialAd = new InterstitialAd(context);
    interstitialAd.setAdUnitId(key.getUnitId());
    final GoogleInterstitialAd loader = new GoogleInterstitialAd(key);
    interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        AdDispatcher.onAdDismissed(loader);
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdDispatcher.onAdClicked(loader);
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // Stores the ad on the wrapper before notifying, so whatever later shows it through the
        // listener finds it set.
        loader.setAd(interstitialAd);
        listener.onLoaded(AdMobInterstitialAdLoader.this, loader);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // The integer error code is turned into a string, so an error code of 2 is passed as "2".
        listener.onFailed(AdMobInterstitialAdLoader.this, loader, "" + errorCode);
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
        AdDispatcher.onAdImpression(loader);
      }
    });

    AdRequest adRequest = new AdRequest.Builder().build();
    interstitialAd.loadAd(adRequest);
  }
}
