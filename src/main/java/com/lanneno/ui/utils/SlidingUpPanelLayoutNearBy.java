/*
 * Stacks a full-size content view under a full-size panel whose top is derived from slideOffset,
 * the fraction of the travel between collapsedTop and expandedTop. ViewDragHelper is fed by
 * onInterceptTouchEvent and onTouchEvent, and DragCallback drives the drag. It clamps the panel,
 * turns each new top back into slideOffset and, on release, settles the panel at one end while
 * computeScroll drives the animation frames. When the drag goes idle, expanded and the listener
 * are updated. With panelHeight 0 the collapsed panel sits fully below the bottom edge.
 */
package com.lanneno.ui.utils;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two children: the first fills the layout, the second is a panel that shows panelHeight pixels at
 * the bottom when collapsed and can be dragged up until it covers the layout. The panel is not
 * dragged while its scrollable view is scrolled away from its top.
 */
public class SlidingUpPanelLayoutNearBy extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);
        void onPanelCollapsed(View panel);
        void onPanelExpanded(View panel);
        void onPanelAnchored(View panel);
    }

    private final ViewDragHelper dragHelper;
    private PanelSlideListener listener;
    private int panelHeight;
    /**
     * When true, onTouchEvent claims every event it gets, even when no panel drag is captured.
     */
    private boolean dragViewTouchEvents;
    private View scrollableView;
    private int scrollableViewOffset;
    /**
     * Updated only when a drag or settle goes idle, not while the panel moves.
     */
    private boolean expanded;
    /** 0 collapsed, 1 expanded. */
    private float slideOffset;

    public SlidingUpPanelLayoutNearBy(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayoutNearBy(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1f keeps the helper's default touch slop; the callback reads this layout's
        // current height on each call.
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setPanelHeight(int panelHeight) {
        this.panelHeight = panelHeight;
        requestLayout();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        this.dragViewTouchEvents = enabled;
    }

    /**
     * The panel only starts a drag while this view is scrolled to its top; offset is the height
     * at its top that does not scroll.
     */
    public void setScrollableView(View scrollableView, int offset) {
        this.scrollableView = scrollableView;
        this.scrollableViewOffset = offset;
    }

    public boolean isExpanded() {
        return expanded;
    }

    private View panel() {
        // The panel is always the second child; with fewer than two children there is no panel and
        // touches are not handled here.
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedTop() {
        return getHeight() - getPaddingBottom() - panelHeight;
    }

    private int expandedTop() {
        return getPaddingTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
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
            // Example: height 1000, no padding and panelHeight 100 give collapsedTop 900,
            // expandedTop 0 and range 900; slideOffset 0.5 puts the top at 900 - 450 = 450.
            int range = collapsedTop() - expandedTop();
            int top = collapsedTop() - (int) (slideOffset * range);
            // The panel is as tall as the layout, so below expandedTop it extends past the bottom
            // edge, and at expandedTop it covers everything.
            panel.layout(0, top, width, top + height);
        }
    }

    private boolean scrollableAtTop() {
        if (scrollableView == null || scrollableView.getVisibility() != VISIBLE) {
            return true;
        }
        // canScrollVertically(-1) is true when the content can still scroll up, that is, when it
        // is scrolled down from its top.
        return !scrollableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (panel() == null || !scrollableAtTop()) {
            // Cancelling drops any partly tracked gesture so a later drag starts fresh, and
            // returning false leaves the events to the children.
            dragHelper.cancel();
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (panel() == null) {
            return super.onTouchEvent(ev);
        }
        dragHelper.processTouchEvent(ev);
        // Returning true keeps the rest of the gesture coming here while the panel is captured.
        return dragViewTouchEvents || dragHelper.getCapturedView() != null;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            // Asks for another frame, which calls computeScroll again, until the settle animation
            // ends.
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the panel can be dragged; the first child is never captured.
            return child == panel();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top between the two stops: with the numbers above, a drag to -20 gives 0
            // and one to 950 gives 900.
            return Math.max(expandedTop(), Math.min(top, collapsedTop()));
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // The helper only checks vertical touch slop against a child whose range is above
            // zero, so this lets vertical drags start over the panel.
            return collapsedTop() - expandedTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int range = collapsedTop() - expandedTop();
            // Guards against division by zero when the panel is as tall as the layout; otherwise a
            // top of 450 with range 900 gives (900 - 450) / 900 = 0.5.
            slideOffset = range > 0 ? (float) (collapsedTop() - top) / range : 0f;
            if (listener != null) {
                listener.onPanelSlide(changedView, slideOffset);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // An upward fling (negative yvel) opens and a downward one closes; with no fling the
            // panel opens only when more than half out, so exactly 0.5 closes.
            boolean open = yvel < 0 || (yvel == 0 && slideOffset > 0.5f);
            // The settle moves pass through onViewPositionChanged, so slideOffset and onPanelSlide
            // follow the animation.
            dragHelper.settleCapturedViewAt(0, open ? expandedTop() : collapsedTop());
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            View panel = panel();
            // Only the end of a drag or settle is handled.
            if (state != ViewDragHelper.STATE_IDLE || panel == null) {
                return;
            }
            expanded = panel.getTop() <= expandedTop();
            // At either stop slideOffset is snapped to exactly 1 or 0; a top in between keeps the
            // last computed offset.
            slideOffset = expanded ? 1f : (panel.getTop() >= collapsedTop() ? 0f : slideOffset);
            if (listener == null) {
                return;
            }
            if (expanded) {
                listener.onPanelExpanded(panel);
            } else if (slideOffset == 0f) {
                listener.onPanelCollapsed(panel);
            } else {
                listener.onPanelAnchored(panel);
            }
        }
    }
}
