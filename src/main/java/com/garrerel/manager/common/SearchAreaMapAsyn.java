/*
 * Geocodes one point of interest in the background and reports it to the callback under
 * SEARCH_AREA_ON_MAP. Before the work starts, the callback gets a holder with null data.
 * Afterwards it gets a holder carrying the geocoded TrfPoi, which is itself null when geocoding
 * finds nothing. Without a callback, the task cancels itself in onPreExecute.
 */
package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;

public class SearchAreaMapAsyn extends AsyncTask<TrfPoi, Integer, TrfPoi> {
	String areaName = "";
	IResponseCallback _callback = null;

	public SearchAreaMapAsyn(IResponseCallback callback) {
		super();
		_callback = callback;
	}
	@Override
	protected void onPreExecute() {
		if(_callback != null)
		{
			TrfResponseHolder holder = new TrfResponseHolder();
			holder.setData(null);
			_callback
            .onResponseReceived(holder,TraffEnums.WEBMETHOD_DETAILS.SEARCH_AREA_ON_MAP);	
		}
        else
        
        {
        	// After cancel, onCancelled runs in place of onPostExecute, so no result is delivered.
        	cancel(true);
        	super.onPreExecute();
        }
		
		
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();
	}

	@Override
	protected TrfPoi doInBackground(TrfPoi... params) {
		// Only params[0] is geocoded.
		TrfPoi poi = PlacesAutoCompleteAdapterAndParser.GeoCoding(params[0]);
		if (poi == null)
		    return null;
		return poi;
	}

	@Override
	protected void onPostExecute(TrfPoi result) {
		if (_callback != null) {
			TrfResponseHolder holder = new TrfResponseHolder();
			holder.setData(result);
			_callback
                    .onResponseReceived(holder,TraffEnums.WEBMETHOD_DETAILS.SEARCH_AREA_ON_MAP);			
		} else
			super.onPostExecute(result);
	}

}
