/*
 * Shows the cleaning screen and then hands off to CnFishActivity. onCreate starts a rotating icon
 * and a countdown from junkSize to zero that run for the same total time, and the first window
 * focus starts a chain of dots that fly from the icon to the bottom of the screen. When the
 * rotation ends, one Handler carries each later step: showFinish after one second, then gotoResult
 * after another second. The pending step is kept in nextStep, because onStop clears the handler
 * and onRestart posts that step again. Ad slot 29 is loaded in onCreate, shown in each onResume
 * and released in onDestroy.
 */
package com.it.hisk.bi.boost.ind.junk;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.ads.analytics.AdLogger;
import com.it.hisk.bi.boost.ads.analytics.AdPreferences;
import com.it.hisk.bi.boost.ads.ksanavsal.service.AdCaSer;
import com.it.hisk.bi.boost.cmon.BaseActivity;
import com.it.hisk.bi.boost.cmon.PrefKeys;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.Random;

public class JkClingActivity extends BaseActivity {
	private RelativeLayout cleaningLayout;
	private RelativeLayout junkLayout;
	private RelativeLayout.LayoutParams dotParams;
	private RelativeLayout finishLayout;
	/**
	 * One rotation lasts animDuration ms and repeatCount adds that many more, so the defaults run
	 * (3+1)*2000 = 8000 ms, and a zero junkSize runs a single 1000 ms turn.
	 */
	private int animDuration=2000;
	private int repeatCount=3;//number of times to repeat
	private int dotWidth=100;
	private int dotHeight=100;

	private Handler handler;
	/**
	 * Set by onStop and by the end of the rotation, and it ends the dot chain in scheduleDots,
	 * which checks it before posting the next dot.
	 */
	private boolean stopped;
	/**
	 * Focus can be gained again after a dialog or a return to the app, and this flag keeps a
	 * second dot chain from starting.
	 */
	private boolean dotsStarted;
	// showFinish or gotoResult, whichever waits on the handler; onRestart posts it again after onStop took it off
	private Runnable nextStep;
	private TextView sizeText;

	private ImageView rotateView;
	private ImageView completeView;
	private ViewGroup adContainer;
	private ImageView trashView;
	private int rotateWidth;
	private int rotateHeight;
	/**
	 * Screen positions and sizes, zero until onWindowFocusChanged measures them, which is why
	 * randomDotX has fallbacks for values that are not positive.
	 */
	private int rotateX;
	private int rotateY;
	private int centerX;
	private int targetY;
	private int screenWidth;
	private int screenHeight;

	// Scanned results pass to the next activity
	private int junkSize;
	private String junkUnit;

	// Total results
	private TextView junkSizeView;
	private TextView junkUnitView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_junk_cleaning);
		AdCaSer.loadAd(29);
		cleaningLayout = findViewById(R.id.rl_junk_cleaning);
		finishLayout = findViewById(R.id.rl_cleaning_finish);
		sizeText = findViewById(R.id.junk_cleaning_size);
		rotateView = findViewById(R.id.junk_cleaning_rotate_posi);
		trashView = findViewById(R.id.junk_trash);
		completeView = findViewById(R.id.junk_cleaning_complete);
		adContainer= findViewById(R.id.adbanner_container);
		// Initialize the data
		junkSize = getIntent().getIntExtra(StringDecoder.decode(""), 0);
		junkUnit = getIntent().getStringExtra(StringDecoder.decode(""));
		sizeText.setText(junkSize + junkUnit);
		// The durations are chosen here, before startRotation and startCountdown read them. Small
		// amounts in one unit, and any amount in another unit, keep the 2000 ms turn but drop the
		// repeats.
		if (junkSize==0) {
			animDuration=1000;
			repeatCount=0;
		} else if ((junkSize < 50 && junkUnit
				.equalsIgnoreCase(StringDecoder.decode("")))
				|| junkUnit.equalsIgnoreCase(StringDecoder
						.decode(""))) {
			repeatCount=0;
		}

		// Logs an analytics event whose value is a random percent from AdPreferences.
		AdLogger.logError(StringDecoder.decode(""), ""+ AdPreferences.randomPercent());

		junkLayout = findViewById(R.id.rl_junkcleaning);
		// Every dot is added with this one shared 100x100 LayoutParams object and no layout rules,
		// so each dot starts at the top-left of junkLayout.
		dotParams=new RelativeLayout.LayoutParams(dotWidth, dotHeight);

		// A Handler built with no arguments binds to the looper of the thread that creates it,
		// here the main thread, so every posted step can touch views.
		handler=new Handler();

		startRotation();
		startCountdown();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with AdCaSer.loadAd(29) in onCreate.
		AdCaSer.releaseAd(29);
		try {
			AdLogger.logError(StringDecoder.decode(""), ""+ AdPreferences.randomPercent());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AdCaSer.displayAd(29, adContainer);
		AdLogger.logError(StringDecoder.decode(""), ""+ AdPreferences.randomPercent());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Removing all callbacks drops pending dots, dot removals and any posted nextStep, but the
		// nextStep field keeps its value so onRestart can post it again. The dot chain does not
		// resume, since stopped stays true.
		stopped=true;
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// If the rotation had not ended before the stop, nextStep is still null and nothing is
		// posted here.
		if (nextStep!=null) {
			handler.postDelayed(nextStep, 1000);
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Views have a size and a screen position only after layout, so they are measured when
			// the window gets focus rather than in onCreate.
			int location[]=new int[2];
			rotateView.getLocationOnScreen(location);
			rotateX=location[0];
			rotateY=location[1];
			rotateWidth=rotateView.getWidth();
			rotateHeight=rotateView.getHeight();
			screenWidth=getResources().getDisplayMetrics().widthPixels;
			screenHeight=getResources().getDisplayMetrics().heightPixels;
			centerX=screenWidth/2;
			// The dots aim 30 px above the bottom of the display, and scheduleDots takes off the
			// top of the visible frame.
			targetY=screenHeight-30;
			if (!dotsStarted) {
				dotsStarted=true;
				scheduleDots();
			}
		}
	}
	private void startRotation() {
		// Turns 0 to 359 degrees about the view's centre at a constant speed, restarting for each
		// repeat.
		RotateAnimation anim=new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(animDuration);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(repeatCount);
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (rotateView!=null) {
					rotateView.clearAnimation();
				}
				// Stops the dot chain and clears any queued dots before the finish step is queued.
				// The step is kept in nextStep, and showFinish runs straight away if there is no
				// handler.
				stopped=true;
				if (handler!=null) {
					handler.removeCallbacksAndMessages(null);
					handler.postDelayed(nextStep=new Runnable() {
						
						@Override
						public void run() {
							showFinish();
						}
					}, 1000);
				}else{
					showFinish();
				}
			}
		});
		rotateView.startAnimation(anim);
	}
	
	private void startCountdown() {
		// Runs for the rotation's whole time, for example 2000*(3+1) = 8000 ms, so the number
		// reaches 0 as the icon stops. It shows the bare number, without the unit.
		ValueAnimator anim=ValueAnimator.ofInt(junkSize, 0);
		anim.setDuration(animDuration*(repeatCount+1));
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				int value=(int) animation.getAnimatedValue();
				sizeText.setText(""+value);
			}
		});
		anim.start();
	}
	
	private void scheduleDots() {
		Rect frame = new Rect();
	    // The top of the visible frame is the height taken above the app's content, and it is
	    // subtracted so the screen-based targetY fits the layout the dots are drawn in.
	    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	    final int top = frame.top;
		// The chain runs every 300 ms: each run adds one dot, animates it, and posts itself again
		// only while stopped is false.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final ImageView dot=new ImageView(MyApplication.appContext);
				dot.setImageResource(R.drawable.junk_clean_dot);
				junkLayout.addView(dot, dotParams);
				// Each dot starts at a random x under the icon and 100 px above its bottom edge.
				// It ends centred across the screen, since half the dot's width is taken off
				// centerX.
				animateDot(dot, randomDotX(),
						centerX+(-dotWidth/2), rotateBottomY(), targetY-top, randomScale());
				if (!stopped) {
					//Continue to schedule the next new dot
					handler.postDelayed(this, 300);
				}
			}
		}, 300);
	}
	private void animateDot(final View dot, float fromX, float toX,
			float fromY, float toY, float scale) {
		// The from and to values are absolute pixel offsets from the dot's own position at the
		// layout's top-left corner, so screen coordinates can be passed with no conversion.
		TranslateAnimation move=new TranslateAnimation(fromX, toX, fromY, toY);
		move.setFillAfter(true);
		// Over 1000 ms at a constant speed, the dot shrinks from a random 0.5 to 1.0 scale to
		// nothing about its centre and fades to half opacity. Passing true to AnimationSet makes
		// all three share the linear interpolator.
		ScaleAnimation shrink=new ScaleAnimation(scale, 0, scale, 0, 
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		AlphaAnimation fade=new AlphaAnimation(1, 0.5f);
		AnimationSet set=new AnimationSet(true);
		set.addAnimation(shrink);
		set.addAnimation(fade);
		set.addAnimation(move);
		set.setFillAfter(true);
		set.setDuration(1000);
		set.setInterpolator(new LinearInterpolator());
		// Matches the layer type to the dot's rendering mode for the animation, and the layer is
		// reset to none when the dot is removed.
		if (dot.isHardwareAccelerated()) {
			dot.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		}else{
			dot.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		set.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The removal is posted, so the dot leaves junkLayout after this animation
				// callback returns rather than while it runs.
				handler.post(new Runnable() {
					public void run() {
						dot.setVisibility(View.GONE);
						dot.setLayerType(View.LAYER_TYPE_NONE, null);
						junkLayout.removeView(dot);
					}
				});
			}
		});
		dot.startAnimation(set);
	}
	/**
	 * Finish page display
	 */
	private void showFinish() {
		// Swaps the cleaning views for the finish views with the final size and unit, then shows
		// rl_cleaning_finish2 and stores gotoResult as nextStep for one second later.
		cleaningLayout.setVisibility(View.GONE);
		trashView.setVisibility(View.GONE);
		finishLayout.setVisibility(View.VISIBLE);
		junkSizeView = findViewById(R.id.junk_size);
		junkUnitView = findViewById(R.id.junk_unit);
		junkSizeView.setText(String.valueOf(junkSize));
		junkUnitView.setText(junkUnit);
		findViewById(R.id.ll_size_tip).setVisibility(View.VISIBLE);
		finishLayout.setVisibility(View.GONE);
		findViewById(R.id.rl_cleaning_finish2).setVisibility(View.VISIBLE);
		// Go to the result page after a 1 second delay
		handler.postDelayed(nextStep=new Runnable() {
			public void run() {
				gotoResult();
			}
		}, 1000);
	}

	//////////////////////////utils
	
	private int randomDotX() {
		Random rand=new Random();
		// Picks x from the middle half of the icon. For example, rotateX 100 and width 200 give
		// min 150 and max 250, and nextInt(250)%101 is 0 to 100, so x falls between 150 and 250.
		// If the icon is not yet measured, the fallbacks keep max above zero as nextInt needs.
		int max=rotateX+rotateWidth*3/4;
		int min=rotateX+rotateWidth/4;
		if (max<=0) {
			if (screenWidth>0) {
				max=screenWidth*2/3;
			}else {
				max=500;
			}
		}
		if (min<=0) {
			if (screenWidth>0) {
				min=screenWidth/3;
			}else {
				min=300;
			}
		}
		
		return min+rand.nextInt(max)%(max-min+1);
	}
	
	private int rotateBottomY() {
		// A screen y 100 px above the icon's bottom edge.
		return rotateY+rotateHeight-100;
	}
	
	private float randomScale() {
		// A uniform value in [0.5, 1.0), used as the starting scale of a dot.
		return (float)(Math.random()*0.5+0.5);
	}
	
	private void gotoResult() {
		// Passes the size and unit as one string, this class's simple name and a false flag, and
		// forwards the from-splash flag from this activity's own intent, defaulting to false.
		// finish() then takes this screen off the back stack.
		Intent intent = new Intent(this, CnFishActivity.class);
		intent.putExtra(StringDecoder.decode(""), junkSize + junkUnit);
		intent.putExtra(StringDecoder.decode(""),
				JkClingActivity.class.getSimpleName());
		intent.putExtra(StringDecoder.decode(""), false);
		intent.putExtra(PrefKeys.EXTRA_FROM_SPLASH,
				getIntent().getBooleanExtra(PrefKeys.EXTRA_FROM_SPLASH, false));
		startActivity(intent);
		finish();
	}


}
