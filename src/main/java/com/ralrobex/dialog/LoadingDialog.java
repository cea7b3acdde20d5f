package com.ralrobex.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The app's spinner dialog while a request runs: an optional title and message, cancelable or
 * not, telling the cancel listener when the user backs out.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    /** Fills a new dialog and shows it. */
    protected static <T extends LoadingDialog> T fill(T dialog, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return fill(new LoadingDialog(context), title, message, indeterminate, cancelable, cancelListener);
    }

    public static LoadingDialog showDialog(Context context, CharSequence title, CharSequence message,
            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        return show(context, title, message, indeterminate, cancelable, cancelListener);
    }
}
