/*
 * Keeps one ongoing notification whose custom layout has shortcut buttons, and refreshes it from
 * battery data and other broadcasts while a SupportService runs. The constructor registers a
 * NotifyReceiver and may post a first refresh. Each received action updates shared fields on the
 * single instance, then posts message 1 to NotifyHandler, which rebuilds and reposts the
 * notification under id 10002 after 500 ms. The close button sends a private broadcast back to the
 * same receiver, which cancels the notification and turns the feature off; destroy() cancels it
 * and unregisters the receiver.
 */
package com.it.hisk.bi.boost.cmon;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.appmanager.AppManrActiv;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.ind.junk.JkCanActivity;
import com.it.hisk.bi.boost.ind.processboost.BstActivity;
import com.it.hisk.bi.boost.mnai.AdConfigChecker;
import com.it.hisk.bi.boost.mnai.MnActivity;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.SrtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.aplck.AppLockConstants;
import com.it.hisk.bi.boost.wiot.aplck.PswSetActivity;
import com.it.hisk.bi.boost.wiot.aplck.PswVerifyActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Process-wide singleton: the first getInstance call fixes which service owns the receiver and
 * posts notifications.
 */
public class ResidentNotification{
	
	private SupportService service;
	private MyApplication app;
	
	/**
	 * Set to 15 by one broadcast and to an intent extra by another.
	 */
	private int interval = 15;

	/**
	 * Temperature from the latest battery broadcast after scaling in NotifyReceiver; starts at 3.9
	 * until one arrives.
	 */
	private double temperature = 3.9;
	private boolean charging = false;
	private boolean usbCharge = false;
	/**
	 * Fixed value passed to setWhen on every rebuild.
	 */
	private long whenTime = 0;
	
	private static ResidentNotification instance =  null;
	
	private final BroadcastReceiver receiver = new NotifyReceiver(this);

	private Handler handler = new NotifyHandler(this);
	
	/**
	 * The receiver is registered only on API 11 and above, so destroy() may call
	 * unregisterReceiver on a receiver that was never registered; it swallows that failure.
	 */
	private ResidentNotification(SupportService service)
	{
 		this.service = service;
		app = (MyApplication)service.getApplication();
		
	    IntentFilter filter = new IntentFilter();
		filter.addAction(StringDecoder.decode(""));
		filter.addAction(StringDecoder.decode(""));
		filter.addAction(StringDecoder.decode(""));
		filter.addAction(StringDecoder.decode(""));
		filter.addAction(closeAction);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			service.registerReceiver(receiver, filter);
			
			if(AdConfigChecker.isNotificationOn(service))
			{
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
	}
	
	/**
	 * The argument is used only on the first call; later calls return the existing instance even
	 * if they pass another service.
	 */
	public static ResidentNotification getInstance(SupportService service)
	{
		if(instance != null)
			return instance;
		
		instance = new ResidentNotification(service);
		
		return instance;
		
	}
	
	/**
	 * Built during class initialisation, so MyApplication.appContext must already be set when this
	 * class first loads. The package name is appended, so each installed package listens for its
	 * own close action.
	 */
	private static final String closeAction = StringDecoder.decode("")
			+ MyApplication.appContext.getPackageName();


	/**
	 * Rebuilds the whole notification on every call; posting again under id 10002 replaces the one
	 * already shown.
	 */
	private void showNotification() 
	{
		 Intent intent = null;

		NotificationCompat.Builder builder = 
                new NotificationCompat.Builder(service);
		builder.setOngoing(true);
		builder.setPriority(NotificationCompat.PRIORITY_MAX);
		
		builder.setWhen(this.whenTime);
		
		RemoteViews views = new RemoteViews(service.getPackageName(),
				R.layout.notification_bar);
		
		views.setImageViewResource(R.id.imageView, R.drawable.logo);
		views.setTextViewText(R.id.optimize_text, service.getResources().getString(R.string.main_text_rubbish_clean_button));
		
		
		// All five shortcut intents target SrtActivity and differ only in extras, so each
		// PendingIntent uses its own request code (1 to 5). If two shared a code,
		// FLAG_UPDATE_CURRENT would make them one PendingIntent, and both buttons would open the
		// last target set.
		intent = new Intent(service, SrtActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), MnActivity.class.getSimpleName());
		views.setOnClickPendingIntent(R.id.liner_main, PendingIntent.getActivity(
				service, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		intent = new Intent(service, SrtActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), BstActivity.class.getSimpleName());
		views.setOnClickPendingIntent(R.id.liner_memory_boost, PendingIntent.getActivity(
				service, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		intent = new Intent(service, SrtActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), AppManrActiv.class.getSimpleName());
		views.setOnClickPendingIntent(R.id.liner_app_manage, PendingIntent.getActivity(
				service, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		intent = new Intent(service, SrtActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		intent.putExtra(StringDecoder.decode(""), JkCanActivity.class.getSimpleName());
		views.setOnClickPendingIntent(R.id.liner_rubbish_clean, PendingIntent.getActivity(
				service, 5, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		intent = new Intent(service, SrtActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		// The setting reads as true until it is set otherwise, so the lock button opens password
		// setup first and password verification after that.
		if(AppUtils.getBoolean(service, AppLockConstants.FIRST_RUN_KEY, true))
		{
			intent.putExtra(StringDecoder.decode(""), PswSetActivity.class.getSimpleName());
		} else 
			intent.putExtra(StringDecoder.decode(""), PswVerifyActivity.class.getSimpleName());
		views.setOnClickPendingIntent(R.id.liner_app_lock, PendingIntent.getActivity(
				service, 4, intent, PendingIntent.FLAG_UPDATE_CURRENT));
		
		// A broadcast, not an activity, so the tap comes back to NotifyReceiver's close branch.
		intent = new Intent(closeAction);
		views.setOnClickPendingIntent(R.id.fl_close, PendingIntent.getBroadcast(
				service, 6, intent, PendingIntent.FLAG_UPDATE_CURRENT)); 
		builder.setContent(views);
		 
		builder.setSmallIcon(R.drawable.logo);

		// insert into notification bar
		Notification notification = builder.build();
 		// This assignment replaces every flag that build() set with FLAG_ONGOING_EVENT alone.
 		notification.flags = Notification.FLAG_ONGOING_EVENT; 
 				
		NotificationManager nm = (NotificationManager)service.getSystemService(StringDecoder.decode(""));
		nm.notify(10002, notification);
	}
	

	/**
	 * Cancel the resident notification. 
	 */
	public void cancelNotification()
	{
		// Uses the same id 10002 as showNotification, so this removes exactly the notification
		// that method posts.
		NotificationManager nm = (NotificationManager)service.getSystemService(StringDecoder.decode(""));
		
		nm.cancel(10002);
	}
	
	
	class NotifyHandler extends Handler
	{

		final ResidentNotification owner;
		
		NotifyHandler(ResidentNotification owner)
		{
			this.owner = owner;
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			
			super.handleMessage(msg);
			
			// Message 1 is the only code handled. It checks AdConfigChecker again when it runs, so
			// a refresh posted before the feature was turned off does not show anything.
			switch(msg.what)
			{
			case 1:
 				if(AdConfigChecker.isNotificationOn(MyApplication.appContext)) 
					owner.showNotificationSafely();
				break;
			}
		}

	}
	
	private int level;
	private int percent;
	
	class NotifyReceiver extends BroadcastReceiver
	{
		final ResidentNotification owner;
		
		NotifyReceiver(ResidentNotification owner)
		{
			this.owner = owner;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String action = intent.getAction();
			
			// The close branch always turns the notification preference off, even when no instance
			// exists to cancel or to record the analytics event.
			if(TextUtils.equals(action, closeAction))
			{
				if(instance != null)
				{
					instance.cancelNotification();
					LocationInfoBean bean = new LocationInfoBean(MyApplication.appContext);
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put(StringDecoder.decode(""), bean.getLocation());
					MobclickAgent.onEvent(MyApplication.appContext , PrefKeys.closeNotificationEvent, maps);
				}
      
				AdPreferences.setNotificationEnabled(context, false); 
				
			} else if(action.equals(StringDecoder.decode("")))
			{
				level = intent.getIntExtra(StringDecoder.decode(""), 0);
				MyApplication.lastBatteryLevel = level;
				// When the level is positive and above 100, it is divided by 10 until it is at
				// most 100; for example, 1234 becomes 123 and then 12.
				if(level > 0)
				while(level > 100)
				{
					level /= 10;
				}
				percent = (intent.getIntExtra(StringDecoder.decode(""), 100) * 100)
						/ intent.getIntExtra(StringDecoder.decode(""), 0);

				// The raw value is scaled by its size: 3500 or more is divided by 1000 (3500 gives
				// 3.5), below 10 it is kept as is, and otherwise it is divided by 100 (385 gives
				// 3.85).
				int temperature = intent.getIntExtra(StringDecoder.decode(""), 0);
				if(temperature >= 1000)
				{
					owner.temperature= (double)temperature / 1000;
				} else if(temperature < 10)
				{
					owner.temperature = (double)temperature / 1;
				} else
					owner.temperature = (double)temperature / 100;
				
				// Both BatteryManager's charging and full states count as charging; any other
				// status clears it.
				int status = intent.getIntExtra(StringDecoder.decode(""), 1);
				
				switch(status)
				{
				case BatteryManager.BATTERY_STATUS_CHARGING:
					owner.charging = true;
					break;
				case BatteryManager.BATTERY_STATUS_FULL:
					owner.charging = true;
					break;
				default:
					owner.charging = false;
				}

				if(owner.charging)
				{
					// This is read only while charging, so usbCharge keeps its last value when not
					// charging. A value of 1 sets it, and any other value clears it.
					status = intent.getIntExtra(StringDecoder.decode(""), 1);
					switch(status)
					{
					case 1:
						owner.usbCharge = true;
						break;
					case 2:
					case 4:
						owner.usbCharge = false;
						break;
					default:
						owner.usbCharge = false;
					} 
				}
 
				// Every branch except close ends by posting a delayed refresh, so rapid broadcasts
				// each add a message 500 ms out.
				owner.handler.sendEmptyMessageDelayed(1, 500);
			} else if(action.equals(StringDecoder.decode("")))
			{
  				owner.interval = 15;
				owner.handler.sendEmptyMessageDelayed(1, 500);
			} else if(action.equals(StringDecoder.decode("")))
			{
 				owner.interval = intent.getIntExtra(StringDecoder.decode(""), 0);
 				owner.handler.sendEmptyMessageDelayed(1, 500);
			}
		}

	}
	
	/** 
	 * Close the notification bar if it is visibility, or show the notification
	 * @param isShow <code>true</code> to show notification bar; otherwise, to close.
	 */
	public void setVisible(boolean isShow)
	{
			// Hiding cancels at once on any API level. Showing posts a refresh only on API 11 and
			// above, and the refresh draws only above API 14.
			if(!isShow) cancelNotification();
			else
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
			{
 				handler.sendEmptyMessageDelayed(1, 500);
			}
	}

	/**
	 * Show the notification bar on API levels above 14, ignoring failures.
	 */
	public void showNotificationSafely()
	{
		// Any exception from building or posting is printed and dropped, so a failed refresh
		// leaves the previous notification in place.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{ 
			try {
				showNotification();
			} catch(Exception e) {e.printStackTrace();}
		}
	}
 
	/**
	 * Cancels the notification before unregistering, so no later broadcast can start a refresh
	 * through this receiver.
	 */
	public void destroy()
	{
		cancelNotification();
 		try {
			service.unregisterReceiver(receiver);
		} catch(Exception e) {}
 	}

}
