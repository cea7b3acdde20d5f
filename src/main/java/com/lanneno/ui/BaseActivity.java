package com.lanneno.ui;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.ralrobex.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's base screen: whether it is in front, where the user is (each screen stores the last
 * position it heard as "lat,lon" text), the analytics client, the prompts for location settings,
 * and the notifications waiting to be shown, shared with the push services.
 */
public class BaseActivity extends AppCompatActivity implements PermissionCallbacks.PermissionCallback {

    /** Where a screen stands: in front, sliding in or out, or gone. */
    public enum ActivityState {
        IN, SLIDING, OUT
    }

    private static final String KEY_LOCATION = "base_location_of_user";

    /** Ids and contents of the notifications posted but not yet opened, shared with the push services. */
    public static AtomicInteger notificationCounter = new AtomicInteger();
    public static AtomicInteger notificationCount = notificationCounter;
    public static List<Notification> notifications = new ArrayList<Notification>();
    public static List<Notification> notificationList = notifications;
    public static List<Notification> pendingNotifications = notifications;

    protected ActivityState activityState = ActivityState.OUT;
    private boolean activityActive;
    private String shareMessage;

    /** The user's position as "lat,lon" text, under the names the screens use. */
    protected String locationOfUser;
    protected String currentLocation;
    protected String currentLatLon;
    protected String currentLatLonText;
    protected String myLatLng;
    protected String userLocation;
    protected int[] windowLocation = new int[2];

    /** The runtime permission requests of the screen; each screen creates its own. */
    protected PermissionManager permissionManager;

    /** The analytics client, under the names the screens pass to the trackers. */
    protected CleverTapAPI cleverTapInstance;
    protected CleverTapAPI mWizRocketTracker;
    protected CleverTapAPI channel;
    protected CleverTapAPI trackingSource;
    protected CleverTapAPI screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            cleverTapInstance = CleverTapAPI.getInstance(getApplicationContext());
        } catch (Exception e) {
            cleverTapInstance = null;
        }
        mWizRocketTracker = cleverTapInstance;
        channel = cleverTapInstance;
        trackingSource = cleverTapInstance;
        screenName = cleverTapInstance;
        // A created screen is active until it pauses, so work done in onCreate may fill its views.
        activityActive = true;
    }

    /** Restores the saved position and marks the screen as in front. */
    protected void initBaseActivity(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
        activityActive = true;
    }

    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_LOCATION)) {
            locationOfUser = savedInstanceState.getString(KEY_LOCATION);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (locationOfUser != null) {
            outState.putString(KEY_LOCATION, locationOfUser);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityActive = true;
        activityState = ActivityState.IN;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseBaseTasks();
    }

    /** Marks the screen as no longer in front; callbacks that arrive later leave its views alone. */
    protected void pauseBaseTasks() {
        activityActive = false;
    }

    public boolean isActivityActive() {
        return activityActive;
    }

    /** The user's last known position as "lat,lon", or null when none is known. */
    public String getLocationString() {
        return locationOfUser != null ? locationOfUser : currentLocation;
    }

    protected boolean hasLocation() {
        return getLocationString() != null;
    }

    protected boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** A map can show only where Google Play services are present. */
    protected boolean canShowMap() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    /** Asks the user to turn location on, offering the system's location settings. */
    protected void promptEnableLocationService() {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("Location services are off. Turn them on to find places near you.")
                .setPositiveButton("SETTINGS", (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton("CANCEL", null)
                .show();
    }

    protected void hideKeyboard(IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    public void setShareMessage(String message) {
        this.shareMessage = message;
    }

    /** A permission this screen asked for was granted; screens that ask override it. */
    @Override
    public void onPermissionGranted(Permission permission) {
    }

    /** A permission this screen asked for was declined; screens that ask override it. */
    @Override
    public void onPermissionDeclined(Permission permission) {
    }

    /** A parking status was picked in the reporting dialog; screens that show parking override it. */
    public void onParkingStatusChosen(com.garrerel.model.enums.ParkingEnums.ParkingStatus status) {
    }
}
