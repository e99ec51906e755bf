/*
 * Turns drawables into bitmaps and blurs bitmaps in plain Java, without any native blur. The blur
 * copies the pixels into an int array and runs one separable box blur over them, first along rows
 * and then along columns. Both passes work in place on that array.
 */
package com.it.hisk.bi.boost.status;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapUtils {
    private static final int BLUR_RADIUS = 8;

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned as it is, not copied, so callers that change it
        // change the drawable too.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable without intrinsic size reports -1, which the clamp turns into 1, giving a 1x1
        // bitmap instead of an invalid size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // A blurred copy: box blur along the rows, then along the columns
    public static Bitmap blurBitmap(Context context, Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        // Row pass: each line is w pixels long with step 1, and lines start w apart, one for each
        // of the h rows.
        boxBlur(pixels, w, h, 1, w);
        // Column pass: each line is h pixels long with step w, and lines start 1 apart, one for
        // each of the w columns.
        boxBlur(pixels, h, w, w, 1);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    // Averages each pixel with its neighbours along one direction (step), line by line (lineStep)
    private static void boxBlur(int[] pixels, int length, int lines, int step, int lineStep) {
        // The line is copied first because results are written back into pixels, and later
        // averages must still read the original neighbours.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pixels[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so n shrinks there: with radius 8, i=0
                // averages 9 pixels, while an interior pixel averages 17.
                for (int k = Math.max(0, i - BLUR_RADIUS); k <= Math.min(length - 1, i + BLUR_RADIUS); k++) {
                    int c = line[k];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would carry the
                    // sign bit into the sum.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                // Integer division truncates each channel's average, so values round down
                // slightly.
                pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
