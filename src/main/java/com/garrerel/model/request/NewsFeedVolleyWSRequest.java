/*
 * Adds nothing to Volley's JsonObjectRequest: each argument goes straight to it, and it posts
 * jsonRequest as the body and hands the parsed reply to listener or the error to errorListener.
 */
package com.garrerel.model.request;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Volley JSON request of the traffic news feed service.
 */
public class NewsFeedVolleyWSRequest extends JsonObjectRequest {

	public NewsFeedVolleyWSRequest(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
