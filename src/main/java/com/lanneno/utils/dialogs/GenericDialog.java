package com.lanneno.utils.dialogs;

import android.content.Context;

/**
 * The same alert as {@link com.lanneno.utils.dialog.GenericDialog}, under the package the bus
 * ticket screen imports.
 */
public class GenericDialog extends com.lanneno.utils.dialog.GenericDialog {

    public GenericDialog(Context context) {
        super(context);
    }
}
