/*
 * Describes the profile-fetch request for the shared request machinery. It is a GET to the "user"
 * path on the API_URL_V2 base, and replies are parsed into UserProfileInfoResponse.
 */
package com.lanneno.paymentflow.userprofile.myprofile.model;

import android.content.Context;

import com.android.volley.Request;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class GetUserProfileInfoRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The path is joined with no slash, so the API_URL_V2 string must end in one or the last
        // segment runs into "user".
        return context.getString(R.string.API_URL_V2) + "user";
    }

    // GET
    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return UserProfileInfoResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object params) {
        // Any params object is turned into JSON by Gson as given.
        return new Gson().toJson(params);
    }
}
