/*
 * Callback receiving a swiped view and one of four sides.
 */
package com.ralrobex.utils.view;

import android.view.View;

public interface SwipeListener {

    void onSwipe(View scrolledView, Side side);

    enum Side {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
