package com.lanneno.supportcenter.requestconfigs;

import android.content.Context;
import android.util.Base64;

import com.android.volley.Request.Method;
import com.ralrobex.domain.model.BaseResponse;
import com.google.gson.Gson;
import com.lanneno.R;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.volleycode.requestconfigs.BaseWebRequestConfig;

import java.util.Map;

/**
 * API call that creates a Freshdesk ticket through the v2 tickets endpoint. The reply is read only
 * as a BaseResponse.
 */
public class FreshdeskTicketRequestConfig extends BaseWebRequestConfig {
	@Override
	public String getBaseUrl(Context context) {
		// The path starts with a slash, so FRESHDESK_API_URL must not end with one.
		return context.getString(R.string.FRESHDESK_API_URL) + "/api/v2/tickets";
	}

	@Override
	public int getRequestMethodType() {
		return Method.POST;
	}

	@Override
	public Class getEntityClass() {
		return BaseResponse.class;
	}

	@Override
	public String getRequestBodyJson(Object body) {
		Gson gson = new Gson();
		return gson.toJson(body);
	}

	@Override
	public Map<String, String> getRequestHeaders(Context context) {
		AppLogger.log(context, "", "support center refund request.", 1);

		// Starts from the base headers, so only Authorization is added or replaced here. The
		// base JSON Content-Type is removed, so the multipart request's own type, with its
		// boundary, is sent.
		Map<String, String> params = super.getRequestHeaders(context);

		String auth = "FRESHDESK_API_KEY:X";
		String encodedAuth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		String authHeader = "Basic " + encodedAuth;
		params.put("Authorization", authHeader);

		params.remove("Content-Type");

		return params;
	}
}
