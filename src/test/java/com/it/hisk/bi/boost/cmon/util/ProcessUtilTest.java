/*
 * Checks that ProcessUtil kills a running app by its package name. The shadow ActivityManager
 * reports one running service in this app's own process. getRunningProcesses reads that list, and
 * killProcessesAndFormatSize passes the result on. The shadow then records which package was
 * killed as a background package.
 */
package com.it.hisk.bi.boost.cmon.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Installs the memory-info shadow for this class's tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProcessUtilTest.MemoryInfoShadow.class)
public class ProcessUtilTest {

    /** Robolectric's ActivityManager answers no per-process memory; this one gives an empty record per pid. */
    @Implements(ActivityManager.class)
    public static class MemoryInfoShadow extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            // Returns one empty record whatever pids are asked for; the test has just one running
            // process.
            return new Debug.MemoryInfo[] {new Debug.MemoryInfo()};
        }
    }

    @Test
    public void runningAppIsKilledByItsPackageName() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningServiceInfo service = new ActivityManager.RunningServiceInfo();
        service.process = context.getPackageName();
        // Uses this process's own pid so that the reported service matches a real process.
        service.pid = android.os.Process.myPid();
        shadowOf(am).setServices(Collections.singletonList(service));

        ProcessUtil.killProcessesAndFormatSize(ProcessUtil.getRunningProcesses(context), context);

        // getBackgroundPackage holds the package name last given to killBackgroundProcesses.
        assertEquals(context.getPackageName(), shadowOf(am).getBackgroundPackage());
    }
}
