package com.garrerel.manager.common.urlcreators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form of an activity on a timeline update: a "like" or a "reply" (strActivity) on update
 * dbUpdateId. Values are URL-encoded like ComposeReportUrlCreator's.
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
		list.add(new BasicNameValuePair("strTextUpdate", encode(strTextUpdate)));
		list.add(new BasicNameValuePair("strLocation", encode(strLocation)));
		list.add(new BasicNameValuePair("dbLatitude", encode(dbLatitude)));
		list.add(new BasicNameValuePair("dbLongitude", encode(dbLongitude)));
		list.add(new BasicNameValuePair("strUpdateType", encode(strUpdateType)));
		list.add(new BasicNameValuePair("strMediaLinks", encode(strMediaLinks)));
		list.add(new BasicNameValuePair("strEmoticons", encode(strEmoticons)));
		list.add(new BasicNameValuePair("strUsername", encode(strUsername)));
		list.add(new BasicNameValuePair("dbUpdateId", encode(dbUpdateId)));
		list.add(new BasicNameValuePair("strProfilePicURL", encode(strProfilePicURL)));
		list.add(new BasicNameValuePair("strActivity", encode(strActivity)));
		list.add(new BasicNameValuePair("addparams", encode(addparams)));
		return list;
	}
}
