/*
 * Describes a POST to the API's "payment" path that sends the body as Gson JSON and parses the
 * reply as AgencyPaymentResponse.
 */
package com.lanneno.agency.best.renewpass.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class BestPPassRenewRequest extends BaseWebRequestConfig {

	@Override
	public String getBaseUrl(Context context) {
		return context.getString(R.string.API_URL) + "payment";
	}

	@Override
	public int getRequestMethodType() {
		return Request.Method.POST;
	}

	@Override
	public Class getEntityClass() {
		// Unlike the fare and details requests, the reply maps to AgencyPaymentResponse instead of
		// BestPPassDetailsResponse.
		return AgencyPaymentResponse.class;
	}

	@Override
	public String getRequestBodyJson(Object body) {
		return new Gson().toJson(body);
	}

}
