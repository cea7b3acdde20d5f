/*
 * Draws three grey dots and highlights one at a time in black, so the highlight appears to move. A
 * java.util.Timer task advances the highlight every 300 ms on its own thread and asks for a
 * redraw. onDraw reads the same Paint objects, and both sides lock paintLock around them. Loading
 * starts in the constructor, stops when the view leaves its window and restarts when it is
 * attached again.
 */
package com.lanneno.agency.nmmt.ticketing.customWidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lanneno.R;

import java.util.Timer;
import java.util.TimerTask;

public class ThreeDotsLoader extends View {
	
	Paint dot1, dot2, dot3;
	boolean animationStarted = false;
	TimerTask task;
	Timer timer;
	boolean mForward = true;
	int count = 1;
	boolean timerRunning = false;
	boolean resumeOnAttach = false;
	/**
	 * Guards the three Paint colours, which the timer thread changes while the UI thread draws
	 * with them.
	 */
	private final Object paintLock = new Object();
	
	/**
	 * Replaced in the constructor by the colour value that this resource id resolves to.
	 */
	int defaultColor = R.color.color_grey_50; 
	int highlightColor = Color.BLACK;
	
	public ThreeDotsLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Resolve the color resource id into an actual color value
		defaultColor = context.getResources().getColor(R.color.color_grey_50);
		initPaint();
		// Animation starts as soon as the view is constructed, and its Timer thread runs until
		// stopLoading or until the view is detached from its window.
		startLoading();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Restarts only if detaching stopped a running animation; an explicit stopLoading clears
		// the flag so the loader stays stopped.
		if (resumeOnAttach) {
			resumeOnAttach = false;
			if (!timerRunning) {
				startLoading();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the Timer thread while off screen and marks the animation for resumption on the
		// next attach.
		if (timerRunning) {
			stopLoading();
			resumeOnAttach = true;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		synchronized (paintLock) {
			canvas.drawCircle(50, 50, 10, dot1);
			canvas.drawCircle(100, 50, 10, dot2);
			canvas.drawCircle(150, 50, 10, dot3);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always reports 200 by 100 pixels, ignoring the parent's constraints. This fits circles
		// of radius 10 centred at x 50, 100 and 150 on the line y = 50.
		this.setMeasuredDimension(200, 100);
	}

	private void initPaint() {
		dot1 = new Paint();
		dot1.setColor(defaultColor);
		dot1.setStyle(Paint.Style.FILL);
		dot1.setAntiAlias(true);

		dot2 = new Paint();
		dot2.setColor(defaultColor);
		dot2.setStyle(Paint.Style.FILL);
		dot2.setAntiAlias(true);

		dot3 = new Paint();
		dot3.setColor(defaultColor);
		dot3.setStyle(Paint.Style.FILL);
		dot3.setAntiAlias(true);
	}
	
	/**
	 * Each call creates a new Timer whose first tick runs at once, then every 300 ms. The task
	 * checks that it is still the current one, so a replaced task stops changing colours.
	 */
	public synchronized void startLoading() {
		task = new TimerTask() {
			
			@Override
			public void run() {
				synchronized (ThreeDotsLoader.this) {
				if (task != this) return;
				synchronized (paintLock) {
				switch (count) {
				case 1:
					dot1.setColor(highlightColor);
					dot2.setColor(defaultColor);
					dot3.setColor(defaultColor);
					// Forward, the highlight goes 1, 2, 3, 1 and so on; backward, 1, 3, 2, 1 and
					// so on.
					count = mForward ? 2 : 3;
					break;

				case 2:
					dot1.setColor(defaultColor);
					dot2.setColor(highlightColor);
					dot3.setColor(defaultColor);
					count = mForward ? 3 : 1;
					break;

				case 3:
					dot1.setColor(defaultColor);
					dot2.setColor(defaultColor);
					dot3.setColor(highlightColor);
					count = mForward ? 1 : 2;
					break;
				}
				}
				animationStarted = true;
				// postInvalidate is used because this runs on the Timer thread, not the UI thread.
				postInvalidate();
				}
			}
		};

		timer = new Timer();
		timer.schedule(task, 0, 300);
		timerRunning = true;
	}
	
	/**
	 * Cancelling the Timer ends its thread. A new Timer is only created by startLoading.
	 */
	public synchronized void stopLoading() {
		animationStarted = false;
		timerRunning = false;
		resumeOnAttach = false;
		timer.cancel();
	}
	
	/**
	 * Restarts the cycle from dot 1 when moving forward or from dot 3 when moving backward, so the
	 * first highlight after a direction change is predictable.
	 */
	public synchronized void setDirection(boolean mForward) {
		this.mForward = mForward;
		this.stopLoading();
		count = mForward ? 1 : 3;
		startLoading();
	}
}
