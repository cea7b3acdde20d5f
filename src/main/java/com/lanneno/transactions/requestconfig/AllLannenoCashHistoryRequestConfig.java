/*
 * Describes the cash history request as overrides of BaseWebRequestConfig: a GET to a fixed
 * payment history path for LANNENO_CASH, built on the API_URL string resource.
 */
package com.lanneno.transactions.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.transactions.model.AllLannenoCashHistoryResponse;

public class AllLannenoCashHistoryRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The path is joined to API_URL without a slash and carries no query parameters itself;
        // any paging would have to come from request params.
        return (context.getString(R.string.API_URL)) + "payment/history/LANNENO_CASH";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        // Responses for this request are parsed into AllLannenoCashHistoryResponse.
        return AllLannenoCashHistoryResponse.class;

    }


}
