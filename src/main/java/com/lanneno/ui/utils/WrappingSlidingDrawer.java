/*
 * SlidingDrawer that sizes itself to wrap its handle and content instead of filling its parent.
 * Orientation and topOffset are read from the standard attributes when it is constructed.
 * onMeasure then gives the content whatever the parent's size allows after the handle and offset,
 * and reports the sum along the drawer's axis and the larger of the two across it.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrappingSlidingDrawer extends SlidingDrawer {

	private boolean vertical;
    private int topOffset;

    public WrappingSlidingDrawer(Context context, AttributeSet attrs,
        int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
    }
    
    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.orientation, android.R.attr.topOffset});
        // Orientation defaults to vertical and topOffset to 0px when the layout does not set them.
        int orientation = a.getInt(0, SlidingDrawer.ORIENTATION_VERTICAL);
        topOffset = a.getDimensionPixelSize(1, 0);
        // The TypedArray is read fully before recycle, since it must not be used afterwards.
        a.recycle();
        vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
    }

    @Override 
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize =  MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize =  MeasureSpec.getSize(heightMeasureSpec);

        // The content size is computed from the spec sizes, so both dimensions must be bounded.
        if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

       final View handle = getHandle();
       final View content = getContent();

       measureChild(handle, widthMeasureSpec, heightMeasureSpec);

	   int height = 0;
	   int width = 0;

	   if (vertical)
	   {
		   // Vertical drawers limit the content height to what is left below the offset and
		   // handle, keeping the parent's mode, e.g. 800 - 60 - 20 = 720px.
		   int contentWidthSpec = MeasureSpec.makeMeasureSpec(heightSpecSize - handle.getMeasuredHeight() - topOffset, heightSpecMode);
		   content.measure(widthMeasureSpec, contentWidthSpec);

		   // The height wraps the stack, e.g. offset 20, handle 60 and content 300 give 380, while
		   // the width is the wider of content and handle.
		   height = topOffset + handle.getMeasuredHeight() + content.getMeasuredHeight();
		   width = content.getMeasuredWidth();

		   if (handle.getMeasuredWidth() > width) {
			   width = handle.getMeasuredWidth();
		   }
	   } 
	   else
	   {
		   // Horizontal drawers mirror the vertical case, limiting the content width to what is
		   // left beside the offset and handle.
		   int hanleHeightSpec = MeasureSpec.makeMeasureSpec(widthSpecSize - handle.getMeasuredWidth() - topOffset, widthSpecMode);
		   content.measure(hanleHeightSpec, heightMeasureSpec);
		   width = topOffset + handle.getMeasuredWidth() + content.getMeasuredWidth();
		   height = content.getMeasuredHeight();

		   if (handle.getMeasuredHeight() > height) {
			   height = handle.getMeasuredHeight();
		   }
	   }
	   setMeasuredDimension(width, height);
   }
}
