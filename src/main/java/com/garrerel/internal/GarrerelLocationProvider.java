/*
 * Keeps the device's current position in static fields, fed by the fused location client of Google
 * Play services and backed by the platform LocationManager. A start request does real work only
 * while no client exists. It seeds lastKnownLocation, registers a provider-change receiver, builds
 * the location request, then creates and connects the client. onConnected then subscribes to
 * updates, and each onLocationChanged shifts the old fix into prevToLastKnownLocation, notifies
 * the one registered listener and saves the coordinates to preferences. Static helpers let other
 * code read the cached fix, check provider state and refresh the cache without the service, while
 * StopGPSLocationUpdates disconnects and clears the client so the next start rebuilds it.
 */
package com.garrerel.internal;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.garrerel.manager.interfaces.ITraffLocationListener;
import com.garrerel.model.TrfLocation;

public class GarrerelLocationProvider extends Service implements LocationListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener
{

	/**
	 * Fallback coordinates, used when there is no platform fix and no saved string.
	 * InitDefaultLocation also compares the cache against them to tell whether it still holds only
	 * the fallback.
	 */
	static final double CONST_DEFAULT_MUMBAI_LAT                        = 19.080126;
	static final double CONST_DEFAULT_MUMBAI_LNG                        = 72.877609;
	/**
	 * Reset to zero each time onStartCommand builds a new client.
	 */
	public static int   distanceTravelledInSession                      = 0;
	public static int   noOfUGCSent                                     = 0;
	/**
	 * Shared by the service instance and every static helper, and null until first initialized.
	 * prevToLastKnownLocation holds the value this had just before the latest onLocationChanged.
	 */
	public static TrfLocation lastKnownLocation                         = null;
	public static TrfLocation prevToLastKnownLocation                   = null;
	/**
	 * Counted in seconds because isRecentLocation subtracts second-based timestamps, so the
	 * default 300 treats a fix as recent for under five minutes.
	 */
	public static int		MIN_GPS_TIME									= 300;

	/**
	 * Static so the static start, stop and bearing methods can reach it. A non-null value is what
	 * onStartCommand treats as already started.
	 */
	private static GoogleApiClient mLocationClient							= null;
	/**
	 * 60000 ms update interval and 100 m smallest displacement, both applied to REQUEST in
	 * InitVariables.
	 */
	private static final int MIN_MILLIS_REQUIRED_TO_GET_GPSLOCATION		= 1000 * 60;  // 1 Minute
	private static final int MIN_DISTANCE_REQUIRED_TO_GET_GPSLOCATION	= 100; // 100 mtrs
	/**
	 * Built in InitVariables, which runs before connect(), so it is set by the time onConnected
	 * hands it to requestLocationUpdates.
	 */
	private static LocationRequest REQUEST 								= null;

	BroadcastReceiver																gpsStatusChangeReceiver;
	private static ITraffLocationListener 											iTraffListener	= null;
	/**
	 * Only one listener is kept: a later registration replaces the earlier one, and passing null
	 * stops notifications.
	 */
	public static void RegisterForLocationListener(ITraffLocationListener listener)
	{
		iTraffListener                                         = listener;
	}

	protected boolean isGpsStatusNotified;

	public GarrerelLocationProvider()
	{
	}

	public GarrerelLocationProvider(Context context)
	{
	}

	@Override	
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Repeated start requests skip client creation and receiver registration while a client
		// reference exists.
		if(mLocationClient == null){
		distanceTravelledInSession = 0;

		// Must run before StartGPSLocationUpdates so REQUEST exists when onConnected fires.
		InitVariables(this);
		mLocationClient = new GoogleApiClient.Builder(getApplicationContext())
				.addApi(LocationServices.API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		StartGPSLocationUpdates();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public static void StartGPSLocationUpdates()
	{
		try
		{
			// Connects only an idle client, so calling this while connecting or connected never
			// issues a second connect.
			if (mLocationClient != null && !mLocationClient.isConnected() && !mLocationClient.isConnecting())
			{
				mLocationClient.connect();
			}
		}
		catch (Exception e){
			e.printStackTrace();}
	}


	public static void StopGPSLocationUpdates()
	{
		try
		{
			if (mLocationClient != null && mLocationClient.isConnected())
			{
				// Clearing the reference after disconnecting lets the next onStartCommand build a
				// fresh client. A client that is still only connecting fails the isConnected check
				// and is left as it is.
				mLocationClient.disconnect();
				mLocationClient = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();}
	}

	private void removeUpdates()
	{
		try
		{
			if (mLocationClient != null && mLocationClient.isConnected())
			{
				// Unsubscribes this service from fused updates. It is reached only through
				// onDisconnected.
				LocationServices.FusedLocationApi.removeLocationUpdates(mLocationClient, this);
			}
		}
		catch (Exception e){
			e.printStackTrace();}
	}

	@Override
	public void onLocationChanged(Location location)
	{
		// The shift happens before the overwrite, so on the very first fix prevToLastKnownLocation
		// becomes null.
		prevToLastKnownLocation = lastKnownLocation;
		lastKnownLocation = convertLocationToTraffLocation(location);
		// The listener call and the preference write share one try block, so an exception thrown
		// by the listener also skips saving this fix.
		try
		{
			if (iTraffListener != null)
			{
				// The listener gets no arguments; it reads the new fix from lastKnownLocation,
				// which has already been updated.
				iTraffListener.LocationReceived();
			}

			// Store last location in preferences
			SharedPreferenceConnector.writeString(this, "lastKnownLocation", location.getLatitude() + "," + location.getLongitude());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public TrfLocation GetLastKnownLocation(){
		return lastKnownLocation;
	}

	/**
	 * Bearing of the fused client's last location. It falls back to 0 when the client is missing
	 * or not connected, or when getLastLocation returns null and the resulting exception is
	 * caught.
	 */
	public static float getBearing(){
		float bearing;
		try{
			if(mLocationClient != null && mLocationClient.isConnected())
			bearing =  LocationServices.FusedLocationApi.getLastLocation( mLocationClient).getBearing();
			else
				bearing = 0;
		}catch(Exception e)
		{
			bearing = 0;
		}
		return bearing;
	}

	@Override
	public void onDestroy() {
		// Unregisters from the application context, matching the context InitVariables registered
		// with.
		if (gpsStatusChangeReceiver != null) {
			try {
				getApplicationContext().unregisterReceiver(gpsStatusChangeReceiver);
			} catch (Exception e) {
				e.printStackTrace();}
			gpsStatusChangeReceiver = null;
		}
		super.onDestroy();
	}

	@Override	
	public IBinder onBind(Intent intent) {
		// Returning null makes the service start-only; it cannot be bound.
		return null;
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		if (mLocationClient != null && mLocationClient.isConnected()){
			LocationServices.FusedLocationApi.requestLocationUpdates(mLocationClient, REQUEST, this);
		}
	}

	public void onDisconnected() {
		if (mLocationClient != null){
			removeUpdates();
		}
	}

	/**
	 * Any parse failure falls back to the context-based overload, including a null string or text
	 * like "abc".
	 */
	public static void InitDefaultLocation(Context context, String strLatitude, String strLongitude){
		try{
			lastKnownLocation = new TrfLocation(Double.parseDouble(strLatitude), Double.parseDouble(strLongitude), 0l, "");
		}catch(Exception e) {
			InitDefaultLocation(context);
		}
	}

	// To Retrieive The Location When Location Changed Event Is Not Triggered to Get Instant Last Known Location
	public static void InitDefaultLocation(Context context){
		// With a context, the newer of the GPS and network fixes wins by getTime. For example, GPS
		// at 1000 and network at 2000 picks network, and equal times also pick network because the
		// comparison is strict. Exceptions from LocationManager are not caught here.
		if (context != null){
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location lastGpsLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location lastNetworkLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location location = null;
			if (lastGpsLocation != null && lastNetworkLocation != null){
				location = lastGpsLocation.getTime() > lastNetworkLocation.getTime() ? lastGpsLocation : lastNetworkLocation;
			}
			else if (lastNetworkLocation != null){
				location = lastNetworkLocation;
			}
			else if (lastGpsLocation != null){
				location = lastGpsLocation;
			}

			if (location != null)
			{
				lastKnownLocation = convertLocationToTraffLocation(location);
			}
			else
			{
				// Reads the "lat,lng" text that onLocationChanged saves; splitting on the comma
				// gives latitude at index 0 and longitude at index 1.
				String strPrevLocation = SharedPreferenceConnector.readString(context, "lastKnownLocation", null);
				if (strPrevLocation == null)
				{
					lastKnownLocation = new TrfLocation(CONST_DEFAULT_MUMBAI_LAT, CONST_DEFAULT_MUMBAI_LNG, 0l, "");
				}
				else
				{
					String[] lstrGeoPoint	= strPrevLocation.split(",");
					lastKnownLocation = new TrfLocation(Double.valueOf(lstrGeoPoint[0]), Double.valueOf(lstrGeoPoint[1]), 0l, "");
				}
			}
		}
		else if (lastKnownLocation == null || (lastKnownLocation.latlng.lat == CONST_DEFAULT_MUMBAI_LAT && lastKnownLocation.latlng.lng == CONST_DEFAULT_MUMBAI_LNG)){
			// Without a context, the cache is replaced only when it is null or already equal to
			// the fallback, so a real fix is never overwritten.
			lastKnownLocation = new TrfLocation(CONST_DEFAULT_MUMBAI_LAT, CONST_DEFAULT_MUMBAI_LNG, 0l, "");
		}
	}

	private  void InitVariables(Context context){
		try{
			InitDefaultLocation(context);

			// On each provider change, unless both GPS and network are enabled, it clears
			// isGpsStatusNotified and calls isGPSOn. isGPSOn rechecks the providers with showAlert
			// set to true.
			gpsStatusChangeReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
					boolean isAvailable = false;
					boolean isGpsEnabled    = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
					boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
					if (isGpsEnabled && isNetworkEnabled){
						isAvailable = true;
					}
					if (isAvailable == false)
					{
						isGpsStatusNotified         = false;
						isGPSOn(context);
					}
				}
			};
			getApplicationContext().registerReceiver(gpsStatusChangeReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		} catch (Exception e) {
			e.printStackTrace();}
		// Built after the try block so REQUEST is still set when seeding the location or
		// registering the receiver throws.
		REQUEST = LocationRequest.create().setSmallestDisplacement(MIN_DISTANCE_REQUIRED_TO_GET_GPSLOCATION )
				.setInterval( MIN_MILLIS_REQUIRED_TO_GET_GPSLOCATION ).setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
	}

	/**
	 * Needs both GPS and network enabled, whereas isLocationServiceEnabled accepts either one.
	 * With GPS on and network off, this returns false but the other returns true. An exception
	 * before the flag is cleared leaves the result true.
	 */
	public static boolean isGpsRadioEnabled(Context context)
	{
		boolean isAvailable = true;
		try
		{

			LocationManager locationManager;
			boolean isGpsEnabled, isNetworkEnabled;

			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// getting GPS status
			isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isGpsEnabled && isNetworkEnabled)
			{
				isAvailable = true;
			}
			else
			{
				isAvailable = false;
			}

			// If Not Available
			if (!isAvailable)
			{
				buildDialogForNoGps(context);
			}
		} catch (Exception e) {
			e.printStackTrace();}
		return isAvailable;
	}

	/**
	 * showAlert only decides whether buildDialogForNoGps is called when neither provider is
	 * enabled.
	 */
	public static boolean isLocationServiceEnabled(Context context, boolean showAlert)
	{
		boolean isAvailable = true;
		try {
			LocationManager locationManager;
			boolean isGpsEnabled, isNetworkEnabled;

			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			if (isGpsEnabled || isNetworkEnabled){
				isAvailable = true;
			}
			else{
				isAvailable = false;
			}

			if (!isAvailable && showAlert){
				buildDialogForNoGps(context);
			}
		} catch (Exception e) {
			e.printStackTrace();}
		return isAvailable;
	}

	public static boolean isGPSOn(Context context)
	{
		return isLocationServiceEnabled(context, true);
	}

	public static void buildDialogForNoGps(Context context)
	{
		LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		// getting network status
		boolean isNetworkAvailable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		boolean isGpsAvailable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

	}

	/**
	 * Location time is in milliseconds and is divided by 1000 so that stored timestamps are
	 * seconds. For example, 125700 ms becomes 125.
	 */
	private static TrfLocation convertLocationToTraffLocation(Location loc){
		return new TrfLocation(loc.getLatitude(), loc.getLongitude(), loc.getTime() / 1000, loc.getProvider());
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	/**
	 * Same newest-fix choice as InitDefaultLocation(Context), but with no preference or fallback
	 * step: when neither provider has a fix the cache is left untouched, and every exception is
	 * swallowed.
	 */
	public static void getLatestLocation(Context context){
		try{
			LocationManager locationmanager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			Location gpsLocation = locationmanager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location networkLocation = locationmanager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			Location location = null;
			if(gpsLocation != null && networkLocation != null )
			{
				location = gpsLocation.getTime()> networkLocation.getTime()? gpsLocation: networkLocation;
			}
			else if(networkLocation != null)
			{
				location = networkLocation;
			}
			else if(gpsLocation != null)
			{
				location = gpsLocation;
			}
			if(location != null)
			lastKnownLocation = convertLocationToTraffLocation(location);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public static boolean isRecentLocation(){
		// Compares seconds: with now at 1000 and a fix stamped 800, 200 < 300 gives true. Fallback
		// and preference-based locations carry timestamp 0, so they never count as recent.
		return lastKnownLocation != null && ((Long)(System.currentTimeMillis() / 1000)) - (lastKnownLocation.timestamp) < MIN_GPS_TIME;
	}
}
