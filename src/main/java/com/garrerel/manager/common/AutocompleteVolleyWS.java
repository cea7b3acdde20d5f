package com.garrerel.manager.common;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Place autocomplete request; the reply's JSON goes to the listener.
 */
public class AutocompleteVolleyWS extends JsonObjectRequest {

	public AutocompleteVolleyWS(int method, String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
	}
}
