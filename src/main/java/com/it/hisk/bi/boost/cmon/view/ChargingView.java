/*
 * Draws a horizontal filled bar whose length follows a level from 0 to 100, inset from the view's
 * edges by a stroke width of 5 dp. onSizeChanged stores the size, and setLevel stores the level
 * and redraws. Until the first layout the stored width and height are 0.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ChargingView extends View {

    private Paint borderPaint;
    private Paint fillPaint;
    private int strokeWidth = 5;
    private int width;
    private int height;
    private int level = 20;

    public ChargingView(Context context) {
        super(context);
        initPaints(context);
    }

    public ChargingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public ChargingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
    }


    /**
     * Turns the level percentage into a length: level 20 on 190 px gives 38 px.
     */
    private float scaleToLevel(float length) {
        return level / 100.0F * length;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 is 7.5 + 0.5,
     * which gives 8.
     */
    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    private void initPaints(Context context) {
        strokeWidth = dpToPx(context, 5);
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(0xff099a38);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    private void drawBattery(Canvas canvas) {
        // Left and top are inset by strokeWidth, but the right edge is level percent of (width
        // minus strokeWidth) measured from 0. A 200 px wide view with a 10 px stroke at level 20
        // draws from x 10 to x 38.
        canvas.drawRect(strokeWidth, strokeWidth, scaleToLevel(width - strokeWidth), height - strokeWidth, fillPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBattery(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        this.height = height;
    }

    /**
     * Takes a percentage and does not clamp it, so a value above 100 pushes the bar past the right
     * inset.
     */
    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }
}
