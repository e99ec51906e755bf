/*
 * Picks the ad loader for an ad unit. create switches on the unit's format code to one of four
 * builders, and each builder switches on the network code to a Facebook, AdMob or MoPub loader.
 * Any format or network code not listed gives null, so callers must check the result. Several
 * network codes share the same loader.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.format;

import com.google.android.gms.ads.AdSize;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdTask;
import com.it.hisk.bi.boost.ads.ksanavsal.base.AdUnitKey;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.AdMobBannerAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.AdMobInterstitialAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.FacebookBannerAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.FacebookInterstitialAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.FacebookNativeAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.AdMobNativeExpressAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.MoPubInterstitialAdLoader;
import com.it.hisk.bi.boost.ads.ksanavsal.loader2.MoPubNativeAdLoader;

public class AdFactory {
    public static AdTask create(final AdUnitKey adUnitKey) {
        AdTask adTask = null;
        // Format 1 goes to createRectangleBanner, 2 to createBanner, 3 to createNative and 4 to
        // createInterstitial; a format such as 5 returns null.
        switch (adUnitKey.getFormat()) {
            case 1: {
                adTask = createRectangleBanner(adUnitKey);
                break;
            }
            case 2: {
                adTask = createBanner(adUnitKey);
                break;
            }
            case 3: {
                adTask = createNative(adUnitKey);
                break;
            }
            case 4: {
                adTask = createInterstitial(adUnitKey);
                break;
            }
        }
        return adTask;
    }
    
    private static AdTask createNative(final AdUnitKey adUnitKey) {
        AdTask adTask = null;
        // Codes 8, 12 and 2 give the Facebook loader, 9 and 3 the AdMob native express loader, and
        // 14 the MoPub loader. Codes 11 and 13, which the other builders map to AdMob, give null
        // here.
        switch (adUnitKey.getNetwork()) {
            case 8:
            case 12:
            case 2: {
                adTask = new FacebookNativeAdLoader(adUnitKey);
                break;
            }
            case 9:
            case 3: {
                adTask = new AdMobNativeExpressAdLoader(adUnitKey);
                break;
            }
			case 14: {
				adTask = new MoPubNativeAdLoader(adUnitKey);
				break;
			}
        }
        return adTask;
    }
    
    private static AdTask createInterstitial(final AdUnitKey adUnitKey) {
        AdTask adTask = null;
        // This builder is the only one that maps 11, 13, 9 and 3 to the same AdMob loader while
        // also offering MoPub for code 14.
        switch (adUnitKey.getNetwork()) {
            case 8:
            case 12:
            case 2: {
                adTask = new FacebookInterstitialAdLoader(adUnitKey);
                break;
            }
            case 14: {
                adTask = new MoPubInterstitialAdLoader(adUnitKey);
                break;
            }
            case 11:
            case 13:
            case 9:
            case 3: {
                adTask = new AdMobInterstitialAdLoader(adUnitKey);
                break;
            }
        }
        return adTask;
    }
    
    private static AdTask createBanner(final AdUnitKey adUnitKey) {
        AdTask adTask = null;
        // Only codes 11 and 13 get a banner, sized AdSize.BANNER. Codes 9 and 3 give null here,
        // unlike in createRectangleBanner.
        switch (adUnitKey.getNetwork()) {
            case 11:
            case 13: {
                adTask = new AdMobBannerAdLoader(adUnitKey, AdSize.BANNER);
                break;
            }
        }
        return adTask;
    }
    
    private static AdTask createRectangleBanner(final AdUnitKey adUnitKey) {
        AdTask adTask = null;
        switch (adUnitKey.getNetwork()) {
            case 8:
            case 12:
            case 2: {
                adTask = new FacebookBannerAdLoader(adUnitKey);
                break;
            }
            case 11:
            case 13:
            case 9:
            case 3: {
                // Unlike createBanner, this builds the AdMob loader without passing an AdSize.
                // MoPub code 14 gives null in this builder.
                adTask = new AdMobBannerAdLoader(adUnitKey);
                break;
            }
        }
        return adTask;
    }
}
