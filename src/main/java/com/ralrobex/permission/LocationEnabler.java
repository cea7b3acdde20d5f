/*
 * Makes sure device location is switched on before the caller goes on, and reports back through a
 * LocationEnablerCallback. On API levels above KitKat, the first enableLocation call builds and
 * connects a GoogleApiClient. Once onConnected fires, requestLocationSettings asks the Settings
 * API whether a high-accuracy request can be met. If settings are already on, the listener's
 * onLocationOn runs; if the user must change them, the system resolution dialog is launched on the
 * context, which must be an Activity. Later calls reuse the stored client and go straight to the
 * settings check, and on KitKat or below the listener is told location is on at once.
 */
package com.ralrobex.permission;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;

import com.calsato.LocationCallbacks;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import javax.inject.Inject;

public class LocationEnabler implements LocationCallbacks, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private Context context;
    private GoogleApiClient apiClient;
    /**
     * Read by both the immediate pre-KitKat path and the asynchronous settings result, so it must
     * be set before enableLocation() runs.
     */
    private LocationCallbacks.LocationEnablerCallback listener ;

   public LocationEnabler(Context context, LocationCallbacks.LocationEnablerCallback listener){
       this.context = context;
       this.listener = listener;
   }

    /**
     * The injected constructor leaves listener null, so enableLocation(listener) must supply one before
     * enableLocation runs.
     */
    @Inject
    public LocationEnabler(Context context){
        this.context = context;
    }

    @Override
    public void enableLocation(LocationEnablerCallback listener) {
        // Stored first because enableLocation() and the later settings callback both read this
        // field.
        this.listener = listener;
        enableLocation();
    }

    public void enableLocation(){
        // Above KitKat (API 19) the settings check runs; at KitKat or below, location is reported
        // on without any check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // The client is built only once: the first call only connects, and the check starts
            // from onConnected, so requestLocationSettings is not reached before a connection
            // attempt.
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                        .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
                apiClient.connect();
            } else {
               // A client already exists, so the check runs directly.
               requestLocationSettings();
            }
        }else{
            listener.onLocationOn();
        }
    }

    private void requestLocationSettings() {
        LocationRequest request = LocationRequest.create();
        // High accuracy with a 30 s interval and a 5 s fastest interval; these values only shape
        // the settings check, and no location updates are requested here.
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setInterval(30000);
        request.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.
                Builder().addLocationRequest(request);
        builder.setAlwaysShow(true);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.
                checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // The callback is raw, so the Result is cast; checkLocationSettings yields a
                // LocationSettingsResult.
                handleResult((LocationSettingsResult) result);
            }

            public void handleResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates settingsStates = result.getLocationSettingsStates();
                // Only SUCCESS and RESOLUTION_REQUIRED are handled; any other status code leaves
                // the listener uncalled.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // Location Settings are already turned on
                        listener.onLocationOn();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Shows the system dialog; its outcome goes to the Activity's
                            // onActivityResult with request code 3, not through this class, and
                            // the cast requires the context to be an Activity.
                            status.startResolutionForResult((Activity) context, 3);
                        } catch (IntentSender.SendIntentException e) {
                            //ignore
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onConnected(Bundle bundle) {
        // The settings check starts only after the client connects.
        requestLocationSettings();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
