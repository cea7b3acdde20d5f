package com.ralrobex.utils;

import android.app.Activity;
import android.content.Context;

import com.ralrobex.dialog.LoadingDialog;

/**
 * One app-wide spinner dialog with a message: showing it again replaces the one on screen,
 * dismiss closes it.
 */
public class ProgressDialogUtils {

    private static LoadingDialog dialog;

    public static synchronized void show(boolean cancelable, Context context, String message) {
        dismiss();
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog = LoadingDialog.show(context, null, message, true, cancelable, null);
    }

    public static synchronized void dismiss() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window it was attached to is already gone
            }
            dialog = null;
        }
    }

    public static void hide() {
        dismiss();
    }

    public static synchronized boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
