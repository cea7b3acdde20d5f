package com.garrerel.manager.common;

import android.os.AsyncTask;

import com.garrerel.model.TrfPoi;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

/**
 * Looks up the short address (the first part of the geocoded address) of a point off the UI
 * thread and hands the point, named with it, to the screen's gotAddressFromLatLng; null when no
 * address is found.
 */
public class GetShortaddressAsync extends AsyncTask<Void, Void, TrfPoi> {

	private final TraffActivity activity;
	private final TrfPoi poi;
	private final boolean showLoader;

	public GetShortaddressAsync(TraffActivity activity, TrfPoi poi, boolean showLoader) {
		this.activity = activity;
		this.poi = poi;
		this.showLoader = showLoader;
	}

	@Override
	protected void onPreExecute() {
		if (showLoader && activity != null && !activity.isFinishing()) {
			activity.showLoading(this);
		}
	}

	@Override
	protected TrfPoi doInBackground(Void... params) {
		String address = Utility.getAddressFromGeoCordinatesOverHttp(activity, poi.getLatLng(), true);
		if (address == null) {
			return null;
		}
		poi.setName(address);
		return poi;
	}

	@Override
	protected void onPostExecute(TrfPoi result) {
		if (activity != null && !activity.isFinishing()) {
			if (showLoader) {
				activity.hideLoading();
			}
			activity.gotAddressFromLatLng(result);
		}
	}
}
