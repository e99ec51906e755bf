/*
 * Tracks a 30-minute cooldown in private SharedPreferences and holds the event-name constants that
 * the ad holders report with. startCooldown stores the current time, and isCooldownOver compares
 * the clock against it; once the period has passed, isCooldownOver resets the stored value and
 * answers true. Both methods are synchronized on the class, so a check and its reset cannot
 * interleave with a new start.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.binder;

import android.content.Context;
import android.content.SharedPreferences;

import com.it.hisk.bi.boost.mnai.StringDecoder;

/**
 * 负责一次播出间隔
 */
public class AdCooldown {
    /**
     * Each constant is produced by StringDecoder.decode when the class loads; the holders use
     * EVENT_AD_SHOWN as the event name for impressions.
     */
    public static final String EVENT_CATEGORY = StringDecoder.decode("");

    public static final String EVENT_ACTION = StringDecoder.decode("");

    public static final String EVENT_AD_SHOWN = StringDecoder.decode("");

    public static final String EVENT_LABEL = StringDecoder.decode("");

    public static final String EVENT_DISPLAYED = StringDecoder.decode("");

    public static final String EVENT_ERROR = StringDecoder.decode("");

    public static final String EVENT_LOADED = StringDecoder.decode("");

    public static final String EVENT_CLICKED = StringDecoder.decode("");
    private static final String PREFS_NAME = StringDecoder.decode("");
    public static final String KEY_COOLDOWN_START = StringDecoder.decode("");

    public static synchronized boolean isCooldownOver(Context context) {
        boolean overCooldown = false;
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // Returns -1 when nothing was stored, so the current time minus -1 far exceeds 30 minutes
        // and the check returns true.
        long cooldownStart = sharedPreferences.getLong(KEY_COOLDOWN_START, -1);
        // more than 30 minutes since the cooldown began
        if (System.currentTimeMillis() - cooldownStart > 30 * 60 * 1000) {
            // commit writes synchronously. A stored 0 also lies more than 30 minutes in the past,
            // so later checks keep returning true until startCooldown writes a fresh time.
            sharedPreferences.edit().putLong(KEY_COOLDOWN_START, 0).commit();
            overCooldown = true;
        }
        return overCooldown;
    }

    public static synchronized void startCooldown(Context context) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putLong(KEY_COOLDOWN_START, System.currentTimeMillis()).commit();
    }
}
