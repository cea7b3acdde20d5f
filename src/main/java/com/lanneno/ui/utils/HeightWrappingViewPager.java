/*
 * A ViewPager that sizes itself to its tallest child when its height is unconstrained, for example
 * inside a scroll container. onMeasure measures once normally. Only for an UNSPECIFIED height does
 * it remeasure each child and then measure again with that exact height.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.garrerel.common.logging.TRFLog;

public class HeightWrappingViewPager extends ViewPager
{
	public HeightWrappingViewPager(Context context)
	{
		super(context);
	}

	public HeightWrappingViewPager(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// With EXACTLY or AT_MOST heights the first pass stands.
		boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;

		TRFLog.d("Height Wrapping View Pager", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>+" + getCurrentItem() + " >>> Child count" + getChildCount());

		if (wrapHeight)
		{
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// The second pass pins the width to the first pass's result and the height to the
			// tallest child's.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			for (int i = 0; i < getChildCount(); i++)
			{
				getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
				// Children of 300 and 450 px with a first-pass height of 0 give 450; only pages
				// currently held as child views are counted.
				height = Math.max(height, getChildAt(i).getMeasuredHeight());
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
