package com.it.hisk.bi.boost.wiot.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.wiot.lck.manager.ChargeLockManager;
import com.it.hisk.bi.boost.wiot.ulck.UnlockTipWindow;

/**
 * Watches the unlock and the charger for the life of the support service; on the unlock,
 * with unlock clean on, shows the unlock clean tip; on the charger being plugged in, or the
 * screen turning on while charging, with the charge lock on, opens the charge lock screen.
 */
public class LockScreenWatcher {

	private static LockScreenWatcher instance;

	private final Context context;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				if (AdConfigChecker.isUnlockCleanOn(context)) {
					UnlockTipWindow.getInstance(context.getApplicationContext(), 5000).show();
				}
			} else if ((Intent.ACTION_POWER_CONNECTED.equals(intent.getAction()) || isCharging(context))
					&& AdConfigChecker.isChargeLockOn(context) && ChargeLockManager.getInstance().canDrawOverlays(context)) {
				context.startActivity(new Intent(context, ChargeLockActivity.class)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	};

	private LockScreenWatcher(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_POWER_CONNECTED);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		context.registerReceiver(receiver, filter);
	}

	private static boolean isCharging(Context context) {
		Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}

	public static synchronized LockScreenWatcher getInstance(Context context) {
		if (instance == null) {
			instance = new LockScreenWatcher(context);
		}
		return instance;
	}

	public void destroy() {
		context.unregisterReceiver(receiver);
		instance = null;
	}
}
