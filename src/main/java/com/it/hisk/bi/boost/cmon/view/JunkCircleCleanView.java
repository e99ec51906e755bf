/*
 * Draws a still version of the circular progress: a translucent white full ring, a white arc over
 * it running clockwise from the top by sweepAngle, and a dot. The angles are package-visible
 * fields with no setter here, so code in the same package sets them and must call invalidate to
 * redraw. Sizes follow the view bounds, are recomputed on every draw, and use a thinner stroke and
 * smaller dot than CircleCleanView.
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

import com.it.hisk.bi.boost.R;

public class JunkCircleCleanView extends View {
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
    private int color;
    private int ringColor;
    private int dotColor;
    private Context context;

    public int duration = 4000;
    float startAngle;

    private Paint arcPaint;
    private Paint dotPaint;
    private Paint ringPaint;

    private boolean animating;

    public JunkCircleCleanView(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        color = getResources().getColor(R.color.white);
        // The dot uses the arc colour; the ring is white with alpha 0x88, about half opaque.
        dotColor = color;
        ringColor = 0x88ffffff;
        animating = false;

        initPaints();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initPaints() {
        arcPaint.setColor(color);
        arcPaint.setStyle(Paint.Style.STROKE);
        // strokeWidth is still 0 when the constructor calls this; onDraw applies the paints again
        // after updateBounds sets it.
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);

        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
    }

    private void drawProgressArc(Canvas canvas) {
        canvas.drawArc(new RectF(left, top, right, bottom), -90, sweepAngle, false, arcPaint);
    }

    /**
     * A 200 x 200 view gives diameter 180, radius 90, dot radius 6 and stroke 4.
     */
    private void updateBounds() {
        int width = (int) (getWidth() * 0.9);
        int height = (int) (getHeight() * 0.9);
        int min = width <= height ? width : height;
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;
        radius = min / 2;
        dotRadius = (int) (radius * 0.07);
        strokeWidth = (int) (radius * 0.05);
        left = centerX - radius;
        right = centerX + radius;
        top = centerY - radius;
        bottom = centerY + radius;
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, ringPaint);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void drawDot(Canvas canvas) {
        // With animating false, as the constructor leaves it, the dot sits at startAngle rather
        // than at the end of the arc.
        float currentAngle = animating ? sweepAngle : startAngle;
        // Uses the arc's clockwise-from-top mapping: angle 0 puts the dot at the top centre and 90
        // at the right.
        dotX = (float) Math.sin(Math.toRadians(currentAngle)) * radius + centerX;
        dotY = (float) Math.sin(Math.toRadians(currentAngle) - Math.PI / 2) * radius + centerY;
        canvas.drawCircle(dotX, dotY, dotRadius, dotPaint);
    }

    private float dotX;
    private float dotY;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateBounds();
        initPaints();
        // The ring is drawn first, so the arc and then the dot paint over it.
        drawRing(canvas);
        drawProgressArc(canvas);
        drawDot(canvas);
    }

}
