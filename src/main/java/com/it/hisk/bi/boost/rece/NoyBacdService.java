/*
 * Keeps a one-hour wake-up alarm that fires HcAlarmReceiver, which starts this service again,
 * forming a repeating cycle. Each onStartCommand arms the alarm afresh, and onDestroy cancels it
 * through an equal PendingIntent. Binding returns an empty LocalBinder with no methods of its own.
 */
package com.it.hisk.bi.boost.rece;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class NoyBacdService extends Service {
	// tag for logger
	private static final String logTag = NoyBacdService.class.getSimpleName();
	private final IBinder binder = new LocalBinder();

	public class LocalBinder extends Binder {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			AdLogger.logError(
					StringDecoder.decode(""),
					""
							+ AdPreferences.randomPercent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// getBroadcast with the same component intent, request code 0 and flags 0 yields a
		// PendingIntent equal to the one built in onStartCommand, and AlarmManager.cancel matches
		// on that equality. Changing the code or the intent on either side would leave the alarm
		// armed.
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, HcAlarmReceiver.class);
		PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, 0);
		am.cancel(pi);
		AdLogger.logError(
				StringDecoder.decode(""),
				""
						+ AdPreferences.randomPercent());
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// 1000 * 60 * 60 = 3,600,000 ms, one hour. This fits in an int and is widened to long when
		// added to elapsedRealtime.
		int delayMillis = 1000 * 60 * 60;
		long triggerAt = SystemClock.elapsedRealtime() + delayMillis;
		Intent alarmIntent = new Intent(this, HcAlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
		// ELAPSED_REALTIME_WAKEUP counts time since boot, including deep sleep, and wakes the
		// device. set is one-shot, and because the PendingIntent matches any earlier one, a
		// repeated start replaces the pending alarm rather than adding a second.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

}
