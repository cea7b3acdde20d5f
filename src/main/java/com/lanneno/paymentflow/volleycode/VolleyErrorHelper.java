/*
 * Volley error listener that sorts a failed request into an ErrorType, passes it to the
 * ResponseCallback and records it through VolleyEventLogger. Connection, timeout, server or auth,
 * network and parse failures reach the callback at once. Any other error shows a dialog on the
 * activity, and the callback runs only when the user presses its positive button. The error and
 * its type are kept in fields so the dialog listener can forward them later. A second error on the
 * same instance replaces what an open dialog would forward.
 */
package com.lanneno.paymentflow.volleycode;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ralrobex.error.ErrorType;
import com.ralrobex.ui.LoadingDialog;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.paymentflow.util.AppLogger;

public class VolleyErrorHelper implements Response.ErrorListener {
    private Context context;
    private VolleyEventLogger errorTracker;
    private RequestType requestType;
    private ErrorType errorType;
    private LoadingDialog progressDialog;
    private GenericDialog alertDialog;
    private ResponseCallback listener;
    /**
     * Set in onErrorResponse before handleError runs, so the dialog listener forwards the error
     * that opened it.
     */
    private VolleyError volleyError;
    private GenericDialog.ButtonClickListener dialogListener = new GenericDialog.ButtonClickListener() {
        @Override
        public void onButtonClick(String text) {

            // POSITIVE forwards the stored error to the listener; that is how a generic error
            // shown in the dialog reaches it. NEGATIVE and BACK do nothing.
            if ("POSITIVE".equals(text)) {

                if (listener != null) {
                    listener.onClientErrorResponseReceived(requestType, errorType, volleyError);
                }
            } else if ("NEGATIVE".equals(text)) {

            } else if ("BACK".equals(text)) {
                // NO ACTION
            }
        }
    };


    /**
     * requestType is fixed for this helper and passed back with every callback.
     */
    public VolleyErrorHelper(Context context, RequestType requestType, ResponseCallback callback) {
        this.context = context;
        this.requestType = requestType;
        this.listener = callback;
        errorTracker = new VolleyEventLogger(context);
    }

    private static boolean isServerOrAuthError(Object error) {
        // ServerError and AuthFailureError are both reported as SERVER_ERROR.
        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress dialog is dismissed only when it exists and is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        volleyError = error;
        handleError(error);

    }

    private void handleError(VolleyError error) {
        String title = context.getResources().getString(R.string.generic_error_title);
        String message = context.getResources().getString(R.string.generic_error_message);

        // Order matters: in Volley NoConnectionError is a subclass of NetworkError, so it must be
        // tested before the NetworkError branch or it would be reported as NETWORK_ERROR.
        if (error instanceof NoConnectionError) {
            errorType = ErrorType.NO_INTERNET_ERROR;

            if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }

        } else if (error instanceof TimeoutError) {
            errorType = ErrorType.TIMEOUT_ERROR;
            if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }

        } else if (isServerOrAuthError(error)) {
            errorType = ErrorType.SERVER_ERROR;
            if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }

        } else if (error instanceof NetworkError) {
            errorType = ErrorType.NETWORK_ERROR;
            title = context.getResources().getString(R.string.connection_failed);
            message = context.getResources().getString(R.string.connection_failed);
            if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }

        } else if (error instanceof ParseError) {
            errorType = ErrorType.PARSE_ERROR;
            if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }

        } else   // for ErrorType.GENERIC_ERROR
        {
            // Generic errors call the listener through the dialog. If no dialog can be shown, the
            // listener is told directly.
            errorType = ErrorType.GENERIC_ERROR;
            title = context.getResources().getString(R.string.generic_error_title);
            message = context.getResources().getString(R.string.generic_error_message);

            // No dialog while the activity is finishing.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                showErrorDialog(title, message);
            } else if (listener != null) {
                listener.onClientErrorResponseReceived(requestType, errorType, error);
            }
        }

        // Every branch is reported to the tracker, including the generic one, whose callback still
        // waits on the dialog.
        errorTracker.reportError(errorType);
        // The log message records the final ErrorType chosen above.
        AppLogger.log(context, "VolleyErrorHelper", "Error Type in Error Helper:" + errorType, 1);
    }


    private void showErrorDialog(final String title, final String message) {
        // runOnUiThread runs at once if already on the UI thread; otherwise it posts the work.
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog = new GenericDialog(context);
                alertDialog.setOnButtonClickListener(dialogListener);
                // With the negative button hidden, POSITIVE is the one button that forwards the
                // error to the listener.
                alertDialog.setCancelable(false);
                alertDialog.setTitleText(title);
                alertDialog.setMessage(message);
                alertDialog.setNegativeVisibility(View.GONE);
                alertDialog.show();
            }
        });
    }
}
