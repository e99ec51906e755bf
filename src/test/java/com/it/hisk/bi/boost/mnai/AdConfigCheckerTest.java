/*
 * Checks how AdConfigChecker reads the notification and charge-lock features from remote modes
 * stored in AdPreferences. It reads them first with empty preferences and again after writing a
 * config, so the two phases must stay in that order.
 */
package com.it.hisk.bi.boost.mnai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigCheckerTest {

    @Test
    public void featuresAreOffWithoutConfigAndNotificationIsOnWhenTheUserDecides() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(AdConfigChecker.isNotificationOn(context));
        assertFalse(AdConfigChecker.isChargeLockOn(context));

        // Remote mode 2 = the user's toggle decides. ScheduleConfig splits on the hidden (empty)
        // separator, so a stored config is five single-digit fields.
        context.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_CHARGE_LOCK_MODE, "20911")
                .putString(AdPreferences.KEY_NOTIFICATION_MODE, "20911")
                .commit();
        // Both keys hold the same mode 2, so the differing results come from each feature's own
        // user choice, which the test never sets.
        assertTrue(AdConfigChecker.isNotificationOn(context));
        assertFalse(AdConfigChecker.isChargeLockOn(context));
    }
}
