/*
 * Watches touches headed for child views with a GestureDetector and forwards scroll and
 * single-tap-up gestures to an optional IMapScroll listener. onInterceptTouchEvent feeds each
 * event to the detector and returns false, so the children still receive every event.
 */
package com.garrerel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.garrerel.manager.interfaces.IMapScroll;

public class MapFrameLayout extends FrameLayout{

    public GestureDetector gestureDetector;


    /**
     * Null until SetScrollLister is called. Each callback checks it, so gestures are ignored while
     * no listener is set.
     */
    private IMapScroll _iMapScroll = null;


    public MapFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener());
    }



    public void SetScrollLister(IMapScroll iMapScroll) {

        _iMapScroll = iMapScroll;
    }

    @Override

    public boolean onInterceptTouchEvent(MotionEvent event) {

        this.gestureDetector.onTouchEvent(event);
        return false;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {


        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (_iMapScroll != null) {
                // Fires on every scroll update during a drag, not once per gesture.
                _iMapScroll.OnMapScroll();
            }
            return false;
        }


        @Override
        public boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            return false;
        }


        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            if (_iMapScroll != null) {
                _iMapScroll.OnClick();
            }

            return super.onSingleTapUp(e);
        }


    }


}
