/*
 * Describes a GET request for pass item details: the URL is the V2 API base plus
 * "inventory/item/", and the reply is parsed as BestPPassDetailsResponse.
 */
package com.lanneno.agency.best.renewpass.requestconfig;

import android.content.Context;

import com.android.volley.Request;
import com.lanneno.R;
import com.lanneno.agency.best.model.BestPPassDetailsResponse;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

public class BestPPassDetailsRequest extends BaseWebRequestConfig {

	@Override
	public String getBaseUrl(Context context) {
		// This request uses API_URL_V2, while the fare and renew requests build on API_URL.
		return context.getString(R.string.API_URL_V2) + "inventory/item/";
	}

	@Override
	public int getRequestMethodType() {
		return Request.Method.GET;
	}

	@Override
	public Class getEntityClass() {
		return BestPPassDetailsResponse.class;
	}

}
