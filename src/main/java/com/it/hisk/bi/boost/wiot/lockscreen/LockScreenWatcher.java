package com.it.hisk.bi.boost.wiot.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.wiot.ulck.UnlockTipWindow;

/**
 * Watches the unlock for the life of the support service; on the unlock,
 * with unlock clean on, shows the unlock clean tip.
 */
public class LockScreenWatcher {

	private static LockScreenWatcher instance;

	private final Context context;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AdConfigChecker.isNativeAdOn(context)) {
				UnlockTipWindow.getInstance(context.getApplicationContext(), 5000).show();
			}
		}
	};

	private LockScreenWatcher(Context context) {
		this.context = context;
		context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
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
