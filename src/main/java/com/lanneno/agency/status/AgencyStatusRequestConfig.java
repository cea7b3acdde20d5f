/*
 * Describes the order status call for WebRequestClient: a GET to the API_URL base plus
 * "latest/order/status", with replies parsed into AgencyPaymentResponse.
 */
package com.lanneno.agency.status;

import android.content.Context;

import com.android.volley.Request;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class AgencyStatusRequestConfig extends BaseWebRequestConfig {

	/**
	 * Body key under which AgencyStatusClient sends the order number.
	 */
	public static final String KEY_ORDER_NUMBER = "orderno";

	@Override
	public String getBaseUrl(Context context) {
		return context.getString(R.string.API_URL) + "latest/order/status";
	}

	@Override
	public int getRequestMethodType() {
		return Request.Method.GET;
	}

	@Override
	public Class getEntityClass() {
		return AgencyPaymentResponse.class;
	}

	@Override
	public String getRequestBodyJson(Object request) {
		// Serializes whatever request object it is given with a fresh Gson.
		return new Gson().toJson(request);
	}
}
