/*
 * Abstract base on EffectLayout for views that expose a TextView: it sets the default background
 * color, applies the styled attributes after construction, and renders an offscreen bitmap passed
 * through drawEffect for subclasses to paint.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.it.hisk.bi.boost.cmon.util.DensityUtil;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public abstract class BitmapTextBase extends EffectLayout {

  public BitmapTextBase(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Dispatches to any subclass override, and runs after initDefaults has filled the defaults.
    readAttributes(attrs);
  }

  @Override
  protected void initDefaults() {
    backgroundColor = Color.parseColor(StringDecoder.decode(""));
  }

  protected void readAttributes(AttributeSet attrs) {
    this.setAttributes(attrs);
  }

  public abstract TextView getTextView();

  /**
   * The bitmap is 6dp narrower and 7dp shorter than the view; Bitmap.createBitmap throws when
   * either size is zero or less, for example before layout.
   */
  public Bitmap createBackgroundBitmap() {
    int w = this.getWidth() - DensityUtil.dpToPx(6, this.getResources());
    int h = this.getHeight() - DensityUtil.dpToPx(7, this.getResources());
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    b = drawEffect(b);
    return b;
  }
}
