/*
 * Cleaning animation screen. After setJunkSize, startClean spins an image and counts the size down
 * to zero over the same time. Once the image is measured, it spawns a dot every 300ms that shrinks
 * and flies from near the image toward the bottom center of the screen. When the rotation ends,
 * cleaningDone stops the dots, and one second later showFinish swaps in the result layout; one
 * second after that the CleanFinishListener is told. All delayed work runs on one Handler, which
 * is cleared when the view is detached from the window.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.MyApplication;
import com.it.hisk.bi.boost.mnai.StringDecoder;

import java.util.Random;

/**
 * Show while clean process
 *
 */
public class UnlockCleanView extends FrameLayout {

  private ViewGroup container;
  private RelativeLayout cleaningLayout;
  private RelativeLayout finishLayout;
  private ImageView rotateImage;
  private TextView cleaningSizeText;
  private long junkSize;

  /**
   * One LayoutParams instance of dotWidth by dotHeight pixels is shared by every dot added to the
   * container.
   */
  private RelativeLayout.LayoutParams dotLayoutParams;
  private int dotWidth = 100;
  private int dotHeight = 100;

  /**
   * Screen position and size of the rotating view
   */
  private int rotateX;
  private int rotateY;
  private int rotateWidth;
  private int rotateHeight;


  private int screenWidth;
  private int screenHeight;

  /**
   * centerX is half the screen width and targetY is 30px above the screen bottom; together they
   * are the dots' destination.
   */
  private int centerX;
  private int targetY;

  private CleanFinishListener listener;
  private ImageView completeImage;
  private ImageView trashImage;
  private boolean cleaningDone;
  private TextView sizeText;
  private TextView unitText;
  private String sizeUnit;


  private Handler handler;
  /**
   * The rotation plays repeatCount + 1 runs of animDuration each, 3000ms with these defaults;
   * startClean may shorten it.
   */
  private int animDuration = 1500;
  private int repeatCount = 1;

  public UnlockCleanView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initState();
    initViews(context);
  }

  public UnlockCleanView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initState();
    initViews(context);
  }

  public UnlockCleanView(Context context) {
    super(context);
    initState();
    initViews(context);
  }


  /**
   * The inflated layout is attached full size to this view, and showFinish later finds the result
   * views through it.
   */
  private void initViews(Context context) {

    container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_unlock_clean, null);
    cleaningLayout = (RelativeLayout) container.findViewById(R.id.rl_junk_cleaning);
    finishLayout = (RelativeLayout) container.findViewById(R.id.rl_cleaning_finish);
    cleaningSizeText = (TextView) container.findViewById(R.id.junk_cleaning_size);
    rotateImage = (ImageView) container.findViewById(R.id.junk_cleaning_rotate_posi);
    trashImage = (ImageView) container.findViewById(R.id.junk_trash);
    completeImage = (ImageView) container.findViewById(R.id.junk_cleaning_complete);


    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    this.addView(container, params);

  }

  /**
   * Translation offsets are relative to the dot's layout position at the container's top left, so
   * the coordinates passed in act as positions. Over 1000ms the dot shrinks from scale to 0 around
   * its center and fades to half opacity; fillAfter holds the end state until the dot is removed.
   */
  private void animateDot(final View view, float fromX, float toX, float fromY, float toY, float scale) {

    TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
    translateAnimation.setFillAfter(true);
    ScaleAnimation scaleAnim = new ScaleAnimation(scale, 0f, scale, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.5f);

    AnimationSet animationSet = new AnimationSet(true);
    animationSet.addAnimation(scaleAnim);
    animationSet.addAnimation(alphaAnimation);
    animationSet.addAnimation(translateAnimation);

    animationSet.setFillAfter(true);
    animationSet.setDuration(1000);
    animationSet.setInterpolator(new LinearInterpolator());

    // A hardware layer is used for the animation when available and is reset to none once it ends.
    if (view.isHardwareAccelerated())
      view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    else
      view.setLayerType(LAYER_TYPE_SOFTWARE, null);


    animationSet.setAnimationListener(new Animation.AnimationListener() {

      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // Removal is posted, so the dot leaves the container after the end callback returns rather
        // than during it.
        handler.post(new Runnable() {
          @Override
          public void run() {

            view.setVisibility(View.GONE);
            view.setLayerType(View.LAYER_TYPE_NONE, null);

            container.removeView(view);
          }
        });
      }

    });


    view.startAnimation(animationSet);

  }

  private void initState() {

    dotLayoutParams = new RelativeLayout.LayoutParams(dotWidth, dotHeight);
    handler = new Handler();


  }

  private void startRotation() {


    RotateAnimation rotate = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotate.setDuration(animDuration);
    rotate.setRepeatMode(Animation.RESTART);
    // The repeat count counts extra runs, so 1 plays the spin twice.
    rotate.setRepeatCount(repeatCount);
    rotate.setInterpolator(new LinearInterpolator());

    rotate.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        if (rotateImage != null) {
          rotateImage.clearAnimation();
        }
        // Setting cleaningDone stops the dot runnable from rescheduling itself.
        cleaningDone = true;

        if (handler != null) {
          // Clearing pending callbacks also cancels the next queued dot before the one-second wait
          // for showFinish.
          handler.removeCallbacksAndMessages(null);
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              showFinish();
            }

          }, 1000);
        } else {
          showFinish();
        }
      }
    });
    rotateImage.startAnimation(rotate);


  }

  private void startCounting() {
    // The long size is cast to int. The count spans animDuration × (repeatCount + 1), the whole
    // rotation, for example 3000ms for 1500 and 1.
    ValueAnimator valueAnimator = ValueAnimator.ofInt((int) junkSize, 0);
    valueAnimator.setDuration(animDuration * (repeatCount + 1));
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        cleaningSizeText.setText(value + "");
      }
    });
    valueAnimator.start();

  }

  private void scheduleDots() {

    // Looks up a dimension resource by decoded name, type and package, and uses 0 when it is not
    // found; the height is subtracted only from the destination y.
    int resourceId = getResources().getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    int statusBarHeight = 0;
    if (resourceId > 0) {
      statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    }

    final int finalStatusBarHeight = statusBarHeight;
    handler.postDelayed(new Runnable() {

      @Override
      public void run() {
        // Each tick adds a new dot and animates it from a random x toward the screen's bottom
        // center, offset by half a dot width so the dot's middle lands on centerX.
        ImageView dot = new ImageView(MyApplication.appContext);
        dot.setImageResource(R.drawable.junk_clean_dot);
        container.addView(dot, dotLayoutParams);

        int startX = getRandomX();
        animateDot(dot, startX, centerX - dotWidth / 2, getRandomY(), targetY - finalStatusBarHeight, getRandomScale());

        // Reposts itself every 300ms until cleaningDone is set, either at the end of the rotation
        // or on detach.
        if (!cleaningDone) {
          handler.postDelayed(this, 300);
        }
      }
    }, 300);

  }

  /**
   * Hides the cleaning views and fills the size and unit texts, then shows the size tip and the
   * second finish layout while hiding the first one.
   */
  private void showFinish() {
    cleaningLayout.setVisibility(View.GONE);
    trashImage.setVisibility(View.GONE);

    finishLayout.setVisibility(View.VISIBLE);
    sizeText = (TextView) findViewById(R.id.junk_size);
    unitText = (TextView) findViewById(R.id.junk_unit);
    sizeText.setText(String.valueOf(junkSize));
    unitText.setText(sizeUnit);

    findViewById(R.id.ll_size_tip).setVisibility(View.VISIBLE);
    finishLayout.setVisibility(View.GONE);


    findViewById(R.id.rl_cleaning_finish2).setVisibility(View.VISIBLE);


    // The listener is called one second after the result appears.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (listener != null) {
          listener.onCleanFinished();
        }
      }
    }, 1000L);

  }


  /**
   * Uniform from 0.5 up to, but not including, 1.0.
   */
  private float getRandomScale() {
    return (float) (Math.random() * 0.5 + 0.5);
  }

  /**
   * Picks an x in the middle half of the rotating image, with left = rotateX + width/4 and right =
   * rotateX + 3·width/4. Screen-based or fixed fallbacks apply when a bound is not positive, which
   * keeps right positive as nextInt needs. The result is left + nextInt(right) % (right − left +
   * 1), so for right ≥ left it stays within [left, right]. For example, rotateX 200 and width 400
   * give 300 and 500, and a draw of 437 yields 300 + 437 % 201 = 335.
   */
  private int getRandomX() {
    Random random = new Random();

    int viewRight = rotateX + rotateWidth * 3 / 4;
    int viewLeft = rotateX + rotateWidth / 4;

    //In case of View Measured Failed
    if (viewRight <= 0) {
      if (screenWidth > 0) {
        viewRight = screenWidth * 2 / 3;
      } else {
        viewRight = 500;
      }
    }
    if (viewLeft <= 0) {
      if (screenWidth > 0) {
        viewLeft = screenWidth / 3;
      } else {
        viewLeft = 300;
      }
    }
    int deltaX = viewRight - viewLeft;
    return viewLeft + random.nextInt(viewRight) % (deltaX + 1);
  }


  /**
   * Returns a fixed start y 100px above the bottom edge of the rotating image on screen.
   */
  private int getRandomY() {
    return rotateY + rotateHeight - 100;
  }


  /**
   * Call setJunkSize before this.
   */
  public void startClean() {

    // A zero size plays one 1000ms spin. Otherwise, a size below 50 in one decoded unit, or any
    // size in another, plays a single 1500ms spin. sizeUnit must be non-null whenever junkSize is
    // not zero.
    if (junkSize == 0) {
      animDuration = 1000;
      repeatCount = 0;
    } else {
      if ((junkSize < 50 && sizeUnit.equalsIgnoreCase(StringDecoder.decode(""))) || sizeUnit.equalsIgnoreCase(StringDecoder.decode(""))) {
        repeatCount = 0;
      }
    }
    startRotation();
    startCounting();


    // The image's screen position and size are read from a message posted to rotateImage rather
    // than immediately, and only then are dots scheduled.
    rotateImage.post(new Runnable() {
      @Override
      public void run() {
        int[] location = new int[2];
        rotateImage.getLocationOnScreen(location);
        rotateX = location[0];
        rotateY = location[1];

        rotateWidth = rotateImage.getWidth();
        rotateHeight = rotateImage.getHeight();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        centerX = screenWidth / 2;
        targetY = screenHeight - 30;
        scheduleDots();

      }
    });
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // a detached view's rotation never ends: stop the dots here
    cleaningDone = true;
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * The size and unit drive startClean's timing, the countdown and the finish text.
   */
  public void setJunkSize(long junkSize, String sizeUnit) {
    this.junkSize = junkSize;
    this.sizeUnit = sizeUnit;
  }

  public void setListener(CleanFinishListener listener) {
    this.listener = listener;
  }

  public interface CleanFinishListener {

    void onCleanFinished();
  }

}
