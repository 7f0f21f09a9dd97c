/*
 * A FrameLayout that sets one dimension from the other using ratio as width divided by height. In
 * landscape the width follows the height, and in portrait the height follows the width. Any other
 * orientation, or a ratio of 0, leaves measuring unchanged.
 */
package com.app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zf.myds.mi.R;

public class RatioFrameLayout extends FrameLayout {
  private float ratio = 0.0f;
  /**
   * The default of -1 matches neither orientation, but the XML constructor defaults to 0, which is
   * SCREEN_ORIENTATION_LANDSCAPE.
   */
  private int screenOrientation = -1;

  public RatioFrameLayout(Context context) {
    super(context);
  }

  public RatioFrameLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    // Index 0 and 1 follow the order of this array, ratio then orientation.
    TypedArray a = context.obtainStyledAttributes(attrs, new int[] { R.attr.vgs, R.attr.bto });
    ratio = a.getFloat(0, 0.0f);
    screenOrientation = a.getInt(1, 0);
    a.recycle();
  }

  public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public float getRatio() {
    return ratio;
  }

  // Derive one dimension from the other using the aspect ratio
  @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
      int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
      // Example: height 600 and ratio 1.5 give an EXACTLY width of 900; the int cast truncates any
      // fraction.
      if (ratio != 0) widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parentHeight * ratio), MeasureSpec.EXACTLY);
    } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
      int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
      // Example: width 900 and ratio 1.5 give an EXACTLY height of 600.
      if (ratio != 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (parentWidth / ratio), MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Neither setter requests a layout, so a new value applies at the next measure pass.
   */
  public void setRatio(float ratio) {
    this.ratio = ratio;
  }

  public void setScreenOrientation(int screenOrientation) {
    this.screenOrientation = screenOrientation;
  }
}
