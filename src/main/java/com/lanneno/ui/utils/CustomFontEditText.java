/*
 * An EditText that can load its font from the app's assets and reports taps on its compound
 * drawables as edge clicks. The font name comes from the fontName attribute or a constructor
 * argument, and applyFont loads fonts/<name> as the typeface. setCompoundDrawables remembers each
 * side's drawable. onTouchEvent hit-tests each ACTION_DOWN against those drawables and reports
 * TOP, BOTTOM, LEFT or RIGHT to the listener set by setDrawableClickListener. onTextChanged hides
 * the right drawable while the text is empty.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.lanneno.R;

public class CustomFontEditText extends EditText
{
	private Drawable rightDrawable;
	private Drawable leftDrawable;
	private Drawable topDrawable;
	private Drawable bottomDrawable;
	private String fontName;
	/**
	 * Position of the most recent ACTION_DOWN, truncated to whole pixels; each press overwrites
	 * it.
	 */
	int touchX, touchY;
	private OnEdgeClickListener clickListener;

	public CustomFontEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CustomFontEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initAttributes(attrs);

	}

	public CustomFontEditText(Context context)
	{
		super(context);
		initAttributes(null);

	}

	public CustomFontEditText(Context context, String fontName)
	{
		super(context);
		this.fontName = fontName;
		initAttributes(null);

	}

	private void initAttributes(AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyTextView);
			fontName = a.getString(R.styleable.MyTextView_fontName);
			if (fontName != null)
			{
				applyFont();
			}
			a.recycle();
		}
		else
		{
			if (fontName != null)
				applyFont();
		}

	}

	private void applyFont()
	{
		Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
		setTypeface(font);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom)
	{
		// A null argument does not clear the stored drawable, so a side removed this way still
		// takes part in hit tests in onTouchEvent.
		if (left != null)
		{
			leftDrawable = left;
		}
		if (right != null)
		{
			rightDrawable = right;
		}
		if (top != null)
		{
			topDrawable = top;
		}
		if (bottom != null)
		{
			bottomDrawable = bottom;
		}
		super.setCompoundDrawables(left, top, right, bottom);
	}

	// get the tight and left coordinates of the drawableleft and drawableright.
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int margin = 13;
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			// Top and bottom hits notify the listener but still pass the event to the superclass,
			// so the field also handles the press.
			if (bottomDrawable != null && bottomDrawable.getBounds().contains(touchX, touchY))
			{
				if (clickListener != null)
					clickListener.onClick(this, OnEdgeClickListener.Edge.BOTTOM);
				return super.onTouchEvent(event);
			}
			if (topDrawable != null && topDrawable.getBounds().contains(touchX, touchY))
			{
				if (clickListener != null)
					clickListener.onClick(this, OnEdgeClickListener.Edge.TOP);
				return super.onTouchEvent(event);
			}
			if (leftDrawable != null)
			{
				Rect bounds = leftDrawable.getBounds();
				// extra tap area of 13dp around the left drawable
				int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);
				int l = touchX;
				int t = touchY;
				// A touch outside the bounds is moved up and left by extraTapArea pixels, falling
				// back to the raw value when that would reach 0, then squared to the smaller
				// coordinate. At density 2 extraTapArea is 26, so a touch at (60,70) becomes
				// (34,44), then (34,34), which falls inside bounds of 0,0,48,48.
				if (!bounds.contains(touchX, touchY))
				{
					l = touchX - extraTapArea;
					t = touchY - extraTapArea;
					l = (l <= 0) ? touchX : l;
					t = (t <= 0) ? touchY : t;
					// square the tap point from the smaller value
					if (l < t)
					{
						t = l;
					}
				}
				if (bounds.contains(l, t))
				{
					if (clickListener != null)
					{
						clickListener.onClick(this, OnEdgeClickListener.Edge.LEFT);
						// Cancelling and returning false keeps the field from handling the press
						// as a text tap; with no listener the touch falls through to the
						// right-drawable check.
						event.setAction(MotionEvent.ACTION_CANCEL);
						return false;
					}
				}
			}
			if (rightDrawable != null)
			{
				Rect bounds = rightDrawable.getBounds();
				// x becomes a distance from the right edge less the margin, then both values are
				// tested against the drawable's own bounds: width 500 and a touch at (480,40) give
				// l = 500 - 493 = 7 and t = 27.
				int l = touchX + margin;
				int t = touchY - margin;
				l = getWidth() - l;
				l = (l <= 0) ? l + margin : l;
				t = (t <= 0) ? touchY : t;
				if (bounds.contains(l, t))
				{
					if (clickListener != null)
					{
						clickListener.onClick(this, OnEdgeClickListener.Edge.RIGHT);
						event.setAction(MotionEvent.ACTION_CANCEL);
						return false;
					}

				}
				// Once a right drawable exists the method returns here, hit or not.
				return super.onTouchEvent(event);
			}

		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void finalize() throws Throwable
	{
		rightDrawable = null;
		bottomDrawable = null;
		leftDrawable = null;
		topDrawable = null;
		super.finalize();
	}

	public void setDrawableClickListener(OnEdgeClickListener listener)
	{
		this.clickListener = listener;

	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after)
	{
		super.onTextChanged(text, start, before, after);
		// Only alpha changes, so a hidden drawable keeps its space and bounds and a tap on it is
		// still reported.
		if (text.length() == 0)
		{
			// make it invisible
			if (rightDrawable != null)
				rightDrawable.setAlpha(0);
		}
		else
		{
			// make it appear
			if (rightDrawable != null)
				rightDrawable.setAlpha(255);
		}
	}

}
