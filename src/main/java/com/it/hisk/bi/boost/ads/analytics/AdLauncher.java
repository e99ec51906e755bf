package com.it.hisk.bi.boost.ads.analytics;

import android.content.Context;

public class AdLauncher {

    // Run every 5 s by AdCaSer; it launches no ad.
    public static void tryLaunchAd(Context context) {
    }
}
