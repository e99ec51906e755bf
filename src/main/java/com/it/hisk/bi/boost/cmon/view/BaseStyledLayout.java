/*
 * Base RelativeLayout that applies a minimum size, an optional background drawable and a
 * background color read from XML attributes. Subclasses fill the protected fields in initDefaults,
 * which this constructor calls, and then call setAttributes; darkenColor derives a shade of the
 * stored color.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.it.hisk.bi.boost.cmon.util.DensityUtil;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public abstract class BaseStyledLayout extends RelativeLayout {

  protected int minWidth;
  protected int minHeight;
  protected int backgroundColor;
  protected int backgroundResource = -1;

  public boolean pressed = false;

  public BaseStyledLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    initDefaults();
  }

  /**
   * Runs before subclass field initializers, so a subclass field assigned here must not have an
   * initializer or the value is overwritten.
   */
  protected abstract void initDefaults();

  /**
   * Sizes are in dp and converted to pixels; the drawable is skipped in the layout editor.
   */
  protected void setAttributes(AttributeSet attrs) {
    this.setMinimumHeight(DensityUtil.dpToPx(minHeight, this.getResources()));
    this.setMinimumWidth(DensityUtil.dpToPx(minWidth, this.getResources()));
    if (backgroundResource != -1 && !isInEditMode())
      this.setBackgroundResource(backgroundResource);
    this.setBackgroundAttributes(attrs);
  }

  protected void setBackgroundAttributes(AttributeSet attrs) {
    // A color resource reference wins over a literal color, -1 marks an absent attribute in both
    // lookups, and backgroundColor is the last fallback.
    int backgroundColorId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
    if (backgroundColorId != -1) this.setBackgroundColor(this.getResources().getColor(backgroundColorId));
    else {
      int color = attrs.getAttributeIntValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
      if (color != -1 && !isInEditMode()) this.setBackgroundColor(color);
      else this.setBackgroundColor(backgroundColor);
    }

  }

  /**
   * Subtracts 30 from each RGB channel, clamped at 0, and drops the stored alpha: 0x3A80C0 gives
   * red 28, green 98 and blue 162 with the given alpha.
   */
  protected int darkenColor(int alpha) {
    int red = (backgroundColor >> 16) & 0xFF;
    int green = (backgroundColor >> 8) & 0xFF;
    int blue = (backgroundColor >> 0) & 0xFF;
    red = (red - 30 < 0) ? 0 : red - 30;
    green = (green - 30 < 0) ? 0 : green - 30;
    blue = (blue - 30 < 0) ? 0 : blue - 30;
    int color = Color.argb(alpha, red, green, blue);
    return color;
  }

}
