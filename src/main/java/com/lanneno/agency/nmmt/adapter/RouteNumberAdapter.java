package com.lanneno.agency.nmmt.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the route numbers to pick from; getItem gives the route number text.
 */
public class RouteNumberAdapter extends ArrayAdapter<String> {

    public RouteNumberAdapter(Context context, List<String> routes) {
        super(context, android.R.layout.simple_list_item_1, routes);
    }
}
