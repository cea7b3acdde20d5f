/*
 * Puts the map view created by SupportMapFragment inside a TouchableWrapper, so a listener can be
 * told when a touch on the map starts and ends. onCreateView creates the wrapper, so
 * setTouchListener can only be used after it has run. getView returns the inner map view, not the
 * wrapper that is actually returned to the layout.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchableMapFragment extends SupportMapFragment {

    private TouchableWrapper touchWrapper;
    private View mapView;

    public void setTouchListener(TouchableWrapper.TouchListener listener) {
        touchWrapper.setTouchListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        mapView = super.onCreateView(inflater, parent, savedInstanceState);
        touchWrapper = new TouchableWrapper(getActivity());
        touchWrapper.addView(mapView);

        return touchWrapper;
    }

    @Override
    public View getView() {
        return mapView;
    }
}
