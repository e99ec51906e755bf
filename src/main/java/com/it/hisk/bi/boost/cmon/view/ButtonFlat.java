/*
 * A flat button that draws a ripple circle growing over itself, and can fire its click listener
 * once the ripple has covered the width. Its defaults come from initDefaults, an override of the
 * parent's hook, and the ripple fields that onDraw reads and writes are inherited.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class ButtonFlat extends TextButtonView {


    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initDefaults() {
        textView = new TextView(getContext());
        minHeight = 36;
        minWidth = 88;
        rippleSpeed = 6;
        textColor = Color.parseColor(StringDecoder.decode(""));
        backgroundResource = R.drawable.background_transparent;
        rippleColor = Color.parseColor(StringDecoder.decode(""));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // A rippleX of -1 means no ripple is in progress, so nothing is drawn until rippleX holds
        // a position.
        if (rippleX != -1) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // rippleColor is compared with null, so it is a boxed value; when it is null, a fixed
            // fallback colour is used.
            if (rippleColor == null) {
                paint.setColor(Color.parseColor(StringDecoder.decode("")));
            } else {
                paint.setColor(rippleColor);
            }
            canvas.drawCircle(rippleX, rippleY, rippleRadius, paint);
            // Grows by rippleSpeed pixels per frame while the radius is above
            // height/rippleDivisor. At speed 6, gaining 120 px takes 20 frames.
            if (rippleRadius > getHeight() / rippleDivisor)
                rippleRadius += rippleSpeed;
            // When the circle spans the width, the ripple ends: rippleX goes back to -1 and the
            // radius back to height/rippleDivisor. The click is delivered here only if the button
            // is enabled, clickOnFinish is set and a listener exists.
            if (rippleRadius >= getWidth()) {
                rippleX = -1;
                rippleRadius = -1;
                rippleRadius = getHeight() / rippleDivisor;
                if (isEnabled()) {
                    if (clickOnFinish) {
                        if (clickListener != null) {
                            clickListener.onClick(this);
                        }
                    }
                }
            }
        }
        // Invalidating on every draw keeps frames coming, so the ripple advances without a
        // separate timer; this happens even while no ripple is shown.
        invalidate();
    }


    //re-assign the ripple color unless it was set explicitly
    @Override
    public void setBackgroundColor(int colour) {
        super.setBackgroundColor(colour);
        if (!colorOverridden) {
            rippleColor = Color.parseColor(StringDecoder.decode(""));
        }
    }
}
