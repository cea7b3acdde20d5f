/*
 * Describes the request that registers this device with the server. It POSTs the entity as
 * Gson-produced JSON to the API_URL base (not API_URL_V2), parses the reply as BaseResponse, and
 * shows no progress bar.
 */
package com.lanneno.paymentflow.userprofile.deviceauth.request;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class AuthorizeDeviceRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {

        // The path has no leading slash, so the API_URL resource must end with one.
        return context.getString(R.string.API_URL) + "user/device";
    }


    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return BaseResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object entity) {
        return new Gson().toJson(entity);
    }

    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
