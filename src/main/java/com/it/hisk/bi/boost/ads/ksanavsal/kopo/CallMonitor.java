package com.it.hisk.bi.boost.ads.ksanavsal.kopo;

import android.content.Context;

// Registered by SupportService while it runs; it listens for nothing.
public class CallMonitor {
    private static CallMonitor instance;

    public static synchronized CallMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new CallMonitor();
        }
        return instance;
    }

    public void register() {
    }

    public void unregister() {
    }
}
