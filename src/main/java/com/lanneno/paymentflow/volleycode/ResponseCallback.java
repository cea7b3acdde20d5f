/*
 * Callback for a finished request, split three ways. Success carries the parsed object, a
 * server-reported error carries its error code, and a client-side failure is classified by
 * ErrorType. requestCode tells the implementer which request finished.
 */
package com.lanneno.paymentflow.volleycode;

import com.android.volley.VolleyError;
import com.ralrobex.error.ErrorType;
import com.lanneno.paymentflow.LannenoException;

public interface ResponseCallback {

    void onSuccessResponseReceived(RequestType requestCode, Object responseObject);

    void onServerErrorResponseReceived(RequestType requestCode, Object responseObject, LannenoException.ErrorCode errorCode);

    void onClientErrorResponseReceived(RequestType requestCode, ErrorType errorType, VolleyError volleyError);

}
