/*
 * Configures a GET to the refund/list path under the API_URL string resource and parses the reply
 * into RefundListResponse.
 */
package com.lanneno.supportcenter.requestconfigs;

import android.content.Context;

import com.android.volley.Request.Method;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.supportcenter.model.RefundListResponse;

/**
 * API call to fetch refund list data.
 */
public class RefundListRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "refund/list";
    }

    @Override
    public int getRequestMethodType() {
        return Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return RefundListResponse.class;
    }

    /**
     * A new Gson is made on each call; with its default settings a null body becomes the
     * four-character string null, not an empty body.
     */
    @Override
    public String getRequestBodyJson(Object body) {
        Gson gson = new Gson();
        return gson.toJson(body);
    }

}
