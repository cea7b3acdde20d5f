/*
 * Describes the request that fetches the device-authorization status. It is a GET built on the
 * API_URL_V2 string resource, its response is parsed into BaseResponse, and no progress bar is
 * shown.
 */
package com.lanneno.paymentflow.userprofile.deviceauth.request;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class AuthStatusRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {

        // The path has no leading slash, so the API_URL_V2 resource must end with one for the
        // joined URL to be valid.
        return context.getString(R.string.API_URL_V2) + "user/device/authorization/status";
    }


    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return BaseResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object entity) {
        // Serializes whatever entity is passed to JSON with a new Gson instance.
        return new Gson().toJson(entity);
    }

    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
