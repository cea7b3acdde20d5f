/*
 * A ViewPager whose paging can be switched off. While setLockPager(true) is in effect, both touch
 * hooks return false without calling the superclass, so swipes neither get intercepted nor move
 * pages, and child views still receive their touches.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomSwipeableViewPager extends ViewPager {

    public CustomSwipeableViewPager(Context context) {
        super(context);
    }

    public CustomSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return this.swipeLocked ? false : super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.swipeLocked ? false : super.onTouchEvent(event);
    }

    // Call this method in your motion events when you want to lock or unlock the ViewPager
    public void setLockPager(boolean locked) {
        this.swipeLocked = locked;
    }

    /**
     * False by default, so the pager swipes normally until locked.
     */
    private boolean swipeLocked;

}
