/*
 * Builds a POST to API_URL plus payment/auth_methods, with the response parsed as
 * PgAuthMethodResponse. The shared web request code reads these overrides to make the call. The
 * body is the caller's object serialized by Gson, and a progress bar is requested while the call
 * runs.
 */
package com.lanneno.paymentflow.citrus.signup.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.signup.model.PgAuthMethodResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * POST Request Config to fetch the payment auth methods.
 */
public class AuthMethodsRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // API_URL is joined directly, so it must end with '/' for the path to be well formed.
        String url = context.getString(R.string.API_URL) + "payment/auth_methods";
        return url;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return PgAuthMethodResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object requestBody) {
        return new Gson().toJson(requestBody);
    }

    @Override
    public boolean displayProgressBar() {
        return true;
    }
}
