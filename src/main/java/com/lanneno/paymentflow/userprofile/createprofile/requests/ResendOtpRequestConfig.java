/*
 * Describes the POST call that asks the server to resend an OTP. The URL is built from the API_URL
 * resource plus a fixed path, and the body is serialized from the given object by Gson. The reply
 * is parsed only as a plain BaseResponse with no data block, and no progress bar is shown.
 */
package com.lanneno.paymentflow.userprofile.createprofile.requests;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class ResendOtpRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context ctx) {
        return ctx.getString(R.string.API_URL)+"user/otp/resend";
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
    public String getRequestBodyJson(Object requestBody) {
        return new Gson().toJson(requestBody);
    }

    @Override
    public boolean displayProgressBar() {
        return false;
    }
}
