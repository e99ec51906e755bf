/*
 * Converts dp to whole pixels with the display density of the given resources, rounding to the
 * nearest pixel. For example, 16 dp at density 1.5 gives 24 px.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.content.res.Resources;
import android.util.TypedValue;

public class DensityUtil {

    public static int dpToPx(int dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }
}
