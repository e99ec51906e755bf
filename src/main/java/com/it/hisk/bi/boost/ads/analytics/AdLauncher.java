package com.it.hisk.bi.boost.ads.analytics;

import android.content.Context;

public class AdLauncher {

    // Run every 5 s by AdCaSer. Nothing in the tree says which ad it should launch or when,
    // so it launches none.
    public static void tryLaunchAd(Context context) {
    }
}
