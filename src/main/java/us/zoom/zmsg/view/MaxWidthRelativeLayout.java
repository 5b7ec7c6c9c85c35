/*
 * RelativeLayout that reads a pixel width from the rl_max_width attribute. While measuring, it
 * caps its own width at that value before RelativeLayout lays out its children.
 */
package us.zoom.zmsg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import us.zoom.videomeetings.R;

/**
 * 增加max_width属性
 */
public class MaxWidthRelativeLayout extends RelativeLayout {

  /**
   * 0 means no cap; it is both the attribute default and the value the check in onMeasure skips.
   */
  private int maxWidth = 0;

  public MaxWidthRelativeLayout(Context context) {
    this(context, null);
  }

  public MaxWidthRelativeLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MaxWidthRelativeLayout(Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxWidthRelativeLayout, defStyleAttr, 0);
    maxWidth = typedArray.getDimensionPixelSize(R.styleable.MaxWidthRelativeLayout_rl_max_width, 0);
    typedArray.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
    // Example: maxWidth 600 and an incoming size of 1080 become EXACTLY 600 whatever the original
    // mode was; an incoming 400 passes through unchanged.
    if (maxWidth > 0 && measuredWidth > maxWidth) {
      widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
