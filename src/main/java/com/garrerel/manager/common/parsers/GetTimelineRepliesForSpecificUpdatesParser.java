package com.garrerel.manager.common.parsers;

import android.content.Context;

import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.model.TRFReplies;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the replies of one timeline update: {"ServerTime":"yyyy-MM-dd HH:mm:ss","Replies":[...]}; each
 * entry's age is told against ServerTime. Entries by the signed-in user are marked as their own.
 */
public class GetTimelineRepliesForSpecificUpdatesParser {

	public ArrayList<TRFReplies> parseData(String response, Context context) throws Exception {
		JSONObject json = new JSONObject(response);
		String serverTime = json.getString("ServerTime");
		long userId = context == null ? 0 : SharedPreferenceConnector.readLong(context, "UserId", 0);
		ArrayList<TRFReplies> list = new ArrayList<TRFReplies>();
		JSONArray entries = json.optJSONArray("Replies");
		if (entries == null) {
			return list;
		}
		for (int i = 0; i < entries.length(); i++) {
			TRFReplies entry = new TRFReplies(entries.getJSONObject(i), serverTime);
			entry.setIsMyOwnActivity(userId != 0 && entry.getUserID() == userId);
			list.add(entry);
		}
		return list;
	}
}
