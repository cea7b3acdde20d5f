/*
 * Configures the load-money call for the shared request machinery. It POSTs Gson's JSON of the
 * body object to the CITRUS_LOAD_MONEY_BASE_URL string resource plus the payment path, reads the
 * reply as CitrusLoadMoneyResponse, and shows a progress bar.
 */
package com.lanneno.paymentflow.citrus.addmoney.request;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.citrus.addmoney.model.CitrusLoadMoneyResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.HashMap;
import java.util.Map;

public class CitrusLoadMoneyRequestConfig extends BaseWebRequestConfig {
    @Override
    public String getBaseUrl(Context pContext) {
        // The path starts with a slash, so the base URL resource should not end with one.
        return pContext.getString(R.string.CITRUS_LOAD_MONEY_BASE_URL) + "/service/moto/authorize/struct/payment";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return CitrusLoadMoneyResponse.class;
    }

    @Override
    public Map<String, String> getRequestHeaders(Context pContext) {
        Map<String, String> headersMap = new HashMap<>();
        return headersMap;
    }

    @Override
    public String getRequestBodyJson(Object pRequestBody) {
        Gson gson = new Gson();
        return gson.toJson(pRequestBody);
    }

    @Override
    public boolean displayProgressBar() {
        return true;
    }
}
