/*
 * Builds the alerts URL from latitude and longitude strings and requests it with
 * invokeWebserviceCall using the caller's context. It logs the URL first and returns the response
 * stream, which the caller reads and parses.
 */
package com.garrerel.manager.common;

import android.content.Context;

import com.garrerel.internal.TRFLog;
import com.garrerel.manager.common.urlcreators.AlertsByRoadAreaUrlCreator;

import java.io.InputStream;

public class AlertsByRoadAreaWS extends TRFWebServiceBase {
	
	AlertsByRoadAreaUrlCreator alertDataUrl;

	public AlertsByRoadAreaWS(String gLat, String gLong) {
		
		
		alertDataUrl = new AlertsByRoadAreaUrlCreator(gLat, gLong);
	}
	
	public InputStream invokeWebService(Context contex) {
		TRFLog.e("Timeline url", alertDataUrl.getURL());
		return this.invokeWebserviceCall(contex, alertDataUrl.getURL());
	}
}
