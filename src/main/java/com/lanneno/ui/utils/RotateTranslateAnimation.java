/*
 * Animation that rotates a view about its centre while translating it, both moving linearly with
 * the interpolated time.
 */
package com.lanneno.ui.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateTranslateAnimation extends Animation {

	/**
	 * pivotX, pivotY and the start and end positions are pixel values filled in by initialize from
	 * the value and type pairs below, so initialize must run before applyTransformation.
	 */
	private float pivotX;
	private float pivotY;	
	private float startX;
	private float endX;
	private float startY;
	private float endY;
	private float fromDegrees;
	private float toDegrees;
	
	private int startXType = ABSOLUTE;
	private int endXType = ABSOLUTE;
	private int startYType = ABSOLUTE;
	private int endYType = ABSOLUTE;
	private float startXValue = 0.0f;
	private float endXValue = 0.0f;
	private float startYValue = 0.0f;
	private float endYValue = 0.0f;
	private int pivotXType = ABSOLUTE;
	private int pivotYType = ABSOLUTE;
	private float pivotXValue = 0.0f;
	private float pivotYValue = 0.0f;

	/**
	 * Rotates around the view's center while translating by absolute deltas.
	 */
	public RotateTranslateAnimation(float fromXDelta, float toXDelta,
			float fromYDelta, float toYDelta, float fromDegrees, float toDegrees) {
		startXValue = fromXDelta;
		endXValue = toXDelta;
		startYValue = fromYDelta;
		endYValue = toYDelta;

		startXType = ABSOLUTE;
		endXType = ABSOLUTE;
		startYType = ABSOLUTE;
		endYType = ABSOLUTE;
		
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;

		// A pivot of 0.5 relative to the view resolves in initialize to half its width and height,
		// e.g. 50, 30 for a 100 by 60 view.
		pivotXValue = 0.5f;
		pivotXType = RELATIVE_TO_SELF;
		pivotYValue = 0.5f;
		pivotYType = RELATIVE_TO_SELF;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// E.g. from 0 to 90 degrees at an interpolated time of 0.5 gives 45.
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);

		float dx = 0.0f;
		float dy = 0.0f;

		// Both pivots are zero only when the view has zero size, and rotating about the origin
		// then gives the same result.
		if (pivotX == 0.0f && pivotY == 0.0f) {
			t.getMatrix().setRotate(degrees);
		} else {
			t.getMatrix().setRotate(degrees, pivotX, pivotY);
		}

		if (startX != endX) {
			// E.g. from 0 to 100px at time 0.25 gives 25px.
			dx = startX + ((endX - startX) * interpolatedTime);
		} else {
			dx = startX;
		}
		
		if (startY != endY) {
			dy = startY + ((endY - startY) * interpolatedTime);
		} else {
			dy = startY;
		}
		
		// The translation is post-applied after the rotation, so it moves the view along screen
		// axes and is not turned by the rotation angle.
		t.getMatrix().postTranslate(dx,  dy);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// All deltas were set as ABSOLUTE, so they stay in pixels, while the RELATIVE_TO_SELF
		// pivots are scaled by the view's own size.
		startX = resolveSize(startXType, startXValue, width, parentWidth);
		endX = resolveSize(endXType, endXValue, width, parentWidth);
		startY = resolveSize(startYType, startYValue, height, parentHeight);
		endY = resolveSize(endYType, endYValue, height, parentHeight);
		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
	}
}
