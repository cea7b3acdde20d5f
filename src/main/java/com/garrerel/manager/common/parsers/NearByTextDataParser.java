package com.garrerel.manager.common.parsers;

import com.garrerel.model.response.NewsFeedResponse;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Reads a news feed or road area alerts answer into a NewsFeedResponse. Its fields carry the
 * server's names: Event, Edited, Deleted, ServerTime, LastUpdateId.
 */
public class NearByTextDataParser {

	public NewsFeedResponse parseData(JSONObject response) {
		if (response == null) {
			return null;
		}
		return new Gson().fromJson(response.toString(), NewsFeedResponse.class);
	}
}
