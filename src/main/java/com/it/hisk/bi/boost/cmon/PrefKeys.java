/*
 * Keeps the names as static constants so that every caller uses the same text. The quoted value is
 * what gets stored or sent.
 */
package com.it.hisk.bi.boost.cmon;

// Names shared across the app: preferences file, an intent extra and Umeng event ids.
public class PrefKeys {

    // Preferences file
    public static final String PREFS_NAME = "app_prefs";

    // Boolean extra: true when the splash opens a page, passed along each page to AdResultActivity
    public static final String EXTRA_FROM_SPLASH = "extra_ad_flag";

    // Umeng event ids
    public static final String EVENT_SUPPORT_SERVICE_START = "support_service_start";
    /**
     * Each event is sent under its quoted text. Renaming a constant changes nothing outside the
     * code, but editing the text creates a different event id.
     */
    public static final String EVENT_APK_CLEAN_PAGE = "apk_clean_page";
    public static final String EVENT_UNLOCK_CLEAN_SHOW = "unlock_clean_show";
    public static final String EVENT_MAIN_SHOW = "main_show";
    public static final String EVENT_APP_LOCK_LIST_SHOW = "app_lock_list_show";
    public static final String EVENT_UNLOCK_TIP_SHOW = "unlock_tip_show";
    /**
     * These two values are unlock-tip event ids, listed next to EVENT_UNLOCK_TIP_SHOW under the
     * same heading.
     */
    public static final String prefKey52 = "unlock_tip_slide_closed";
    public static final String prefKey53 = "unlock_tip_click";
    public static final String EVENT_APP_LOCK_APP_VERIFY = "app_lock_app_verify";
    public static final String EVENT_APP_LOCK_PASSWORD_SET = "app_lock_password_set";
    public static final String EVENT_APP_LOCK_PASSWORD_VERIFY = "app_lock_password_verify";
    /**
     * These constants use a different naming style, but they are event ids of the same kind as the
     * ones around them.
     */
    public static final String closeNotificationEvent = "notification_close";
    public static final String appManagerOpen = "app_manager_open";
    public static final String appUninstallClick = "app_uninstall_click";
    public static final String APP_LOCK_SWITCH_EVENT = "app_lock_switch";
    public static final String SETTING_SHOW_EVENT = "setting_show";
    public static final String EVENT_BOOST_CLICK = "boost_click";
    public static final String EVENT_BOOST_SHOW = "boost_show";
    public static final String EVENT_FINISH_PAGE = "finish_page";
    public static final String EVENT_JUNK_CLEAN = "junk_clean";
    public static final String EVENT_JUNK_SCAN = "junk_scan";
    public static final String EVENT_SPLASH_SHOW = "splash_show";
    public static final String EVENT_OTHER_SOURCE = "source_other";
    /**
     * The first_source set covers main, main top, boost, junk, app manager and app lock. The
     * second_source set below has the same features except main top.
     */
    public static final String EVENT_FIRST_SOURCE_MAIN = "first_source_main";
    public static final String EVENT_FIRST_SOURCE_MAIN_TOP = "first_source_main_top";
    public static final String EVENT_FIRST_SOURCE_BOOST = "first_source_boost";
    public static final String EVENT_FIRST_SOURCE_JUNK = "first_source_junk";
    public static final String EVENT_FIRST_SOURCE_APP_MANAGER = "first_source_app_manager";
    public static final String EVENT_FIRST_SOURCE_APP_LOCK = "first_source_app_lock";
    public static final String EVENT_SECOND_SOURCE_MAIN = "second_source_main";
    public static final String EVENT_SECOND_SOURCE_BOOST = "second_source_boost";
    public static final String EVENT_SECOND_SOURCE_JUNK = "second_source_junk";
    public static final String EVENT_SECOND_SOURCE_APP_MANAGER = "second_source_app_manager";
    public static final String EVENT_SECOND_SOURCE_APP_LOCK = "second_source_app_lock";
    /**
     * This is the last event id in the list.
     */
    public static final String EVENT_SHORTCUT_CLEAN = "shortcut_clean";
}
