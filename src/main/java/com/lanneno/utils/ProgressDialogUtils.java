package com.lanneno.utils;

import android.content.Context;

/**
 * The app-wide spinner ({@link com.ralrobex.utils.ProgressDialogUtils}) under the package and the
 * method names the agency ticket screens use.
 */
public class ProgressDialogUtils extends com.ralrobex.utils.ProgressDialogUtils {

    public static void showProgressDialog(boolean cancelable, Context context, String message) {
        show(cancelable, context, message);
    }

    public static void dismissProgressDialog() {
        dismiss();
    }
}
