/*
 * Wraps the Google map fragment's view with a transparent overlay that sees every touch before the
 * map does. The overlay calls touchListener on finger down and finger up, then passes the event on
 * so the map still pans and zooms. The map view is cached in mapView, and onCreateView detaches
 * any earlier instance from its parent before building a new one.
 */
package com.lanneno.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Extend v4 GoogleMap fragment to detect user touch.
 */
public class TRFSupportMapFragment extends SupportMapFragment {

    /**
     * Callback fired on touch down and touch up over the map; it receives no event details.
     */
    public interface MapTouchListener{
        void onTouch();
    }

    // Map View
    private View mapView;
    // Map touch listener
    private MapTouchListener touchListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removing the cached view from its old parent keeps it from being attached to two parents
        // when the view is created again.
        if(mapView!=null){
            ViewGroup vg = (ViewGroup) mapView.getParent();
            if(vg!=null)
                vg.removeView(mapView);
        }

        try {
            mapView = super.onCreateView(inflater, container, savedInstanceState);
            // The overlay fills the map view, which is cast to ViewGroup so the overlay can be
            // added as its child.
            TouchableWrapper wrapperView = new TouchableWrapper(getActivity());
            wrapperView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            ((ViewGroup) mapView).addView(wrapperView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (InflateException ex){
            /* Return the view as it is */
        }
        // If inflation failed, the previously cached view (null on the first call) is returned
        // without an overlay.
        return mapView;
    }

    public class TouchableWrapper extends FrameLayout {

        public TouchableWrapper(Context context) {
            super(context);


        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {

            // Only plain down and up actions notify, so one tap calls onTouch twice and drag moves
            // call it never. A null touchListener just passes events through.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(touchListener!=null)
                        touchListener.onTouch();
                    break;

                case MotionEvent.ACTION_UP:

                    if(touchListener!=null)
                        touchListener.onTouch();
                    break;
            }

            return super.dispatchTouchEvent(ev);
        }
    }
}
