/*
 * Configures the POST that submits a refund to the refund path under API_URL. The body object is
 * turned into JSON by a new Gson on each call, and the reply is parsed into
 * SupportCenterRefundResponse, the same type the refund info call uses.
 */
package com.lanneno.supportcenter.requestconfigs;

import android.content.Context;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.supportcenter.model.SupportCenterRefundResponse;

/**
 * API call to send a refund request for a booking.
 */
public class RefundRequestConfig extends BaseWebRequestConfig {
    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "refund";
    }

    @Override
    public int getRequestMethodType() {
        return Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return SupportCenterRefundResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object body) {
        Gson gson = new Gson();
        return gson.toJson(body);
    }
}
