/*
 * Requests parking near the location in a TRF_PARKING_REQUEST off the UI thread and delivers the
 * parsed holder through IResponseCallback, with every callback tagged GET_NEARBY_PARKING.
 * onPreExecute shows loading. doInBackground sends the request through GetNearbyParkingWS, parses
 * the reply, attaches the request location and copies the network state. onPostExecute hides
 * loading and then passes on the result.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.manager.common.parsers.GetNearbyParkingParser;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_PARKING_REQUEST;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

/**
 * Receiving parking details
 */
public class GetNearbyParkingDetailsAsync extends AsyncTask<TRF_PARKING_REQUEST, Void, TrfResponseHolder> 
{
	TraffEnums.WEBMETHOD_DETAILS _webmethod = TraffEnums.WEBMETHOD_DETAILS.GET_NEARBY_PARKING;
	IResponseCallback _callback;
	
	public GetNearbyParkingDetailsAsync(IResponseCallback callback)
	{ 
		_callback = callback;
	}
	
	@Override
	protected void onPreExecute() {
	 
		if (_callback != null) _callback.ShowLoading(_webmethod);
		
		super.onPreExecute(); }
	
	@Override
	protected TrfResponseHolder doInBackground(TRF_PARKING_REQUEST... args) {
		
		TrfResponseHolder response = null;

		// Only the first request is used; execute must be given at least one.
		GetNearbyParkingWS parking = new GetNearbyParkingWS(args[0]);
		TrfResponseHolder networkResponseParam = new TrfResponseHolder();

		//Calling web request
		String jsonResponse = parking.invokeWebService(networkResponseParam);
		
		GetNearbyParkingParser parser = new GetNearbyParkingParser();
		response = parser.parseData(jsonResponse);
		// Attaching the request's location lets the callback tell which position these results
		// were searched around.
		response.setExtraData(args[0].getLocation());
		// The parser returns a new holder, so the network state recorded during the request is
		// copied onto it.
		response.setNetworkState(networkResponseParam.getNetworkState());
		//Returning the parsed data
		return response;
		
	}
	
	@Override
	protected void onPostExecute(TrfResponseHolder result) {
		 
		if (_callback != null) {_callback.HideLoading(_webmethod); 
		_callback.onResponseReceived(result, _webmethod);}
		super.onPostExecute(result);
		 }

}
