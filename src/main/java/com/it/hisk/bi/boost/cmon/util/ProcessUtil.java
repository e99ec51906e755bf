/*
 * Collects running processes as RunningProcessBean entries holding a package name and a memory
 * size in bytes, and kills the background processes of given packages. Before Lollipop the list
 * comes from getRunningAppProcesses(); from Lollipop on it comes from at most 10 running services,
 * with one entry per process. The two kill methods add up the sizes stored in the beans, so the
 * total reflects memory measured at listing time, not memory actually freed.
 */
package com.it.hisk.bi.boost.cmon.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.Formatter;

import com.it.hisk.bi.boost.cmon.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {
    /**
     * Does the same as killProcesses but returns the total as a readable size string from
     * Formatter.formatFileSize.
     */
    public static String killProcessesAndFormatSize(List<RunningProcessBean> processes, Context context) {
        long ramSaved = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningProcessBean bean : processes) {
            String packageName = bean.getPackageName();
            // killBackgroundProcesses acts on the whole package, so two beans with one package
            // name trigger two calls and both sizes are counted.
            activityManager.killBackgroundProcesses(packageName);
            ramSaved += bean.getMemorySize();
        }
        return Formatter.formatFileSize(context, ramSaved);
    }

    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        String packageName = "";
        List<RunningProcessBean> runningProcessBeanList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                String processName = runningAppProcessInfo.processName;
                // Private dirty memory is reported in kilobytes; multiplying by 1024 gives bytes.
                long ram = activityManager.getProcessMemoryInfo(new int[]{runningAppProcessInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    // The process name is looked up as a package name; a process whose name is not
                    // a package, such as one with a suffix after a colon, throws
                    // NameNotFoundException and is left out.
                    packageName = packageManager.getApplicationInfo(processName, 0).packageName;
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(packageName);
                    runningProcessBean.setMemorySize(ram);
                    runningProcessBeanList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<String> processNames = new ArrayList<>();
            // getRunningServices(10) caps the scan at ten services.
            for (ActivityManager.RunningServiceInfo runningServiceInfo : activityManager.getRunningServices(10)) {
                String processName = runningServiceInfo.process;
                // a process that runs several services is listed once
                if (processNames.contains(processName)) {
                    continue;
                }
                processNames.add(processName);
                long ram = activityManager.getProcessMemoryInfo(new int[]{runningServiceInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    String servicePackageName = packageManager.getApplicationInfo(processName, 0).packageName;
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(servicePackageName);
                    runningProcessBean.setMemorySize(ram);
                    runningProcessBeanList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return runningProcessBeanList;
    }

    public static long killProcesses(List<RunningProcessBean> processes, Context context) {
        long ramSaved = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (RunningProcessBean bean : processes) {
            String packageName = bean.getPackageName();
            activityManager.killBackgroundProcesses(packageName);
            ramSaved += bean.getMemorySize();
        }
        return ramSaved;
    }
}
