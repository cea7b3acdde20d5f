package com.lanneno.ui.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab row of the bookings and transactions history: the plain TabPageIndicator under the
 * name the history screen's layout and code use.
 */
public class MyBookingsTabPageIndicator extends TabPageIndicator {

    public MyBookingsTabPageIndicator(Context context) {
        super(context);
    }

    public MyBookingsTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
