/*
 * Describes the profile-update request. It is a PUT to "user" on the API_URL base, its body is the
 * params object serialized by Gson, and replies are parsed into UpdateProfileInfoResponse.
 */
package com.lanneno.paymentflow.userprofile.myprofile.model;

import android.content.Context;

import com.android.volley.Request;

import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class UpdateUserInfoRequestConfig extends BaseWebRequestConfig {


    @Override
    public String getBaseUrl(Context context) {
        // Built on API_URL, while GetUserProfileInfoRequestConfig uses API_URL_V2, so reading and
        // writing a profile go through different base strings.
        return context.getString(R.string.API_URL) + "user";
    }

    // PUT
    @Override
    public int getRequestMethodType() {
        return Request.Method.PUT;
    }

    @Override
    public Class getEntityClass() {
        return UpdateProfileInfoResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object params) {
        // Each non-transient field of params goes into the body. Gson drops null fields by
        // default, so fields of the request body left unset are not sent.
        return new Gson().toJson(params);
    }
}
