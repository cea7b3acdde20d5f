/*
 * Lays out a full-size content child and a draggable panel child, moving the panel with a
 * ViewDragHelper. The panel's top stays between 0 and a collapsed top that leaves 160dp showing.
 * Each move updates slideOffset and reports it to the listener, and onLayout reuses slideOffset so
 * a relayout keeps the panel in place. Settle animations run only while computeScroll keeps
 * calling continueSettling.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the first fills the layout, the second is a panel that shows its top 160dp at the
 * bottom when collapsed and can be dragged up until it covers the layout. collapse() brings it
 * back down.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelCollapsed(View panel);
        void onPanelExpanded(View panel);
        void onPanelAnchored(View panel);
        void onPanelHidden(View panel);
    }

    private final ViewDragHelper dragHelper;
    private final int panelHeight;
    private PanelSlideListener listener;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 160dp in pixels, truncated: at density 2 it is 320px, and at 2.75 it is 440px.
        panelHeight = (int) (160 * context.getResources().getDisplayMetrics().density);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void collapse() {
        View panel = panel();
        // smoothSlideViewTo only starts the animation and returns false when the panel is already
        // there; computeScroll carries the animation on from the redraw posted here.
        if (panel != null && dragHelper.smoothSlideViewTo(panel, 0, collapsedTop())) {
            postInvalidateOnAnimation();
        }
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedTop() {
        // Clamped at 0, so a layout 160dp tall or shorter gives a zero drag range instead of a
        // negative top; with a 1000px height and a 320px panelHeight this is 680.
        return Math.max(0, getHeight() - panelHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child gets exactly the layout's size whatever the spec mode, so the panel is
            // as tall as the layout and reaches past its bottom when collapsed.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, width, height);
        }
        View panel = panel();
        if (panel != null) {
            // Turns slideOffset back into a top: with collapsedTop 680 and slideOffset 0.5, the
            // panel sits at 680 - 340 = 340.
            int top = collapsedTop() - (int) (slideOffset * collapsedTop());
            panel.layout(0, top, width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return panel() != null && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (panel() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        return dragHelper.getCapturedView() != null;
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
            return Math.max(0, Math.min(top, collapsedTop()));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return collapsedTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // A top of 340 with collapsedTop 680 gives (680 - 340) / 680 = 0.5; the zero check
            // avoids dividing by zero when the layout is 160dp or shorter.
            slideOffset = collapsedTop() > 0 ? (float) (collapsedTop() - top) / collapsedTop() : 0f;
            if (listener != null) {
                listener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling opens the panel and a downward one closes it, whatever the position;
            // with no vertical speed, the panel opens only when it is past halfway.
            boolean open = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            dragHelper.settleCapturedViewAt(0, open ? 0 : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View panel = panel();
            // End states are reported only when the helper goes idle and both a panel and a
            // listener exist; a top between the two ends reports anchored.
            if (state != ViewDragHelper.STATE_IDLE || panel == null || listener == null) {
                return;
            }
            if (panel.getTop() <= 0) {
                listener.onPanelExpanded(panel);
            } else if (panel.getTop() >= collapsedTop()) {
                listener.onPanelCollapsed(panel);
            } else {
                listener.onPanelAnchored(panel);
            }
        }
    }
}
