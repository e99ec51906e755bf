/*
 * Checks the two ways SupportService is started and what it does once it runs. A boot broadcast
 * starts it and sets MyApplication.keepAliveState to 3. PlutoJobService's job, scheduled under id
 * 1000 with a 30-minute period, starts it again when it fires and sets the state to 4. With the
 * app-lock flag saved as true, the running service starts AppLockService and registers a receiver
 * for ACTION_USER_PRESENT.
 */
package com.it.hisk.bi.boost.cmon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.PlutoJobService;
import com.it.hisk.bi.boost.wiot.aplck.AppLockConstants;
import com.it.hisk.bi.boost.wiot.aplck.AppLockService;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportServiceTest {

    @Test
    public void bootAndTheKeepAliveJobStartTheSupportService() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the recorded starts so that the next started service read below is the one the
        // broadcast caused.
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the boot broadcast to its receivers.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(3, MyApplication.keepAliveState);

        PlutoJobService.scheduleJob(app);
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(1000);
        assertEquals(PlutoJobService.class.getName(), job.getService().getClassName());
        // 30 * 60 * 1000 = 1 800 000 ms, a 30-minute period.
        assertEquals(30 * 60 * 1000L, job.getIntervalMillis());
        // The job runs by calling onStartJob directly, with no JobParameters.
        Robolectric.buildService(PlutoJobService.class).create().get().onStartJob(null);
        assertEquals(SupportService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(4, MyApplication.keepAliveState);
    }

    @Test
    public void supportServiceRestoresTheAppLockAndWatchesTheUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        // Saved before the service starts, because the AppLockService start asserted below depends
        // on this flag being true.
        AppUtils.saveBoolean(app, AppLockConstants.LOCK_ENABLED_KEY, true);
        shadowOf(app).clearStartedServices();

        // Starts the service with flags 0 and start id 1.
        Robolectric.buildService(SupportService.class).create().startCommand(0, 1);
        assertEquals(AppLockService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
        // SupportService.onDestroy stops at the notification service, whose name is hidden: let go of its watcher here
        LockScreenWatcher.getInstance(app).destroy();
    }
}
