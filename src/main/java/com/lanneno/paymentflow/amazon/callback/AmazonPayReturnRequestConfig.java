/*
 * Configures one web request by overriding four hooks of BaseWebRequestConfig: the URL, the HTTP
 * method, how the body is built, and the class the answer is read into.
 */
package com.lanneno.paymentflow.amazon.callback;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Hands Amazon Pay's redirect result to the server: a POST to API_URL plus "payment/return/amazon", parsed as AgencyPaymentResponse.
 */
public class AmazonPayReturnRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // Plain concatenation, so the API_URL resource must end with "/" or the path runs into its
        // last segment.
        return context.getString(R.string.API_URL) + "payment/return/amazon";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestBodyJson(Object requestObject) {
        // A new Gson on each call writes whatever object the caller passes, with Gson's default
        // field names.
        return new Gson().toJson(requestObject);
    }

    @Override
    public Class getEntityClass() {
        return AgencyPaymentResponse.class;
    }
}
