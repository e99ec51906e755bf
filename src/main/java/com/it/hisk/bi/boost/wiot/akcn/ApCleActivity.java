/*
 * Shows a dialog about the package named in its launch intent, with cancel and clean buttons, and
 * may follow it with an ad dialog or a result screen. onCreate reads the package name, action and
 * label extras, sets the ad interval, and prepares resultIntent. It then calls showDialog, which
 * creates the shared Dialog and fills it through showInstallDialog. The clean button leads to
 * onCleanRequested. That method either swaps the dialog's content for the ad layout, or starts
 * resultIntent and finishes. The cancel, clean and dismiss paths each report an analytics event.
 * onDestroy releases the ad and dismisses a dialog still on screen.
 */
package com.it.hisk.bi.boost.wiot.akcn;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.cmon.util.AppUtils;
import com.it.hisk.bi.boost.mnai.SrtActivity;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ApCleActivity extends BaseActivity implements View.OnClickListener {
	private View installView = null;
	private View adView = null;
	private String packageName = null;
	private String action = null;
	/**
	 * Timing state used only by onResume: the time of the last accepted resume, the latest resume
	 * time, and the minimum gap between the two in ms.
	 */
	private long lastShownTime;
	private long currentTime;
	private long adIntervalMs;
	private String appLabel = null;
	private boolean adShowing = false;
	/**
	 * Built in onCreate. It is started by onCleanRequested only when the result dialog setting is
	 * off.
	 */
	private Intent resultIntent;
	/**
	 * One Dialog serves both layouts: showInstallAdDialog replaces the install content in place.
	 */
	private Dialog dialog;
	private LinearLayout adContainer;
	/**
	 * Created in onCreate. onBackPressed reads it without a null check and relies on that.
	 */
	private LocationInfoBean locationInfo;

	/*
	 * 安装时弹出提示
	 */
	private void showInstallDialog() {
		installView = LayoutInflater.from(this).inflate(
				R.layout.diolog_install, null);
		if (installView != null) {
			TextView textNameTV = installView
					.findViewById(R.id.tv_below);
			TextView textCancleTV = installView
					.findViewById(R.id.tv_cancle);
			TextView textCleanTV = installView
					.findViewById(R.id.tv_clean);
			// Whether action equals the first decoded string picks the suffix: install_name1 if it
			// does, uninstall_name1 if not. In each case the label is used when present, and the
			// package name otherwise.
			if (StringDecoder.decode("").equals(action)) {
				if (appLabel != null) {
					String prefix = getString(R.string.install_name);
					String message = prefix
							+ StringDecoder.decode("") + appLabel
							+ StringDecoder.decode("")
							+ getString(R.string.install_name1);
					SpannableStringBuilder style = new SpannableStringBuilder(
							message);
					// The colored span starts right after the prefix and covers the label plus one
					// more character. With a 6-character prefix and the label Maps, it colors
					// indices 6 to 11, end exclusive. EXCLUSIVE_INCLUSIVE means text inserted at
					// the span's end would be colored too, but not text inserted at its start.
					style.setSpan(
							new ForegroundColorSpan(Color.BLUE),
							prefix.length(),
							prefix.length() + appLabel.length()
									+ "\"".length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					textNameTV.setText(style);
				} else {
					String prefix = getString(R.string.install_name);
					String message = prefix
							+ StringDecoder.decode("")
							+ packageName
							+ StringDecoder.decode("")
							+ getString(R.string.install_name1);
					SpannableStringBuilder style = new SpannableStringBuilder(
							message);
					style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix
							.length(), prefix.length() + packageName.length()
							+ "\"".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					textNameTV.setText(style);
				}
			} else {
				if (appLabel != null) {
					String prefix = getString(R.string.install_name);
					String message = prefix
							+ StringDecoder.decode("") + appLabel
							+ StringDecoder.decode("")
							+ getString(R.string.uninstall_name1);
					SpannableStringBuilder style = new SpannableStringBuilder(
							message);
					style.setSpan(
							new ForegroundColorSpan(Color.BLUE),
							prefix.length(),
							prefix.length() + appLabel.length()
									+ "\"".length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					textNameTV.setText(style);
				} else {
					String prefix = getString(R.string.install_name);
					String message = prefix
							+ StringDecoder.decode("")
							+ packageName
							+ StringDecoder.decode("")
							+ getString(R.string.uninstall_name1);
					SpannableStringBuilder style = new SpannableStringBuilder(
							message);
					style.setSpan(new ForegroundColorSpan(Color.BLUE), prefix
							.length(), prefix.length() + "\"".length()
							+ packageName.length(),
							Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
					textNameTV.setText(style);
				}
			}
			textCancleTV.setOnClickListener(this);
			textCleanTV.setOnClickListener(this);
			// Content is set before show(). The 290 dp width is applied after show() through the
			// window attributes, using dpToPx.
			dialog.setContentView(installView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.mystyle);
			dialog.show();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = dpToPx(290);
			dialog.getWindow().setAttributes(lp);
			// Outside taps do not close the dialog. Closing it any other way runs onBackPressed,
			// which logs an event and finishes.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					onBackPressed();
				}
			});
		}
	}

	/*
	 * 安装时弹出广告提示
	 */
	private void showInstallAdDialog() {
		adView = LayoutInflater.from(this).inflate(R.layout.diolog_install_ad,
				null);
		TextView textNameTV = adView.findViewById(R.id.tv_name);
		// This repeats the four-way message from the install dialog, but both action cases use
		// install_name_clean and install_name_clean1, so they produce the same text. In every case
		// the span ends one character past the label or package name.
		if (StringDecoder.decode("").equals(action)) {
			if (appLabel != null) {
				String prefix = getString(R.string.install_name_clean);
				String message = prefix
						+ StringDecoder.decode("") + appLabel
						+ StringDecoder.decode("")
						+ getString(R.string.install_name_clean1);
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(new ForegroundColorSpan(Color.BLUE),
						prefix.length(), prefix.length() + appLabel.length() + 1,
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textNameTV.setText(style);
			} else {
				String prefix = getString(R.string.install_name_clean);
				String message = prefix
						+ StringDecoder.decode("") + packageName
						+ StringDecoder.decode("")
						+ getString(R.string.install_name_clean1);
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(
						new ForegroundColorSpan(Color.BLUE),
						prefix.length(),
						prefix.length() + "\"".length()
								+ packageName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textNameTV.setText(style);
			}
		} else {
			if (appLabel != null) {
				String prefix = getString(R.string.install_name_clean);
				String message = prefix
						+ StringDecoder.decode("") + appLabel
						+ StringDecoder.decode("")
						+ getString(R.string.install_name_clean1);
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(new ForegroundColorSpan(Color.BLUE),
						prefix.length(), prefix.length() + "\"".length()
								+ appLabel.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textNameTV.setText(style);
			} else {
				String prefix = getString(R.string.install_name_clean);
				String message = prefix
						+ StringDecoder.decode("") + packageName
						+ StringDecoder.decode("")
						+ getString(R.string.install_name_clean1);
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(
						new ForegroundColorSpan(Color.BLUE),
						prefix.length(),
						prefix.length() + "\"".length()
								+ packageName.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				textNameTV.setText(style);
			}
		}
		prepareAdView();
		if (adView != null) {
			dialog.setContentView(adView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setWindowAnimations(R.style.mystyle);
			// show() is skipped when the activity is already finishing. The width is still set to
			// the full screen width from AppUtils.getScreenSize.
			if (!isFinishing()) {
				dialog.show();
			}
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			int[] dimension = AppUtils.getScreenSize(this);
			lp.width = dimension[0];
			dialog.getWindow().setAttributes(lp);

			adContainer = adView.findViewById(R.id.advertisement);
			// The ad is placed in the new layout's advertisement container. The 8 here must match
			// the number given to loadAd in showDialog and to releaseAd in onDestroy.
			AdCaSer.displayAd(8, adContainer);

		}
		// Set on the same Dialog again, so dismissing the ad layout also ends in onBackPressed.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onBackPressed();
			}
		});
	}

	private void prepareAdView() {
	}

	/**
	 * 将dp转换为与之相等的px
	 */
	public int dpToPx(int dp) {
		// The density factor scales dp to px, and adding 0.5 before truncating rounds to the
		// nearest pixel. For example, 290 dp at density 2.625 is 761.25 + 0.5 = 761.75, which
		// becomes 761 px.
		final float scale = this.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/*
	 * 设置弹出样式为dialog
	 */
	public void showDialog() {
		// The Dialog must exist before showInstallDialog, which fills and shows it. The ad is
		// requested afterwards, so it can load while the first layout is on screen.
		dialog = new Dialog(this, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		showInstallDialog();
		AdCaSer.loadAd(8);
	}

	@Override
	public void onBackPressed() {
		// Reached from the back key and from both dismiss listeners. locationInfo is not
		// null-checked because onCreate sets it before any dialog exists.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo.getLocation());
		map.put(StringDecoder.decode(""),
				StringDecoder.decode(""));
		MobclickAgent.onEvent(this,
				PrefKeys.EVENT_APK_CLEAN_PAGE, map);
		installView = null;
		adView = null;
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_cancle:
			HashMap<String, String> map = new HashMap<String, String>();
			if (locationInfo != null) {
				map.put(StringDecoder.decode(""),
						locationInfo.getLocation());
			}
			map.put(StringDecoder.decode(""),
					StringDecoder.decode(""));
			MobclickAgent.onEvent(this,
					PrefKeys.EVENT_APK_CLEAN_PAGE, map);
			installView = null;
			if (dialog != null && dialog.isShowing()) {
				// The dismiss listener is removed first. Otherwise dismiss would call
				// onBackPressed, logging a second event and finishing again.
				dialog.setOnDismissListener(null);
				dialog.dismiss();
			}
			dialog = null;
			finish();
			break;
		// The clean path does not dismiss the dialog. onCleanRequested either reuses it for the ad
		// layout or finishes, and onDestroy then dismisses it.
		case R.id.tv_clean:
			installView = null;
			HashMap<String, String> map2 = new HashMap<String, String>();
			if (locationInfo != null) {
				map2.put(StringDecoder.decode(""),
						locationInfo.getLocation());
			}
			map2.put(StringDecoder.decode(""),
					StringDecoder.decode(""));
			MobclickAgent.onEvent(this,
					PrefKeys.EVENT_APK_CLEAN_PAGE, map2);
			onCleanRequested();
			break;
		default:
			break;
		}
	}

	private void onCleanRequested() {
		// When the setting is on, the activity stays open showing the ad layout. When it is off,
		// it moves straight on to resultIntent and closes.
		if (AdPreferences.isResultDialogEnabled(getApplicationContext())) {
			showInstallAdDialog();
		} else {
			if (resultIntent != null) {
				startActivity(resultIntent);
			}
			finish();
		}
	}

	/*
	 * onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_outclean);
		locationInfo = new LocationInfoBean(this);
		final Intent intent = getIntent();
		packageName = intent
				.getStringExtra(StringDecoder.decode(""));
		action = intent.getStringExtra(StringDecoder.decode(""));
		appLabel = intent
				.getStringExtra(StringDecoder.decode(""));

		// Ad interval settings, default is 60 seconds
		adIntervalMs = 60000L;
		// A positive slot-1 value is read as seconds, so 45 becomes 45000 ms. Zero or a negative
		// value keeps the 60000 ms default.
		long customInterval = AdPreferences.getLongForSlot(this, 1);
		if (customInterval > 0) {
			adIntervalMs = customInterval * 1000;
		}
		try {
			AdLogger
					.logError(
							StringDecoder.decode(""),
							""
									+ AdPreferences
											.randomPercent());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AdLogger
					.logError(
							StringDecoder.decode(""),
							""
									+ AdPreferences
											.randomPercent());
		}
		// Prepared here but started only when the result dialog is off. Its extras carry
		// ApCleFihActivity's simple class name and the number 8.
		resultIntent = new Intent(this, SrtActivity.class);
		resultIntent.putExtra(StringDecoder.decode(""),
				StringDecoder.decode(""));
		resultIntent.putExtra(
				StringDecoder.decode(""),
				ApCleFihActivity.class.getSimpleName());
		resultIntent.putExtra(
				StringDecoder.decode(""), 8);
		// Runs last, after every field the dialogs read has been set.
		showDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the ad for 8 and dismisses a dialog that is still showing, so its window does
		// not outlive the activity.
		AdCaSer.releaseAd(8);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		AdLogger.logError(StringDecoder.decode(""),
				""
						+ AdPreferences.randomPercent());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// lastShownTime starts at 0, so the first resume always passes. With a 60000 ms interval,
		// a last time of 1,000,000 and a current time of 1,030,000, the gap is 30000, which is
		// less than the interval, so the method returns early.
		currentTime = System.currentTimeMillis();
		if (adShowing) {
			return;
		}
		if (currentTime - lastShownTime < adIntervalMs) {
			return;
		}
		lastShownTime = currentTime;
	}

}
