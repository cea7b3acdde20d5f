/*
 * Sends one parking-issue report. The constructor builds the URL, header and body from the
 * feedback, parking and user id, and invokeWebService posts them through the base class, passing
 * holder along and returning the raw reply string.
 */
package com.garrerel.manager.common;

import com.garrerel.manager.common.urlcreators.ReportParkingIssueUrlCreator;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;

public class ReportParkingIssueWS extends TRFWebServiceBase {

	ReportParkingIssueUrlCreator urlCreator;
	public ReportParkingIssueWS(String feedback, TRF_PARKING parking,String userID) {
		super();
		urlCreator=new ReportParkingIssueUrlCreator(feedback,parking,userID);
	}
	
	public String invokeWebService(TrfResponseHolder holder){
		return postDataWithHeader(urlCreator.getURL(),urlCreator.getHeader(), urlCreator.getBody(),holder);
	}
			

}
