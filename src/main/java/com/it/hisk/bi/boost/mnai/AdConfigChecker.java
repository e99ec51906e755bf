/*
 * Reads a stored switch string for each feature from AdPreferences, parses it into a
 * ScheduleConfig, and turns its mode into an on/off answer. Five features follow the same pattern:
 * a get…Mode method parses the stored string, and the matching is…On method maps that mode to a
 * boolean, falling back to the feature's own stored enabled flag. The exit popup and promo checks
 * use other rules. Every call reads and parses preferences again, so nothing is cached between
 * calls.
 */
package com.it.hisk.bi.boost.mnai;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.ScheduleConfig;

// Mode 0 means off, 1 means on, any other mode leaves the decision to the stored preference.
public class AdConfigChecker {

    /**
     * Example: when the mode is 2 and the stored charge lock flag is true, the result is true;
     * with mode 0 the flag is never read.
     */
    public static boolean isChargeLockOn(Context context) {
        int mode = getChargeLockMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isChargeLockEnabled(context);
    }

    /**
     * A new ScheduleConfig is built on every call and only its mode is used; TipsDialog and
     * AdResultActivity compare this value with 2 to find features the user decides.
     */
    public static int getChargeLockMode(Context context) {
        String config = AdPreferences.getChargeLockMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode;
    }

    public static boolean isShortcutOn(Context context) {
        int mode = getShortcutMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isShortcutEnabled(context);
    }

    public static int getShortcutMode(Context context) {
        String config = AdPreferences.getShortcutMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode;
    }

    public static boolean isUnlockCleanOn(Context context) {
        int mode = getUnlockCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isUnlockEnabled(context);
    }

    public static int getUnlockCleanMode(Context context) {
        String config = AdPreferences.getUnlockCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode;
    }

    public static boolean isNotificationOn(Context context) {
        int mode = getNotificationMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isNotificationEnabled(context);
    }

    public static int getNotificationMode(Context context) {
        String config = AdPreferences.getNotificationMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode;
    }

    /**
     * The fallback reads isAppCleanEnabled, the same flag that TipsDialog sets for its type 5 row.
     */
    public static boolean isApkCleanOn(Context context) {
        int mode = getApkCleanMode(context);
        if (mode == 0) return false;
        if (mode == 1) return true;
        return AdPreferences.isAppCleanEnabled(context);
    }

    public static int getApkCleanMode(Context context) {
        String config = AdPreferences.getApkCleanMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode;
    }

    /**
     * There is no preference fallback here: modes 1 and 2 both count as on, and only 0 turns the
     * exit popup off.
     */
    public static boolean isPopupAdOn(Context context) {
        String config = AdPreferences.getExitAdMode(context);
        ScheduleConfig scheduleConfig = new ScheduleConfig(config);
        return scheduleConfig.mode != 0;
    }

    /**
     * Promo counts as on only when the stored switch is exactly 1; 0, 2 or any other value reads
     * as off.
     */
    public static boolean isPromoEnabled(Context context) {
        return AdPreferences.getPromoSwitch(context) == 1;
    }
}
