/*
 * Loads an AdMob native express ad whose size is derived from the screen width: doLoad measures
 * the default display, converts its width, clamps the width and a proportional height into fixed
 * ranges, and requests an ad of that size. The NativeExpressAdView is wrapped in a
 * GoogleNativeExpressAd and reported to the AdTaskListener on load or failure, while close and
 * leave-application events go to AdDispatcher.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.GoogleNativeExpressAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.ads.ksanavsal.loader.AdDimens;

public class AdMobNativeExpressAdLoader extends AdTask {


    public AdMobNativeExpressAdLoader(AdUnitKey key) {
        super(key);
    }

    @Override
    public void doLoad(final Context context, final AdTaskListener listener) {

        //广告的配置
        final NativeExpressAdView adView = new NativeExpressAdView(context);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int pixels = dm.widthPixels;
        // The pixel width goes through AdDimens.toDp and loses 20 before clamping, so any result
        // below 280 becomes 280 and any above 1200 becomes 1200.
        int width = AdDimens.toDp(context, pixels);
        width = width -20;
        if(width<280){
            width = 280;
        }else if(width>1200){
            width =1200;
        }
        // Height is roughly half the width (159/320) minus 20, using integer division; width 340
        // gives 340*159/320 = 168, minus 20 = 148, raised to 250, while width 780 gives 387 - 20 =
        // 367.
        int height  = width*159/320-20;
        if(height<250){
            height = 250;
        }else if(height>1200){
            height = 1200;
        }
        AdSize adSize = new AdSize(width,height);
        final GoogleNativeExpressAd loader = new GoogleNativeExpressAd(key);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.setAdUnitId(key.getUnitId());
        adView.setAdSize(adSize);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdDispatcher.onAdDismissed(loader);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                listener.onFailed(AdMobNativeExpressAdLoader.this, loader, "" + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                AdDispatcher.onAdClicked(loader);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Attaching the view before onLoaded lets the listener receive the ready ad.
                loader.setAd(adView);
                listener.onLoaded(AdMobNativeExpressAdLoader.this, loader);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
        adView.loadAd(adRequest);
    }


}
