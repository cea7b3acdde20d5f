package com.lanneno.agency.metro.requestconfig;

import android.content.Context;

import com.android.volley.Request;

import com.lanneno.agency.metro.model.MetroJourneyStatusResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Penalty status of a journey: a GET to API_URL plus "journey/penalty", parsed as MetroJourneyStatusResponse (the bookings with their penalty items).
 */
public class MetroGetPenaltyStatusRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "journey/penalty";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return MetroJourneyStatusResponse.class;
    }
}
