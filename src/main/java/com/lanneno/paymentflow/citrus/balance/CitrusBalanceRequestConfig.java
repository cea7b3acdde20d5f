/*
 * Describes the Citrus balance request: a GET to the configured API_URL base, with the response
 * parsed into PgGetBalanceResponse and local response caching switched on.
 */
package com.lanneno.paymentflow.citrus.balance;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.payment.l4.PgGetBalanceResponse;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class CitrusBalanceRequestConfig extends BaseWebRequestConfig {
    @Override
    public String getBaseUrl(Context context) {
        return context.getString(R.string.API_URL);
    }

    @Override
    public int getRequestMethodType() {
        return Request.Method.GET;
    }

    @Override
    public Class getEntityClass() {
        return PgGetBalanceResponse.class;
    }

    @Override
    public boolean isResponseCachingEnabledLocally() {
        // Returns true, turning local response caching on for balance fetches.
        return true;
    }
}
