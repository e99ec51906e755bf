/*
 * Reacts to the broadcasts it is registered for by opening ApCleActivity about the package named
 * in the intent data. onReceive first applies the apk-clean schedule from AdPreferences and leaves
 * early when it is off. It then starts SupportService and hands the action checks to a background
 * AsyncTask. That task looks up or recalls the app label, builds the ApCleActivity intent and
 * posts it to ReceiverHandler with a 200 ms delay. The handler calls back into
 * startIntentActivity, which uses the context field saved by onReceive.
 */
package com.it.hisk.bi.boost.wiot.akcn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.it.hisk.bi.boost.cmon.SupportService;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.SystemUtils;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.ScheduleConfig;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.lang.ref.WeakReference;

public class ApChaReceiver extends BroadcastReceiver {
	// message that starts the delayed clean intent
	private static final int MSG_START_INTENT = 8193;

	/**
	 * Label of the package being handled, set by the task either from PackageManager or from
	 * AppUtils storage.
	 */
	private String packageLabel;

	private String logTag = ApChaReceiver.class.getSimpleName();

	/**
	 * Saved by onReceive so that the background task and the delayed handler callback can still
	 * reach a context after onReceive returns.
	 */
	private Context context;

	/**
	 * Built together with the receiver, so it takes the Looper of the creating thread and queued
	 * messages run there.
	 */
	private final ReceiverHandler handler = new ReceiverHandler(this);

	private static class ReceiverHandler extends Handler {
		/**
		 * Weak, so a queued message does not keep the receiver alive. If the receiver has been
		 * collected, the message is dropped.
		 */
		WeakReference<ApChaReceiver> receiverRef = null;

		public ReceiverHandler(ApChaReceiver receiver) {
			receiverRef = new WeakReference<ApChaReceiver>(receiver);
		}

		@Override
		public void handleMessage(Message msg) {
			ApChaReceiver receiver = receiverRef.get();
			if (receiver != null) {
				switch (msg.what) {
				case MSG_START_INTENT:
					receiver.startIntentActivity((Intent) msg.obj);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * Does nothing when onReceive never saved a context or when the message carried no intent.
	 */
	private void startIntentActivity(Intent intent) {
		if (context != null && intent != null) {
			context.startActivity(intent);
		}
	}

	@Override
	public void onReceive(Context context, final Intent intent) {

		final String apkCleanConfig = AdPreferences.getApkCleanMode(context);
		ScheduleConfig scheduleConfig = new ScheduleConfig(apkCleanConfig);

		// Mode 0 switches the feature off completely, before any service start or logging.
		if (scheduleConfig.mode == 0) {
			return;
		}
		boolean enableSchedule = true;
		// Mode 1 requires network availability and that the startMinute and endHour fields differ.
		// Any other non-zero mode instead requires isAppCleanEnabled and leaves enableSchedule
		// true.
		if (scheduleConfig.mode == 1) {
			enableSchedule = SystemUtils.isNetworkAvailable()
					&& scheduleConfig.startMinute != scheduleConfig.endHour;
		} else {
			if (!AdPreferences.isAppCleanEnabled(context)) {
				return;
			}
		}
		if (!enableSchedule) {
			return;
		}

		if ("".equals("")) {
			AdLogger.logError(
					StringDecoder.decode(""),
					""
							+ AdPreferences.randomPercent());
		}
		context.startService(new Intent(context, SupportService.class));
		// Stored only after every gate passes, so a broadcast that returns early leaves the field
		// unchanged.
		this.context = context;

		Uri uri = intent.getData();
		// getSchemeSpecificPart drops the scheme, so data such as package:com.example.app gives
		// com.example.app.
		final String packageName = uri.getSchemeSpecificPart();
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		// Broadcasts about this app's own package are ignored.
		if (context.getPackageName().equals(packageName)) {
			return;
		}
		new AsyncTask() {

			// Delaying through the handler moves startActivity off the background thread and onto
			// the handler's thread, 200 ms later.
			private void sendDelayedIntent(Intent cleanIntent) {
				Message msg = new Message();
				msg.what = MSG_START_INTENT;
				msg.obj = cleanIntent;
				handler.sendMessageDelayed(msg, 200);
			}

			protected String resolveAction(Void... params) {
				// keepAliveState becomes 3 for a boot broadcast and 2 for any other action. This
				// happens before the package-specific checks.
				if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
					MyApplication.keepAliveState = 3;
				} else {
					MyApplication.keepAliveState = 2;
				}
				// In this branch the label comes from PackageManager. If the package is not found,
				// the exception is printed and packageLabel keeps its previous value, which is
				// null on a freshly created receiver, and the intent is still sent.
				if (intent.getAction().equals(
						StringDecoder.decode(""))) {
					PackageManager pkgManager = context.getPackageManager();
					try {
						PackageInfo packageInfo = pkgManager.getPackageInfo(
								packageName, 0);
						ApplicationInfo applicationInfo = packageInfo.applicationInfo;
						packageLabel = applicationInfo.loadLabel(
								pkgManager).toString();
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					sendDelayedIntent(buildCleanIntent(packageName,
							packageLabel,
							StringDecoder.decode("")));

					// Stores the label under the package name unless one is already stored. The
					// next branch reads it back with removeStoredValue.
					AppUtils.putIfAbsent(context, packageName, packageLabel);
				}
				if (intent.getAction().equals(
						StringDecoder.decode(""))) {
					// Here the label is taken out of AppUtils storage rather than looked up, and
					// the stored entry is removed in the same call.
					packageLabel = AppUtils.removeStoredValue(context,
							packageName);
					sendDelayedIntent(buildCleanIntent(packageName, packageLabel,
							StringDecoder.decode("")));
				}
				if (intent.getAction().equals(
						"")) {
				}
				return null;
			}

			// NEW_TASK is required because the start comes from a non-activity context. The
			// action, label and package name travel as string extras.
			private Intent buildCleanIntent(final String packageName,
					String label, String action) {
				Intent cleanIntent = new Intent(context, ApCleActivity.class);
				cleanIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cleanIntent
						.putExtra(
								StringDecoder.decode(""),
								action);
				cleanIntent
						.putExtra(
								StringDecoder.decode(""),
								label);
				cleanIntent.putExtra(
						StringDecoder.decode(""), packageName);
				return cleanIntent;
			}

			// The task always returns null, so this receives null and does nothing.
			protected void onResultReceived(String result) {

			};

			@Override
			protected Object doInBackground(Object[] params) {
				// Bridges the raw AsyncTask signature to the typed helper. execute passes an empty
				// Void array.
				return resolveAction((Void[]) params);
			}

			@Override
			protected void onPostExecute(Object result) {
				onResultReceived((String) result);
			}

		}.execute(new Void[0]);
	}
}
