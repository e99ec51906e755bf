/*
 * Follows the hourly clean reminder. Starting NoyBacdService schedules an elapsed-realtime wakeup
 * alarm one hour ahead, and firing that alarm's PendingIntent reaches a receiver that restarts the
 * service and posts notification 12250 only when the remote notification mode allows it. A second
 * test runs UnLockCleanActivity, which the notification opens, through its timed hand-off to the
 * result page and its ten-second rest.
 */
package com.it.hisk.bi.boost.rece;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.SrtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.ulck.UnLockCleanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HourlyCleanTest {

    @Test
    public void hourlyAlarmPostsTheCleanNotificationOnlyWithNotificationsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notificationManager =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // After create and one start command (no flags, start id 1), the shadow AlarmManager must
        // hold the alarm.
        Robolectric.buildService(NoyBacdService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // Robolectric's clock does not move between these calls, so the trigger time equals now
        // plus exactly 3,600,000 ms.
        assertEquals(SystemClock.elapsedRealtime() + 60 * 60 * 1000, alarm.triggerAtTime);

        // remote notification mode is 0 (off) until the config says otherwise
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        // send() only queues the broadcast; idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notificationManager).getNotification(12250));
        // the receiver restarts the service, which arms the next alarm
        assertEquals(NoyBacdService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Mode 1 turns the notification on without any user choice, so the same alarm now posts
        // it.
        app.getSharedPreferences(AdPreferences.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AdPreferences.KEY_NOTIFICATION_MODE, "10911").commit();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf(notificationManager).getNotification(12250);
        // getSavedIntent exposes the intent wrapped in the notification's PendingIntent, which
        // must name UnLockCleanActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UnLockCleanActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void unlockCleanGoesOnToItsResultPageAndRestsTenSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<UnLockCleanActivity> controller =
                Robolectric.buildActivity(UnLockCleanActivity.class).setup();
        // Five seconds of looper time cover the activity's delayed start of SrtActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SrtActivity.class.getName(), next.getComponent().getClassName());
        // every extra key is the hidden string, so the last value put stays: the page type
        assertEquals(9, next.getIntExtra(StringDecoder.decode(""), 0));
        assertTrue(controller.get().isFinishing());

        // a second start within 10 s closes at once
        UnLockCleanActivity again = Robolectric.buildActivity(UnLockCleanActivity.class).create().get();
        assertTrue(again.isFinishing());
    }
}
