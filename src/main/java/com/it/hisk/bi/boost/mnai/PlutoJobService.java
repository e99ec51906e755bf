/*
 * Registers and runs a periodic JobScheduler job whose only work is to set
 * MyApplication.keepAliveState to 4 and start SupportService. scheduleJob sets a 30-minute period
 * and makes the job persist across reboots only when the boot permission is granted. Each start
 * completes synchronously.
 */
package com.it.hisk.bi.boost.mnai;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.it.hisk.bi.boost.cmon.SupportService;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PlutoJobService extends JobService {
    String tag = "PlutoJobService";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void scheduleJob(Context context) {
        // Job id 1000 is fixed, so scheduling again replaces the existing job with that id.
        // 1800000 ms is a 30-minute period.
        JobInfo.Builder builder = new JobInfo.Builder(1000, new ComponentName(context.getApplicationContext(), PlutoJobService.class));
        builder.setPeriodic(1800000);
        // Keep the job across reboots only when the boot permission is granted
        if (hasPermission("android.permission.RECEIVE_BOOT_COMPLETED", context.getApplicationContext())) {
            builder.setPersisted(true);
        }
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }

    public static boolean hasPermission(String perm, Context context) {
        // From API 23 the check uses Context.checkSelfPermission. Older versions ask the package
        // manager about this app's own package. Both compare the result with PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            return context.checkSelfPermission(perm) == PackageManager.PERMISSION_GRANTED;
        } else {
            return context.getPackageManager().checkPermission(perm, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
    }

    private void startKeepAliveServices(Context context) {
        Log.e(tag, "startKeepLiveServices");
        MyApplication.keepAliveState = 4;
        context.startService(new Intent(context, SupportService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(tag, "onCreate");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(tag, "onDestroy");
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e(tag, "onStartJob: ");
        startKeepAliveServices(getApplicationContext());
        // Returning false tells the scheduler the work finished inside this call, so no later
        // jobFinished is expected for this run.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(tag, "onStopJob: ");
        System.gc();
        jobFinished(params, true);
        return false;
    }
}
