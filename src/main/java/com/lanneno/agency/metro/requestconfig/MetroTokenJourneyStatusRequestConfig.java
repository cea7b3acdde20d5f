package com.lanneno.agency.metro.requestconfig;

import android.content.Context;

import com.android.volley.Request;

import com.lanneno.agency.metro.model.MetroJourneyStatusResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

/**
 * Token journey status: a GET to API_URL plus "journey/status" with the company, item, identifier and itemSubType parameters, parsed as MetroJourneyStatusResponse.
 */
public class MetroTokenJourneyStatusRequestConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "journey/status";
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
