/*
 * Builds a POST to API_URL plus payment/authenticate, with the response parsed as
 * PgDoAuthResponse. The shared web request code reads these overrides to make the call. The body
 * is the caller's object serialized by Gson, and no progress bar is shown.
 */
package com.lanneno.paymentflow.citrus.signup.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.signup.model.PgDoAuthResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * POST Request Config for payment authentication.
 */
public class AuthenticateRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // As with the auth-methods request, API_URL must end with '/' because the path is appended
        // directly.
        String url = context.getString(R.string.API_URL) + "payment/authenticate";
        return url;
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return PgDoAuthResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object requestBody) {
        return new Gson().toJson(requestBody);
    }

    /**
     * Unlike the auth-methods request, this call asks for no progress bar.
     */
    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
