package com.lanneno.agency.nmmt.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the ticket counts to pick from; getItem gives the count.
 */
public class TicketNumberAdapter extends ArrayAdapter<Integer> {

    public TicketNumberAdapter(Context context, List<Integer> counts) {
        super(context, android.R.layout.simple_list_item_1, counts);
    }
}
