/*
 * Converts between dp and px with the screen density, adding 0.5 before truncating. For example,
 * 10 dp at density 2.75 gives (int) 28.0, which is 28 px.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.loader;

import android.content.Context;

public class AdDimens {

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int toDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
