/*
 * Wraps a click listener and drops any click that comes within an interval of the click before it,
 * passing the rest on.
 */
package com.nordanix.util;

import android.util.Log;
import android.view.View;

public class ClickWrapper implements View.OnClickListener {

    private static final String TAG = ClickWrapper.class.getSimpleName();

    private long lastClickTime;
    private long customInterval = 0;
    private View.OnClickListener listener;

    public ClickWrapper(View.OnClickListener listener) {
        this.listener = listener;
    }

    // Falls back to two seconds when no custom interval is set.
    private long getInterval() {
        if (customInterval != 0)
            return customInterval;
        return 2000L;
    }

    @Override
    public final void onClick(View v) {
        long previousTime = lastClickTime;
        lastClickTime = System.currentTimeMillis();
        // lastClickTime is updated even for ignored clicks. So with the 2000 ms default, taps at
        // 1000, 2500 and 4000 ms are each ignored after the first.
        if (lastClickTime - previousTime < getInterval()) {
            Log.d(TAG, "onClick " + "Clicked too quickly: ignored");
            return;
        }
        // A null listener swallows every click silently.
        if (listener != null)
            listener.onClick(v);
    }
}
