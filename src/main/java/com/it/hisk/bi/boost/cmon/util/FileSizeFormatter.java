package com.it.hisk.bi.boost.cmon.util;

/**
 * Size in the largest unit that fits: 0 = B, 1 = KB, 2 = MB, 3 = GB
 */
public class FileSizeFormatter {

    public static int getUnitIndex(long bytes) {
        int index = 0;
        while (bytes >= 1024 && index < 3) {
            bytes /= 1024;
            index++;
        }
        return index;
    }

    // The number only, whole, in the unit of getUnitIndex
    public static String formatSize(long bytes) {
        return String.valueOf(bytes >> (10 * getUnitIndex(bytes)));
    }
}
