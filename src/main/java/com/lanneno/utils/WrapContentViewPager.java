package com.lanneno.utils;

import android.app.Fragment;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentViewPager extends ViewPager {

  public WrapContentViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The first super pass gives children measured heights. The final height is the larger of the
   * tallest child and the current page's unconstrained height. For example, children 300 and 500
   * with a current view of 200 give 500.
   */
  @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    int width = 0;
    int height = 0;

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if(getChildCount()>0){

    boolean useCurrent = false;
    // When the height is AT_MOST, the width from the first pass is pinned EXACTLY for the second
    // pass.
    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
      useCurrent = true;
    }
    width = getMeasuredWidth();
    //find the bigest child

    int h = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      if(h < view.getMeasuredHeight()){
        h = view.getMeasuredHeight();
      }
    }
      height = h;

    /**********Updating the height************/

    // Now we need to update the height of the pager according to current item
    View view = ((Fragment) (getAdapter()).instantiateItem(this, getCurrentItem())).getView();

    height = Math.max(height, getViewHeight(view));

      int newWidthSpec = widthMeasureSpec;
      if(useCurrent){
        newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
      }
    super.onMeasure(newWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));}
  }

  public int getViewHeight(View view){
    int h = 0;
    if(view!=null){
      // A spec of 0 is size 0 with mode UNSPECIFIED, so the view reports its full natural size.
      view.measure(0,0);
      h = view.getMeasuredHeight();
    }
    return h;

  }
}
