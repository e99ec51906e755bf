/*
 * Loads a Facebook Audience Network banner, but only after checking that the app id prefix of the
 * unit id matches MyApplication.facebookAppId. On a mismatch the listener is told the load failed
 * at once and no request is made; on a match an Umeng event is logged, a 250-high rectangle AdView
 * is created and its callbacks report load, error and click.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.FacebookBannerAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookBannerAdLoader extends AdTask {
  public FacebookBannerAdLoader(AdUnitKey key) {
    super(key);
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {
    String adId = key.getUnitId();
    if(AdPreferences.getDefaultAdIdSwitch(context)==1&&FormatUtils.isEmpty(adId)){
       adId = "";
    }
    String appId = StringDecoder.decode("");
    if(!FormatUtils.isEmpty(adId)){
      // The app id is the first piece of the unit id split on a decoded separator; split may
      // return an empty array, and then appId keeps its decoded default.
      String[] strings = adId.split(StringDecoder.decode(""));
      if (strings.length > 0) {
        appId = strings[0];
      }
    }
    final FacebookBannerAd loader = new FacebookBannerAd(key);
    // Units whose prefix differs from the app-wide Facebook id are never requested.
    if(!MyApplication.facebookAppId.equals(appId)) {
      listener.onFailed(this, loader, StringDecoder.decode(""));
    } else {
      HashMap<String, String> eventAttrMap = new HashMap<>();
      eventAttrMap.put(StringDecoder.decode(""), "");
      MobclickAgent.onEvent(context, StringDecoder.decode(""), eventAttrMap);
      AdView adView = new AdView(context, adId, AdSize.RECTANGLE_HEIGHT_250);

    adView.setAdListener(new com.facebook.ads.AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        // The numeric AdError code is sent as a string as the failure reason.
        listener.onFailed(FacebookBannerAdLoader.this, loader, "" + adError.getErrorCode());
      }

      @Override
      public void onAdLoaded(Ad ad) {
        loader.setAd(ad);
        listener.onLoaded(FacebookBannerAdLoader.this, loader);
      }

      @Override
      public void onAdClicked(Ad ad) {
        AdDispatcher.onAdClicked(loader);
      }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
      });

      adView.loadAd();
    }
  }
}
