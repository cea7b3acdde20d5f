/*
 * Supplies the delete address and one form pair naming the update to remove.
 */
package com.garrerel.manager.common.urlcreators;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form that deletes one of the user's reports.
 */
public class DeleteReportUrlCreator extends URLCreator {

	private static final String URL = "https://api.reports.example/MobileAppsWS/MobileAppWS.asmx/DeleteUserAlert?";

	public String getURL() {
		return URL;
	}

	public List<NameValuePair> setParams(String updateId) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// Unlike the report form, the id is passed as given, without URL-encoding.
		list.add(new BasicNameValuePair("dbUpdateId", updateId));
		return list;
	}
}
