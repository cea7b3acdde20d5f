package com.lanneno.ui.utils;

import android.animation.LayoutTransition;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * The horizontal row that holds the tabs of a tab page indicator, styled by the given theme
 * attribute. Unless told not to, tabs added to or removed from it are animated.
 */
public class TabStripLayout extends LinearLayout {

    public TabStripLayout(Context context, int defStyleAttr, boolean notAnimated) {
        super(context, null, defStyleAttr);
        setOrientation(HORIZONTAL);
        if (!notAnimated) {
            setLayoutTransition(new LayoutTransition());
        }
    }
}
