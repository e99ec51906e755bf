/*
 * Keeps app settings as static helpers over one private SharedPreferences file, plus a shared
 * random source and an in-memory impression count per network. Remote values come in through
 * putRemoteValue, which picks the stored type from the value's class and the key prefix; each
 * typed getter must read its key with that same type. User toggles and timestamps go through
 * putBoolean and putLong, whose apply() queues the disk write but updates the in-memory copy at
 * once, so a getter called right after a setter sees the new value. When nothing is stored, every
 * getter returns its default.
 */
package com.it.hisk.bi.boost.ads.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Ad and feature settings in one preferences file.
 * Remote values are written by the config sync into PREFS_NAME under the KEY_ names below;
 * their defaults apply while nothing is stored.
 */
public class AdPreferences {

    /**
     * Every getter and setter here uses this file. It is a different file from PrefKeys.PREFS_NAME
     * and from the file AppUtils uses.
     */
    public static final String PREFS_NAME = "ad_preferences";

    // Remote feature modes, ScheduleConfig strings (mode 0 = off, 1 = on, 2 = user toggle)
    public static final String KEY_CHARGE_LOCK_MODE = "ad_unit_id";       // charge lock
    /**
     * Lookups go by the quoted text and not by the constant name. A constant can be renamed
     * freely, but changing its text leaves values already stored under the old text unread.
     */
    public static final String KEY_SHORTCUT_MODE = "ad_placement_id";     // shortcut
    public static final String KEY_UNLOCK_CLEAN_MODE = "ad_provider_name"; // unlock clean
    public static final String KEY_NOTIFICATION_MODE = "ad_pool_name";    // notification
    public static final String KEY_APK_CLEAN_MODE = "ad_slot_name";       // apk clean
    public static final String KEY_EXIT_AD_MODE = "ad_group_name";        // exit ad

    // Remote numbers (int)
    public static final String KEY_AD_TIMEOUT = "ad_timeout";             // seconds a loaded ad stays valid
    /**
     * The int getters read these keys with getInt. If a long or a string is stored under one of
     * them, SharedPreferences throws ClassCastException.
     */
    public static final String KEY_DEFAULT_AD_ID = "ad_home_count";       // 1 = a built-in id for a unit without one
    public static final String KEY_AD_SERVICE = "ad_click_count";         // 1 = run the ad preload service
    public static final String KEY_PROMO = "ad_boot_count";               // 1 = promo interstitial on
    public static final String KEY_CLICK_OPTION_PREFIX = "slot_click_";   // + slot: click mode
    /**
     * Only keys with this prefix are stored as long by putRemoteValue, which is what
     * getLongForSlot needs.
     */
    public static final String KEY_SLOT_LONG_PREFIX = "slot_interval_";   // + n: seconds (long)

    // Remote switches (boolean)
    public static final String KEY_AD_CLICK_TRACKED = "ad_click_tracked";
    public static final String KEY_AD_PRELOAD = "ad_preload";
    public static final String KEY_AD_NATIVE = "ad_native";
    public static final String KEY_AD_INTERSTITIAL = "ad_interstitial";
    public static final String KEY_AD_OFFER = "ad_offer";
    public static final String KEY_AD_REWARD = "ad_reward";
    public static final String KEY_AD_VIDEO = "ad_video";
    public static final String KEY_AD_REFRESH = "ad_refresh";
    public static final String KEY_AD_SHOW = "ad_show";
    public static final String KEY_AD_SESSION = "ad_session";
    public static final String KEY_RESULT_DIALOG = "ad_first_run";        // result dialog in place

    /**
     * This is 3600 seconds, one hour. FacebookNativeAd.isExpired multiplies it by 1000 to compare
     * against milliseconds.
     */
    public static final int DEFAULT_AD_TIMEOUT = 3600;

    // User toggles
    private static final String KEY_CHARGE_LOCK = "toggle_charge_lock";
    private static final String KEY_SHORTCUT = "toggle_shortcut";
    private static final String KEY_UNLOCK_CLEAN = "toggle_unlock_clean";
    private static final String KEY_NOTIFICATION = "toggle_notification";
    private static final String KEY_APK_CLEAN = "toggle_apk_clean";
    private static final String KEY_SESSION_FLAG = "session_flag";

    // Timestamps (ms)
    private static final String KEY_INSTALL_TIME = "time_install";
    private static final String KEY_SPLASH_TIME = "time_splash";
    private static final String KEY_UNLOCK_CLEAN_TIME = "time_unlock_clean";

    /**
     * One instance is shared by all callers, so randomPercent does not build a new generator on
     * each call.
     */
    private static final Random random = new Random();
    /**
     * This map lives only in memory. It starts empty in each process and is never written to
     * preferences.
     */
    private static final Map<Integer, Integer> impressions = new HashMap<>();

    /**
     * Each call looks up the file by name. The platform returns the same cached instance, so no
     * file is reread.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply() writes to disk in the background. A crash right after the call can lose the write,
     * but reads in this process already see it.
     */
    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    // One remote value under its own key (ConfigSync), stored with the type its getter reads
    public static void putRemoteValue(Context context, String key, Object value) {
        // The order of the checks matters. Booleans are matched first, then numbers under the
        // slot_interval_ prefix become long, other numbers become int, and anything else is stored
        // as its String.valueOf text.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Number && key.startsWith(KEY_SLOT_LONG_PREFIX)) {
            // For example, key "slot_interval_3" with Integer 30 is stored as long 30, so
            // getLongForSlot(context, 3) reads 30 without a ClassCastException.
            editor.putLong(key, ((Number) value).longValue());
        } else if (value instanceof Number) {
            // intValue() drops any fraction and narrows wide values. For example, "ad_timeout"
            // with Double 60.7 is stored as int 60.
            editor.putInt(key, ((Number) value).intValue());
        } else {
            // Mode strings land here. A null value is stored as the text "null", which is not
            // empty.
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    // Noise and counters

    public static int randomPercent() {
        // Returns 0 to 99 inclusive, so a check such as randomPercent() < p is true in about p
        // percent of calls.
        return random.nextInt(100);
    }

    // Impressions per ad network, kept for this process
    public static void incrementCounter(int network) {
        // HashMap is not thread-safe. Locking on the map itself keeps the read and the put in one
        // step, so concurrent increments are not lost.
        synchronized (impressions) {
            Integer count = impressions.get(network);
            // The first impression for a network stores 1, and each later impression adds one.
            impressions.put(network, count == null ? 1 : count + 1);
        }
    }

    // Remote mode strings

    public static String getChargeLockMode(Context context) {
        // Returns "" until the config sync has stored a value. Callers must treat "" as unset,
        // because it matches none of the modes 0, 1 or 2.
        return prefs(context).getString(KEY_CHARGE_LOCK_MODE, "");
    }

    public static String getShortcutMode(Context context) {
        return prefs(context).getString(KEY_SHORTCUT_MODE, "");
    }

    public static String getUnlockCleanMode(Context context) {
        return prefs(context).getString(KEY_UNLOCK_CLEAN_MODE, "");
    }

    public static String getNotificationMode(Context context) {
        return prefs(context).getString(KEY_NOTIFICATION_MODE, "");
    }

    public static String getApkCleanMode(Context context) {
        return prefs(context).getString(KEY_APK_CLEAN_MODE, "");
    }

    public static String getExitAdMode(Context context) {
        return prefs(context).getString(KEY_EXIT_AD_MODE, "");
    }

    // Remote numbers

    public static int getAdTimeout(Context context) {
        // Returns 3600 until a remote timeout is stored. A stored 0 is returned as 0.
        return prefs(context).getInt(KEY_AD_TIMEOUT, DEFAULT_AD_TIMEOUT);
    }

    public static int getDefaultAdIdSwitch(Context context) {
        return prefs(context).getInt(KEY_DEFAULT_AD_ID, 0);
    }

    public static int getAdServiceSwitch(Context context) {
        return prefs(context).getInt(KEY_AD_SERVICE, 0);
    }

    public static int getPromoSwitch(Context context) {
        return prefs(context).getInt(KEY_PROMO, 0);
    }

    public static int getClickOption(Context context, int slot) {
        // The key is the prefix followed by the slot number; slot 5 reads "slot_click_5". It
        // returns 0 when that slot has no stored value.
        return prefs(context).getInt(KEY_CLICK_OPTION_PREFIX + slot, 0);
    }

    // Seconds; 0 means the caller's built-in default
    public static long getLongForSlot(Context context, int n) {
        // For example, n = 3 reads "slot_interval_3". putRemoteValue stores that key as a long,
        // which this getLong needs.
        return prefs(context).getLong(KEY_SLOT_LONG_PREFIX + n, 0);
    }

    // Remote switches

    public static boolean isAdClickTracked(Context context) {
        return prefs(context).getBoolean(KEY_AD_CLICK_TRACKED, false);
    }

    public static boolean isAdPreloadEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_PRELOAD, false);
    }

    public static boolean isAdNativeEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_NATIVE, false);
    }

    public static boolean isAdInterstitialEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_INTERSTITIAL, false);
    }

    public static boolean isAdOfferEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_OFFER, false);
    }

    public static boolean isAdRewardEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_REWARD, false);
    }

    public static boolean isAdVideoEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_VIDEO, false);
    }

    public static boolean isAdRefreshEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_REFRESH, false);
    }

    public static boolean isAdShowEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AD_SHOW, false);
    }

    public static boolean isAdSessionActive(Context context) {
        return prefs(context).getBoolean(KEY_AD_SESSION, false);
    }

    public static boolean isResultDialogEnabled(Context context) {
        return prefs(context).getBoolean(KEY_RESULT_DIALOG, false);
    }

    // User toggle: charge lock

    public static boolean isChargeLockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_CHARGE_LOCK, false);
    }

    public static void setChargeLockEnabled(Context context, boolean value) {
        putBoolean(context, KEY_CHARGE_LOCK, value);
    }

    // User toggle: launcher shortcut

    public static boolean isShortcutEnabled(Context context) {
        return prefs(context).getBoolean(KEY_SHORTCUT, false);
    }

    public static void setShortcutEnabled(Context context, boolean value) {
        putBoolean(context, KEY_SHORTCUT, value);
    }

    // User toggle: clean after unlock

    public static boolean isUnlockEnabled(Context context) {
        return prefs(context).getBoolean(KEY_UNLOCK_CLEAN, false);
    }

    public static void setUnlockEnabled(Context context, boolean value) {
        putBoolean(context, KEY_UNLOCK_CLEAN, value);
    }

    // User toggle: resident notification, on by default

    public static boolean isNotificationEnabled(Context context) {
        // This is the only toggle whose default is true, so the notification is on until the user
        // turns it off.
        return prefs(context).getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotificationEnabled(Context context, boolean value) {
        putBoolean(context, KEY_NOTIFICATION, value);
    }

    // User toggle: clean after an apk install

    public static boolean isAppCleanEnabled(Context context) {
        return prefs(context).getBoolean(KEY_APK_CLEAN, false);
    }

    public static void setAppCleanEnabled(Context context, boolean value) {
        putBoolean(context, KEY_APK_CLEAN, value);
    }

    public static void setSessionFlag(Context context, boolean value) {
        putBoolean(context, KEY_SESSION_FLAG, value);
    }

    // Timestamps

    public static long getInstallTime(Context context) {
        // Returns 0 until setInstallTime has been called once.
        return prefs(context).getLong(KEY_INSTALL_TIME, 0);
    }

    public static void setInstallTime(Context context, long value) {
        putLong(context, KEY_INSTALL_TIME, value);
    }

    public static void setSplashTime(Context context, long value) {
        putLong(context, KEY_SPLASH_TIME, value);
    }

    // Last time the unlock-clean screen was shown
    public static long getUnlockCleanTime(Context context) {
        // Returns 0 when the screen has never been shown. Any elapsed-time check then sees a very
        // large gap.
        return prefs(context).getLong(KEY_UNLOCK_CLEAN_TIME, 0);
    }

    public static void setUnlockCleanTime(Context context, long value) {
        putLong(context, KEY_UNLOCK_CLEAN_TIME, value);
    }
}
