/*
 * Deletes a report by id in the background and reports the outcome on the given activity.
 * doInBackground posts the id through DeleteReportWS, then logs and parses any non-null response.
 * onPostExecute acts only while the activity is alive. On success it tells a TraffActivity to
 * refresh its timeline, on failure it shows the server's error text as a toast, and when there is
 * no result it shows any captured exception message.
 */
package com.garrerel.manager.common;

import android.app.Activity;
import android.os.AsyncTask;

import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.parsers.CommonParserObj;
import com.garrerel.manager.common.parsers.UpdateUserAlertParser;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

public class DeleteReportAsync extends AsyncTask<String, Integer, CommonParserObj>{

	private Activity _activity;
	private Boolean _showLoader = true;
	private String _errorMessage;
	
	public DeleteReportAsync(Activity activity, Boolean showLoader){
		_activity = activity;
		_showLoader = showLoader;
	}
	
	@Override
	protected void onPreExecute() {
		 if (_activity != null && !_activity.isFinishing() && _showLoader) {
		 }
		super.onPreExecute();
	}
	@Override
	protected void onCancelled() {
	 
		super.onCancelled();
	}
	@Override
	protected CommonParserObj doInBackground(String... params) {
		try{
			DeleteReportWS service = new DeleteReportWS(params[0]);
			// The activity doubles as the request context.
			String responseStr = service.invokeWebService(_activity);
			if (responseStr != null){
				TRFLog.i("TAG", "Response Data: " + responseStr);
				UpdateUserAlertParser parser = new UpdateUserAlertParser();
				
				//Returning the parsed data
				return parser.parseData(responseStr);
			}
		}catch(Exception e){
			// getLocalizedMessage may be null, in which case onPostExecute shows nothing.
			_errorMessage = e.getLocalizedMessage();
		}
		// On an exception its message is kept for onPostExecute and null is returned.
		return null;
	}
	
	@Override
	protected void onPostExecute(CommonParserObj result) {
		super.onPostExecute(result);
		
		if (_showLoader) {
		}
		if (_activity != null && !_activity.isFinishing() ){
			// A null response that raised no exception leaves both result and _errorMessage null,
			// so nothing is shown.
			if (result != null){
				if (result.isSuccess()){
					// The class comparison is exact, so a subclass of TraffActivity is not asked
					// to refresh its timeline.
					if (_activity.getClass().equals(TraffActivity.class)){
						((TraffActivity)_activity).notifyTimelineUpdated();
					}
				}
				else{
					//Display the returned error message
					Utility.showToastMessageToUser(_activity, result.getErrorMessage());
				}
			}
			else if (_errorMessage != null){
				Utility.showToastMessageToUser(_activity, _errorMessage);
			}
		}
	}
}
