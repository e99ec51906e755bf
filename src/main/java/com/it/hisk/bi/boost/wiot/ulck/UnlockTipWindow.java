/*
 * Single shared tip banner drawn over other apps through WindowManager after unlock. It slides in
 * from above, hides itself after displayDuration, can be swiped right to dismiss through
 * MyTipSildingLayout, and opens UnLockCleanActivity on tap. getInstance must be called before
 * show, since it sets the context, handler, window parameters and inflated view that show uses.
 * The shown flag prevents double adds and blocks re-initialisation while the banner is up. The
 * handler and both animators are shared by the auto-hide timer and the touch callbacks, which
 * cancel one another.
 */
package com.it.hisk.bi.boost.wiot.ulck;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.bean.LocationInfoBean;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.mnai.StringDecoder;
import com.it.hisk.bi.boost.wiot.lockscreen.LockScreenManager;
import com.it.hisk.bi.boost.wiot.lockscreen.LockStateUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UnlockTipWindow {

	/**
	 * Eagerly created; the private constructor leaves all state to init.
	 */
	private static final UnlockTipWindow instance = new UnlockTipWindow();

	private Context context;

	private boolean shown;

	private Handler handler;

	private WindowManager windowManager;

	private WindowManager.LayoutParams layoutParams;

	private View tipView;

	private int tipIndex;

	private MyTipSildingLayout slidingLayout;

	private String[] tipTexts;

	/**
	 * Milliseconds between the end of slide-in and slide-out, and again after a canceled swipe.
	 */
	private long displayDuration = 5000;

	private ObjectAnimator slideInAnimator;

	private ObjectAnimator slideOutAnimator;

	private UnlockTipWindow() {
	}

	/**
	 * Rounds to the nearest pixel: 80 dp at density 2.75 gives 220, plus 0.5 is 220.5, truncated
	 * to 220.
	 */
	private int dpToPx(float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5F);
	}

	/**
	 * While the banner is shown, the existing setup is kept and displayTime is ignored; otherwise
	 * each call rebuilds the handler, parameters and view.
	 */
	public static UnlockTipWindow getInstance(Context context, int displayTime) {
		if (!instance.shown) {
			instance.init(context, displayTime);
		}
		return instance;
	}

	private void initTipView() {
		tipView = LayoutInflater.from(context).inflate(R.layout.unlock_clean_tip_view, null);
		slidingLayout = tipView.findViewById(R.id.tip_view);
		tipTexts = context.getResources().getStringArray(R.array.unlock_clean_tip);
		// The layout watches its own touches; it is neither a list nor a scroll view, so it
		// consumes them.
		slidingLayout.setTouchView(slidingLayout);
		slidingLayout.setOnSlidingListener(new MyTipSildingLayout.SlidingListener() {

			@Override
			public void onSlideStart() {
				// A drag stops the pending auto-hide and any running slide so they don't move the
				// banner under the finger.
				handler.removeCallbacksAndMessages(null);
				if (slideInAnimator != null) {
					slideInAnimator.cancel();
				}
				if (slideOutAnimator != null) {
					slideOutAnimator.cancel();
				}
			}

			@Override
			public void onSlideClosed() {
				removeTipView();

				LocationInfoBean locationInfo = new LocationInfoBean(context);
				Map<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), locationInfo.getLocation());
				MobclickAgent.onEvent(context, PrefKeys.prefKey53, map);
			}

			@Override
			public void onSlideCanceled() {
				// A swipe released without closing restarts the full hide delay.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						animateOut();
					}
				}, displayDuration);
			}
		});
		slidingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UnLockCleanActivity.class);
				// Starting an activity from a non-activity context needs a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
				context.startActivity(intent);
				handler.removeCallbacksAndMessages(null);
				if (slideInAnimator != null) {
					slideInAnimator.cancel();
				}
				if (slideOutAnimator != null) {
					slideOutAnimator.cancel();
				}
				removeTipView();

				LocationInfoBean locationInfo = new LocationInfoBean(context);
				Map<String, String> map = new HashMap<String, String>();
				map.put(StringDecoder.decode(""), locationInfo.getLocation());
				MobclickAgent.onEvent(context, PrefKeys.prefKey52, map);
			}
		});
	}

	private void init(Context context, int displayTime) {
		this.displayDuration = displayTime;
		this.context = context;
		// Bound to the main looper so timers run on the UI thread whatever thread called
		// getInstance.
		handler = new Handler(this.context.getMainLooper());
		windowManager = (WindowManager) this.context.getApplicationContext()
				.getSystemService(StringDecoder.decode(""));
		layoutParams = new WindowManager.LayoutParams();
		// System-level overlay at the top, full width, not focusable, so key input goes to the app
		// below.
		layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		layoutParams.flags |= LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		layoutParams.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
		layoutParams.flags |= LayoutParams.FLAG_FULLSCREEN;
		layoutParams.flags |= LayoutParams.FLAG_DISMISS_KEYGUARD;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			layoutParams.flags |= LayoutParams.FLAG_TRANSLUCENT_STATUS;
			layoutParams.flags |= LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
		}
		layoutParams.flags |= LayoutParams.FLAG_SECURE;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

		initTipView();
	}

	private void animateIn() {
		// Animates the decoded property from -80 dp to 0 in 500 ms; its end schedules animateOut
		// after displayDuration.
		slideInAnimator = ObjectAnimator.ofFloat(slidingLayout,
				StringDecoder.decode(""),
				-dpToPx(80), 0);
		slideInAnimator.setDuration(500);
		slideInAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				UnlockTipWindow.this.handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						animateOut();
					}
				}, displayDuration);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				animation.removeAllListeners(); // cancel() must not run onAnimationEnd too
			}
		});
		slideInAnimator.start();
	}

	private void animateOut() {
		// Reverse of the slide-in; its end removes the window.
		slideOutAnimator = ObjectAnimator.ofFloat(slidingLayout,
				StringDecoder.decode(""),
				0, -dpToPx(80));
		slideOutAnimator.setDuration(500);
		slideOutAnimator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				removeTipView();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				animation.removeAllListeners(); // cancel() must not run onAnimationEnd too
			}
		});
		slideOutAnimator.start();
	}

	private void removeTipView() {
		// Cleared before removal so a failing removeView still leaves show able to add the view
		// again.
		shown = false;
		// Only attached views are removed, because removeView fails on a detached view.
		if (tipView != null && tipView.getParent() != null) {
			try {
				windowManager.removeView(tipView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 显示解锁清理提示
	 */
	public void show() {
		long lastShown = AdPreferences.getUnlockCleanTime(context);
		long elapsed = System.currentTimeMillis() - lastShown;
		// Same 10-second gate and lock checks as UnLockCleanActivity, but this method does not
		// refresh the timestamp.
		if (elapsed < 10000L || LockStateUtil.isKeyguardLocked(context) || LockScreenManager.lockShowing) {
			return;
		}
		if (shown) {
			return;
		}
		TextView tipTextView = tipView.findViewById(R.id.tv_tip_content);
		// Cycles 0, 1, 2 and back: at 2 it shows entry 2 and becomes 3, which is reset to 0 next
		// time, so the string array needs at least three entries.
		if (tipIndex == 3) {
			tipIndex = 0;
		}
		tipTextView.setText(tipTexts[tipIndex++ % 3]);
		// Detaches any stale copy first, since adding a view that is already attached throws.
		removeTipView();
		windowManager.addView(tipView, layoutParams);
		shown = true;
		animateIn();

		LocationInfoBean locationInfo = new LocationInfoBean(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put(StringDecoder.decode(""), locationInfo.getLocation());
		MobclickAgent.onEvent(context, PrefKeys.EVENT_UNLOCK_TIP_SHOW, map);
	}

}
