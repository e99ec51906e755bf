package com.it.hisk.bi.boost.mnai;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.ScheduleConfig;

// Mode 0 means off, 1 means on, any other mode leaves the decision to the stored preference.
public class AdConfigChecker {

    public static boolean isChargeLockOn(Context context) {
        int mode = getChargeLockMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.getBooleanAndApplyLock(context);
    }

    public static int getChargeLockMode(Context context) {
        String adUnitId = AdPreferences.getAdUnitId(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(adUnitId);
        return scheduleConfig.startHour;
    }

    public static boolean isShortcutOn(Context context) {
        int mode = getShortcutMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isBannerAdAllowed(context);
    }

    public static int getShortcutMode(Context context) {
        String placementId = AdPreferences.getAdPlacementId(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(placementId);
        return scheduleConfig.startHour;
    }

    public static boolean isUnlockCleanOn(Context context) {
        int mode = getUnlockCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isNativeAdAllowed(context);
    }

    public static int getUnlockCleanMode(Context context) {
        String providerName = AdPreferences.getAdProviderName(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(providerName);
        return scheduleConfig.startHour;
    }

    public static boolean isNotificationOn(Context context) {
        int mode = getNotificationMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.getBooleanTrueDefault(context);
    }

    public static int getNotificationMode(Context context) {
        String poolName = AdPreferences.getAdPoolName(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(poolName);
        return scheduleConfig.startHour;
    }

    public static boolean isApkCleanOn(Context context) {
        int mode = getApkCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isRewardAdAllowed(context);
    }

    public static int getApkCleanMode(Context context) {
        String slotName = AdPreferences.getAdSlotName(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(slotName);
        return scheduleConfig.startHour;
    }

    public static boolean isPopupAdOn(Context context) {
        String groupName = AdPreferences.getAdGroupName(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(groupName);
        return scheduleConfig.startHour != 0;
    }

    // The charge lock screen is on (same switch as isChargeLockOn).
    public static boolean isChargeLockEnabled(Context context) {
        return isChargeLockOn(context);
    }

    // Unlock clean is on (same switch as isUnlockCleanOn).
    public static boolean isUnlockCleanEnabled(Context context) {
        return isUnlockCleanOn(context);
    }

    public static boolean isPromoEnabled(Context context) {
        int bootCount = AdPreferences.getAdBootCount(context);
        return bootCount == 1;
    }
}
