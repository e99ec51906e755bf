/*
 * Formats byte sizes, scaling them up first on devices whose manufacturer equals a decoded name,
 * and tests strings for emptiness.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.Context;
import android.os.Build;

import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * description: 格式化相关的工具类
 */
public class FormatUtils {

    public static String formatSize(Context context, long size) {
        if (Build.MANUFACTURER.equals(StringDecoder.decode(""))) {
            // The long cast drops the fraction, so 1000 bytes become 1073.
            size = (long) (size * 1.073742);
        }
        return ProcessMonitor.formatSize(context, size);
    }

    public static boolean isEmpty(CharSequence str) {
        // equals compares against String values, so a non-String CharSequence with the same text
        // is not treated as empty. A second decoded value also counts as empty.
        return str == null || str.equals("") || str.equals(StringDecoder.decode(""));
    }
}
