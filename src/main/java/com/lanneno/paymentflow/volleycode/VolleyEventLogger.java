package com.lanneno.paymentflow.volleycode;

import android.content.Context;

import com.lanneno.paymentflow.util.AppLogger;
import com.ralrobex.error.ErrorType;

/** Records each failed web request's error type in the app's log. */
public class VolleyEventLogger {
    private final Context context;

    public VolleyEventLogger(Context context) {
        this.context = context;
    }

    public void reportError(ErrorType errorType) {
        AppLogger.log(context, "VolleyEventLogger", "Request failed: " + errorType, 3);
    }
}
