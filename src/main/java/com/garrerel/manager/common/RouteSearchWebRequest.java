/*
 * Volley JSON request that adds an adjustable priority and a fixed set of headers to each call.
 * getHeaders reads the pass key from the GarrerelAccessProvider singleton at the moment Volley
 * asks for headers, alongside fixed group, customer and access-type values. The body is declared
 * as UTF-8 JSON.
 */
package com.garrerel.manager.common;

import com.android.volley.AuthFailureError;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garrerel.GarrerelAccessProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RouteSearchWebRequest extends JsonObjectRequest {

	private Priority priority;

	public RouteSearchWebRequest(int method, String url, JSONObject jsonRequest,
			Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);

	}

	@Override
	public RetryPolicy getRetryPolicy() {
		// Returns Volley's default retry policy unchanged.
		return super.getRetryPolicy();
	}

	@Override
	public Priority getPriority() {
		// Falls back to the default priority until setPriority is called.
		return priority != null ? priority : super.getPriority();
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		GarrerelAccessProvider accessProvider = GarrerelAccessProvider.getInstance();
		// A new map is built on every call, so a pass key change shows up in the next request that
		// asks for headers.
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("passkey", accessProvider.getPassKey());
		headers.put("groupId", "YOUR_GROUP_ID");
		headers.put("custKey", "YOUR_CUST_KEY");
		headers.put("accessType", "device");

		return headers;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}
}
