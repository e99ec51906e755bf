/*
 * Reads how much memory is in use as a percent and maps it to the colour, text and background the
 * home screen uses. Three bands split at 60 and 80. It also records the time of the last boost.
 */
package com.it.hisk.bi.boost.status;

import android.content.Context;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util.MemoryUtil;
import com.it.hisk.bi.boost.cmon.util.PreferenceStore;
import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * Memory use of the phone and how the home screen shows it
 */
public class BoostStatus {
    private static final int LEVEL_NORMAL = 60;
    private static final int LEVEL_BAD = 80;

    // Used memory in percent
    public static int getMemoryUsagePercent(Context context) {
        long total = MemoryUtil.getTotalMemory();
        // A total of zero or less returns 0 instead of dividing by zero.
        if (total <= 0) {
            return 0;
        }
        // Example: total 4000, available 1000 gives 3000 * 100.0 / 4000 = 75.
        return (int) Math.round((total - MemoryUtil.getAvailableMemory(context)) * 100.0 / total);
    }

    public static int invertPercent(int percent) {
        return 100 - percent;
    }

    /**
     * Below 60 is good, 60 to 79 normal, and 80 or more bad, so 75 maps to the normal colour.
     */
    public static int getColorForLevel(int percent) {
        return percent < LEVEL_NORMAL ? R.color.boost_level_good
                : percent < LEVEL_BAD ? R.color.boost_level_normal : R.color.boost_level_bad;
    }

    public static int getTextForLevel(int percent) {
        return percent < LEVEL_NORMAL ? R.string.boost_status_good
                : percent < LEVEL_BAD ? R.string.boost_status_normal : R.string.boost_status_bad;
    }

    public static int getBackgroundForLevel(int percent) {
        return percent < LEVEL_NORMAL ? R.drawable.bg_boost_level_good
                : percent < LEVEL_BAD ? R.drawable.bg_boost_level_normal : R.drawable.bg_boost_level_bad;
    }

    // Time of the last boost, read by PreferenceStore.getTimestamp
    public static void saveLastCheckTime(Context context) {
        // commit writes the current time synchronously before returning.
        PreferenceStore.getEditor(context).putLong(StringDecoder.decode(""), System.currentTimeMillis()).commit();
    }
}
