package com.garrerel.manager.common.urlcreators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form of an activity on a timeline update: a "like" or a "reply" (strActivity) on update
 * dbUpdateId. Values are kept as given: SyncWebCallService posts a queued like's values as stored,
 * and the form post encodes them once.
 */
public class UpdateTimelineActivitiesUrlCreator extends URLCreator {

	private static final String URL = "http://newsfeed.example/InteractiveTimelineWS/clsTimeLineAPI.asmx/UpdateTimelineActivities?";

	public String getURL() {
		return URL;
	}

	public List<NameValuePair> setParams(String strTextUpdate, String strLocation, String dbLatitude,
			String dbLongitude, String strUpdateType, String strMediaLinks, String strEmoticons,
			String strUsername, String dbUpdateId, String strProfilePicURL, String strActivity,
			String addparams) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("strTextUpdate", strTextUpdate));
		list.add(new BasicNameValuePair("strLocation", strLocation));
		list.add(new BasicNameValuePair("dbLatitude", dbLatitude));
		list.add(new BasicNameValuePair("dbLongitude", dbLongitude));
		list.add(new BasicNameValuePair("strUpdateType", strUpdateType));
		list.add(new BasicNameValuePair("strMediaLinks", strMediaLinks));
		list.add(new BasicNameValuePair("strEmoticons", strEmoticons));
		list.add(new BasicNameValuePair("strUsername", strUsername));
		list.add(new BasicNameValuePair("dbUpdateId", dbUpdateId));
		list.add(new BasicNameValuePair("strProfilePicURL", strProfilePicURL));
		list.add(new BasicNameValuePair("strActivity", strActivity));
		list.add(new BasicNameValuePair("addparams", addparams));
		return list;
	}
}
