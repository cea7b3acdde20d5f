/*
 * Describes the POST call to the authenticate endpoint. The URL is the API_URL string resource
 * with a fixed path appended, and the body is the given request object serialized by Gson. The
 * reply is parsed into CreateProfileResponse, which carries the token and customer id, and no
 * progress bar is shown.
 */
package com.lanneno.paymentflow.userprofile.createprofile.requests;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.userprofile.createprofile.model.CreateProfileResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class AuthenticateRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context ctx) {
        return ctx.getString(R.string.API_URL)+"user/authenticate";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return CreateProfileResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object requestBody) {
        return new Gson().toJson(requestBody);
    }

    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
