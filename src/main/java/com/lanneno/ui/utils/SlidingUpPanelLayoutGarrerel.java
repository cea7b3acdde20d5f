package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of two children: the main content, filling it, and a panel that slides up over it from
 * the bottom. Collapsed, the panel shows its top (the peek height); expanded, it reaches the top
 * padding. The panel is dragged by touch or moved by expandPanel/collapsePanel, and the listener
 * hears each move and end state.
 */
public class SlidingUpPanelLayoutGarrerel extends ViewGroup {

	public interface PanelSlideListener {
		void onPanelSlide(View panel, float slideOffset);

		void onPanelCollapsed(View panel);

		void onPanelExpanded(View panel);

		void onPanelAnchored(View panel);
	}

	private static final int DEFAULT_PEEK_DP = 68;

	private final ViewDragHelper dragHelper;
	private final int peekHeight;
	private PanelSlideListener listener;
	private boolean dragViewTouchEvents;
	private View scrollableView;
	private int listOffset;
	/** 0 collapsed, 1 expanded. */
	private float slideOffset;

	public SlidingUpPanelLayoutGarrerel(Context context) {
		this(context, null);
	}

	public SlidingUpPanelLayoutGarrerel(Context context, AttributeSet attrs) {
		super(context, attrs);
		peekHeight = (int) (DEFAULT_PEEK_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
	}

	public void setPanelSlideListener(PanelSlideListener listener) {
		this.listener = listener;
	}

	/** Extra space kept below the panel's list, in pixels. */
	public void setListOffset(int listOffset) {
		this.listOffset = listOffset;
		requestLayout();
	}

	/** When false, a touch on the panel only drags it and never reaches the panel's own views. */
	public void setEnableDragViewTouchEvents(boolean enabled) {
		this.dragViewTouchEvents = enabled;
	}

	/**
	 * The panel's list: while the panel is expanded and the list is scrolled down, a drag scrolls
	 * the list instead of the panel. offset is not used here.
	 */
	public void setScrollableView(View view, int offset) {
		this.scrollableView = view;
	}

	public void expandPanel() {
		moveTo(1f);
	}

	public void collapsePanel() {
		moveTo(0f);
	}

	public boolean isExpanded() {
		return slideOffset == 1f;
	}

	private View panel() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int collapsedTop() {
		return getMeasuredHeight() - peekHeight;
	}

	private int expandedTop() {
		return getPaddingTop();
	}

	private int topFor(float offset) {
		return (int) (collapsedTop() - offset * (collapsedTop() - expandedTop()));
	}

	private void moveTo(float offset) {
		View panel = panel();
		slideOffset = offset;
		if (panel != null && getMeasuredHeight() > 0) {
			panel.offsetTopAndBottom(topFor(offset) - panel.getTop());
		}
		notifyState(panel);
	}

	private void notifyState(View panel) {
		if (listener == null || panel == null) {
			return;
		}
		listener.onPanelSlide(panel, slideOffset);
		if (slideOffset == 0f) {
			listener.onPanelCollapsed(panel);
		} else if (slideOffset == 1f) {
			listener.onPanelExpanded(panel);
		} else {
			listener.onPanelAnchored(panel);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeight = i == 1 ? height - getPaddingTop() - listOffset : height;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(childHeight, 0), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int top = i == 1 ? topFor(slideOffset) : 0;
			child.layout(0, top, child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (scrollableView != null && isExpanded() && scrollableView.canScrollVertically(-1)) {
			return false;
		}
		View panel = panel();
		if (!dragViewTouchEvents && panel != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
				&& ev.getY() >= panel.getTop()) {
			dragHelper.shouldInterceptTouchEvent(ev);
			return true;
		}
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		dragHelper.processTouchEvent(ev);
		return true;
	}

	@Override
	public void computeScroll() {
		if (dragHelper.continueSettling(true)) {
			postInvalidateOnAnimation();
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {
		@Override
		public boolean tryCaptureView(View child, int pointerId) {
			return child == panel();
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			return Math.max(expandedTop(), Math.min(top, collapsedTop()));
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return collapsedTop() - expandedTop();
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			int range = collapsedTop() - expandedTop();
			slideOffset = range <= 0 ? 0f : (collapsedTop() - top) / (float) range;
			if (listener != null) {
				listener.onPanelSlide(changedView, slideOffset);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			float target = (yvel < 0 || (yvel == 0 && slideOffset > 0.5f)) ? 1f : 0f;
			dragHelper.settleCapturedViewAt(releasedChild.getLeft(), topFor(target));
			invalidate();
		}

		@Override
		public void onViewDragStateChanged(int state) {
			if (state == ViewDragHelper.STATE_IDLE) {
				notifyState(panel());
			}
		}
	}
}
