/*
 * Rate limiter: allow returns true when at least intervalMillis has passed since its last true
 * result. The interval comes from AdPreferences in seconds, and it stays at 30 seconds when that
 * value is zero or negative.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.core;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;

public class TimedGate {

    private Context context = null;
    private long intervalMillis = 30 * 1000;
    private long lastAllowed = 0;
    private long now = 0;

    public TimedGate(Context context, int type) {
        long interval = AdPreferences.getLongForSlot(context, type);
        if (interval > 0) {
            // A stored value of 120 gives 120000 milliseconds.
            this.intervalMillis = interval * 1000;
        }
        this.context = context;
    }

    // Returns true at most once per interval and records the time it did so
    public boolean allow() {
        now = System.currentTimeMillis();
        // lastAllowed starts at 0, so the first call on a new gate always passes.
        if (now - lastAllowed >= intervalMillis) {
            lastAllowed = now;
            return true;
        }
        return false;
    }
}
