package com.it.hisk.bi.boost.cmon;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ClrMyService extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    ActivityManager activityManager = (ActivityManager) this.getSystemService("");
    List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
    activityManager.getRunningServices(100);
    PackageManager pm = MyApplication.getAppContext().getPackageManager();
    int killedCount = 0;
    if (runningProcesses != null) {
      for (int i = 0; i < runningProcesses.size(); i++) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = runningProcesses.get(i);
        String processName = appProcessInfo.processName;
        try {
          ApplicationInfo applicationInfo = pm.getApplicationInfo(processName, 0);
          // System apps, this app itself and processes not named by a package are skipped
          if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            continue;
          }
          if (MyApplication.getAppContext().getPackageName().equals(applicationInfo.packageName)) {
            continue;
          }
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
          continue;
        }

        int importance = appProcessInfo.importance;
        if (importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
          String[] pkgList = appProcessInfo.pkgList;
          for (int j = 0; j < pkgList.length; j++) {

            activityManager.killBackgroundProcesses(pkgList[j]);
            try {
              Method declaredMethod = activityManager.getClass()
                  .getDeclaredMethod(StringDecoder.decode(""), String.class);
              declaredMethod.setAccessible(true);
              declaredMethod.invoke(activityManager, pkgList[j]);
            } catch (NoSuchMethodException e) {
              e.printStackTrace();
            } catch (IllegalAccessException e) {
              e.printStackTrace();
            } catch (IllegalArgumentException e) {
              e.printStackTrace();
            } catch (InvocationTargetException e) {
              e.printStackTrace();
            }
            killedCount++;
          }
        }

      }
    }
    try {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }
    return super.onStartCommand(intent, flags, startId);
  }
}
