/*
 * Configures a POST to "ticket/booking/generate". The given object is serialized with Gson as the
 * JSON body, and the reply is parsed into BookingIdResponse. BaseWebRequestConfig supplies the
 * headers, timeout and priority.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.transactions.model.BookingIdResponse;

public class BookingIdRequest extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL)+ "ticket/booking/generate";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public Class getEntityClass() {
        return BookingIdResponse.class;
    }

    @Override
    public String getRequestBodyJson(Object object) {
        return  new Gson().toJson(object);
    }
}
