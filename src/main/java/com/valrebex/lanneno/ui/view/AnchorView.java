package com.valrebex.lanneno.ui.view;

import android.view.View;

import com.lanneno.ui.utils.OnEdgeClickListener;

public interface AnchorView extends OnEdgeClickListener {
    public enum Side {TOP, BOTTOM, LEFT, RIGHT}

    /**
     * side names the edge of anchor this view attaches against.
     */
    void attachTo(View anchor, Side side);

    /** A tap on an edge drawable of a CustomFontEditText reaches attachTo with that side. */
    @Override
    default void onClick(View v, Edge edgeClicked) {
        attachTo(v, Side.valueOf(edgeClicked.name()));
    }
}
