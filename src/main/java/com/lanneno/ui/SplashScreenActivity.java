/*
 * Picks the city the app should use at launch and then opens the home screen. onCreate initialises
 * the database, requests the location permission and starts a sync service. After a one-second
 * delay the permission callbacks either launch home at once, when a city name is stored, or run
 * the first-launch path. That path waits for a city file download, with a 10-second timeout, while
 * a location is fetched in parallel. The flags locationDone, waitingForLocation and proceeded join
 * the two paths, so whichever finishes second calls syncCityFromLocation, which stores the matched
 * city or shows a sorted city list.
 */
package com.lanneno.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.permission.PermissionManager;
import com.ralrobex.permission.PermissionUtils;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.adapter.CityListAdapter;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.PushResponse;
import com.lanneno.service.LocationFetcher;
import com.lanneno.service.OfflineServiceV2;
import com.lanneno.utils.Enums;
import com.lanneno.utils.PrefKeys;
import com.lanneno.utils.TransUtils;
import com.lanneno.ui.utils.LayoutDialog;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.manager.common.SyncWebCallService;
import com.garrerel.utility.Utils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Splash screen implementation
 * <p>
 * Splash screen is launched whenever the app is launched
 * The splash screen will try to detect the city and if failed, will show a selection
 * list
 * <p>
 * On first launch the bundled metadata is unzipped if missing or outdated, and if network is available
 * the city data is downloaded over FTP
 */
public class SplashScreenActivity extends BaseActivity implements PermissionCallbacks.PermissionCallback, LocationFetcher.LocationCallback {

    /**
     * Created only by startTimeout; it stays null when no download was started, which is why the
     * receiver checks it before clearing messages.
     */
    private Handler handler;
    private ListView cityList;
    /**
     * Set when a location arrives or the user declines to use location, so a later proceed call
     * can finish the flow at once.
     */
    private boolean locationDone = false;
    /**
     * Makes proceed act only once even if both the download broadcast and the timeout fire.
     */
    private boolean proceeded = false;
    /**
     * Set when proceed ran before any location was known. The later location handlers see it and
     * finish the flow themselves.
     */
    private boolean waitingForLocation = false;

    /**
     * A finished download clears the pending timeout runnable and any queued message before
     * proceeding, so the timeout does not proceed a second time.
     */
    private BroadcastReceiver cityFileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            TRFLog.d("LOC", "city file downloaded");
            proceed();
        }
    };
    /**
     * Returning false lets the handler's own handleMessage run after this callback.
     */
    private Handler.Callback timeoutCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            TRFLog.d("LOC", "timeout");
            proceed();
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        LannenoApplication.setChannel("HOME");
        cityList = (ListView) findViewById(R.id.lv_login_cities);

        //Database init
        initDatabase();

        //Runtime permission
        permissionManager = PermissionManager.create(this, this);
        // The outcome arrives in onPermissionGranted or onPermissionDeclined, and city resolution
        // starts from there rather than from onCreate.
        permissionManager.setAutoRequest(true).request(Permission.LOCATION);

        //Location
        //location is fetched in onLocationReceived()

        startSyncService();

    }

    /**
     * Writes the GPS status flag only when the current location maps to a city; nothing here ever
     * writes false. It runs after every received location.
     */
    private void markCityResolved() {
        City city;
        if (currentLocation == null) {
            city = null;
        } else {
            city = TransUtils.findCityByLocation(currentLocation, this);
        }
        if (city != null) {
            //Latitude is valid and city is found
            SharedPreferenceConnector.writeBoolean(this, PrefKeys.gpsStatusKey, true);
        }
    }

    /**
     * currentLocation is the "lat,lng" string built in onLocationReceived. When it is null, or
     * matches no city, the user chooses from the list instead. A match stores the city's name and
     * id plus the raw location string, then opens home.
     */
    private void syncCityFromLocation() {
        City city;
        TRFLog.d("OFFLINE", "inside getCityAndSyncy" + currentLocation);
        if (currentLocation == null) {
            city = null;
        } else {
            city = TransUtils.findCityByLocation(currentLocation, this);
        }
        if (city != null) {
            //Write the city
            //Launch home activity
            SharedPreferenceConnector.writeString(this, "currentCityName", city.getName());
            SharedPreferenceConnector.writeString(getApplicationContext(), "currentCityId", city.getId());
            SharedPreferenceConnector.writeString(this, "userLocation", currentLocation);
            launchHome();
        } else {
            showCityPicker();
        }
    }


    /**
     * Sends one action to the offline service with no extras.
     */
    private void startOfflineService(String action) {
        Intent intent = new Intent(this, OfflineServiceV2.class);
        intent.setAction(action);
        this.startService(intent);
    }


    /**
     * Starts the OfflineServiceV2 with FTP_START, then queues the splash city data and starts the FTP download
     */
    private void startFtpDownload() {
        // Issues three service starts in this order: FTP_START, then FTP_ADD_CITY carrying the
        // split entry with offset and version 0, then FTP_DOWNLOAD on the same intent. An entry
        // "a.zip,b.db" gives fromFile "a.zip" and toFile "b.db"; an entry without a comma makes
        // arr[1] throw. The extras are removed so the FTP_DOWNLOAD start carries none of them.
        Intent i = new Intent(this, OfflineServiceV2.class);
        startOfflineService("FTP_START");
        String city = TransUtils.getSplashCityDataEntry(this);
        String[] arr = city.split(",");
        i.putExtra("fromFile", arr[0]); //from file name
        i.putExtra("toFile", arr[1]); //to file name
        i.putExtra("offset", 0);
        i.putExtra("version", 0);
        this.startService(i.setAction("FTP_ADD_CITY"));
        i.removeExtra("fromFile");
        i.removeExtra("toFile");
        i.removeExtra("offset");
        i.removeExtra("version");
        i.setAction("FTP_DOWNLOAD");
        this.startService(i);
    }

    /**
     * Check if current city name is stored in sharedpref
     *
     * @return true if not stored
     */
    private boolean checkFirstLaunch() {
        //1. If a city is set, there is no first launch
        //2. Otherwise make sure the metadata is present and download the city file
        TRFLog.d("LOC", "checking for First launch");
        // Setup happens only when no city name is stored, and the return value reports that case.
        String city = SharedPreferenceConnector.readString(this, "currentCityName", null);
        TRFLog.d("LOC", city + "");
        if (city == null) {
            //No city stored yet
            //city file is downloaded using ftp.
            //Broadcast is registered to check for it
            LocalBroadcastManager.getInstance(this).registerReceiver(cityFileReceiver, new IntentFilter("city_file_downloaded"));
            //Create meta dir and check if metadata is present
            ensureMetadata();
            // With no network the download is skipped and proceed runs at once, so the flow waits
            // only on location.
            if (isNetworkAvailable()) {
                //Download the city data using ftp
                startFtpDownload();
                //Wait for ftp download to complete, at most 10s
                startTimeout();
            } else {
                proceed();
            }
        }
        return city == null;
    }

    /**
     * After 10000 ms the posted runnable sends message 0 to the same handler, which runs
     * timeoutCallback. The receiver can cancel both before then.
     */
    private void startTimeout() {
        // timeout code
        handler = new Handler(timeoutCallback);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 10000);
    }

    //Continue to load the home page
    //Either show the city picker or launch home depending on the location fetched
    private void proceed() {
        // If the location is already known, the city is resolved now; otherwise
        // onLocationReceived, or a location opt-out, completes the flow later.
        if (!proceeded) {
            proceeded = true;
            if (locationDone) {
                syncCityFromLocation();
            } else {
                waitingForLocation = true;
                //Wait for onLocationReceived to be done
            }
        }
    }

    /**
     * Will check for metadata directory and metadata availability
     */
    private void ensureMetadata() {
        //metadata is unzipped when city data is missing or the stored metadata version is older than the bundled one
        if (!TransUtils.hasCityDataFile(this) || Integer.parseInt(SharedPreferenceConnector.readString(this, "METADATAVERSION", "0")) < 106) {
            //copy metadata from assets
            unzipMetadata();
        }
    }

    /**
     * With location services on, this only requests a location, and the result comes back through
     * onLocationReceived. With them off, the location dialog is shown once. After that the user
     * falls back to the city picker when proceed is already waiting, or locationDone is set so
     * proceed resolves with no location and shows the picker.
     */
    private void onLocationServiceResumed() {
        TRFLog.d("LOC", "on resume called " + getIntent().getAction());
        if (Utils.checkLocationServiceEnabled(SplashScreenActivity.this)) {
            //Request a location update
            LocationFetcher.requestLocation(this, false);
        } else {
            if (!SharedPreferenceConnector.readBoolean(this, "splashLocationDialog", false)) {
                showLocationDialog();
            } else {
                if (waitingForLocation) {
                    showCityPicker();
                } else {
                    locationDone = true;
                }
            }
        }
    }


    /**
     * Request 61 is the LocationPermissionActivity started in showLocationDialog. OK re-runs that
     * dialog check, and cancel goes straight to the city picker. Request 168 re-requests the
     * location permission on either result. Every other request, including 12 from the location
     * settings screen, re-checks location services.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 61: // LocationPermissionActivity
                    showLocationDialog();
                    break;
                case 168:
                    if (permissionManager.isAutoRequest()) permissionManager.dismissDialog();
                    permissionManager.setAutoRequest(true).request(Permission.LOCATION);
                    break;
                default:
                    onLocationServiceResumed();
                    break;
            }
        } else if (resultCode == RESULT_CANCELED) {
            //start the selection list
            switch (requestCode) {
                case 61: // LocationPermissionActivity
                    showCityPicker();
                    break;
                case 168:
                    if (permissionManager.isAutoRequest()) permissionManager.dismissDialog();
                    permissionManager.setAutoRequest(true).request(Permission.LOCATION);
                    break;
                default:
                    onLocationServiceResumed();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only on first launch, in checkFirstLaunch.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(cityFileReceiver);
        super.onDestroy();
    }

    /**
     * Used to show city picker
     */
    private void showCityPicker() {
        TRFLog.d("Splash", "Showing city selection list");
        // Loads all cities for the current format version and sorts them by name with
        // String.compareTo, so the order is case-sensitive.
        final List<City> cities = ScheduleLoader.loadAllCities(this, DownloadTask.formatVersion);

        Collections.sort(cities, new Comparator() {
            public int compare(Object o1, Object o2) {
                return compareByName((City) o1, (City) o2);
            }

            public int compareByName(City first, City second) {
                return first.getName().compareTo(second.getName());
            }
        });
        // Swaps the splash holder for the toolbar and the list.
        cityList.setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
        findViewById(R.id.llSplashLayoutHolder).setVisibility(View.GONE);


        CityListAdapter adapter = new CityListAdapter(SplashScreenActivity.this, cities);
        cityList.setAdapter(adapter);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView< ? > parent, View view, int position, long id) {

                CityListAdapter.CityViewHolder holder = (CityListAdapter.CityViewHolder) view.getTag();

                // Rows whose holder has no city id are ignored. For the others, the row's label
                // text becomes the stored city name, alongside the id and the current location
                // string.
                if (holder.cityId != null) {
                    SharedPreferenceConnector.writeString(getApplicationContext(), "currentCityName", holder.label.getText().toString());
                    SharedPreferenceConnector.writeString(getApplicationContext(), "currentCityId", holder.cityId);
                    SharedPreferenceConnector.writeString(SplashScreenActivity.this, "userLocation", SplashScreenActivity.this.currentLocation);
                    launchHome();
                }
            }
        });
    }

    /**
     * Used to show the default location dialog
     * This is  shown only once when user launches the app (splash)
     */
    private void showLocationDialog() {
        // The flag is written first, so onLocationServiceResumed never shows this dialog a second
        // time.
        SharedPreferenceConnector.writeBoolean(this, "splashLocationDialog", true);

        // With the permission granted and location services on, nothing happens here. With the
        // permission missing, the permission screen opens under request 61.
        if (PermissionUtils.isPermissionGranted(Permission.LOCATION.getPermissionGroup(), this)) {
            if (!Utils.checkLocationServiceEnabled(SplashScreenActivity.this)) {
                final LayoutDialog dialog = new LayoutDialog(SplashScreenActivity.this, R.style.DialogTheme, R.layout.dialog_nearby_location);
                ((TextView) dialog.findViewById(R.id.line1)).setText(getString(R.string.app_name) + " needs your location to select your city.");
                ((Button) dialog.findViewById(R.id.btn_ignore)).setOnClickListener(new View.OnClickListener() {
                    // Ignore behaves like the opt-out branch of onLocationServiceResumed: it shows
                    // the picker if proceed is waiting, otherwise it marks location as done.
                    @Override
                    public void onClick(View view) {
                        if (waitingForLocation) {
                            showCityPicker();
                        } else {
                            locationDone = true;
                        }
                        dialog.dismiss();
                    }
                });
                ((Button) dialog.findViewById(R.id.btn_settings)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent callGPSSettingIntent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Request 12 comes back through the default branch of onActivityResult,
                        // which re-checks location services.
                        startActivityForResult(callGPSSettingIntent, 12);
                        dialog.dismiss();
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
                // The dialog cannot be cancelled, so it closes only through its two buttons.
                dialog.setCancelable(false);
                dialog.show();
            }
        } else {
            //Start the permission check
            startActivityForResult(new Intent(this, LocationPermissionActivity.class),
                    61);
        }
    }

    /**
     * Launch the home screen
     */
    private void launchHome() {

        TRFLog.d("Splash", "Launch home activity");
        Intent i = new Intent(this, HomeActivity.class);

        boolean push = false;
        if (getIntent() != null) {
            // Push launch details are passed on so the home screen can handle them.
            push = getIntent().getBooleanExtra("PushLaunch", false);
            i.putExtra("PushResponse", (PushResponse) getIntent().getParcelableExtra("PushResponse"));
        }
        i.putExtra("PushLaunch", push);

        // With no stored city the name is "Lanneno". Only "Mumbai", case-insensitive, lands on
        // BOOK_RECHARGE; every other city lands on PLAN_ROUTE.
        String city = com.garrerel.internal.SharedPreferenceConnector.readString(this, "currentCityName", "Lanneno");

        i.putExtra("LandingType",
                city.equalsIgnoreCase("Mumbai") ? Enums.LandingType.BOOK_RECHARGE : Enums.LandingType.PLAN_ROUTE);

        //Forward the launch action and data to the home screen
        Intent intent = getIntent();

        String action = intent.getAction();
        Uri packId = intent.getData();

        // The data URI is forwarded only when the launching intent has an action.
        if (action != null) {
            i.setAction(action);
            i.setData(packId);
        }
        startActivity(i);
        // Finishing removes the splash from the back stack.
        finish();
    }

    /**
     * Used to check if internet is available
     *
     * @return true if connected
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, for example with no connectivity, counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Will initiate the DB
     */
    private void initDatabase() {
        // Uses the application context, which outlives this activity.
        DatabaseManager.init(getApplicationContext());

    }

    /**
     * Extracts each entry of the bundled asset meta/meta.zip into a file named by the routes
     * directory path joined to the entry name, copying in 8 KB chunks.
     */
    public void unzipMetadata() {
        //copy from assets and unzip
        TransUtils.createMetaDir(this);

        AssetManager assetManager = getAssets();

        Log.d("TIME ", "unzip splash");
        try {

            List<String> files = new ArrayList<>();


            {
                InputStream is = assetManager.open("meta/meta.zip");
                ZipInputStream zis = new ZipInputStream(is);
                try {
                    ZipEntry ze;

                    while ((ze = zis.getNextEntry()) != null) {
                        String filename = ze.getName();
                        files.add(filename);

                        // An entry named "x.txt" is written to the routes directory path followed
                        // by "x.txt".
                        FileOutputStream fout = new FileOutputStream(TransUtils.getRoutesDirPath(this) + ze.getName());
                        try {
                            byte[] buffer = new byte[8192];
                            int read = 0;
                            while ((read = zis.read(buffer)) != -1) {
                                fout.write(buffer, 0, read);
                            }
                        } finally {
                            fout.close();
                        }
                        zis.closeEntry();
                    }
                } finally {
                    zis.close();
                    is.close();
                }
            }


            TRFLog.d("Splash", "unzip splash end");
            // Version 106 is stored only after every entry has been extracted. Any exception is
            // printed and leaves the stored version unchanged, so a later first launch unzips
            // again.
            SharedPreferenceConnector.writeString(this, "METADATAVERSION", String.valueOf(106));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onLocationReceived(Location location) {
        TRFLog.e("Splash", location.getLatitude() + "," + location.getLongitude());
        // A latitude of exactly 0 is treated as no fix, and currentLocation keeps its previous
        // value, possibly null. A fix of 12.5, 77.25 is stored as "12.5,77.25".
        if (location.getLatitude() != 0) {
            currentLocation = location.getLatitude() + "," + location.getLongitude();
        }
        locationDone = true;
        // The flow is finished here only if proceed already ran and is waiting on location.
        if (waitingForLocation) {
            TRFLog.d("Splash", "proceed but waiting for location");
            syncCityFromLocation();
        }
        markCityResolved();
    }



    //Permission callbacks
    @Override
    public void onPermissionGranted(Permission permission) {
        switch (permission) {
            case LOCATION:

                // After a one-second delay, a stored city opens home directly. Otherwise
                // checkFirstLaunch starts the first-launch setup, then location services are
                // checked.
                if (permissionManager.isAutoRequest()) permissionManager.dismissDialog();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // launch home activity if a city is already set
                        if (!checkFirstLaunch()) {
                            launchHome();
                        } else {
                            onLocationServiceResumed();
                        }
                    }
                }, 1000);
                break;

            default:
                break;
        }
    }


    @Override
    public void onPermissionDeclined(Permission permission) {
        switch (permission) {
            case LOCATION:
                // In auto-request mode a decline dismisses the dialog and asks again or explains,
                // without moving on. Otherwise the same delayed flow as a grant runs.
                if (permissionManager.isAutoRequest()) {
                    permissionManager.dismissDialog();
                    permissionManager.requestOrExplain(permission);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // launch home activity if a city is already set
                            if (!checkFirstLaunch()) {
                                launchHome();
                            } else {
                                onLocationServiceResumed();
                            }
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Hands the system's permission result to the manager, which then calls
        // onPermissionGranted or onPermissionDeclined.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void startSyncService() {
        // Starts the sync service, then gives the access provider this activity as its context
        // before setupCity runs.
        startService(new Intent(this, SyncWebCallService.class));
        GarrerelAccessProvider.getInstance();
        GarrerelAccessProvider.setContext(this);

        GarrerelAccessProvider.setupCity();
    }
}
