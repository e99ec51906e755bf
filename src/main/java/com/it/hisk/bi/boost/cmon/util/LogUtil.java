/*
 * Writes debug messages to Logcat under the tag "LogUtil", the class's simple name.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = LogUtil.class.getSimpleName();

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
