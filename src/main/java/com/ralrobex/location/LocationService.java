/*
 * Started Android service that subscribes to network-provider location updates when it is created
 * and forwards each fix to LocationReporter. onCreate obtains the LocationManager and registers a
 * listener at a 1000 ms interval with no minimum distance. onDestroy unregisters that same
 * listener. The listener copies each update into its own Location object and passes it to the
 * static LocationReporter.reportLocation, so a reporter with a callback must exist by the time
 * updates arrive.
 */
package com.ralrobex.location;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

public class LocationService extends Service
{
    private static final String TAG = LocationService.class.getSimpleName();

    private LocationListenerImpl locationListener;
    private LocationManager locationManager = null;

    /**
     * Binding is not supported; the service is driven only through start requests.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e( TAG, "onStartCommand" );
        super.onStartCommand( intent, flags, startId );
        // START_NOT_STICKY: if the system kills the process, the service is not recreated until
        // another start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate()
    {
        Log.e(TAG, "onCreate");

        // The manager must be obtained first, because startLocationUpdates dereferences it.
        initializeLocationManager();
        startLocationUpdates();
    }

    @Override
    public void onDestroy()
    {
        Log.e(TAG, "onDestroy");
        super.onDestroy();
        // Runs after super.onDestroy; removal tolerates a null manager.
        removeLocationUpdates();
    }

    /**
     * Fetches the LocationManager only once and keeps the cached instance on later calls. The
     * logged interval and distance match the values passed to requestLocationUpdates.
     */
    private void initializeLocationManager() {
        Log.e(TAG, "initializeLocationManager - LOCATION_INTERVAL: 1000 LOCATION_DISTANCE: 0.0");
        if (locationManager == null) {
            locationManager = (LocationManager) getApplicationContext().getSystemService( Context.LOCATION_SERVICE);
        }
    }

    private void removeLocationUpdates()
    {
        if ( locationManager != null)
        {
            try
            {
                // removeUpdates is attempted only while either location permission is still
                // granted. Any exception is logged and ignored so shutdown continues.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED){

                    locationManager.removeUpdates(locationListener);
                }

            }
            catch (Exception ex)
            {
                Log.i(TAG, "fail to remove location listener, ignore", ex);
            }
        }
    }

    private void startLocationUpdates()
    {
        // only the network provider is registered
        class ProviderConfig {
            public String name;
            public LocationListenerImpl listener;

            ProviderConfig( String name, LocationListenerImpl listener )
            {
                this.name = name;
                this.listener = listener;
            }

        }

        ProviderConfig[] providers = new ProviderConfig[] {
                new ProviderConfig( LocationManager.PASSIVE_PROVIDER, new LocationListenerImpl()),
                new ProviderConfig( LocationManager.NETWORK_PROVIDER, new LocationListenerImpl()),
                new ProviderConfig( LocationManager.GPS_PROVIDER, new LocationListenerImpl())
        };

        try
        {
            // Stored in the field so removeLocationUpdates can unregister the same listener object
            // later.
            locationListener = providers[1].listener;
            // Must run before registration, because onLocationChanged writes into lastLocation,
            // which stays null until createLocation sets it.
            locationListener.createLocation( providers[1].name );
            // 1000L is the minimum time between updates in milliseconds and 0.0F the minimum
            // distance in metres, so fixes arrive up to once per second regardless of movement.
            locationManager.requestLocationUpdates( providers[1].name, 1000L, 0.0F, locationListener);
        }
        catch (SecurityException e)
        {
            // Thrown when location permission is not granted; the service keeps running but
            // receives no updates.
            Log.i(TAG, "fail to request location update, ignore", e);
        }
        catch (IllegalArgumentException e)
        {
            // Raised when the provider is not available on the device; it is logged at debug level
            // only.
            Log.d(TAG, providers[1].name + " provider does not exist, " + e.getMessage());
        }
    }

    private class LocationListenerImpl implements LocationListener
    {
        /**
         * Reused buffer: each new fix is copied into this object instead of keeping the caller's
         * Location.
         */
        Location lastLocation;

        public LocationListenerImpl() {
        }

        public void createLocation(String name) {
            Log.e(TAG, "LocationListener " + name );
            lastLocation = new Location(name);
        }

        @Override
        public void onLocationChanged(Location location)
        {
            Log.e(TAG, "onLocationChanged: " + location);
            lastLocation.set(location);
            // The same Location object is passed on every update. Coordinates copies its latitude
            // and longitude as doubles, so later updates do not alter earlier reports.
            LocationReporter.reportLocation(lastLocation);
        }

        @Override
        public void onProviderDisabled(String provider)
        {
            Log.e(TAG, "onProviderDisabled: " + provider);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e(TAG, "onStatusChanged: " + provider);
        }
    }
}
