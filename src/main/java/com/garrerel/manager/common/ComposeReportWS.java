/*
 * Posts a composed report as form name-value pairs. The constructor passes all ten report fields
 * to ComposeReportUrlCreator.setParams and keeps the list it returns. invokeWebService logs the
 * URL with those pairs, posts them through postData without a context and returns the response
 * text.
 */
package com.garrerel.manager.common;

import com.garrerel.internal.TRFLog;
import com.garrerel.manager.common.urlcreators.ComposeReportUrlCreator;

import java.util.List;

import org.apache.http.NameValuePair;

public class ComposeReportWS extends TRFWebServiceBase {

	ComposeReportUrlCreator urlCreator;

	private List<NameValuePair> nameValue;
	public ComposeReportWS(String reportMappedCat, String aLevel, String strJamDuration, String strFlood, String strIncidentName, String strTitleArea ,
			String strSubPlace, String presentLat, String presentLong, String strRoutes){
		urlCreator = new ComposeReportUrlCreator();
		// Every field is a String, so the order here must match setParams. Swapped arguments still
		// compile but send values under the wrong names.
		nameValue = urlCreator.setParams(reportMappedCat, aLevel, strJamDuration, strFlood, strIncidentName, strTitleArea ,strSubPlace, presentLat, presentLong, strRoutes);
	}
	public String invokeWebService(){
		TRFLog.e(urlCreator.getURL(), nameValue.toString());
		return this.postData(null, urlCreator.getURL(), nameValue);
	}
  }
