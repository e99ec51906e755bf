/*
 * Loads a Facebook Audience Network native ad. A running AdCooldown makes the task call onSkipped,
 * and a unit id whose prefix does not match MyApplication.facebookAppId makes it call onFailed
 * without any request. Otherwise an Umeng event is logged and a NativeAd is loaded; its callbacks
 * report to the AdTaskListener, forward clicks to AdDispatcher and send load, click and error
 * events to EventReporter, with error 1002 starting a new cooldown.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.AdCooldown;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.FacebookNativeAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookNativeAdLoader extends AdTask {
  public FacebookNativeAdLoader(AdUnitKey key) {
    super(key);
  }

  /**
   * Returns 15000 ms (15 s) as this task's delay instead of the inherited value.
   */
  @Override
  public long getDelay() {
    return 15000L;
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {

    if (AdCooldown.isCooldownOver(context)) {
      String adId = key.getUnitId();
      if(AdPreferences.getDefaultAdIdSwitch(context)==1&&FormatUtils.isEmpty(adId)){
         adId = "";
      }
      String appId = StringDecoder.decode("");
      if(!FormatUtils.isEmpty(adId)){
        // The part before the decoded separator becomes the app id; if split yields nothing, appId
        // stays at its decoded default.
        String[] strings = adId.split(StringDecoder.decode(""));
        if (strings.length > 0) {
          appId = strings[0];
        }
      }

      final FacebookNativeAd loader = new FacebookNativeAd(key);
      if(!MyApplication.facebookAppId.equals(appId)) {
        listener.onFailed(this, loader, StringDecoder.decode(""));
      } else {
        HashMap<String, String> eventAttrMap = new HashMap<>();
        eventAttrMap.put(StringDecoder.decode(""), "");
        MobclickAgent.onEvent(context, StringDecoder.decode(""), eventAttrMap);
        final NativeAd nativeAd = new NativeAd(context, key.getUnitId());
        nativeAd.setAdListener(new AdListener() {
          @Override
          public void onError(Ad ad, AdError adError) {
            listener.onFailed(FacebookNativeAdLoader.this, loader, "" + adError.getErrorCode());
            // Only error code 1002 starts the cooldown; other codes just fail this load.
            if(adError.getErrorCode()==1002){
              AdCooldown.startCooldown(context);
            }
            EventReporter.reportLabeledEvent(AdCooldown.EVENT_ERROR,adError.getErrorCode()+"");
          }


          @Override
          public void onAdLoaded(Ad ad) {
            // The Ad given to the callback is stored on the wrapper before the listener is told of
            // success.
            loader.setAd(ad);
            listener.onLoaded(FacebookNativeAdLoader.this, loader);
            EventReporter.reportEvent(AdCooldown.EVENT_LOADED);
          }

          @Override
          public void onAdClicked(Ad ad) {
            AdDispatcher.onAdClicked(loader);
            EventReporter.reportEvent(AdCooldown.EVENT_CLICKED);
          }

          @Override
          public void onLoggingImpression(Ad ad) {

          }
        });

        nativeAd.loadAd();
      }
    }else listener.onSkipped(this);
  }
}
