/*
 * Wraps the nearby-parking POST. The constructor builds a URL creator from the request, and
 * invokeWebService sends its URL, header and body through postDataWithHeader. It passes the
 * caller's holder for network state and returns the response text.
 */
package com.garrerel.manager.common;

import com.garrerel.manager.common.urlcreators.GetNearbyParkingUrlCreator;
import com.garrerel.model.TRF_PARKING_REQUEST;
import com.garrerel.model.TrfResponseHolder;

public class GetNearbyParkingWS extends TRFWebServiceBase {


	GetNearbyParkingUrlCreator urlCreator;

	public GetNearbyParkingWS(TRF_PARKING_REQUEST reqInfo) {

		urlCreator = new GetNearbyParkingUrlCreator(reqInfo);

	}

	public String invokeWebService(TrfResponseHolder networkResponse){
        return this.postDataWithHeader(urlCreator.getURL(), urlCreator.getHeader(), urlCreator.getBody(), networkResponse);
	}
}
