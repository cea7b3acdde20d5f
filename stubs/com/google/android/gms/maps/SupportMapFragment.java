package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for play-services-maps' SupportMapFragment. The served maps AAR (17.0.0) builds its
 * SupportMapFragment on AndroidX, which the app's support-library screens cannot host, so the build
 * leaves that class out and this one, on the support library's Fragment, takes its place. Google Play
 * services is a host app that is absent here: the map area is an empty view and the map never becomes
 * ready, so getMapAsync's callback is kept and never called.
 */
public class SupportMapFragment extends Fragment {

    private OnMapReadyCallback pendingCallback;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallback = callback;
    }
}
