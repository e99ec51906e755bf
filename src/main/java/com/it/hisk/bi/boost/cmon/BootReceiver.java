package com.it.hisk.bi.boost.cmon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class BootReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Remember which broadcast started the support service
    if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
      MyApplication.keepAliveState = 3;
    } else {
      MyApplication.keepAliveState = 2;
    }
    context.startService(new Intent(context, SupportService.class));
    try {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      AdLogger.logError(StringDecoder.decode(""), AdPreferences.randomPercent() + "");
    }
  }
}
