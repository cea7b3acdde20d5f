/*
 * Posts one parking report off the UI thread and returns the parsed result through
 * IResponseCallback, with every callback tagged ADD_PARKING_REPORT. onPreExecute shows loading.
 * doInBackground sends the report with the user id through AddParkingReportWS, parses the reply
 * and carries the network state across. onPostExecute hides loading and then delivers the result.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.manager.common.parsers.AddParkingReportParser;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

/**
 * Sending parking details
 */
public class AddParkingReportAsync extends AsyncTask<TRF_PARKING, Void, TrfResponseHolder>{
	IResponseCallback _callback;
	String _userId;
	public AddParkingReportAsync(String uId, IResponseCallback callback){
		_userId = uId;
		_callback = callback;
	}
	@Override
	protected void onPreExecute() {
	 
		if (_callback != null) _callback.ShowLoading(TraffEnums.WEBMETHOD_DETAILS.ADD_PARKING_REPORT);
		
		super.onPreExecute();
	}
	@Override
	protected TrfResponseHolder doInBackground(TRF_PARKING... params) {
		// Only the first argument is used; execute must be given at least one or this throws
		// ArrayIndexOutOfBoundsException.
		TRF_PARKING param = params[0];

		AddParkingReportWS apWS = new AddParkingReportWS(param, _userId);
		TrfResponseHolder networkResponseParam = new TrfResponseHolder();
		//Calling web request
		String strResponse = apWS.invokeWebService(networkResponseParam);
		
		AddParkingReportParser parser = new AddParkingReportParser();
		TrfResponseHolder response = parser.parseData(strResponse);
		// The parser returns its own holder, so the network state recorded in the request holder
		// is copied onto it for the callback to inspect.
		response.setNetworkState(networkResponseParam.getNetworkState());
		return response;
	}
	
	@Override
	protected void onPostExecute(TrfResponseHolder result) {
		 
		if (_callback != null) {_callback.HideLoading(TraffEnums.WEBMETHOD_DETAILS.ADD_PARKING_REPORT); 
		_callback.onResponseReceived(result, TraffEnums.WEBMETHOD_DETAILS.ADD_PARKING_REPORT);}
		super.onPostExecute(result);
	}
		 
}
