package com.lanneno.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager Parent which works with scroll view to wrap the height of the
 * child which is current.
 *
 */
public class ScrollViewPager extends ViewPager {
  /**
   * The offscreen limit for this ViewPager. Set it same as the ViewPager's
   * offscreen limit.
   */
  private int offscreenLimit;

  /**
   * The current index for ViewPager
   */
  private int pageIndex;

  public ScrollViewPager(Context context) {
    super(context);
    init();
  }

  public ScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init(){
    setOffscreenPageLimit(offscreenLimit);
    // Measure again once a picked page is laid out, and once the pager comes to rest on it.
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        post(new Runnable() {
          @Override
          public void run() {
            requestLayout();
          }
        });
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        if (state == SCROLL_STATE_IDLE)
          requestLayout();
      }
    });
  }

  /**
   * Measures the child at pageIndex with no height limit to get its full content height, then
   * forces the pager to exactly that height. With no children the height is 0.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int heightMeasureSpecWithMax;
    if (getChildCount() == 0) {
      heightMeasureSpecWithMax = 0;
    } else {
      // The child laid out across the middle of the pager's view is the current page; before the
      // first layout it is child 0, as the pager adds the current page first.
      int middle = getScrollX() + getWidth() / 2;
      pageIndex = 0;
      for (int i = 0; i < getChildCount(); i++) {
        if (getChildAt(i).getLeft() <= middle && middle < getChildAt(i).getRight())
          pageIndex = i;
      }
      final View child = getChildAt(pageIndex);
      child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,
              MeasureSpec.UNSPECIFIED));
      int h = child.getMeasuredHeight();

      // makeMeasureSpec needs a non-negative size, so any non-positive height becomes 0.
      if (h <= 0)
        h = 0;
      heightMeasureSpecWithMax = h;
    }
    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightMeasureSpecWithMax,
            MeasureSpec.EXACTLY);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }


}
