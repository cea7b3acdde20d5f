/*
 * Gets a one-shot device location through the Play Services fused location API and hands it to a
 * single pending callback, falling back to a stored location, a city default or 0,0.
 * requestLocation keeps one static instance: the first call builds it and connects a
 * GoogleApiClient, and later calls swap in the new callback and then reconnect or resolve at once
 * if still connected. onConnected and onConnectionFailed both lead to onLocationResolved, which
 * saves a real fix, delivers the location, clears the callback and disconnects.
 */
package com.lanneno.service;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.location.LocationServices;
import com.lanneno.calendar.ScheduleLoader;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.Calendar;
import java.util.List;

/**
 * A singleton class.
 * This class fetches the current location. 
 *
 */
public class LocationFetcher implements
		ConnectionCallbacks, OnConnectionFailedListener{

	/**
	 * requestLocation casts the callback to Context, so an implementation that is not a Context
	 * fails with ClassCastException.
	 */
	public static interface LocationCallback {
		public void onLocationReceived(Location location);
		
	}

	private Context context;
	private LocationCallback callback;
	/**
	 * Kept across requests; when resolution runs without a fused query, whatever value is already
	 * here is reused.
	 */
	private Location location;
	private boolean allowCityFallback;
	private GoogleApiClient apiClient;
	private static LocationFetcher instance = null;

	private LocationFetcher(Context context, LocationCallback callback, boolean allowCityFallback) {
		this.context = context;
		this.callback = callback;
		this.allowCityFallback = allowCityFallback;
		connectClient();
	}

	/**
	 * There are three cases: no client, so one is built; a disconnected client, so it is
	 * reconnected and onConnected follows; or an already connected client, so the location is
	 * resolved now because onConnected will not fire again.
	 */
	private void connectIfNeeded() {
		if (apiClient == null) {
			connectClient();
		} else if (!apiClient.isConnected()) {
			apiClient.connect();
		} else {
			onLocationResolved(true);
		}
	}
	
	/**
	 * allowCityFallback enables using the current city's default location
	 * when no last known location is stored.
	 */
	public static void requestLocation(LocationCallback callback, boolean allowCityFallback) {
		if (instance == null) {
			// Only the application context is stored; the callback itself is held until its
			// location is delivered.
			instance = new LocationFetcher(((Context) callback).getApplicationContext(), callback, allowCityFallback);
		} else {
			instance.updateRequest(callback, allowCityFallback);
		}
	}

	/**
	 * Connecting is asynchronous; the result arrives at onConnected or onConnectionFailed.
	 */
	protected synchronized void connectClient() {
		apiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
		apiClient.connect();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		onLocationResolved(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The fused query is skipped and the stored value or a fallback is used instead.
		onLocationResolved(false);
	}

	public void updateRequest(LocationCallback callback, boolean allowCityFallback) {
		this.callback = callback;
		this.allowCityFallback = allowCityFallback;
		connectIfNeeded();
	}

	public void onLocationResolved(boolean updateLocation) {

		String locationSource = "user" ;
		if(updateLocation)
			location = LocationServices.FusedLocationApi
				.getLastLocation(apiClient);
		if (location == null) {
			// "city" marks every fallback, including 0,0, used when nothing was stored; a parsed
			// stored value is labelled "last know location".
			locationSource  = loadLastKnownLocation() ? "city" : "last know location";
		} else {
			saveLastKnownLocation();
		}
		logLocation(locationSource);
		// The callback is cleared before delivery, so each request is answered once; a later
		// request must supply its own callback.
		LocationCallback deliverTo = callback;
		callback = null;
		if (deliverTo != null)
			deliverTo.onLocationReceived(location);
		// Disconnecting after each delivery means the next request reconnects through
		// connectIfNeeded.
		if(apiClient != null && apiClient.isConnected())
			apiClient.disconnect();

	}

	private void logLocation(String type) {
		TRFLog.d("L", "Location of "+ type);
		TRFLog.d("L", "Lat "+ location.getLatitude());
		TRFLog.d("L", "Lng "+ location.getLongitude());
		
	}

	/**
	 * Replaces location with a new object: the stored "lat,lon" if present, otherwise a city
	 * default or 0,0. Returns true only when no stored value existed.
	 */
	private boolean loadLastKnownLocation() {

		boolean fallbackToZero = false;
		String lastKnownLocation = SharedPreferenceConnector.readString(
				context, "lastKnownLocation",
				null);
		location = new Location("Transitly Location");
		if (lastKnownLocation != null) {
			 String[]locationString = lastKnownLocation.split(",");
			 location.setLatitude(Double.valueOf(locationString[0]));
			 location.setLongitude(Double.valueOf(locationString[1]));
		} else {
			
			/*
			 * If fallback allowed, take current city default LatLon,
			 * otherwise set 0,0.
			 */
			String cityName = SharedPreferenceConnector
					.readString(
							this.context,
							"currentCityName",
							"");
			if (!this.allowCityFallback) {
				setZeroLocation() ;
				fallbackToZero = true;
			}
			else {
				
				
				try {
					// The first city loaded for the stored name supplies the default coordinates;
					// an empty list or any other exception falls back to 0,0.
					List<?> cities = ScheduleLoader.loadCities(
							this.context,cityName, DownloadTask.formatVersion) ;
							
					City cityObj = (City) cities.get(0);

					location.setLatitude(Double.valueOf(cityObj
							.getDefaultLat()));
					location.setLongitude(Double.valueOf(cityObj
							.getDefaultLng()));
					fallbackToZero = true;
				} catch (Exception e) {

					e.printStackTrace();
					setZeroLocation() ;
					fallbackToZero = true;
				}				
			}
		}
		return fallbackToZero ;
	}
	
	private void setZeroLocation() {
		location.setLatitude(0);
		location.setLongitude(0);
	}

	/**
	 * Stores "lat,lon" from Double's string form, e.g. "19.076,72.8777", plus the current time;
	 * DbSettingsSyncManager and loadLastKnownLocation read the same key.
	 */
	public void saveLastKnownLocation() {

		SharedPreferenceConnector.writeString(context,
				"lastKnownLocation",
				location.getLatitude() + "," + location.getLongitude());

		Calendar cal = Calendar.getInstance();
		SharedPreferenceConnector.writeLong(context,
				"lastKnownLocation_Time",
				cal.getTimeInMillis());

	}
}
