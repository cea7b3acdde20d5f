package com.lanneno.paymentflow.util;

import android.util.Log;
import android.view.View;

/**
 * Click listener that conditionally allows to pass on the Click based on last
 * click event and a defined interval.
 * Clients can specify the minimum interval between two consecutive clicks
 * as below:
 *
 * Button button = new Button(getContext());
 * button.setOnClickListener(new DebouncedClickListener(finalListener, 1000));
 *
 */
public class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime;
    private View.OnClickListener delegate;
    private static final String TAG = DebouncedClickListener.class.getSimpleName();
    /**
     * Zero means unset, and getInterval then falls back to 2000 ms, so an interval of 0 cannot be
     * requested.
     */
    private long minIntervalMillis = 0;

    public DebouncedClickListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    public DebouncedClickListener(View.OnClickListener delegate, long minIntervalMillis) {
        this.delegate = delegate;
        this.minIntervalMillis = minIntervalMillis;
    }

    // Checks and conditionally gives an interval if not set in the constructor.
    private long getInterval() {
        return (minIntervalMillis != 0) ? minIntervalMillis : 2000L;
    }

    /**
     * The first click always passes, because lastClickTime starts at 0.
     */
    @Override
    public final void onClick(View v) {
        // The timestamp is updated even for ignored clicks. With 1000 ms and taps at 0, 800 and
        // 1600 ms, the taps at 800 and 1600 are both dropped.
        long previousClickTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();

        if ((lastClickTime - previousClickTime) < getInterval()) {
            Log.d(TAG, "onClick Clicked too quickly: ignored");
        } else if (delegate != null) {
            delegate.onClick(v);
        }
    }
}
