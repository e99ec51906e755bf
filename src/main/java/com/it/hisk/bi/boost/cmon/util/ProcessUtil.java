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
    public static String killProcessesAndFormatSize(List<RunningProcessBean> runningProcessBeenList, Context context) {
        List<Long> ramList = new ArrayList<>();
        long ramSaved = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        for (RunningProcessBean bean : runningProcessBeenList) {
            String packgeName = bean.getPackageName();
            activityManager.killBackgroundProcesses(packgeName);
            ramSaved += bean.getMemorySize();
        }
        return Formatter.formatFileSize(context, ramSaved);
    }

    public static List<RunningProcessBean> getRunningProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        PackageManager packageManager = context.getPackageManager();
        String packgeName = "";
        List<RunningProcessBean> runningProcessBeanList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 21) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()) {
                String processName = runningAppProcessInfo.processName;
                long ram = activityManager.getProcessMemoryInfo(new int[]{runningAppProcessInfo.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    packgeName = packageManager.getApplicationInfo(processName, 0).packageName;
                    RunningProcessBean runningProcessBean = new RunningProcessBean();
                    runningProcessBean.setPackageName(packgeName);
                    runningProcessBean.setMemorySize(ram);
                    runningProcessBeanList.add(runningProcessBean);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            List<String> processNames = new ArrayList<>();
            for (ActivityManager.RunningServiceInfo runningAppProcessInfo2 : activityManager.getRunningServices(10)) {
                String processName2 = runningAppProcessInfo2.process;
                // a process that runs several services is listed once
                if (processNames.contains(processName2)) {
                    continue;
                }
                processNames.add(processName2);
                long ram2 = activityManager.getProcessMemoryInfo(new int[]{runningAppProcessInfo2.pid})[0].getTotalPrivateDirty() * 1024;
                try {
                    String packgeName2 = packageManager.getApplicationInfo(processName2, 0).packageName;
                    RunningProcessBean runningProcessBean2 = new RunningProcessBean();
                    runningProcessBean2.setPackageName(packgeName2);
                    runningProcessBean2.setMemorySize(ram2);
                    runningProcessBeanList.add(runningProcessBean2);
                } catch (PackageManager.NameNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return runningProcessBeanList;
    }

    public static long killProcesses(List<RunningProcessBean> runningProcessBeenList, Context context) {
        List<Long> ramList = new ArrayList<>();
        long ramSaved = 0;
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        for (RunningProcessBean bean : runningProcessBeenList) {
            String packgeName = bean.getPackageName();
            activityManager.killBackgroundProcesses(packgeName);
            ramSaved += bean.getMemorySize();
        }
        return ramSaved;
    }
}
