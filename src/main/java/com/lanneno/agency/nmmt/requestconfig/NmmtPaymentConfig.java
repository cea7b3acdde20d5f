/*
 * Configures a POST request to the "payment" path appended to the API_URL string resource, with
 * the payload serialized to JSON by Gson and the reply mapped onto AgencyPaymentResponse through
 * the BaseWebRequestConfig overrides.
 */
package com.lanneno.agency.nmmt.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class NmmtPaymentConfig extends BaseWebRequestConfig {

    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL) + "payment";
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.POST;
    }

    @Override
    public String getRequestBodyJson(Object payload) {
        return new Gson().toJson(payload);
    }

    @Override
    public Class getEntityClass() {
        return AgencyPaymentResponse.class;
    }
}
