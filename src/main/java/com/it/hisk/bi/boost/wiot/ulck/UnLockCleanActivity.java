/*
 * Post-unlock cleaning screen: it kills running processes and shows the returned amount in an
 * animated clean view. When the animation reports completion, it either opens a dialog holding ad
 * slot 9 or starts SrtActivity with the result and finishes. onCreate bails out if it ran under 10
 * seconds ago, the keyguard is locked or the app's lock screen is up. Otherwise it stamps the
 * splash and unlock-clean times. The finish callback reads resultIntent and dialog, which are only
 * assigned at the end of onCreate.
 */
package com.it.hisk.bi.boost.wiot.ulck;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.cmon.util.ProcessUtil;
import com.it.hisk.bi.boost.cmon.view.UnlockCleanView;
import com.it.hisk.bi.boost.mnai.SrtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenManager;
import com.it.hisk.bi.boost.wiot.lockscreen.LockStateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UnLockCleanActivity extends BaseActivity {

	private UnlockCleanView unlockView;

	private long size;

	private String sizeUnit;

	private Intent resultIntent;

	private Animation animation;

	private LocationInfoBean locationInfo;

	private LinearLayout adLayout;

	private View dialogView = null;

	private Dialog dialog;

	/**
	 * Picks the largest power-of-1024 threshold the value reaches and shifts down, dropping the
	 * fraction. For example, 1,572,864 passes 1024*1024, shifts by 20 to 1, and takes that
	 * branch's unit.
	 */
	private void formatSize(long size) {
		String unit = StringDecoder.decode("");
		if (size >= 1024 * 1024 * 1024) {
			size >>= 30;
			unit = StringDecoder.decode("");
		} else if (size >= 1024 * 1024) {
			size >>= 20;
			unit = StringDecoder.decode("");
		} else if (size >= 1024) {
			size >>= 10;
			unit = StringDecoder.decode("");
		} else {
			unit = StringDecoder.decode("");
		}

		this.size = size;
		this.sizeUnit = unit;
	}

	private void initView() {
		unlockView = findViewById(R.id.unlock_view);
		unlockView.setListener(new UnlockCleanView.CleanFinishListener() {

			@Override
			public void onCleanFinished() {
				// A preference decides between the ad dialog, whose dismissal finishes the
				// activity, and going straight to the result screen.
				if (AdPreferences.isResultDialogEnabled(getApplicationContext())) {
					showDialog();
				} else {
					if (resultIntent != null) {
						startActivity(resultIntent);
					}
					finish();
				}
			}
		});
	}

	private void loadSize() {
		// The total returned by killProcesses for the running processes is what gets formatted and
		// shown.
		formatSize(ProcessUtil.killProcesses(ProcessUtil.getRunningProcesses(this), UnLockCleanActivity.this));
	}

	private void showCleanResult() {
		unlockView.setJunkSize(size, sizeUnit);
		unlockView.startClean();
	}

	/**
	 * Needs createDialog to have run first; initAd must find the ad container before displayAd
	 * receives it.
	 */
	private void showDialog() {
		dialogView = LayoutInflater.from(UnLockCleanActivity.this).inflate(R.layout.dialog_unlock_clean, null);
		initAd();
		AdCaSer.displayAd(9, adLayout);
		if (dialogView != null) {
			dialog.setContentView(dialogView);
			dialog.getWindow().setWindowAnimations(R.style.mystyle);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			// The width is set after show so the full screen width overrides the dialog style's
			// width.
			WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
			layoutParams.width = AppUtils.getScreenSize(UnLockCleanActivity.this)[0];
			dialog.getWindow().setAttributes(layoutParams);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
	}

	private void initAd() {
		adLayout = dialogView.findViewById(R.id.advertisement);
		AdCaSer.loadAd(9);
	}

	public void createDialog() {
		dialog = new Dialog(UnLockCleanActivity.this, R.style.dialog);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the unlock-clean timestamp with UnlockTipWindow.show, so both stay quiet for 10
		// seconds after a run.
		long lastShown = AdPreferences.getUnlockCleanTime(getApplicationContext());
		long elapsed = System.currentTimeMillis() - lastShown;
		if (elapsed < 10000L || LockStateUtil.isKeyguardLocked(getApplicationContext())
				|| LockScreenManager.lockShowing) {
			finish();
			return;
		}
		AdPreferences.setSplashTime(getApplicationContext(), System.currentTimeMillis());
		AdPreferences.setUnlockCleanTime(getApplicationContext(), System.currentTimeMillis());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_unlock_clean);

		locationInfo = new LocationInfoBean(this);

		initView();
		loadSize();

		try {
			AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(UnLockCleanActivity.this, PrefKeys.EVENT_UNLOCK_CLEAN_SHOW, map);
		showCleanResult();

		// The extras carry the formatted size, the DcUnLockFinishActivity name and page type 9 for
		// the result screen.
		resultIntent = new Intent(this, SrtActivity.class);
		resultIntent.putExtra(StringDecoder.decode(""), String.valueOf(size) + sizeUnit);
		resultIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
		resultIntent.putExtra(StringDecoder.decode(""), DcUnLockFinishActivity.class.getSimpleName());
		resultIntent.putExtra(StringDecoder.decode(""), 9);
		createDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (animation != null) {
			animation.cancel();
			animation = null;
		}
		// Frees ad slot 9, the slot loaded and displayed by the dialog.
		AdCaSer.releaseAd(9);
		if ("".equals("")) {
			AdLogger.logError(StringDecoder.decode(""), "" + AdPreferences.randomPercent());
		}
	}
}
