/*
 * A ScrollView without fading edges that takes over a touch stream only when the motion is mostly
 * vertical. onInterceptTouchEvent requires both the superclass's decision and the gesture
 * detector, whose ScrollListener reports a scroll only when vertical distance exceeds horizontal.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

// Prevent fading.
// Prevent super scroller to be detected as scroll.

public class CustomScrollView extends ScrollView
{

	private GestureDetector	gestureDetector;

	public CustomScrollView(final Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new ScrollListener());
		setFadingEdgeLength(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Because of &&, the detector is only fed events the superclass already wanted to
		// intercept.
		return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
	}

	class ScrollListener extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return Math.abs(distanceY) > Math.abs(distanceX);
		}
	}

}
