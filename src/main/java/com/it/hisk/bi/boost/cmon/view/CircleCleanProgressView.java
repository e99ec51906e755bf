/*
 * Draws a circular gauge. A ring of short ticks turns yellow clockwise from the top for the share
 * done and stays white for the rest, a thin circle sits outside them, and the percent number and a
 * label are centred together. setProgress turns a value from 0 to 100 into the yellow sweep and
 * the number, then redraws. onSizeChanged sets the centre and radius that every draw step reads.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.it.hisk.bi.boost.mnai.StringDecoder;

public class CircleCleanProgressView extends View {

    private Paint trackPaint;
    private Paint progressPaint;
    private TextPaint percentPaint;
    private TextPaint labelPaint;

    private String percentText = StringDecoder.decode("");
    private String labelText = StringDecoder.decode("");

    private int sweepAngle;
    private int centerX;
    private int centerY;
    private int radius;
    private int innerRadius;

    public CircleCleanProgressView(Context context) {
        super(context);
        initPaints(context, null, 0);
    }

    public CircleCleanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context, attrs, 0);
    }

    public CircleCleanProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context, attrs, defStyle);
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps it at 500 and UNSPECIFIED takes 500. Width and
     * height are measured apart, so the view need not be square.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int size;
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            size = Math.min(500, specSize);
        } else {
            size = 500;
        }
        return size;
    }

    /**
     * Uses scaledDensity, so text size follows the user's font scale, and rounds to the nearest
     * pixel.
     */
    public static int spToPx(Context context, float sp) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scale + 0.5f);
    }


    /**
     * The angle is in degrees with 0 pointing right. Because screen y grows downward, larger
     * angles turn clockwise and -90 points straight up.
     */
    private Point polarPoint(double centerX, double centerY, int angle, int radius) {
        Point p = new Point();
        p.x = (int) (radius * Math.cos(angle * Math.PI / 180.0) + centerX);
        p.y = (int) (radius * Math.sin(angle * Math.PI / 180.0) + centerY);
        return p;
    }

    private void initPaints(Context context, AttributeSet attrs, int defStyle) {
        trackPaint = new Paint();
        trackPaint.setColor(0x88ffffff);
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(3);

        progressPaint = new Paint();
        progressPaint.setColor(0xffffffff);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(4);
        progressPaint.setStyle(Paint.Style.STROKE);

        percentPaint = new TextPaint();
        percentPaint.setColor(0xffffffff);
        percentPaint.setAntiAlias(true);
        percentPaint.setTextSize(spToPx(context, 45));

        labelPaint = new TextPaint();
        labelPaint.setColor(0xffffffff);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(spToPx(context, 22));
    }

    private void drawRing(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius, progressPaint);
    }

    private void drawTicks(Canvas canvas) {
        Point inner, outer;
        trackPaint.setColor(0xffffff00);
        // the white ticks start again at the last yellow tick
        int lastAngle = 0;
        // Steps of 4 degrees from -90: progress 10 gives a sweep of 36 and yellow ticks at -90,
        // -86 up to -54, ten in all. Even at progress 0 one yellow tick is drawn at -90, because
        // -90 <= -90 holds.
        for (int angle = -90; angle <= sweepAngle - 90; angle = angle + 4) {
            // Each tick runs from 80 to 90 percent of the radius, inside the outer circle.
            inner = polarPoint(centerX, centerY, angle, radius * 8 / 10);
            outer = polarPoint(centerX, centerY, angle, radius * 9 / 10);
            canvas.drawLine(inner.x, inner.y, outer.x, outer.y, trackPaint);
            lastAngle = angle;
        }
        trackPaint.setColor(0xffffffff);
        // At progress 50 the yellow ticks run from -90 to 90 and this loop from 90 to 270, so the
        // shared tick at 90 is painted white over yellow.
        for (int j = lastAngle; j <= 270; j = j + 4) {
            inner = polarPoint(centerX, centerY, j, radius * 8 / 10);
            outer = polarPoint(centerX, centerY, j, radius * 9 / 10);
            canvas.drawLine(inner.x, inner.y, outer.x, outer.y, trackPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        int percentLength = (int) percentPaint.measureText(percentText);
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline. Ascent -40 and descent 10 give -30, which puts the baseline at centerY + 15.
        int percentHeight = (int) percentPaint.ascent() + (int) percentPaint.descent();
        int labelLength = (int) labelPaint.measureText(labelText);

        // Both strings are centred as one run: the percent starts half their combined width left
        // of centre, and the label starts where the percent ends.
        canvas.drawText(percentText, centerX - (labelLength + percentLength) / 2, centerY - percentHeight / 2, percentPaint);
        canvas.drawText(labelText, centerX - (labelLength + percentLength) / 2 + percentLength, centerY - percentHeight / 2, labelPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTicks(canvas);
        drawRing(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        int height = measureSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        centerX = width / 2;
        centerY = height / 2;
        // Leaves a margin of one fifteenth of half the width: a 300 px wide view gives centre 150
        // and radius 150 - 10 = 140. Only the width is used, so the height does not limit the
        // radius.
        radius = width / 2 - centerX * 2 / 30;
        innerRadius = width / 2 - centerX * 2 / 30;
    }

    public void setProgress(int progressNum) {
        // Integer maths truncates: 33 gives 33 * 360 / 100 = 118 degrees. The value is not
        // clamped, and the number shown is progressNum as passed in.
        sweepAngle = progressNum * 360 / 100;
        percentText = String.valueOf(progressNum);
        invalidate();
    }

}
