/*
 * Gives code in this package a subclass of the parent spinner dialog. show builds an instance of
 * this subclass and passes it, with the five settings, to the inherited fill. showDialog only
 * forwards to show.
 */
package com.ralrobex.progress;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The spinner dialog ({@link com.ralrobex.dialog.LoadingDialog}) under the package these callers
 * import.
 */
public class LoadingDialog extends com.ralrobex.dialog.LoadingDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The dialog is built from this subclass, not the parent, so the value returned can be
        // typed as this class.
        return fill(new LoadingDialog(context), title, message, indeterminate, cancelable, cancelListener);
    }

    public static LoadingDialog showDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Same arguments, same result as show; the two names are interchangeable.
        return show(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
