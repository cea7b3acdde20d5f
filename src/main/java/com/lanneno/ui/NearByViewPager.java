/*
 * A ViewPager whose swiping can be switched off: while paging is disabled, both touch handlers
 * return false, so swipes neither change pages nor are taken from child views. Paging starts
 * enabled.
 */
package com.lanneno.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NearByViewPager extends ViewPager {

	private boolean pagingEnabled;

	public NearByViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagingEnabled = true;
	}

	public NearByViewPager(Context context) {
		super(context);
		pagingEnabled = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onTouchEvent(event);
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (pagingEnabled) {
			return super.onInterceptTouchEvent(event);
		}
		return false;
	}

	/**
	 * Takes effect from the next touch event.
	 */
	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}
}
