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
        return AdPreferences.isChargeLockEnabled(context);
    }

    public static int getChargeLockMode(Context context) {
        String adUnitId = AdPreferences.getChargeLockMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(adUnitId);
        return scheduleConfig.mode;
    }

    public static boolean isShortcutOn(Context context) {
        int mode = getShortcutMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isShortcutEnabled(context);
    }

    public static int getShortcutMode(Context context) {
        String placementId = AdPreferences.getShortcutMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(placementId);
        return scheduleConfig.mode;
    }

    public static boolean isUnlockCleanOn(Context context) {
        int mode = getUnlockCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isUnlockEnabled(context);
    }

    public static int getUnlockCleanMode(Context context) {
        String providerName = AdPreferences.getUnlockCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(providerName);
        return scheduleConfig.mode;
    }

    public static boolean isNotificationOn(Context context) {
        int mode = getNotificationMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isNotificationEnabled(context);
    }

    public static int getNotificationMode(Context context) {
        String poolName = AdPreferences.getNotificationMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(poolName);
        return scheduleConfig.mode;
    }

    public static boolean isApkCleanOn(Context context) {
        int mode = getApkCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isAppCleanEnabled(context);
    }

    public static int getApkCleanMode(Context context) {
        String slotName = AdPreferences.getApkCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(slotName);
        return scheduleConfig.mode;
    }

    public static boolean isPopupAdOn(Context context) {
        String groupName = AdPreferences.getExitAdMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(groupName);
        return scheduleConfig.mode != 0;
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
        int bootCount = AdPreferences.getPromoSwitch(context);
        return bootCount == 1;
    }
}
