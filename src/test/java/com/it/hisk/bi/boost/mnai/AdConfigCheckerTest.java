package com.it.hisk.bi.boost.mnai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdConfigCheckerTest {

    // Remote mode 2 = the user's toggle decides. ScheduleConfig splits on the hidden (empty)
    // separator, so a stored config is five single-digit fields.
    private static void storeUserDecidesModes(Context context) {
        String userDecides = "20911";
        context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_AD_UNIT_ID, userDecides)
                .putString(AdPreferences.KEY_AD_PLACEMENT_ID, userDecides)
                .putString(AdPreferences.KEY_AD_PROVIDER_NAME, userDecides)
                .putString(AdPreferences.KEY_AD_POOL_NAME, userDecides)
                .putString(AdPreferences.KEY_AD_SLOT_NAME, userDecides)
                .commit();
    }

    @Test
    public void togglesWrittenUnderAnyOfTheirNamesAreWhatTheCheckerReads() {
        Context context = RuntimeEnvironment.getApplication();
        storeUserDecidesModes(context);
        assertTrue(AdConfigChecker.getSplashAdMode(context) == 2);

        // SettingActivity's switch rows
        AdPreferences.setBooleanAndApplyLock(context, true);
        AdPreferences.setShortcutEnabled(context, true);
        AdPreferences.setUnlockEnabled(context, true);
        AdPreferences.setNotificationEnabled(context, false);
        AdPreferences.setAppCleanEnabled(context, true);
        assertTrue(AdConfigChecker.isSplashAdOn(context));
        assertTrue(AdConfigChecker.isBannerAdOn(context));
        assertTrue(AdConfigChecker.isNativeAdOn(context));
        assertFalse(AdConfigChecker.isInterstitialAdOn(context));
        assertTrue(AdConfigChecker.isRewardAdOn(context));

        // MnActivity's pendingAction cases 2..5 and TipsDialog types 2..5
        AdPreferences.setBooleanE(context, false);
        AdPreferences.setBooleanD(context, false);
        AdPreferences.setBooleanF(context, true);
        AdPreferences.setBooleanG(context, false);
        assertFalse(AdConfigChecker.isBannerAdOn(context));
        assertFalse(AdConfigChecker.isNativeAdOn(context));
        assertTrue(AdConfigChecker.isInterstitialAdOn(context));
        assertFalse(AdConfigChecker.isRewardAdOn(context));
        AdPreferences.setBannerAdAllowed(context, true);
        AdPreferences.setAppLockEnabled(context, true);
        AdPreferences.setBooleanTrueDefault(context, true);
        assertTrue(AdPreferences.isShortcutEnabled(context) && AdConfigChecker.isBannerAdOn(context));
        assertTrue(AdPreferences.isUnlockEnabled(context) && AdConfigChecker.isNativeAdOn(context));
        assertTrue(AdPreferences.getBooleanH(context) && AdConfigChecker.isRewardAdOn(context));
    }

    @Test
    public void featuresAreOffWithoutConfigAndNotificationIsOnWhenTheUserDecides() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AdConfigChecker.isInterstitialAdOn(context));
        assertFalse(AdConfigChecker.isSplashAdOn(context));

        storeUserDecidesModes(context);
        assertTrue(AdConfigChecker.isInterstitialAdOn(context));
        assertFalse(AdConfigChecker.isSplashAdOn(context));
    }
}
