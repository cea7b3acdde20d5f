/*
 * Sends a parking-issue report off the main thread. onPreExecute asks the callback to show
 * loading. doInBackground posts the feedback, the user id and the first TRF_PARKING argument
 * through ReportParkingIssueWS, then parses the reply with ReportParkingIssueParser. onPostExecute
 * hides loading and hands the result to the callback under REPORT_PARKING_ISSUE. A null callback
 * only skips these UI calls; the request still runs.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.manager.common.parsers.ReportParkingIssueParser;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

public class ReportParkingIssueAsync extends
		AsyncTask<TRF_PARKING, Void, TrfResponseHolder> {
	IResponseCallback _callback;
	String _feedback;
	String _userId;
	public ReportParkingIssueAsync(String feedback,String userID, IResponseCallback callback) {
		super();
		_feedback=feedback;
		_userId=userID;
		_callback = callback;
	}

	@Override
	protected void onPreExecute() {
		if (_callback != null)
			_callback
					.ShowLoading(TraffEnums.WEBMETHOD_DETAILS.REPORT_PARKING_ISSUE);
		super.onPreExecute();
	}

	@Override
	protected TrfResponseHolder doInBackground(TRF_PARKING... params) {
		TrfResponseHolder holder = new TrfResponseHolder();
		// Only params[0] is read, so execute must be given at least one TRF_PARKING. This holder
		// serves only to collect the network state written during the call.
		String result = new  ReportParkingIssueWS(_feedback,params[0],_userId).invokeWebService(holder);
		TrfResponseHolder holder1 = new ReportParkingIssueParser().parseData(result);
		// The parser builds a fresh holder, so the network state recorded during the request is
		// copied onto it for the callback to see.
		holder1.setNetworkState(holder.getNetworkState());
		return holder1;
	}

	@Override
	protected void onPostExecute(TrfResponseHolder result) {
		if (_callback != null) {
			_callback
					.HideLoading(TraffEnums.WEBMETHOD_DETAILS.REPORT_PARKING_ISSUE);
			_callback.onResponseReceived(result,
					TraffEnums.WEBMETHOD_DETAILS.REPORT_PARKING_ISSUE);
		}
		super.onPostExecute(result);
	}

}
