package com.it.hisk.bi.boost.cmon;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.cmon.util.ConfigLoader;
import com.it.hisk.bi.boost.cmon.util.ProcessMonitor;
import com.it.hisk.bi.boost.cmon.util2.Blank;
import com.it.hisk.bi.boost.cmon.util2.Filler;
import com.it.hisk.bi.boost.cmon.util2.Marker;
import com.it.hisk.bi.boost.cmon.util2.Reserved;
import com.it.hisk.bi.boost.cmon.util2.ServiceCreatedEvent;
import com.it.hisk.bi.boost.ind.processes.bean.ProcessKiller;
import com.it.hisk.bi.boost.ind.jk.scan.BatteryMonitor;
import com.it.hisk.bi.boost.ind.jk.scan.JunkCleaner;
import com.it.hisk.bi.boost.ind.jk.scan.JunkWhitelistManager;
import com.it.hisk.bi.boost.ind.jk.scan.ScanManager;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArraySet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleLolService extends Service {

  private JunkWhitelistManager whitelistManager;
  public JunkCleaner junkCleaner;
  public static BatteryMonitor batteryMonitor;
  private ProcessKiller processKiller;
  private PackageChangeReceiver receiver;
  private ProcessMonitor processMonitor;
  public Map cacheMap;
  public boolean ready;
  public Set packageSet;
  private MyApplication app;
  public ScanManager scanManager;
  private Thread initThread;
  private Thread scanManagerThread;
  private Timer timer;

  public Set<String> getScannedPackages() {
    return whitelistManager.getStoredPackages();
  }

  public boolean isReady() {
    return ready;
  }


  public boolean isScanManagerReady() {
    if (scanManager == null) {
      return false;
    }
    return scanManager.isReady();
  }

  public Set getPackages() {
    return refreshPackages();
  }

  public Set refreshPackages() {
    List<String> list = whitelistManager.queryNames();
    if (((MyApplication) getApplication()).getStartTime() == 0 && packageSet != null) {
      packageSet.clear();
    }
    Iterator<String> iterator = list.iterator();
    while (iterator.hasNext()) {
      packageSet.add(iterator.next());
    }
    return packageSet;
  }

  public ConfigLoader getConfigLoader() {
    return scanManager.getConfigLoader();
  }

  public Map getCacheMap() {
    return cacheMap;
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    processMonitor = new ProcessMonitor(this);
    receiver = new PackageChangeReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(StringDecoder.decode(""));
    filter.addAction(StringDecoder.decode(""));
    filter.addDataScheme(StringDecoder.decode(""));
    registerReceiver(receiver, filter);
    app = (MyApplication) getApplication();
    app.setAdsEnabled(true);
    packageSet = new CopyOnWriteArraySet();
    ready = false;
    new Thread(new LoadPackageCacheTask()).start();
    initThread = new Thread(new InitServicesTask());
    initThread.start();
    scanManagerThread = new Thread(new ScanManagerInitTask(this));
    scanManagerThread.start();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    try {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
    new Thread(new EmptyTask(this)).start();
    app.getPrefs().edit().putBoolean(StringDecoder.decode(""), false).commit();
    EventBus.getDefault().post(new ServiceCreatedEvent());
  }

  @Override
  public void onDestroy() {
    if (processKiller != null) {
      processKiller.unregisterBus();
    }
    if (whitelistManager != null) {
      whitelistManager.release();
    }
    if (timer != null) {
      timer.cancel();
    }
    AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEventAsync(Marker event) {

  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEventAsync(Reserved event) {

  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEventAsync(Filler event) {

  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEventAsync(Blank event) {

  }

  @Override
  public void onStart(Intent intent, int startId) {
    super.onStart(intent, startId);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    Notification notification = new Notification(R.drawable.courgar_shield_icon_trans, StringDecoder.decode(""), System.currentTimeMillis());
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      // Older platforms have no Notification.Builder, so the notification is filled in by reflection
      Class cls = notification.getClass();
      try {
        Method method = cls.getDeclaredMethod(StringDecoder.decode(""), Context.class,
            CharSequence.class, CharSequence.class, PendingIntent.class);
        method.invoke(notification, getApplicationContext(), StringDecoder.decode(""),
            StringDecoder.decode(""), null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      notification = new Notification.Builder(getApplicationContext()).setAutoCancel(true)
          .setContentTitle(StringDecoder.decode("")).setContentText(StringDecoder.decode(""))
          .setContentIntent(null).setSmallIcon(R.drawable.courgar_shield_icon_trans)
          .setWhen(System.currentTimeMillis()).build();
    }
    startForeground(10001, notification);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    app = (MyApplication) getApplication();
    return super.onStartCommand(intent, START_FLAG_REDELIVERY, startId);
  }

  class InitServicesTask implements Runnable {

    public InitServicesTask() {
    }

    @Override
    public final void run() {
      whitelistManager = JunkWhitelistManager.getInstance(CleLolService.this);
      whitelistManager.register();
      junkCleaner = JunkCleaner.getInstance(CleLolService.this);
      batteryMonitor = BatteryMonitor.getInstance(CleLolService.this);
      processKiller = ProcessKiller.getInstance(CleLolService.this);
      processKiller.registerBus();
    }
  }

  class EmptyTask implements Runnable {
    public CleLolService service;

    EmptyTask(CleLolService service) {
      this.service = service;
    }

    @Override
    public final void run() {
    }
  }

  class ScanManagerInitTask implements Runnable {
    public CleLolService service;

    ScanManagerInitTask(CleLolService service) {
      this.service = service;
    }

    @Override
    public final void run() {
      service.scanManager = ScanManager.getInstance(service);
    }
  }

  // Keeps the installed-app map (package -> lower-case label) current as packages come and go
  class PackageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (cacheMap == null) {
        return;
      }
      String packageName = intent.getData().getSchemeSpecificPart();
      PackageManager pm = context.getPackageManager();
      try {
        cacheMap.put(packageName, String.valueOf(pm.getApplicationInfo(packageName, 0).loadLabel(pm)).toLowerCase());
      } catch (PackageManager.NameNotFoundException e) {
        cacheMap.remove(packageName);
      }
    }
  }

  class LoadPackageCacheTask implements Runnable {
    public LoadPackageCacheTask() {
    }

    @Override
    public final void run() {
      ready = false;
      ProcessMonitor monitor = new ProcessMonitor(CleLolService.this);
      Map cache = monitor.getInstalledAppLabels();
      cacheMap = Collections.synchronizedMap(cache);
      ready = true;
    }
  }
}
