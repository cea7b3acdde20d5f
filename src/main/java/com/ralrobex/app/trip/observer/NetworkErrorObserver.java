/*
 * Observer that keeps the last delivered response and turns request failures into either a
 * user-facing dialog or a session-expired flag. The constructor prepares one GenericDialog with a
 * single dismiss button. onNext stores each item. onError picks a message by exception type, then
 * shows the dialog only if showDialog is set, a message exists and the hosting Activity is not
 * finishing. Callers read getData and isSessionExpired afterwards.
 */
package com.ralrobex.app.trip.observer;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.ralrobex.domain.model.BaseResponse;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.dialog.GenericDialog;
import com.lanneno.R;
import com.lanneno.paymentflow.LannenoException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

public class NetworkErrorObserver<T extends BaseResponse> extends DefaultObserver {

    protected Context context;

    /**
     * When showDialog is true, context must be an Activity, because onError casts it to Activity
     * before showing the dialog.
     */
    public NetworkErrorObserver(List<Integer> errorCodes, Context context, boolean showDialog) {
        this.errorCodes.addAll(errorCodes);
        this.context = context;
        this.showDialog = showDialog;
        dialog = new GenericDialog(new ContextThemeWrapper(context, R.style.DialogAnimation));
        dialog.setTitleText("Oops!");
        dialog.setPositiveText("GOT IT");
        // Any button click just hides the dialog, and the negative button is hidden, so only GOT
        // IT is shown.
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String type) {
                dialog.hide();
            }
        });
        dialog.setNegativeVisibility(View.GONE);

    }

    @Override
    public void onNext(Object bookingResponse) {
        // Routes every item through deliverResult, so the base observer sees it and the latest one
        // is kept.
        deliverResult((T)bookingResponse);
    }

    public GenericDialog getDialog() {
        return dialog;
    }

    private final GenericDialog dialog;
    private List<Integer> errorCodes = new ArrayList<>();
    private String message = null;
    private boolean showDialog = false;
    private boolean sessionExpired =false;


    public boolean isSessionExpired() {
        return sessionExpired;
    }

    private T data;

    public T getData() {
        return data;
    }

    /**
     * The base observer is notified before data is stored, so getData still returns the previous
     * value while super.onNext runs.
     */
    public void deliverResult(final T data) {
        super.onNext(data);
        this.data = data;
    }

    @Override
    public void onError(Throwable e) {
        // The base observer handles the error first; the steps below only choose and show a
        // message.
        super.onError(e);

        Log.d("MetrogoNetworkObserver", "Exception :" + e.toString());

        // Both Volley's TimeoutError and java.util.concurrent's TimeoutException map to the
        // slow-connection text. Its br tags become line breaks through Html.fromHtml below.
        if ((e instanceof TimeoutError) || (e instanceof TimeoutException)) {
            message = "Slow connection detected. Please try again.<br /><br />"
                    + " Contact Metrogo Customer Support";
        } else if (e instanceof NetworkError) {
            message = "Your phone doesn't have internet access. Please try again.";
        } else if (e instanceof ServerError) {
            dialog.setTitleText("Oops!");
            message = "Seems like some issue with the system. Please try again.";
        } else if (e instanceof LannenoException) {


            // Codes strictly between 6999 and 9999 (7000 to 9998), and UNAUTHORIZED_ACCESS, mark
            // the session as expired and return with no dialog. For example, code 7001 sets the
            // flag, while 9999 falls through to the generic message.
            if ((((LannenoException) e).getErrorCode().getCode() > 6999) && (((LannenoException) e).getErrorCode().getCode() < 9999)) {
                sessionExpired = true;
                return;
            } else if (((LannenoException) e).getErrorCode() == LannenoException.ErrorCode.UNAUTHORIZED_ACCESS) {
                sessionExpired = true;
                return;
            }
            else
                message =
                        "Seems like some issue with the system. Please try again.Contact Metrogo Customer Support "
                                + ((LannenoException) e).getErrorCode().getMessage();
        }


        // An error of any other type leaves message as it was: null unless an earlier error on
        // this observer set it, and null means no dialog.
        if (showDialog) {
            if (message != null) {
                dialog.setCanceledOnTouchOutside(true);
                dialog.setMessage(new SpannableString(Html.fromHtml(message)));
                // Does not show the dialog over an Activity that is already finishing.
                if (!((Activity) context).isFinishing())
                    dialog.show();
            }
        }

    }
}
