/*
 * Sends error, warning and info messages to Logcat under the caller's tag. String.valueOf turns a
 * null message into the text "null".
 */
package com.it.hisk.bi.boost.ads.analytics;

import android.util.Log;

// Thin wrappers around android.util.Log
public class AdLogger {

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
