package com.garrerel.manager.common.urlcreators;

/**
 * GET address that takes back a user's like of a timeline update.
 */
public class UnlikeTimelineUpdateUrlCreator extends URLCreator {

	private static final String URL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/UnlikeTimelineUpdate?";

	public UnlikeTimelineUpdateUrlCreator(String updateId, String userName, String userId) {
		params.put("dbUpdateId", updateId);
		params.put("strUsername", userName);
		params.put("dbUserId", userId);
	}

	public String getURL() {
		return URL + addKeyValueParamsWithGarrerelConstants();
	}
}
