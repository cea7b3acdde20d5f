/*
 * Describes the all-bookings request as overrides of BaseWebRequestConfig: a GET to the API_URL
 * string resource with booking appended, with the body parsed into AllBookingResponse.
 */
package com.lanneno.transactions.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;
import com.lanneno.transactions.model.AllBookingResponse;

public class AllBookingsRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        // The suffix is joined without a slash, so API_URL must end with one.
        return (context.getString(R.string.API_URL)) + "booking";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return AllBookingResponse.class;

    }


}
