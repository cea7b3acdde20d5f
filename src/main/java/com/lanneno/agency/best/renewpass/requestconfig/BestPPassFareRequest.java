/*
 * Describes a POST to the API's "inventory/fare" path. The body object is serialized to JSON with
 * Gson, and the reply is parsed as BestPPassDetailsResponse, the same type the item-details
 * request uses.
 */
package com.lanneno.agency.best.renewpass.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class BestPPassFareRequest extends BaseWebRequestConfig {

	@Override
	public String getBaseUrl(Context context) {
		return context.getString(R.string.API_URL) + "inventory/fare";
	}

	@Override
	public int getRequestMethodType() {
		return Request.Method.POST;
	}

	@Override
	public Class getEntityClass() {
		return BestPPassDetailsResponse.class;
	}

	@Override
	public String getRequestBodyJson(Object body) {
		return new Gson().toJson(body);
	}

}
