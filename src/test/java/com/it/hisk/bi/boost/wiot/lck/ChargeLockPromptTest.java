/*
 * Robolectric tests of the charge-lock prompt and screen, driven through stored preferences, the
 * overlay permission and system broadcasts. The first test resumes the home activity while the
 * stored mode switches the lock on but drawing over other apps is denied. It expects a dialog
 * whose positive button opens the overlay-permission settings screen, and expects that dialog to
 * be closed once the activity is destroyed. The second creates the support service with a sticky
 * charging battery state, then sends plug, unplug and plug again: the lock screen opens showing
 * the level, finishes on unplug, and stays shut once the user's switch is off. Main-looper work is
 * idled before each check so that posted callbacks and broadcasts have run.
 */
package com.it.hisk.bi.boost.wiot.lck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.SupportService;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.wiot.lockscreen.ChargeLockActivity;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenManager;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenWatcher;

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
        // Checked before the mode is stored, so a dialog found after the resume below is the one
        // that resume raised.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // remote charge-lock mode 1 = on
        app.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_CHARGE_LOCK_MODE, "10911").commit();
        // With overlay drawing denied, the resume below is expected to raise the prompt.
        ShadowSettings.setCanDrawOverlays(false);
        home.pause().resume();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's work may be posted to the main looper; idling runs it before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(home.get()).getNextStartedActivity().getAction());

        // One more resume and then destroy: the last dialog must not be left showing once the
        // activity is gone.
        home.pause().resume();
        home.destroy();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void theChargerOpensTheChargeScreenUntilItIsUnplugged() {
        Application app = RuntimeEnvironment.getApplication();
        // remote charge-lock mode 2 = the user's switch, turned on; drawing over other apps allowed
        app.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_CHARGE_LOCK_MODE, "20000").commit();
        AdPreferences.setChargeLockEnabled(app, true);
        // Overlay drawing is allowed, so the lock screen can open without any prompt.
        ShadowSettings.setCanDrawOverlays(true);
        // Sticky, so a receiver registered later still gets the current battery state; a level of
        // 40 on a scale of 100 is what the screen later shows as "40%".
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
        // The service is only created, not started; the power broadcasts below are expected to
        // reach the lock screen code through it.
        Robolectric.buildService(SupportService.class).create();

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The lock screen is started from the application context, so the intent is read from the
        // application's shadow rather than an activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ChargeLockActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric does not launch started activities by itself; building one from the captured
        // intent hands it the same extras.
        ActivityController<ChargeLockActivity> screen =
                Robolectric.buildActivity(ChargeLockActivity.class, started).setup();
        assertEquals("40%", ((TextView) screen.get().findViewById(R.id.tv_charge_level)).getText().toString());
        assertTrue(LockScreenManager.lockShowing);

        // Unplugging must finish the screen and clear the static lockShowing flag that the
        // assertion above found set.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        assertFalse(LockScreenManager.lockShowing);
        screen.destroy();

        // With the user's switch off, a fresh plug-in must start nothing, even though the service
        // and its watcher are still alive.
        AdPreferences.setChargeLockEnabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // SupportService.onDestroy stops at the notification service, whose name is hidden: let go of its watcher here
        LockScreenWatcher.getInstance(app).destroy();
    }
}
