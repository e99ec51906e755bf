package com.it.hisk.bi.boost.ads.analytics;

import android.util.Log;

// Thin wrappers around android.util.Log; logging never breaks the caller.
public class AdLogger {

    public static void logError(String tag, String msg) {
        try {
            Log.e(tag, String.valueOf(msg));
        } catch (RuntimeException e) {
        }
    }

    public static void logWarning(String tag, String msg) {
        try {
            Log.w(tag, String.valueOf(msg));
        } catch (RuntimeException e) {
        }
    }

    public static void logWarningAlt(String tag, String msg) {
        try {
            Log.i(tag, String.valueOf(msg));
        } catch (RuntimeException e) {
        }
    }
}
