/*
 * Draws a progress arc that starts at the top and sweeps clockwise, with a dot at its end, and
 * animates the sweep. animateTo grows the arc once from 0 to a fixed angle over 4 seconds.
 * startTargetAnimation starts an endless 4.5 second loop that grows the arc to an angle from an
 * AngleProvider and reads a new angle at the end of each cycle. Both animations write sweepAngle
 * in applyTransformation and invalidate, and each draw recomputes sizes from the current bounds.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.it.hisk.bi.boost.R;

public class CircleCleanView extends View {
    private static final String TAG = CircleCleanView.class.getSimpleName();

    private int strokeWidth;
    private float centerX;
    private float centerY;
    private float radius;
    private int dotRadius;

    private float bottom;
    private float top;
    private float left;
    private float right;
    float sweepAngle = 0;

    float startAngle;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int color = getResources().getColor(R.color.white);

    private TargetAnimation targetAnimation;

    private boolean restartPending = false;
    /**
     * Used only when a sweep ends with restartPending set, to chain the looping target animation.
     */
    private AngleProvider targetProvider;
    private boolean animating = false;

    public CircleCleanView(Context context, AttributeSet attr) {
        super(context, attr);
        initPaints();
    }

    private void updateBounds() {
        // Takes 90 percent of the smaller side as the diameter: a 400 x 300 view gives radius 135,
        // dot radius 16 and stroke 13, centred at 200, 150.
        int width = (int) (getWidth() * 0.9);
        int height = (int) (getHeight() * 0.9);
        int min = width <= height ? width : height;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = min / 2;
        dotRadius = (int) (radius * 0.12);
        strokeWidth = (int) (radius * 0.1);
        left = centerX - radius;
        right = centerX + radius;
        top = centerY - radius;
        bottom = centerY + radius;
    }

    private void drawProgressArc(Canvas canvas) {
        // Canvas angle -90 is the top, and a positive sweep goes clockwise.
        canvas.drawArc(new RectF(left, top, right, bottom), -90, sweepAngle, false, arcPaint);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPaints() {
        // The constructor calls this while strokeWidth is still 0, so onDraw calls it again after
        // updateBounds to apply the width that depends on size.
        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint.setColor(getResources().getColor(R.color.white));
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void drawDot(Canvas canvas) {
        // While animating, the dot rides the end of the arc; otherwise it rests at startAngle,
        // even while the arc is still growing.
        float currentAngle = animating ? sweepAngle : startAngle;
        // Measures the angle clockwise from the top to match the arc. sin gives x, and sin(a - 90
        // degrees), which is -cos a, gives y, so 0 is straight up and 90 is to the right.
        dotX = (float) Math.sin(Math.toRadians(currentAngle)) * radius + centerX;
        dotY = (float) Math.sin(Math.toRadians(currentAngle) - Math.PI / 2) * radius + centerY;
        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
    }

    /**
     * The listener gets the sweep's start and end events; when the sweep ends, sweepAngle equals
     * angle.
     */
    public void animateTo(int angle, Animation.AnimationListener listener) {
        sweepAngle = angle;
        startAngle = angle;
        animating = true;
        SweepAnimation sweepAnimation = new SweepAnimation(angle, 4000);
        sweepAnimation.setAnimationListener(listener);
        startAnimation(sweepAnimation);
    }

    /**
     * Takes effect only once per view: while targetAnimation is set, later calls do nothing, even
     * with another provider.
     */
    public void startTargetAnimation(AngleProvider provider) {
        if (targetAnimation == null) {
            targetAnimation = new TargetAnimation(4500, provider);
            startAnimation(targetAnimation);
        }
    }

    private float dotX;
    private float dotY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        initPaints();
        drawProgressArc(canvas);
        drawDot(canvas);
    }

    class SweepAnimation extends Animation {

        float targetSweep;

        public SweepAnimation(int angle, long duration) {
            targetSweep = angle;
            setDuration(duration);
            setInterpolator(new AccelerateDecelerateInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Runs over 4000 ms, easing in and out. The end test allows a 0.001 tolerance because
            // interpolatedTime is a float.
            sweepAngle = targetSweep * interpolatedTime;
            invalidate();

            if (1.0f - interpolatedTime < 0.001f) {
                animating = false;
                if (restartPending) {
                    if (targetProvider != null) {
                        startTargetAnimation(targetProvider);
                    }
                }
            }
        }
    }

    class TargetAnimation extends Animation {

        float targetAngle;
        AngleProvider provider;

        private TargetAnimation(long loopInterval, AngleProvider provider) {
            this.provider = provider;
            refreshTarget();
            setDuration(loopInterval);
            setRepeatMode(RESTART);
            setRepeatCount(INFINITE);
        }

        private void refreshTarget() {
            // Also moves startAngle, so a dot that is not animating jumps to the new target at
            // once.
            targetAngle = provider.getAngle();
            startAngle = targetAngle;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Each 4500 ms cycle restarts from 0 and grows to the target read at the end of the
            // previous cycle.
            sweepAngle = targetAngle * interpolatedTime;
            invalidate();

            if (1.0f - interpolatedTime < 0.001f) {
                refreshTarget();
            }
        }
    }

    /**
     * Supplies the target sweep in degrees, where 360 is a full circle.
     */
    public interface AngleProvider {
        float getAngle();
    }

}
