/*
 * Configures a POST to the refund/info path under the API_URL string resource. The body is
 * serialized to JSON by Gson and the reply is parsed into SupportCenterRefundResponse.
 */
package com.lanneno.supportcenter.requestconfigs;

import android.content.Context;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.supportcenter.model.SupportCenterRefundResponse;

public class RefundInfoRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // No slash is added here, so API_URL must end with one for the path to join correctly.
        return context.getString(R.string.API_URL) + "refund/info";
    }

    @Override
    public int getRequestMethodType() {
        return Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return SupportCenterRefundResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object body) {
        Gson gson = new Gson();
        return gson.toJson(body);
    }

}
