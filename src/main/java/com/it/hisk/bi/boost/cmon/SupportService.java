package com.it.hisk.bi.boost.cmon;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.kopo.CallMonitor;
import com.it.hisk.bi.boost.ads.ksanavsal.kopo.WeatS;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.util.AppInfoUtil;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.FormatUtils;
import com.it.hisk.bi.boost.cmon.util2.ToggleHolder;
import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.aplck.LockServiceManager;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenWatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SupportService extends Service {

  private static final String className = SupportService.class.getSimpleName();

  private LockScreenWatcher lockScreenWatcher;
  private ResidentNotification notifier;
  private CallMonitor callMonitor;
  private LocationInfoBean locationInfo;
  private long delayMillis;

  private void startForegroundCompat() {
    try {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
        startForeground(9527518, null);
      }
    } catch (Exception e) {
    }
  }

  public void setNotificationVisible(boolean visible) {
    notifier.setVisible(visible);
  }

  @Override
  public IBinder onBind(Intent arg0) {
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    locationInfo = new LocationInfoBean(this);
    HashMap map = new HashMap();
    map.put(StringDecoder.decode(""), locationInfo.getLocation());
    map.put(StringDecoder.decode(""), MyApplication.keepAliveState + "");
    MobclickAgent.onEvent(this, PrefKeys.EVENT_SUPPORT_SERVICE_START, map);
    if (AdPreferences.getAdServiceSwitch(this) == 1) {
      startService(new Intent(this, AdCaSer.class));
    }
    if (AdPreferences.isAdClickTracked(this)) {
      startService(new Intent(this, WeatS.class));
    }
    callMonitor = CallMonitor.getInstance(this);
    callMonitor.register();
    synchronized (this) {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }
    lockScreenWatcher = LockScreenWatcher.getInstance(this);
    notifier = ResidentNotification.getInstance(this);
    LockServiceManager.getInstance().setContext(getApplicationContext());

    String dateString = (String) AppUtils.getPreference(this, PrefKeys.PREFS_NAME,
        StringDecoder.decode(""), String.class, "");
    String currentDate = AppInfoUtil.getCurrentDate();
    int adTimesOnToday = (Integer) AppUtils.getPreference(this, PrefKeys.PREFS_NAME,
        StringDecoder.decode(""), Integer.class, 0);
    boolean conditionToCallDownService = (Boolean) AppUtils.getPreference(this, PrefKeys.PREFS_NAME,
        StringDecoder.decode(""), Boolean.class, true);

    delayMillis = 10000; // 10s
    long adDelayMs = AdPreferences.getLongForSlot(this, 5);
    if (adDelayMs > 0) {
      delayMillis = adDelayMs * 1000;
    }

    long installTimeFromReceiver = (Long) AppUtils.getPreference(this, PrefKeys.PREFS_NAME,
        StringDecoder.decode(""), Long.class, 0);
    long timeDistance = System.currentTimeMillis() - installTimeFromReceiver;
    if ((timeDistance >= delayMillis) && ((adTimesOnToday < 3) || FormatUtils.isEmpty(dateString) || !dateString.equals(currentDate)) && !conditionToCallDownService) {
    }

    startForegroundCompat();
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    MobclickAgent.onResume(this);
  }

  @Override
  public void onDestroy() {
    stopForeground(true);
    if (lockScreenWatcher != null) {
      lockScreenWatcher.destroy();
    }
    if (notifier != null) {
      notifier.destroy();
    }
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    if (callMonitor != null) {
      callMonitor.unregister();
    }
    super.onDestroy();
  }

  @Subscribe(threadMode = ThreadMode.ASYNC)
  public void onEventAsync(ToggleHolder event) {
    try {
      notifier.setVisible(event.getEnabled());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    super.onStartCommand(intent, flags, startId);

    if (AdConfigChecker.isNotificationOn(this)) {
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          setNotificationVisible(false);
          setNotificationVisible(true);
        }
      }, 1000);
    }
    LockServiceManager.getInstance().restoreLockState();
    return START_NOT_STICKY;
  }
}
