/*
 * Wraps one parking-report POST. The constructor builds a URL creator from the report and user id,
 * and invokeWebService sends that creator's URL, header and body through postDataWithHeader. It
 * passes along the holder the caller later reads network state from, and returns the response
 * text.
 */
package com.garrerel.manager.common;

import com.garrerel.manager.common.urlcreators.AddParkingReportUrlCreator;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;

public class AddParkingReportWS extends TRFWebServiceBase {

	AddParkingReportUrlCreator urlCreator;

	public AddParkingReportWS(TRF_PARKING basicParkingDetails, String userId){
		urlCreator = new AddParkingReportUrlCreator(basicParkingDetails, userId);
	}
	
	public String invokeWebService(TrfResponseHolder response){
		return this.postDataWithHeader(urlCreator.getURL(), urlCreator.getHeader(), urlCreator.getBody(), response);
	}
}
