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
import com.it.hisk.bi.boost.cmon.util2.Stub;
import com.it.hisk.bi.boost.ind.processes.bean.ProcessKiller;
import com.it.hisk.bi.boost.ind.jk.scan.BatteryMonitor;
import com.it.hisk.bi.boost.ind.jk.scan.JunkCleaner;
import com.it.hisk.bi.boost.ind.jk.scan.JunkWhitelistManager;
import com.it.hisk.bi.boost.ind.jk.scan.ScanManager;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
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

  private JunkWhitelistManager scanner;
  public JunkCleaner manager;
  public static BatteryMonitor helper;
  private ProcessKiller beanHolder;
  private PackageChangeReceiver receiver;
  private ProcessMonitor dataStore;
  public Map cacheMap;
  public boolean ready;
  public Set packageSet;
  private MyApplication app;
  public ScanManager processor;
  private Thread initThread;
  private Thread sessionThread;
  private Timer timer;

  public Set<String> getScannedPackages() {
    return scanner.getStoredPackages();
  }

  public boolean isReady() {
    return ready;
  }


  public boolean isProcessorRunning() {
    if (processor == null) {
      return false;
    }
    return processor.isReady();
  }

  public Set getPackages() {
    return refreshPackages();
  }

  public Set refreshPackages() {
    List<String> list = new ArrayList<String>();
    list = scanner.queryNames();
    if (((MyApplication) getApplication()).getStartTime() == 0 && packageSet != null) {
      packageSet.clear();
    }
    Iterator<String> iterator = list.iterator();
    while (iterator.hasNext()) {
      packageSet.add(iterator.next());
    }
    return packageSet;
  }

  public ConfigLoader getSessionInfo() {
    return processor.getConfigLoader();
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
    dataStore = new ProcessMonitor(this);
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
    sessionThread = new Thread(new ServiceInitTask(this));
    sessionThread.start();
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
    EventBus.getDefault().post(new Stub());
  }

  @Override
  public void onDestroy() {
    if (beanHolder != null) {
      beanHolder.unregisterBus();
    }
    if (scanner != null) {
      scanner.release();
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
    Notification nn = new Notification(R.drawable.courgar_shield_icon_trans, StringDecoder.decode(""), System.currentTimeMillis());
    if (Build.VERSION.SDK_INT < 16) {
      // Older platforms have no Notification.Builder, so the notification is filled in by reflection
      Class cls = nn.getClass();
      try {
        Method method = cls.getDeclaredMethod(StringDecoder.decode(""), Context.class,
            CharSequence.class, CharSequence.class, PendingIntent.class);
        method.invoke(nn, getApplicationContext(), StringDecoder.decode(""),
            StringDecoder.decode(""), null);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      nn = new Notification.Builder(getApplicationContext()).setAutoCancel(true)
          .setContentTitle(StringDecoder.decode("")).setContentText(StringDecoder.decode(""))
          .setContentIntent(null).setSmallIcon(R.drawable.courgar_shield_icon_trans)
          .setWhen(System.currentTimeMillis()).build();
    }
    startForeground(10001, nn);
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    app = (MyApplication) getApplication();
    return super.onStartCommand(intent, 1, startId);
  }

  class InitServicesTask implements Runnable {

    public InitServicesTask() {
    }

    @Override
    public final void run() {
      scanner = JunkWhitelistManager.getInstance(CleLolService.this);
      scanner.register();
      manager = JunkCleaner.getInstance(CleLolService.this);
      helper = BatteryMonitor.getInstance(CleLolService.this);
      beanHolder = ProcessKiller.getInstance(CleLolService.this);
      beanHolder.registerBus();
    }
  }

  class EmptyTask implements Runnable {
    public CleLolService service;

    EmptyTask(CleLolService s1) {
      service = s1;
    }

    @Override
    public final void run() {
    }
  }

  class ServiceInitTask implements Runnable {
    public CleLolService service;

    ServiceInitTask(CleLolService s1) {
      service = s1;
    }

    @Override
    public final void run() {
      service.processor = ScanManager.getInstance(service);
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
