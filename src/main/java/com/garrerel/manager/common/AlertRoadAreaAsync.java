/*
 * Fetches alerts around a latitude and longitude in the background and hands the parsed
 * NewsFeedResponse to the UserPostsResponse set through setResponse. The request is made only when
 * a fragment was supplied, using its activity as the context. The returned stream is read into
 * text, turned into JSON and parsed, and any failure leaves the result null. onPostExecute
 * forwards the result, null included, whenever the fragment is non-null.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.garrerel.manager.common.parsers.NearByTextDataParser;
import com.garrerel.manager.interfaces.UserPostsResponse;
import com.garrerel.model.response.NewsFeedResponse;
import com.garrerel.utils.Utility;

import java.io.InputStream;

import org.json.JSONObject;

public class AlertRoadAreaAsync extends AsyncTask<String, Integer, NewsFeedResponse> {

	private Fragment _weak_activity_frag;
	public UserPostsResponse response;
	
	public UserPostsResponse getResponse() {
		return response;
	}

	public void setResponse(UserPostsResponse response) {
		this.response = response;
	}

	public AlertRoadAreaAsync(Fragment view, boolean showLoder){
		_weak_activity_frag = view;
	}
	@Override
	protected NewsFeedResponse doInBackground(String... params) {
		NewsFeedResponse response = null;
		NearByTextDataParser parser = new NearByTextDataParser();
        //Calling web request
		AlertsByRoadAreaWS tLocWs = new AlertsByRoadAreaWS(params[0], params[1]);
		InputStream is = null;
		if (_weak_activity_frag != null){
			is =tLocWs.invokeWebService(_weak_activity_frag.getActivity());
		}
		if (is != null) try{
		String strResponse = Utility.convertStreamToString(is);
		JSONObject jResp = new JSONObject(strResponse);
		response = parser.parseData(jResp);
		}catch(Exception e){e.printStackTrace();}
		return response;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
	}
	@Override
	protected void onPostExecute(NewsFeedResponse result) {
		 	super.onPostExecute(result);
		 	if (_weak_activity_frag != null){
		 		// setResponse must be called before the task finishes, since response is used here
		 		// without a null check.
		 		response.onResponse(result);
		 	}
		 }

}
