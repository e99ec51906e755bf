/*
 * Loads a Facebook Audience Network interstitial behind two gates: AdCooldown must report the
 * cooldown as over, otherwise the task is skipped, and the app id prefix of the unit id must match
 * MyApplication.facebookAppId, otherwise it fails at once. When both pass, an Umeng event is
 * logged and an InterstitialAd is requested; its callbacks report to the AdTaskListener, forward
 * impression, dismiss and click to AdDispatcher, and send load, click, display and error events
 * through EventReporter. Error code 1002 starts a new cooldown, so later tasks are skipped until
 * it ends.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader2;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.analytics.EventReporter;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTaskListener;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.binder.AdCooldown;
import com.it.hisk.bi.boost.ads.ksanavsal.entry.FacebookInterstitialAd;
import com.it.hisk.bi.boost.ads.ksanavsal.tracker.AdDispatcher;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class FacebookInterstitialAdLoader extends AdTask {

  public FacebookInterstitialAdLoader(AdUnitKey key) {
    super(key);
  }

  @Override
  public void doLoad(final Context context, final AdTaskListener listener) {

    // While a cooldown is running no request is made, and onSkipped is called instead of onFailed.
    if (AdCooldown.isCooldownOver(context)) {
      String adId = key.getUnitId();
      if(AdPreferences.getDefaultAdIdSwitch(context)==1&&FormatUtils.isEmpty(adId)){
         adId = "";
      }
      String appId = StringDecoder.decode("");
      if(!FormatUtils.isEmpty(adId)){
        // Only the segment before the first decoded separator is used as the app id; an empty
        // split result leaves the decoded default.
        String[] strings = adId.split(StringDecoder.decode(""));
        if (strings.length > 0) {
          appId = strings[0];
        }
      }
			
      final FacebookInterstitialAd loader = new FacebookInterstitialAd(key);
      if(!MyApplication.facebookAppId.equals(appId)) {
        listener.onFailed(this, loader, StringDecoder.decode(""));
      } else {
        HashMap<String, String> eventAttrMap = new HashMap<>();
        eventAttrMap.put(StringDecoder.decode(""), "");
        MobclickAgent.onEvent(context, StringDecoder.decode(""), eventAttrMap);
			
        final InterstitialAd interstitialAd = new InterstitialAd(context, key.getUnitId());
        interstitialAd.setAdListener(new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {

          // The boolean sent is true when the wrapper no longer counts as unseen at display time.
          EventReporter.reportBooleanEvent(AdCooldown.EVENT_DISPLAYED,!loader.isUnseen());
          AdDispatcher.onAdImpression(loader);
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
          AdDispatcher.onAdDismissed(loader);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
          // The listener learns of the failure before the cooldown starts, and every error code is
          // reported as a labeled event, not only 1002.
          listener.onFailed(FacebookInterstitialAdLoader.this, loader, "" + adError.getErrorCode());
          if(adError.getErrorCode()==1002){
            AdCooldown.startCooldown(context);
          }
          EventReporter.reportLabeledEvent(AdCooldown.EVENT_ERROR,adError.getErrorCode()+"");
        }

        @Override
        public void onAdLoaded(Ad ad) {
          loader.setAd(interstitialAd);
          listener.onLoaded(FacebookInterstitialAdLoader.this, loader);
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

      interstitialAd.loadAd();
        }
    }else listener.onSkipped(this);
  }
}
