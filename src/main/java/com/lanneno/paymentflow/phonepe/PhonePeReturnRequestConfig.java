/*
 * Describes the PhonePe return request: it POSTs the caller's object as Gson JSON to the API base
 * plus "payment/return/phonepe". It adds an accept header for text/html on top of the base headers
 * and maps the response to AgencyPaymentResponse.
 */
package com.lanneno.paymentflow.phonepe;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.Map;

public class PhonePeReturnRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The path is appended with no separator, so the API_URL resource must end with "/" for a
        // valid URL.
        return context.getString(R.string.API_URL) + "payment/return/phonepe";
    }

    @Override
    public Map<String, String> getRequestHeaders(Context context) {
        // The base header map is changed in place, so super must return a mutable map.
        Map<String, String> headers = super.getRequestHeaders(context);
        headers.put("accept", "text/html");
        return headers;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestBodyJson(Object requestObject) {
        Gson gson = new Gson();
        // Gson serialises whatever object is passed. A null object becomes the JSON literal
        // "null".
        return gson.toJson(requestObject);
    }

    @Override
    public Class getEntityClass() {
        return AgencyPaymentResponse.class;
    }
}
