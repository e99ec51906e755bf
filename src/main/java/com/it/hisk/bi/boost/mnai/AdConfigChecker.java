package com.it.hisk.bi.boost.mnai;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.ScheduleConfig;

// Mode 0 means off, 1 means on, any other mode leaves the decision to the stored preference.
public class AdConfigChecker {

    public static boolean isSplashAdOn(Context context) {
        int mode = getSplashAdMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isChargeLockEnabled(context);
    }

    public static int getSplashAdMode(Context context) {
        String adUnitId = AdPreferences.getChargeLockMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(adUnitId);
        return scheduleConfig.mode;
    }

    public static boolean isBannerAdOn(Context context) {
        int mode = getBannerAdMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isShortcutEnabled(context);
    }

    public static int getBannerAdMode(Context context) {
        String placementId = AdPreferences.getShortcutMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(placementId);
        return scheduleConfig.mode;
    }

    public static boolean isNativeAdOn(Context context) {
        int mode = getNativeAdMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isUnlockEnabled(context);
    }

    public static int getNativeAdMode(Context context) {
        String providerName = AdPreferences.getUnlockCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(providerName);
        return scheduleConfig.mode;
    }

    public static boolean isInterstitialAdOn(Context context) {
        int mode = getInterstitialAdMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isNotificationEnabled(context);
    }

    public static int getInterstitialAdMode(Context context) {
        String poolName = AdPreferences.getNotificationMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(poolName);
        return scheduleConfig.mode;
    }

    public static boolean isRewardAdOn(Context context) {
        int mode = getRewardAdMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isAppCleanEnabled(context);
    }

    public static int getRewardAdMode(Context context) {
        String slotName = AdPreferences.getApkCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(slotName);
        return scheduleConfig.mode;
    }

    public static boolean isPopupAdOn(Context context) {
        String groupName = AdPreferences.getExitAdMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(groupName);
        return scheduleConfig.mode != 0;
    }

    // The charge lock screen is on (same switch as isSplashAdOn).
    public static boolean isLockEnabled(Context context) {
        return isSplashAdOn(context);
    }

    // Unlock clean is on (same switch as isNativeAdOn).
    public static boolean isLockRequested(Context context) {
        return isNativeAdOn(context);
    }

    public static boolean isPromoEnabled(Context context) {
        int bootCount = AdPreferences.getPromoSwitch(context);
        return bootCount == 1;
    }
}
