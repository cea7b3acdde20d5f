/*
 * Configures a GET to "sync/agency_data" whose reply is parsed into SyncAgencyDataResponse.
 * Because the method is GET, WebRequestClient adds its current_time and random entries to the
 * params.
 */
package com.lanneno.paymentflow.volleycode.requestconfigs;

import android.content.Context;

import com.android.volley.Request;
import com.lanneno.R;
import com.lanneno.syncf.agency.data.SyncAgencyDataResponse;

public class SyncAgencyData extends BaseWebRequestConfig {
    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return SyncAgencyDataResponse.class;
    }

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "sync/agency_data";
    }
}
