package com.garrerel.manager.interfaces;

import com.garrerel.model.response.NewsFeedResponse;

/**
 * Receives the parsed alerts of a road area from AlertRoadAreaAsync; the response may be null.
 */
public interface UserPostsResponse {
	void onError();

	void onResponse(NewsFeedResponse response);

	void onServerError();
}
