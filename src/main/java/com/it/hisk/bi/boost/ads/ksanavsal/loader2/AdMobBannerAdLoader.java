/*
 * Loads one AdMob banner per doLoad call: it builds an AdView with the key's unit id and the
 * chosen size, wraps it in a GoogleBannerAd, and hands that wrapper to the AdTaskListener once the
 * SDK reports success or failure. Close and leave-application events are forwarded to AdDispatcher
 * as dismiss and click.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.GoogleBannerAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;

public class AdMobBannerAdLoader extends AdTask {
  /**
   * Defaults to AdSize.MEDIUM_RECTANGLE when the one-argument constructor is used; the
   * two-argument constructor stores whatever size it is given.
   */
  private AdSize adSize = null;
  
  public AdMobBannerAdLoader(AdUnitKey key) {
    super(key);
    adSize = AdSize.MEDIUM_RECTANGLE;
  }
    
  public AdMobBannerAdLoader(AdUnitKey key, AdSize adSize) {
    super(key);
    this.adSize = adSize;
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {

    final AdView adView = new AdView(context);
    adView.setAdUnitId(key.getUnitId());
    adView.setAdSize(adSize);
    final GoogleBannerAd loader = new GoogleBannerAd(key);
    adView.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        super.onAdClosed();
        AdDispatcher.onAdDismissed(loader);
      }

      @Override
      public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        listener.onFailed(AdMobBannerAdLoader.this, loader, "" + errorCode);
      }

      @Override
      public void onAdLeftApplication() {
        super.onAdLeftApplication();
        // Leaving the app is the only click signal this listener forwards.
        AdDispatcher.onAdClicked(loader);
      }

      @Override
      public void onAdLoaded() {
        super.onAdLoaded();
        // The view is attached to the wrapper before onLoaded so the listener receives a filled
        // ad.
        loader.setAd(adView);
        listener.onLoaded(AdMobBannerAdLoader.this, loader);
      }

      @Override
      public void onAdOpened() {
        super.onAdOpened();
      }
    });

    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);
  }
}
