/*
 * Posts a cleaning reminder notification each time this receiver's broadcast arrives, then
 * restarts the alarm cycle. onReceive hands off to showNotification. That method checks
 * AdConfigChecker.isNotificationOn, picks one of three text variants through randomStyleIndex, and
 * posts it under the fixed ID 12250, so a newer reminder replaces an older one instead of
 * stacking. Whatever the config says, it then starts NoyBacdService. That service's onStartCommand
 * arms the next wake-up alarm, aimed back at this receiver one hour later.
 */
package com.it.hisk.bi.boost.rece;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.ulck.UnLockCleanActivity;

import java.util.Random;

public class HcAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context, intent);
	}

	/**
	 * The default notification ringtone URI from the system settings, used by all three variants.
	 */
	public static Uri getNotificationSoundUri() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}

	private void showNotification(Context context, Intent intent) {
		if (AdConfigChecker.isNotificationOn(context)) {
			// Tapping the notification opens UnLockCleanActivity. NEW_TASK is needed because the
			// start comes from a receiver context rather than an activity.
			Intent openIntent = new Intent(context, UnLockCleanActivity.class);
			openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 4 with FLAG_UPDATE_CURRENT keeps one PendingIntent for this target and
			// refreshes its extras on each post instead of creating another.
			PendingIntent pi = PendingIntent.getActivity(context, 4, openIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// Maps to branch 1, branch 2 or the final else branch. The odds are traced at
			// randomStyleIndex.
			int randomStyle = randomStyleIndex();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The three branches differ only in the title and summary string resources. Each uses
			// the same ID, auto-cancel so a tap clears it, the same sound, and a vibration pattern
			// of a 500 ms wait followed by 200 ms of vibration.
			if (randomStyle == 1) {
				nm.notify(12250, new NotificationCompat.Builder(context)
						.setTicker(
								context.getString(R.string.notify_clean_title1))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(
								BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo))
						.setContentTitle(
								context.getString(R.string.notify_clean_title1))
						.setContentText(
								context.getString(R.string.notifyclean_summary1))
						.setAutoCancel(true).setOngoing(false)
						.setSound(getNotificationSoundUri())
						.setVibrate(new long[] { 500, 200 })
						.setContentIntent(pi).build());
			} else if (randomStyle == 2) {
				nm.notify(
						12250,
						new NotificationCompat.Builder(context)
								.setTicker(
										context.getString(R.string.notify_clean_title2))
								.setSmallIcon(context.getApplicationInfo().icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												context.getResources(),
												R.drawable.logo))
								.setContentTitle(
										context.getString(R.string.notify_clean_title2))
								.setContentText(
										context.getString(R.string.notifyclean_summary2))
								.setAutoCancel(true).setOngoing(false)
								.setSound(getNotificationSoundUri())
								.setVibrate(new long[] { 500, 200 })
								.setContentIntent(pi).build());
			} else {
				nm.notify(
						12250,
						new NotificationCompat.Builder(context)
								.setTicker(
										context.getString(R.string.notify_clean_title3))
								.setSmallIcon(context.getApplicationInfo().icon)
								.setLargeIcon(
										BitmapFactory.decodeResource(
												context.getResources(),
												R.drawable.logo))
								.setContentTitle(
										context.getString(R.string.notify_clean_title3))
								.setContentText(
										context.getString(R.string.notifyclean_summary3))
								.setAutoCancel(true).setOngoing(false)
								.setSound(getNotificationSoundUri())
								.setVibrate(new long[] { 500, 200 })
								.setContentIntent(pi).build());
			}
		}
		if ("".equals("")) {
			AdLogger.logError(StringDecoder.decode(""),
					""
							+ AdPreferences.randomPercent());
		}
		// This start sits outside the config check, so the hourly alarm is re-armed even when
		// notifications are off. Because the alarm is one-shot, removing this line ends the cycle
		// after a single firing.
		context.startService(new Intent(context, NoyBacdService.class));
	}

	/**
	 * nextInt(10) gives 0 to 9, and % 3 sends 0,3,6,9 to 0, 1,4,7 to 1, and 2,5,8 to 2. So styles
	 * 1 and 2 each come up 3 times in 10, and the else branch (index 0) comes up 4 times in 10.
	 */
	public static int randomStyleIndex() {
		return new Random().nextInt(10) % 3;
	}

}
