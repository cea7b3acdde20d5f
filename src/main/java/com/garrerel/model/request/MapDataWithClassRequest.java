package com.garrerel.model.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Volley JSON request of the traffic map data (traffic polylines by road class) service.
 */
public class MapDataWithClassRequest extends JsonObjectRequest {

	public MapDataWithClassRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
