/*
 * Turns raw touches on a RecyclerView into tap and long-press callbacks that carry the child view
 * and its adapter position. onInterceptTouchEvent records the child under each event in shared
 * fields and then feeds the event to a GestureDetector. The detector's GestureListener reads those
 * fields when a gesture completes, so the fields must be updated before the detector runs.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongPress(View view, int position);
    }

    private final GestureDetector gestureDetector;
    private final ItemClickListener listener;

    private View childView;
    private int childPosition;

    public RecyclerTouchListener(Context context, ItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        childView = rv.findChildViewUnder(e.getX(), e.getY());
        // The position may be RecyclerView.NO_POSITION when the adapter position is not known.
        childPosition = rv.getChildAdapterPosition(childView);
        // An event is intercepted only when a child lies under it and the detector handles it. In
        // practice that is the up event of a single tap, since onSingleTapUp returns true.
        return childView != null && gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false keeps the down event from being intercepted, so RecyclerView and its
            // children still receive it.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (childView != null) {
                listener.onItemClick(childView, childPosition);
            }
            // Returns true even when no child was found.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Uses the child and position recorded by the last intercepted event, which for a long
            // press is the one under the held finger.
            if (childView != null) {
                listener.onItemLongPress(childView, childPosition);
            }
        }
    }
}
