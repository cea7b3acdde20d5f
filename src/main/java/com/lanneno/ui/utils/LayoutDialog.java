/*
 * Dialog whose content is set from a layout resource as soon as it is constructed.
 */
package com.lanneno.ui.utils;

import android.app.Dialog;
import android.content.Context;

public class LayoutDialog extends Dialog {

    public LayoutDialog(Context context, int theme, int resourceLayout) {
        super(context, theme);
        setContentView(resourceLayout);
    }

}
