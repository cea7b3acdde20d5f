package com.lanneno.agency.metro.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.agency.metro.model.MetroStartTripResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Starts a token or pass trip: a POST of the MetroTripStartRequest as JSON to API_URL plus "journey/start", parsed as MetroStartTripResponse.
 */
public class MetroStartTripRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "journey/start";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestBodyJson(Object requestObject) {
        return new Gson().toJson(requestObject);
    }

    @Override
    public Class getEntityClass() {
        return MetroStartTripResponse.class;
    }
}
