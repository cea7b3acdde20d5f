/*
 * Configures a GET request to the "booking/pending" path appended to the API_URL string resource,
 * and names GetPendingTicketsResponse as the type the response body is parsed into; each override
 * answers one question that BaseWebRequestConfig asks about the request.
 */
package com.lanneno.agency.nmmt.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.nmmt.model.GetPendingTicketsResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class GetPendingTicketsConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "booking/pending";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public String getRequestBodyJson(Object payload) {
        // Any payload is turned into JSON by a new Gson instance on each call.
        return new Gson().toJson(payload);
    }

    @Override
    public Class getEntityClass() {
        return GetPendingTicketsResponse.class;
    }
}
