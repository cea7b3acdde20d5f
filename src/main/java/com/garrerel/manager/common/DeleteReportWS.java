/*
 * Sends a delete request for one report id. The constructor turns the id into form name-value
 * pairs through DeleteReportUrlCreator. invokeWebService logs the URL with those pairs, posts them
 * through postData with the caller's activity and returns the response text.
 */
package com.garrerel.manager.common;

import android.app.Activity;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.urlcreators.DeleteReportUrlCreator;

import java.util.List;

import org.apache.http.NameValuePair;

public class DeleteReportWS extends TRFWebServiceBase {

	DeleteReportUrlCreator urlCreator;
	private List<NameValuePair> nameValue;

	

	public DeleteReportWS( String id){
		urlCreator = new DeleteReportUrlCreator();
		nameValue = urlCreator.setParams(id);
	}
	public String invokeWebService(Activity context){
		TRFLog.e(urlCreator.getURL(), nameValue.toString());
		return this.postData(context, urlCreator.getURL(), nameValue);
	}
  }
