package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Layout with a ripple from the touched point; the click fires when the ripple has filled the view
 * (clickOnFinish) or at once.
 */
public abstract class EffectLayout extends BaseStyledLayout {

  // Set by initDefaults(), which runs inside the super constructor: no initialisers here
  protected float effectSpeed;
  protected float rippleSpeed;
  protected Integer rippleColor;
  protected boolean colorOverridden;

  // -1 = no ripple
  protected float effectPosition = -1;
  protected float rippleX = -1;
  protected float rippleY = -1;
  protected float rippleRadius = -1;
  protected int rippleDivisor = 3;
  protected boolean clickOnFinish = true;
  protected OnClickListener clickListener;

  public EffectLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setOnClickListener(OnClickListener listener) {
    clickListener = listener;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return true;
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        rippleRadius = getHeight() / rippleDivisor;
        rippleX = effectPosition = event.getX();
        rippleY = event.getY();
        break;
      case MotionEvent.ACTION_UP:
        if (event.getX() < 0 || event.getX() > getWidth() || event.getY() < 0 || event.getY() > getHeight()) {
          rippleX = effectPosition = -1;
        } else {
          // grows from now on
          rippleRadius++;
          if (!clickOnFinish && clickListener != null) {
            clickListener.onClick(this);
          }
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        rippleX = effectPosition = -1;
        break;
    }
    invalidate();
    return true;
  }

  // Draws the ripple of this frame on the bitmap
  protected Bitmap drawEffect(Bitmap bitmap) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(rippleColor != null ? rippleColor : darkenColor(70));
    new Canvas(bitmap).drawCircle(effectPosition, rippleY, rippleRadius, paint);
    if (rippleRadius > getHeight() / rippleDivisor)
      rippleRadius += effectSpeed;
    if (rippleRadius >= getWidth()) {
      rippleX = effectPosition = -1;
      rippleRadius = getHeight() / rippleDivisor;
      if (isEnabled() && clickOnFinish && clickListener != null) {
        clickListener.onClick(this);
      }
    }
    return bitmap;
  }
}
