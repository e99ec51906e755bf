/*
 * Shows the battery level over the keyguard while charging, as a bar and a percent. It sets
 * LockScreenManager.lockShowing when created and clears it in finish, so both ways of closing, the
 * close view and an unplug, reset the flag.
 */
package com.it.hisk.bi.boost.wiot.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.view.ChargingView;

/**
 * The charge lock screen, shown over the keyguard while the charger is plugged in: the battery's
 * level as a bar and a percent. It closes on its close view or when the charger is unplugged.
 */
public class ChargeLockActivity extends BaseActivity {

	private final BroadcastReceiver unplugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An unplug broadcast closes the screen through finish, which also clears the showing
			// flag.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this window appear above the system lock screen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_charge_lock);

		// With a null receiver this registers nothing and returns the last sticky battery
		// broadcast, or null if there is none.
		Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		int level = 0;
		if (battery != null) {
			// Multiplying before dividing keeps the precision: level 45 of scale 50 gives 4500 /
			// 50 = 90, whereas 45 / 50 first would give 0.
			level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
					/ battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		}
		((ChargingView) findViewById(R.id.charging_view)).setLevel(level);
		((TextView) findViewById(R.id.tv_charge_level)).setText(getString(R.string.charge_level, level));
		findViewById(R.id.tv_charge_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registered last and unregistered in onDestroy, so each create is matched by exactly one
		// unregister.
		registerReceiver(unplugReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
		// Set only after the views are ready; lockShowing is read elsewhere to stay quiet while
		// this screen shows.
		LockScreenManager.lockShowing = true;
	}

	@Override
	public void finish() {
		LockScreenManager.lockShowing = false;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Must mirror the registration in onCreate; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(unplugReceiver);
		super.onDestroy();
	}
}
