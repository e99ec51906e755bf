/*
 * Gathers static helpers over two private preferences files, one for this class's flags, times and
 * config JSON and one for app labels, plus package, process, screen and launcher-shortcut queries.
 * getPreference and savePreference work on any named file. createShortcutIfNeeded and
 * removeShortcut share the "shortcut_created" flag and the same SrtCtActivity intent, so a removal
 * clears the flag and lets the next call request a pin again. Labels are saved before an app is
 * removed and read back by removeStoredValue once it is gone.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.util.DisplayMetrics;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.SrtCtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Preferences, package and shortcut helpers
 */
public class AppUtils {

    /**
     * The typed get and save helpers and the shortcut flag use this file. Labels keyed by package
     * name go to LABELS_NAME.
     */
    private static final String PREFS_NAME = "app_utils";
    private static final String LABELS_NAME = "app_labels";
    private static final String KEY_JUNK_CLEAN_TIME = "junk_clean_time";
    private static final String KEY_DEFAULT_VALUE = "default_value";
    private static final String KEY_SHORTCUT = "shortcut_created";
    private static final String SHORTCUT_ID = "quick_clean";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the raw value from getAll(), so a key that is missing or stored under another type
     * returns def instead of throwing. For type Long, def is converted, so an int def of 0 comes
     * back as 0L and a caller's cast to Long succeeds.
     */
    public static Object getPreference(Context context, String prefsName, String key, Class<?> type, Object def) {
        Object value = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getAll().get(key);
        if (type.isInstance(value)) {
            return value;
        }
        // SupportService asks for a Long with an int default
        return type == Long.class ? Long.valueOf(((Number) def).longValue()) : def;
    }

    /**
     * Only String, Long and Boolean values are written. Any other type, Integer included, writes
     * nothing, and apply() then commits an empty edit.
     */
    public static void savePreference(Context context, String prefsName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        }
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void saveJunkCleanTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_JUNK_CLEAN_TIME, time).apply();
    }

    /**
     * Returns 0 until saveJunkCleanTime has been called.
     */
    public static long getJunkCleanTime(Context context) {
        return prefs(context).getLong(KEY_JUNK_CLEAN_TIME, 0);
    }

    /**
     * The whole JSON text is stored as one string under "default_value" and replaces any earlier
     * value.
     */
    public static void saveRemoteConfig(Context context, String json) {
        prefs(context).edit().putString(KEY_DEFAULT_VALUE, json).apply();
    }

    public static long getCurrentTimestamp() {
        return System.currentTimeMillis();
    }

    /**
     * Uses the device's default time zone and returns 0 to 23. The same instant can give different
     * hours on devices set to different zones.
     */
    public static int getHourOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Called from the app's own process, so this checks whether the app itself holds the
     * permission.
     */
    public static boolean hasPermission(String permission) {
        return MyApplication.appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getPackageName() {
        return MyApplication.appContext.getPackageName();
    }

    /**
     * Finds the entry whose pid matches this process. It returns "" when the list is null or has
     * no match.
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return "";
    }

    public static boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = MyApplication.appContext.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed counts as not a system app.
            return false;
        }
    }

    public static String getVersionName() {
        try {
            Context context = MyApplication.appContext;
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 is the height, in pixels for the current orientation.
        return new int[] {metrics.widthPixels, metrics.heightPixels};
    }

    // Labels of the installed apps, kept so that an uninstalled app can still be named
    public static void cacheInstalledApps(Context context) {
        // Only packages not yet stored are added, so an existing label is never overwritten. All
        // new entries go out in one apply() after the loop.
        PackageManager pm = context.getPackageManager();
        SharedPreferences labels = context.getSharedPreferences(LABELS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = labels.edit();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (!labels.contains(info.packageName)) {
                editor.putString(info.packageName, String.valueOf(info.loadLabel(pm)));
            }
        }
        editor.apply();
    }

    public static void putIfAbsent(Context context, String packageName, String label) {
        SharedPreferences labels = context.getSharedPreferences(LABELS_NAME, Context.MODE_PRIVATE);
        if (!labels.contains(packageName)) {
            labels.edit().putString(packageName, label).apply();
        }
    }

    /**
     * Returns the stored label, or null if none is stored, and removes the entry either way. A
     * second call for the same package returns null.
     */
    public static String removeStoredValue(Context context, String packageName) {
        SharedPreferences labels = context.getSharedPreferences(LABELS_NAME, Context.MODE_PRIVATE);
        String label = labels.getString(packageName, null);
        labels.edit().remove(packageName).apply();
        return label;
    }

    public static Uri getStoreUri(String packageName) {
        // The package name is appended unchanged after the decoded prefix.
        return Uri.parse(StringDecoder.decode("") + packageName);
    }

    // Privacy policy page in the language of the device
    public static Uri getLocalizedUri(Context context) {
        // Only the language part of the locale is appended. For example, a device set to en_US
        // adds "en".
        return Uri.parse(StringDecoder.decode("") + context.getResources().getConfiguration().locale.getLanguage());
    }

    // Launcher shortcut to the quick clean
    private static Intent shortcutIntent(Context context) {
        // The shortcut framework needs an intent with an action, so ACTION_MAIN is set. NEW_TASK
        // lets the activity start from the launcher, outside any task of the app.
        Intent intent = new Intent(context, SrtCtActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static void createShortcutIfNeeded(Context context) {
        // The stored flag stops repeated pin requests once one has been accepted.
        if (getBoolean(context, KEY_SHORTCUT, false)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-enables the id that removeShortcut disables. On API 26 and later the platform
            // refuses to pin a shortcut id that is disabled.
            context.getSystemService(ShortcutManager.class).enableShortcuts(Collections.singletonList(SHORTCUT_ID));
        }
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(context, SHORTCUT_ID)
                .setShortLabel(context.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(context, R.drawable.ic_launcher))
                .setIntent(shortcutIntent(context))
                .build();
        // The flag is saved only when the request returns true. Otherwise the next call asks
        // again.
        if (ShortcutManagerCompat.requestPinShortcut(context, shortcut, null)) {
            saveBoolean(context, KEY_SHORTCUT, true);
        }
    }

    // Removes the launcher shortcut (the switch was turned off)
    public static void removeShortcut(Context context) {
        // On API 26 and later, disabling leaves a pinned shortcut shown but not launchable. Older
        // launchers get the uninstall broadcast, which carries the same intent and name that
        // identify the shortcut.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(ShortcutManager.class).disableShortcuts(Collections.singletonList(SHORTCUT_ID));
        } else {
            Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent(context));
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
            context.sendBroadcast(intent);
        }
        // Clearing the flag lets a later createShortcutIfNeeded call request the pin again.
        saveBoolean(context, KEY_SHORTCUT, false);
    }
}
