/*
 * Background service that, after a 500 ms delay, checks the foreground app every 200 ms and opens
 * PswAppVerifyActivity when that app is locked and has not been unlocked since the screen last
 * went off. The locked list is loaded from PasswordStore in onCreate and reloaded whenever the
 * content observer fires on the store's uri. A receiver records unlock-success broadcasts in
 * unlockedPackages, and on screen off it clears that list and stops polling, which restarts on
 * screen on. An unlock therefore lasts until the screen turns off.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class AppLockService extends Service {
	private ContentObserver lockObserver;
	private BroadcastReceiver screenReceiver;
	private PasswordStore lockedAppStore = null;
	/**
	 * The observer swaps in a new list on the main thread while the timer thread reads it.
	 */
	private List<String> lockedPackages = null;
	/**
	 * Synchronized because the receiver adds to and clears it on the main thread while the timer
	 * thread calls contains.
	 */
	private List<String> unlockedPackages = Collections.synchronizedList(new ArrayList<String>());

	private Timer monitorTimer;
	private TimerTask monitorTask;
	private String foregroundPackage;

	private Intent verifyIntent;
	private String currentPackage;

	@SuppressWarnings("deprecation")
	public static String getForegroundPackage(final Context context) {
		return ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1)
				.get(0).topActivity.getPackageName();
	}

	/**
	 * Any earlier task and timer are cancelled before a new one is scheduled, so repeated
	 * screen-on broadcasts never leave two timers polling.
	 */
	private void startMonitor() {

		try {
			if (monitorTask != null) {
				monitorTask.cancel();
				monitorTask = null;
			}
			if (monitorTimer != null) {
				monitorTimer.cancel();
				monitorTimer = null;
			}

			monitorTask = new TimerTask() {
				@Override
				public void run() {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
						foregroundPackage = getForegroundPackage(getBaseContext());
					} else {
						updateCurrentPackage();
						foregroundPackage = currentPackage;
					}

					// A package unlocked since the last screen off returns early, so the verify
					// screen is not relaunched on every tick.
					if (lockedPackages.contains(foregroundPackage)) {
						if (unlockedPackages.contains(foregroundPackage)) {
							Log.d(StringDecoder.decode(""), StringDecoder.decode(""));
							return;
						}

						verifyIntent = new Intent(getBaseContext(),
								PswAppVerifyActivity.class);
						verifyIntent.putExtra(
								AppLockConstants.EXTRA_PACKAGE_NAME,
								foregroundPackage);
						// NEW_TASK is needed to start an activity from a service context; with
						// CLEAR_TASK any existing task for it is cleared first.
						verifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						verifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(verifyIntent);
					}
				}
			};

			monitorTimer = new Timer();
			// First check after 500 ms, then every 200 ms, all on the Timer's own thread.
			monitorTimer.schedule(monitorTask, 500, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Cancels and nulls both the timer and the task, so a later startMonitor starts from nothing.
	 */
	private void stopMonitor() {
		try {
			if (monitorTimer != null) {
				monitorTimer.cancel();
				monitorTimer = null;
			}

			if (monitorTask != null) {
				monitorTask.cancel();
				monitorTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The Handler is tied to the thread running onCreate, the main thread, so reloads happen
		// there.
		lockObserver = new ContentObserver(new Handler()) {

			@Override
			public void onChange(boolean selfChange, Uri uri) {
				lockedPackages = lockedAppStore.getLockedPackages();
			}

			@Override
			public void onChange(boolean selfChange) {
				lockedPackages = lockedAppStore.getLockedPackages();
			}
		};

		// The observed uri is a decoded prefix followed by the PasswordStore class name, and it is
		// registered with descendants included.
		Uri uri = Uri
				.parse(StringDecoder.decode("")
						+ PasswordStore.class.getName());
		try{
			AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}catch (Exception e){
			e.printStackTrace();
		}

		getContentResolver().registerContentObserver(uri, true, lockObserver);

		screenReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(final Context context, final Intent intent) {

				if (AppLockConstants.ACTION_UNLOCK_SUCCESS.equals(intent
						.getAction())) {
					String packageName = intent
							.getStringExtra(AppLockConstants.EXTRA_PACKAGE_NAME);
					unlockedPackages.add(packageName);
				} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
					startMonitor();
				} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
					unlockedPackages.clear();
					stopMonitor();
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppLockConstants.ACTION_UNLOCK_SUCCESS);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		// only senders holding the app's own signature permission may report an unlock
		registerReceiver(screenReceiver, intentFilter, "com.it.hisk.bi.boost.permission.APP_UNLOCK", null);

		// The store is set up before startMonitor, so lockedPackages is filled before the first
		// tick at 500 ms; observer callbacks go through the main-thread Handler and cannot run
		// before onCreate returns.
		lockedAppStore = new PasswordStore(getBaseContext());
		lockedPackages = lockedAppStore.getLockedPackages();

		startMonitor();
	}

	@Override
	public void onDestroy() {
		// Polling stops before the receiver and observer are unregistered.
		stopMonitor();

		unregisterReceiver(screenReceiver);
		getContentResolver().unregisterContentObserver(lockObserver);
	}

	/**
	 * Keys the daily usage stats of the last 10000 ms (1000 * 10) by lastTimeUsed in a TreeMap and
	 * takes the package with the largest key. Example: A used at t=5 and B at t=9 give B. Entries
	 * with equal times overwrite each other, and when the list is null or empty currentPackage
	 * keeps its previous value.
	 */
	public void updateCurrentPackage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			UsageStatsManager usage = (UsageStatsManager) getSystemService(USAGE_STATS_SERVICE);
			long time = System.currentTimeMillis();
			List<UsageStats> usageStatsList = usage.queryUsageStats(
					UsageStatsManager.INTERVAL_DAILY, time - 1000 * 10, time);
			if (usageStatsList != null) {
				SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
				for (UsageStats usageStats : usageStatsList) {
					mySortedMap.put(usageStats.getLastTimeUsed(), usageStats);
				}
				if (!mySortedMap.isEmpty()) {
					currentPackage = mySortedMap.get(mySortedMap.lastKey())
							.getPackageName();
				}
			}
		}
	}

}
