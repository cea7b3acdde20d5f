package com.lanneno.agency.metro.requestconfig;

import android.content.Context;

import com.android.volley.Request;

import com.lanneno.agency.metro.model.MetroValidateCardResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Metro card check: a GET to API_URL plus "metro/card", the card number appended as a URL parameter, parsed as MetroValidateCardResponse.
 */
public class MetroCardValidateRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "metro/card";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return MetroValidateCardResponse.class;
    }
}
