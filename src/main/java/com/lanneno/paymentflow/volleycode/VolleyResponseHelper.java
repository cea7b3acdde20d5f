package com.lanneno.paymentflow.volleycode;

import android.content.Context;

import com.android.volley.Response;
import com.ralrobex.domain.model.BaseResponse;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.AppLogger;

/**
 * Success listener for one request. An answer of the API envelope that carries an error goes to
 * the callback as a server error (its code looked up in LannenoException.ErrorCode, with the
 * server's text); any other parsed answer goes to it as a success.
 */
public class VolleyResponseHelper implements Response.Listener<Object> {
    private Context context;
    private RequestType requestType;
    private ResponseCallback listener;

    public VolleyResponseHelper(Context context, RequestType requestType, ResponseCallback callback) {
        this.context = context;
        this.requestType = requestType;
        this.listener = callback;
    }

    @Override
    public void onResponse(Object response) {
        if (listener == null) {
            return;
        }
        if (response instanceof BaseResponse && ((BaseResponse) response).getError() != null) {
            BaseResponse baseResponse = (BaseResponse) response;
            LannenoException.ErrorCode errorCode = LannenoException.findByCode(baseResponse.getCode(), baseResponse.getError());
            AppLogger.log(context, "VolleyResponseHelper", "Server error for " + requestType + ": " + errorCode, 1);
            listener.onServerErrorResponseReceived(requestType, response, errorCode);
        } else {
            listener.onSuccessResponseReceived(requestType, response);
        }
    }
}
