/*
 * Settings screen for the lock: one row turns AppLockService on or off, another opens
 * PswSetActivity to reset the password, and the back icon finishes the screen. The switch image
 * shows the live service state when the screen opens and is changed on each toggle.
 */
package com.it.hisk.bi.boost.wiot.aplck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class ApLokSegActivity extends Activity implements View.OnClickListener {
	private RelativeLayout lockServiceLayout;
	private RelativeLayout resetPasswordLayout;
	private TextView titleText;
	private ImageButton settingButton;
	private ImageView backImage;
	private ImageView lockSwitchImage;

	/**
	 * Asks LockServiceManager whether the service, matched by its class name, is running, and
	 * shows the on or off image to match.
	 */
	private void updateSwitchState() {
		boolean serviceRunning = LockServiceManager.getInstance().isServiceRunning(
				this, AppLockService.class.getName());
		if (serviceRunning) {
			lockSwitchImage.setImageResource(R.drawable.switch_on);
		} else {
			lockSwitchImage.setImageResource(R.drawable.switch_off);
		}
	}

	private void initViews() {
		titleText = findViewById(R.id.tv_title);
		settingButton = findViewById(R.id.ib_setting);
		backImage = findViewById(R.id.iv_back);

		lockSwitchImage = findViewById(R.id.iv_applock);
		lockServiceLayout = findViewById(R.id.rl_lock_service);
		resetPasswordLayout = findViewById(R.id.rl_reset_password);

		settingButton.setVisibility(View.GONE);
		backImage.setOnClickListener(this);

		lockServiceLayout.setOnClickListener(this);
		resetPasswordLayout.setOnClickListener(this);
	}

	/**
	 * Flips the service from its current running state and sets the image to the new state
	 * directly, without asking the manager again.
	 */
	public void toggleLockService() {
		boolean serviceRunning = LockServiceManager.getInstance().isServiceRunning(
				this, AppLockService.class.getName());
		if (serviceRunning) {
			LockServiceManager.getInstance().stopLockService(this);
			lockSwitchImage.setImageResource(R.drawable.switch_off);
		} else {
			LockServiceManager.getInstance().startLockService(this);
			lockSwitchImage.setImageResource(R.drawable.switch_on);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;

		case R.id.rl_lock_service:
			toggleLockService();
			break;

		case R.id.rl_reset_password:
			startActivity(new Intent(this, PswSetActivity.class));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_lock);

		initViews();

		if (("").equals("")) {
			AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}

		// Must come after initViews, because it uses lockSwitchImage.
		updateSwitchState();
	}

}
