package com.lanneno.ui.utils;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener of a bus route list: hands each row tap to the screen that shows the list.
 */
public class BusRouteItemClickListener implements AdapterView.OnItemClickListener {

    private final AdapterView.OnItemClickListener screen;

    public BusRouteItemClickListener(AdapterView.OnItemClickListener screen) {
        this.screen = screen;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        screen.onItemClick(parent, view, position, id);
    }
}
