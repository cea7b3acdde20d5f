/*
 * Adds the same fixed gap below every item of a RecyclerView, using the pixel value given to the
 * constructor.
 */
package com.lanneno.ui.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomSpacingDecoration extends RecyclerView.ItemDecoration
{
	private int bottomOffset;
	
	public BottomSpacingDecoration(int bottomOffset)
	{
		this.bottomOffset = bottomOffset;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		// The last item also gets the gap, and the other sides of outRect are left as they were
		// passed in.
		outRect.bottom = bottomOffset;
	}
}
