/*
 * Button that centers a TextView inside the styled background and paints an effect bitmap over it
 * whenever effectPosition is not -1. initDefaults, called during base construction, creates the
 * TextView and sets defaults. readAttributes then configures the TextView from XML and adds it as
 * a child. The setters delegate to the TextView, and setEnabled dims the background.
 */
package com.it.hisk.bi.boost.cmon.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.it.hisk.bi.boost.R;
import com.it.hisk.bi.boost.cmon.util.DensityUtil;
import com.it.hisk.bi.boost.mnai.StringDecoder;

public class TextButtonView extends BitmapTextBase {
  protected TextView textView;
  protected int textColor;

  public TextButtonView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void initDefaults() {
    // textView and textColor have no field initializers, so the values set here during the
    // superclass constructor are kept.
    super.initDefaults();
    textView = new TextView(getContext());
    textColor = Color.WHITE;
    effectSpeed = 5.5f;
    minWidth = 80;
    minHeight = 36;
    backgroundResource = R.drawable.background_button_rectangle;
  }

  @Override
  protected void readAttributes(AttributeSet attrs) {
    super.readAttributes(attrs);
    // In the layout editor the TextView is replaced with a fresh one.
    if (this.isInEditMode()) textView = new TextView(getContext());
    int textId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
    // A string resource id takes priority over a literal text value.
    String text = (textId != -1) ? getResources().getString(textId) : attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
    if(text!=null)textView.setText(text);

    String textSize = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
    // Size and color are applied only when text was given.
    if(text!=null && textSize != null ){
      // With the decoded prefix, the rest is read as an integer dimension resource id and applied
      // in pixels. Otherwise the last two characters are dropped, so 16dp becomes 16 in the
      // TextView's default sp unit.
      if(textSize.startsWith(StringDecoder.decode(""))){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(Integer.valueOf(textSize.substring(1))));
      }else{
        textView.setTextSize(Float.parseFloat(textSize.substring(0,textSize.length() - 2)));
      }
    }

    int textColorId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
    // Tries a color resource first, then a parsed literal color outside edit mode, and otherwise
    // the white default.
    if(text!=null && textColorId != -1) textView.setTextColor(getResources().getColor(textColorId));
    else if(text!=null){
        String color = attrs.getAttributeValue(StringDecoder.decode(""), StringDecoder.decode(""));
        if(color != null && !isInEditMode())  textView.setTextColor(Color.parseColor(color));
        else textView.setTextColor(textColor);
    }

    textView.setTypeface(null, Typeface.NORMAL);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    params.setMargins(DensityUtil.dpToPx(5, this.getResources()),DensityUtil.dpToPx(5, this.getResources()),
      DensityUtil.dpToPx(5, this.getResources()),DensityUtil.dpToPx(5, this.getResources()));
    textView.setLayoutParams(params);
    this.addView(textView);
  }

  @Override
  public TextView getTextView(){
    return textView;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (this.effectPosition != -1.0F) {
      // The source is the bitmap's full size. The destination starts 6dp from the left and top and
      // ends 6dp from the right and 7dp from the bottom, so the bitmap is drawn 6dp smaller on
      // each axis.
      canvas.drawBitmap(this.createBackgroundBitmap(), new Rect(0, 0, getWidth() - DensityUtil.dpToPx(6, this.getResources()), getHeight() - DensityUtil.dpToPx(7, this.getResources())),
        new Rect(DensityUtil.dpToPx(6, this.getResources()), DensityUtil.dpToPx(6, this.getResources()), getWidth() - DensityUtil.dpToPx(6, this.getResources()), getHeight() - DensityUtil.dpToPx(7, this.getResources())), null);
    }
    // Requesting a redraw on every draw keeps the effect repainting continuously.
    invalidate();
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    textView.setEnabled(enabled);
    if (enabled) {
      // When disabled, alpha 25 of 255 leaves about ten percent opacity; the background exists
      // because setBackgroundAttributes always sets a color.
      this.getBackground().setAlpha(255);
    } else {
      this.getBackground().setAlpha(25);
    }
  }

  public void setText(String text){
      textView.setText(text);
  }

  public void setTextColor(int color){
    textView.setTextColor(color);
  }

  public void setTextSize(float textSize){
    textView.setTextSize(textSize);
  }
}
