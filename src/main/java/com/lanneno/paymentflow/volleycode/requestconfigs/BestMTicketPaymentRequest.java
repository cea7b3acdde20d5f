/*
 * Configures a POST to the API base URL plus "payment". The given object is serialized with Gson
 * as the JSON body, and the reply is parsed into BestMTicketPaymentResponse. Headers, timeout and
 * priority come from BaseWebRequestConfig.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.BestMTicketPaymentResponse;

public class BestMTicketPaymentRequest extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL)+ "payment";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return BestMTicketPaymentResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object object) {
        return  new Gson().toJson(object);
    }
}
