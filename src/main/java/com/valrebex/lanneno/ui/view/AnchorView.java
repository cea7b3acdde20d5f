package com.valrebex.lanneno.ui.view;

import android.view.View;

public interface AnchorView {
    public enum Side {TOP, BOTTOM, LEFT, RIGHT}

    /**
     * side names the edge of anchor this view attaches against.
     */
    void attachTo(View anchor, Side side);
}
