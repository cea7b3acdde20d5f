package com.ralrobex.utils;

import android.app.Activity;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** Height in pixels of the system status bar, 0 where the platform has none. */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
