/*
 * onInterceptTouchEvent watches each gesture and takes it from the children once the pull
 * qualifies. onTouchEvent then follows the gesture and, on release, compares the total rightward
 * distance with triggerDistance. When the distance is long enough it sets refreshing and notifies
 * the listener. The caller must later call setRefreshing(false); until then the refreshing flag
 * blocks any new pull. The spinner is itself a child, so the scroll check skips it.
 */
package com.ralrobex.utils.view.horizontalswiperefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Swipe-to-refresh sideways: pulling the content to the right while it is scrolled to its start
 * asks for a refresh. A spinner shows at the start edge while refreshing.
 */
public class HorizontalSwipeRefreshLayout extends FrameLayout {

    /** Pull distance, in dp, that starts a refresh. */
    private static final int TRIGGER_DP = 64;

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Distance in pixels a finger must move before a move counts as a pull.
     */
    private final int touchSlop;
    /**
     * In pixels; for example, 64 dp at density 2.0 gives 128 px.
     */
    private final float triggerDistance;
    private final ProgressBar spinner;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downX;
    private float downY;
    /**
     * Set once a move qualifies as a pull, and cleared on DOWN in intercept, on UP and on CANCEL.
     */
    private boolean dragging;

    public HorizontalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        // Added in the constructor, so any content views added later are drawn over it until
        // setRefreshing brings it to the front.
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // Raises the spinner above the content so it stays visible over it.
        spinner.bringToFront();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true steals the rest of the gesture from the children, and those events go to
        // onTouchEvent from then on.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx must be positive (a rightward pull), larger than the touch slop and larger
                // than the vertical movement; for example, with dx 40, dy 10 and slop 16, the pull
                // qualifies.
                float dx = ev.getX() - downX;
                // Only a rightward pull on content already at its start edge is taken over.
                if (!refreshing && dx > touchSlop && dx > Math.abs(ev.getY() - downY) && !contentCanScrollBack()) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming DOWN keeps this layout receiving the gesture when no child took it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && !refreshing && dx > touchSlop && dx > Math.abs(ev.getY() - downY) && !contentCanScrollBack()) {
                    dragging = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Distance is measured from the DOWN point; with a 128 px threshold, a release 100
                // px right of it starts no refresh.
                if (dragging && ev.getX() - downX >= triggerDistance && !refreshing) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a pull is in
                // progress.
                return dragging;
        }
    }

    private boolean contentCanScrollBack() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // canScrollHorizontally(-1) is true when the child can still scroll toward its start,
            // meaning it is not yet at its start edge.
            if (child != spinner && child.canScrollHorizontally(-1)) {
                return true;
            }
        }
        return false;
    }
}
