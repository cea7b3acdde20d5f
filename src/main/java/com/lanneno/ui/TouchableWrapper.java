/*
 * A FrameLayout that reports the start and end of each touch gesture on its children to an
 * optional TouchListener. Every event is then passed on unchanged, so the children still receive
 * and handle it.
 */
package com.lanneno.ui;

import android.content.Context;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchableWrapper extends FrameLayout {
    public interface TouchListener {
        void onTouchDown();

        void onTouchUp();
    }

    private TouchListener touchListener;

    public TouchableWrapper(Context context) {
        super(context);
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is compared unmasked, so extra fingers reach no callback.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) touchListener.onTouchDown();
                break;

            case MotionEvent.ACTION_UP:
            // A cancel is reported like an up, so onTouchUp still fires when a gesture is taken
            // away, for example when a parent intercepts it.
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onTouchUp();
                break;
        }
        // The result from super is returned as it is, so the wrapper never consumes an event
        // itself.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        return super.onDragEvent(event);
    }
}
