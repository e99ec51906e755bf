/*
 * Checks that the answer ConfigSync.applyConfig stores is what AdPreferences' getters read back. A
 * null answer leaves the ad-service switch at 0. A JSON object keyed by AdPreferences' own key
 * constants is then read back one value at a time through the matching getters.
 */
package com.it.hisk.bi.boost.ads.ksanavsal.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    // ConfigSync.sync hands its answer (null when the post failed) here; it cannot run in a test,
    // as its network-check permission and its URL are hidden (empty) strings
    @Test
    public void theConfigAnswerIsWhatAdPreferencesReads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConfigSync.applyConfig(context, null);
        assertEquals(0, AdPreferences.getAdServiceSwitch(context));

        // A slot key is the prefix followed by the slot number, so KEY_SLOT_LONG_PREFIX + 5 is the
        // key that getLongForSlot(context, 5) reads.
        JSONObject answer = new JSONObject()
                .put(AdPreferences.KEY_AD_SERVICE, 1)
                .put(AdPreferences.KEY_SLOT_LONG_PREFIX + 5, 20)
                .put(AdPreferences.KEY_AD_CLICK_TRACKED, true)
                .put(AdPreferences.KEY_UNLOCK_CLEAN_MODE, "10911");
        ConfigSync.applyConfig(context, answer.toString());
        // The second answer replaces the switch value that the null answer left.
        assertEquals(1, AdPreferences.getAdServiceSwitch(context));
        assertEquals(20L, AdPreferences.getLongForSlot(context, 5));
        assertTrue(AdPreferences.isAdClickTracked(context));
        assertEquals("10911", AdPreferences.getUnlockCleanMode(context));
    }
}
