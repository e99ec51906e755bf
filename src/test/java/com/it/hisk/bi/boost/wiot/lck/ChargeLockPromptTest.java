package com.it.hisk.bi.boost.wiot.lck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.MnActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ChargeLockPromptTest {

    @Test
    public void homeAsksForTheOverlayPermissionWhileTheChargeLockIsOnAndNotSetUp() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityController<MnActivity> home = Robolectric.buildActivity(MnActivity.class).setup();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // remote charge-lock mode 1 = on
        app.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_AD_UNIT_ID, "10911").commit();
        ShadowSettings.setCanDrawOverlays(false);
        home.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(home.get()).getNextStartedActivity().getAction());

        home.pause().resume();
        home.destroy();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
