package com.garrerel.manager.interfaces;

import org.json.JSONObject;

/**
 * Receives the raw news feed JSON that ResponseListener hands on for NEWSFEED requests.
 */
public interface INewsFeedResponse {
	void onError();

	void onResponse(JSONObject response);

	void onServerError();
}
