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

		// Only an unspecified height, such as inside a ScrollView, triggers the second pass.
		boolean wrapHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED;

		// Logs on every measure pass.
		TRFLog.d("Height Wrapping View Pager", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>+" + getCurrentItem() + " >>> Child count" + getChildCount());

		if (wrapHeight)
		{
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();
			// The second pass pins the width to the first pass's result and keeps the unspecified
			// height spec.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

}
