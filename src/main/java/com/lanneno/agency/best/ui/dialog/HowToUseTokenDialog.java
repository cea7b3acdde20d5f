/*
 * A plain dialog whose theme and content layout are both supplied by the caller at construction.
 */
package com.lanneno.agency.best.ui.dialog;

import android.app.Dialog;
import android.content.Context;

public class HowToUseTokenDialog extends Dialog {
    public HowToUseTokenDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
    }
}
