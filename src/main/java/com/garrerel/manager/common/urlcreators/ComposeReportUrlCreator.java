/*
 * Supplies the address and the ten form pairs of a traffic report post. setParams keeps no state,
 * so each call returns a fresh list.
 */
package com.garrerel.manager.common.urlcreators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form of a new or edited traffic report. Values are URL-encoded, since the queued form is kept as
 * "[name=value, ...]" text and read back by SyncWebCallService, which decodes them.
 */
public class ComposeReportUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/MobileAppsWS/MobileAppWS.asmx/UpdateUserAlert?";

	public String getURL() {
		return URL;
	}

	public List<NameValuePair> setParams(String strTextUpdate, String strLocation, String dbLatitude,
			String dbLongitude, String strUpdateType, String strMediaLinks, String strEmoticons,
			String strUsername, String strUpdateId, String strProfilePicURL) {
		// Pairs follow the server's field names in a fixed order. Every value goes through
		// URLCreator.encode, so a null argument is sent as an empty string and "a b&c" becomes
		// "a+b%26c".
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("strTextUpdate", encode(strTextUpdate)));
		list.add(new BasicNameValuePair("strLocation", encode(strLocation)));
		// Coordinates arrive as text and are encoded like every other value, so "-1.5" stays
		// "-1.5".
		list.add(new BasicNameValuePair("dbLatitude", encode(dbLatitude)));
		list.add(new BasicNameValuePair("dbLongitude", encode(dbLongitude)));
		list.add(new BasicNameValuePair("strUpdateType", encode(strUpdateType)));
		list.add(new BasicNameValuePair("strMediaLinks", encode(strMediaLinks)));
		list.add(new BasicNameValuePair("strEmoticons", encode(strEmoticons)));
		list.add(new BasicNameValuePair("strUsername", encode(strUsername)));
		list.add(new BasicNameValuePair("strUpdateId", encode(strUpdateId)));
		list.add(new BasicNameValuePair("strProfilePicURL", encode(strProfilePicURL)));
		return list;
	}
}
