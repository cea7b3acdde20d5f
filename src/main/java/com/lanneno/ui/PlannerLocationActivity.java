/*
 * Lets the user pick a point on a map and save it as a named favourite or a home/office entry, or
 * update an existing one. The chosen point is kept in originLatLon, which can come from several
 * places: a stop passed in for editing, a device fix, the city default, a result from the
 * suggestion screen, a map tap or a map drag. Most of these paths start a reverse geocode, which
 * fills the location text and favStopSelected. Drags are detected through MapCameraRepositioner
 * callbacks and turned into a delayed Handler message, and a map tap sets ignoreMapEvents so that
 * the camera moves it causes are not treated as drags. Saving first checks the service area, then
 * adds or updates the entry through DatabaseManager and finishes with a status message. Three
 * AsyncTask inner classes do the reverse geocoding, the Places details lookup and the
 * recent-search storage off the main thread, and report back by writing the activity's fields.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager;
import com.lanneno.maps.MapCameraRepositioner;
import com.lanneno.model.BoxTag;
import com.lanneno.service.LocationFetcher;
import com.lanneno.utils.MapUtils;
import com.lanneno.utils.PlannerUtils;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.model.enums.GooglePlacesAPIConstants;
import com.garrerel.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Serves as the click listener for the location text and the save button, and as the
 * LocationFetcher callback that receives the device fix requested in chooseStartLocation.
 */
public class PlannerLocationActivity extends BaseActivity implements View.OnClickListener,
        LocationFetcher.LocationCallback {

    private static final String TAG = "PlannerLocationActivity";

    /**
     * Sent both as the request code and as an extra to the suggestion screen; onActivityResult
     * only acts on results that carry this code.
     */
    private static final int LOC_SUGGESTION_REQ_CODE = 790;

    private Toolbar toolbar;
    private TextView title, saveFavView, plannerLocationView;
    private EditText nameEditText;
    private LinearLayout nameLayout;
    private ProgressBar mProgressBar;
    private ImageButton mLocationButton;
    private TouchableMapFragment mapFragment;

    /**
     * Stays null until onMapReady; every camera move and map listener depends on it, which is why
     * the start-location lookup is launched only from that callback.
     */
    private GoogleMap googleMap;
    /**
     * Read from the intent extras; it decides both the initial UI in readIntentExtras and which
     * add or update path saveLocation takes.
     */
    private FavLocationAction favActionSelected;
    /**
     * True for the two home/office actions, where the name field is hidden and the save button
     * needs only a location text.
     */
    private boolean isHomeOffice;
    private String favStopTagSelected;
    /**
     * The stop that edit actions write back. It is replaced whenever a location resolves (reverse
     * geocode, suggestion pick, place details or the recent-search task), so an edit saves the
     * latest pick rather than the stop passed in.
     */
    private Stop favStopSelected;
    // "lat,lon" of the stop passed in for editing
    private String originLatLonText;
    private LatLng parsedLatLon;
    /**
     * The current chosen coordinate. It is read by the service-area checks, reverse geocoding and
     * saveFavourite, and FetchPlaceDetailsTask compares it by reference to detect a newer pick.
     */
    private LatLng originLatLon;
    /**
     * Source label passed to the favourite tracking event; set to Auto Suggest on a suggestion
     * pick and overwritten with Map whenever a reverse geocode completes.
     */
    private String selectionFrom;
    /**
     * The latest reverse geocode task, kept so that a new lookup can cancel an unfinished one and
     * so that setStopFromAddress can read its addRecent flag.
     */
    private PlannerLocationActivity.ReverseGeocodeTask task;
    /**
     * Runs on the main thread when the delayed drag message arrives. It takes the camera centre as
     * the new origin, then either reverse geocodes it or shows the out-of-area error, which also
     * clears the location text.
     */
    Handler.Callback handlerCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // A map tap sets ignoreMapEvents, so a drag message that arrives after a tap does not
            // overwrite the tapped point with the camera centre.
            if (!ignoreMapEvents) {
                TRFLog.d(TAG, "callback received");
                originLatLon = googleMap.getCameraPosition().target;

                // check if the map centre is in service area or not.
                if (PlannerUtils.isInServiceArea(PlannerLocationActivity.this, originLatLon)) {
                    reverseGeocodeCurrent();
                } else {
                    showNoLocationError();
                }
            }

            // Returning false lets the Handler's own handleMessage run as well; this Handler is
            // built only around this callback.
            return false;
        }
    };
    /**
     * Built in onCreate around handlerCallback and used by the map listener to post the delayed
     * drag message.
     */
    private Handler handler;
    /**
     * Shared by the location text and the name field, so any edit to either one re-evaluates
     * whether save is allowed.
     */
    private TextWatcher nameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Enable disable save button
            updateSaveButtonState();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    /**
     * mapReleased is set when a touch ends and is consumed by the next reposition start;
     * ignoreMapEvents is set by a map tap and cleared at the next reposition start.
     */
    private boolean mapReleased, ignoreMapEvents;

    /**
     * Views must be bound before readIntentExtras, because the edit and home/office branches write
     * into the title, the name field and the location text. The handler must exist before initMap,
     * whose listeners post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_planner_location);
        bindViews();
        setupActionBar();

        readIntentExtras();

        handler = new Handler(handlerCallback);
        initMap();

    }

    /**
     * The toolbar's up button, shown as a close icon, behaves like back; all other items go to the
     * base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the location text gets a click listener here; the save view receives one only while it
     * is enabled, from enableSaveButton.
     */
    private void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        title = (TextView) toolbar.findViewById(R.id.title);
        saveFavView = (TextView) findViewById(R.id.tv_save);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name_container);
        nameEditText = (EditText) findViewById(R.id.et_name);
        plannerLocationView = (TextView) findViewById(R.id.tv_planner_location);
        mProgressBar = (ProgressBar) findViewById(R.id.loading_progress);
        mLocationButton = (ImageButton) findViewById(R.id.imgbtn_my_location);
        mapFragment = (TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map_planner);

        plannerLocationView.setOnClickListener(this);

        plannerLocationView.addTextChangedListener(nameWatcher);
        nameEditText.addTextChangedListener(nameWatcher);
    }

    /**
     * The action bar title is hidden so that the toolbar's own title view, bound in bindViews, is
     * the one that shows text.
     */
    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
    }

    /**
     * Reads the action, tag and stop passed in and sets up the UI for that action. Example: action
     * EDIT_HOME_OFC_LOC with tag Office sets isHomeOffice, hides the name field and titles the
     * screen Edit Office.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            favActionSelected = (FavLocationAction) extras.getSerializable("fav_location_action");
            // A missing tag becomes an empty string rather than null.
            favStopTagSelected = extras.getString("fav_location_tag", "");
            favStopSelected = extras.getParcelable("fav_location");
            TRFLog.d(TAG, "mFavActionSelected :" + favActionSelected);
            TRFLog.d(TAG, "mSelectedStopTag :" + favStopTagSelected);
            TRFLog.d(TAG, "mSelectedStop :" + favStopSelected);

            switch (favActionSelected) {
                case ADD_FAV_LOC:
                    isHomeOffice = false;
                    break;
                case EDIT_FAV_LOC:
                    isHomeOffice = false;
                    showEditTagUi();
                    break;
                case ADD_HOME_OFC_LOC:
                    isHomeOffice = true;
                    showHomeOfficeUi(favStopTagSelected);
                    break;
                case EDIT_HOME_OFC_LOC:
                    isHomeOffice = true;
                    showHomeOfficeUi("Edit " + favStopTagSelected);
                    break;
            }
        }
    }

    /**
     * The name field is hidden because for a home/office entry the saved tag comes from the title
     * text (see addFavouriteFromTitle).
     */
    private void showHomeOfficeUi(String title) {
        TRFLog.d(TAG, "handling UI for home or office");
        this.title.setText(title);
        nameLayout.setVisibility(View.GONE);

        if (favStopSelected != null) {
            fillStopDetails();
        }
    }

    /**
     * The existing tag is shown but locked, since updateFavourite keys the update on
     * favStopTagSelected rather than on the field.
     */
    private void showEditTagUi() {
        TRFLog.d(TAG, "handling UI for other tags");
        title.setText(getResources().getString(R.string.title_edit_favourite));
        nameEditText.setText(favStopTagSelected);
        nameEditText.setEnabled(false);

        if (favStopSelected != null) {
            fillStopDetails();
        }
    }

    /**
     * Shows the stop's name and records its coordinates as text, so chooseStartLocation later
     * starts from this stop instead of the device location. The lat and lon strings must parse as
     * doubles. Example: lat 12.5 and lon 77.25 give the text 12.5,77.25.
     */
    private void fillStopDetails() {
        plannerLocationView.setText(favStopSelected.getName());
        String stopLat = favStopSelected.getLat();
        String stopLon = favStopSelected.getLon();

        double lat = Double.parseDouble(stopLat);
        double lon = Double.parseDouble(stopLon);

        originLatLonText = (lat + "," + lon);
        TRFLog.d(TAG, "lat :" + lat + " lon:" + lon);

        MapUtils.moveCameraToLocation(new LatLng(lat, lon), googleMap);
    }

    /**
     * The location text opens the suggestion screen. Save first clears focus and hides the
     * keyboard, then saves only when originLatLon lies in the service area.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_planner_location:
                // Handle by opening up searches activity
                Intent intent = new Intent(PlannerLocationActivity.this, LocationSuggestionActivityM.class);
                intent.putExtra("requestCode", LOC_SUGGESTION_REQ_CODE);
                startActivityForResult(intent, LOC_SUGGESTION_REQ_CODE);
                break;
            case R.id.tv_save:
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    currentFocus.clearFocus();
                    PlannerUtils.hideKeyboard(PlannerLocationActivity.this, currentFocus);
                }
                // only when location is in service area will you proceed farther.
                if (PlannerUtils.isInServiceArea(PlannerLocationActivity.this, originLatLon)) {
                    saveLocation();
                } else {
                    showNoLocationError();
                }
                break;
        }
    }

    /**
     * Clearing the text also disables save through the text watcher, and resetting the tag drops
     * any earlier BoxTag.
     */
    private void clearLocation() {
        plannerLocationView.setText("");
        plannerLocationView.setTag("");
    }

    /**
     * The message names the current city read from shared preferences. The location text is then
     * cleared, which disables save.
     */
    private void showNoLocationError() {
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        // Have to display some message that service is not available in the current area.
        SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getResources().getString(R.string.err_locatoin_within) + " " + cityName, 0);
        // reset the view
        clearLocation();
    }

    /**
     * Add actions build a new stop from originLatLon and the location text; edit actions write
     * favStopSelected under the tag passed in. Example: EDIT_HOME_OFC_LOC with tag Office shows
     * Edit Office as the title but updates under Office, while ADD_HOME_OFC_LOC saves under the
     * trimmed title, which is the tag itself.
     */
    private void saveLocation() {
        TRFLog.d(TAG, "mFavActionSelected :" + favActionSelected);

        switch (favActionSelected) {
            case ADD_FAV_LOC:
                addFavouriteFromField();
                break;
            case EDIT_FAV_LOC:
                updateFavourite(favStopSelected, favStopTagSelected);
                break;
            case ADD_HOME_OFC_LOC:
                addFavouriteFromTitle();
                break;
            case EDIT_HOME_OFC_LOC:
                updateFavourite(favStopSelected, favStopTagSelected);
                break;
        }
    }

    /**
     * A result is applied only when the suggestion screen returns RESULT_OK with data; any other
     * result code is just logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TextView viewToBeApplied;


        switch (requestCode) {
            case LOC_SUGGESTION_REQ_CODE: // For chosen suggestion
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            TRFLog.d(TAG, "Item Selected from the suggestion list in LocationSuggestionActivity.");
                            // set location in map
                            selectionFrom = "Auto Suggest";
                            viewToBeApplied = plannerLocationView;
                            applyLocationResult(data, viewToBeApplied);
                        }
                        break;

                    default:
                        TRFLog.e(TAG, "Unable to resolve connection error.");
                        break;
                }
        }
    }

    /**
     * For ordinary favourites the tag is the name the user typed, used untrimmed.
     */
    private void addFavouriteFromField() {
        String tag = nameEditText.getText().toString();
        saveFavourite(tag);
    }

    /**
     * For home/office entries the title, set from the tag in showHomeOfficeUi, supplies the tag.
     */
    private void addFavouriteFromTitle() {
        String tag = title.getText().toString().trim();
        saveFavourite(tag);
    }

    /**
     * The stop takes its coordinates from originLatLon and its name from the visible location
     * text, not from favStopSelected.
     */
    private void saveFavourite(String tag) {
        Stop stop = new Stop();
        stop.setLat(String.valueOf(originLatLon.latitude));
        stop.setLon(String.valueOf(originLatLon.longitude));
        stop.setName(plannerLocationView.getText().toString().trim());
        String currentCityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        // The city name from shared preferences is stored with the favourite. A true result
        // finishes the screen; a false result shows the planner_fav_exists message formatted with
        // the tag, and the screen stays open.
        boolean isSuccess = DatabaseManager.getInstance(this).addPlannerFavLocation(stop, tag, currentCityName);
        if (isSuccess) {
            TRFLog.d(TAG, "Fav Location added.");
            // Tracking Add Fav Location
            WizRocketTracker.trackFavouriteAdded(this, trackingSource, "", "Planner", selectionFrom);
            finishWithStatus(getString(R.string.added_to_your_favorites));
        } else {
            String toastMsg = String.format(getString(R.string.planner_fav_exists), tag);
            SnackbarUtils.showWithDuration(findViewById(android.R.id.content), toastMsg, 0);
        }
    }


    /**
     * Returns RESULT_OK with the message under plnr_fav_loc_status_msg, so the caller can display
     * it.
     */
    private void finishWithStatus(String statusMsg) {
        Intent intent = new Intent();
        intent.putExtra("plnr_fav_loc_status_msg", statusMsg);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Unlike saveFavourite, this method does not check the update's outcome; the screen always
     * finishes with the update message.
     */
    private void updateFavourite(Stop stop, String tag) {
        String currentCityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        DatabaseManager.getInstance(this).updateStopForTag(stop, tag, currentCityName);
        finishWithStatus(getString(R.string.fav_location_update));
    }

    /**
     * The touch and reposition callbacks together detect a user drag. A touch end marks the map as
     * released, and the next reposition start schedules, 500 ms later, the message handled by
     * handlerCallback. A reposition start with no release before it schedules nothing.
     */
    private void attachMapListener() {
        new MapCameraRepositioner(googleMap, mapFragment, this) {
            @Override
            public void onTouchStarted() {
                TRFLog.d(TAG, "......onMapTouched.........");
                mapReleased = false;
                PlannerUtils.hideKeyboard(PlannerLocationActivity.this, nameEditText);
            }

            @Override
            public void onTouchEnded() {
                TRFLog.d(TAG, "......onMapReleased.........");
                mapReleased = true;
            }

            @Override
            public void onRepositionCancelled() {
                TRFLog.d(TAG, "......onMapUnsettled.........");
            }

            @Override
            public void onRepositionStarted() {
                TRFLog.d(TAG, "......onMapSettled.........");
                // Only a reposition that follows a finger release counts, and mapReleased is reset
                // so that one release yields one lookup.
                if (mapReleased && !ignoreMapEvents) {
                    mapReleased = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TRFLog.d("NB", "callback fired");
                            // Sending through the handler routes the work to handlerCallback,
                            // which checks ignoreMapEvents again when the message is delivered.
                            handler.sendEmptyMessage(0);
                        }
                    }, 500L);
                }
                // Cleared on every reposition start, so the flag set by a tap suppresses
                // scheduling for at most the next reposition.
                ignoreMapEvents = false;

            }
        };
    }


    /**
     * Runs only while googleMap is null. Once the map is ready it is configured, taps become
     * origin picks, the drag listener is attached a second later, and the start location is
     * chosen.
     */
    private void initMap() {
        if (googleMap == null) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(final GoogleMap map) {
                    googleMap = map;

                    MapUtils.resetCameraZoom();

                    googleMap.setMyLocationEnabled(false);

                    // Customize the UI settings for map
                    googleMap.getUiSettings().setCompassEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);

                    googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                        @Override
                        public void onMapClick(LatLng point) {
                            // Marks the next reposition as caused by this tap, so it does not
                            // schedule a drag lookup.
                            ignoreMapEvents = true;
                            TRFLog.d(TAG, "Map clicked at :" + point.latitude + "-" + point.longitude);
                            originLatLon = point;
                            if (PlannerUtils.isInServiceArea(PlannerLocationActivity.this, originLatLon)) {
                                reverseGeocodeCurrent();
                            } else {
                                showNoLocationError();
                            }
                        }
                    });

                    // Once map is setup, try to attach a map listener
                    // Attach the listener with timeout as 1 sec
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            attachMapListener();
                        }
                    }, 1000);

                    // This is the last step, so chooseStartLocation always has a map to move.
                    startLocationLookup();
                }
            });

        }
    }

    /**
     * Splits currentLatLonText at commas and uses the first two parts as latitude and longitude,
     * so the text must contain a comma. Example: 12.5,77.25 yields LatLng(12.5, 77.25), which is
     * also kept in parsedLatLon.
     */
    public LatLng parseLatLngFromString() {
        String[] latLngText = currentLatLonText.split(",");
        parsedLatLon = Utils.convertStringsToLatLng(latLngText[0], latLngText[1]);
        return parsedLatLon;
    }


    private void startLocationLookup() {
        chooseStartLocation();
    }

    @Override
    public void onLocationReceived(Location location) {
        currentLatLonText = location.getLatitude() + "," + location.getLongitude();
        originLatLon = parseLatLngFromString();

        // When user requests for a location, pick the map to the spot
        MapUtils.moveCameraToLocation(originLatLon, googleMap);

        // Reverse geocode only when no stop has been selected yet
        if (favStopSelected == null) {
            reverseGeocodeCurrent();
        }

    }

    /**
     * Picks the start in this order: the coordinates of a stop passed in for editing, then a
     * device fix when location services are on, otherwise the city default. Only the device-fix
     * path can go on to a reverse geocode; the other two only move the camera.
     */
    private void chooseStartLocation() {
        if (originLatLonText != null) {
            currentLatLonText = originLatLonText;
            originLatLon = parseLatLngFromString();

            // When user requests for a location, pick the map to the spot
            MapUtils.moveCameraToLocation(originLatLon, googleMap);
            TRFLog.d(TAG, "location obtained from selected stop");
        } else if (Utils.checkLocationServiceEnabled(this)) {
            TRFLog.d(TAG, "Location service enabled - Selecting from user location");
            // The result arrives later, in onLocationReceived.
            LocationFetcher.requestLocation(this, true);
        } else {
            // Get the city default location and proceed. Move map to the spot.
            TRFLog.d(TAG, "Location service disabled - Selecting from city default lat long");
            // The default must be lat,lon text, because parseLatLngFromString splits it at the
            // comma.
            currentLatLonText = TransUtils.getDefaultLocation(this);
            originLatLon = parseLatLngFromString();

            // Move the camera now when user has not selected anything
            MapUtils.moveCameraToLocation(originLatLon, googleMap);
        }

    }

    /**
     * Builds a Location from originLatLon and cancels any unfinished earlier task; a cancelled
     * AsyncTask skips onPostExecute, so its result cannot overwrite a newer pick. The new task
     * then starts on the thread pool executor.
     */
    private void reverseGeocodeCurrent() {
        Location location = new Location("");
        location.setLatitude(originLatLon.latitude);
        location.setLongitude(originLatLon.longitude);
        if (task != null && !task.isCancelled()) {
            task.cancel(true);
        }
        task = new PlannerLocationActivity.ReverseGeocodeTask(this, location);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The stop built from a resolved address is added to recents, unless the lookup was for a
     * cached pick, and becomes the stop that edit actions save.
     */
    private void setStopFromAddress(String address) {
        Stop stop = new Stop();
        stop.setName(address);
        stop.setLat(String.valueOf(originLatLon.latitude));
        stop.setLon(String.valueOf(originLatLon.longitude));
        // task is the one whose result is being delivered, because starting a new lookup cancels
        // the old one before this field is replaced.
        if (task.addRecent) {
            addToRecent(stop);
        }
        favStopSelected = stop;
    }

    /**
     * Handles three kinds of suggestion result, told apart by locationRef: the device location, a
     * cached pick that carries its own coordinates, or a Places reference that still needs a
     * details lookup. A pick made from the recents list is not added to recents again in the first
     * two branches.
     */
    private void applyLocationResult(Intent data, TextView viewToBeApplied) {
        String location = data.getStringExtra("locationName");
        String locRef = data.getStringExtra("locationRef");
        String locationSelectedFrom = data.getStringExtra("Loc_selected_from");
        boolean isRecentLocSelected = (locationSelectedFrom != null &&
                locationSelectedFrom.equals("Recent_Loc") ? true : false);

        TRFLog.d(TAG, "setLocation method - location :" + location + " :: ref :" + locRef);

        // Check if this is a current location
        if (locRef != null && locRef.equals("My Location")) {

            // This branch sets the text, the tag and favStopSelected, but leaves originLatLon and
            // the camera as they were.
            applyCurrentLocationResult(data, viewToBeApplied);
            BoxTag tag = new BoxTag(location, locRef, locRef);
            viewToBeApplied.setTag(tag);
            Stop stop = PlannerUtils.stopFromTag(tag);
            favStopSelected = stop;

            if (!isRecentLocSelected) {
                addToRecent(stop);
            }

            return;
        }

        // Check if this is a cached location
        if (locRef != null && locRef.equals("Cached Location")) {

            applyCachedLocationResult(data, viewToBeApplied);
            // Cached picks carry their coordinates in the cached_latlon extra; these become the
            // tag's first field, and the stop built from the tag supplies the new origin.
            String placeId = data.getStringExtra("cached_latlon");
            BoxTag tag = new BoxTag(placeId, locRef, data.getStringExtra("locationName"));
            viewToBeApplied.setTag(tag);

            TRFLog.d(TAG, "cached_location :" + placeId);

            // Setup the stop
            Stop stop = PlannerUtils.stopFromTag(tag);
            favStopSelected = stop;

            TRFLog.d(TAG, "favStop.getLat() :" + stop.getLat());
            TRFLog.d(TAG, "favStop.getLon() :" + stop.getLon());

            // The stop's lat and lon strings must parse as doubles; the result is the origin that
            // is geocoded next and saved later.
            originLatLon = new LatLng(Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()));

            // Just put a marker now and reverse geocode
            MapUtils.moveCameraToLocation(originLatLon, googleMap);
            reverseGeocodeCurrent();
            // Set right after the task starts. onPostExecute runs on the main thread only after
            // this method returns, so the flag is seen in time and setStopFromAddress does not add
            // the stop to recents a second time.
            task.addRecent = false;

            if (!isRecentLocSelected) {
                addToRecent(stop);
            }
        } else {

            // This is for autocomplete
            viewToBeApplied.setText(location);
            // The tag starts with a null first field; FetchPlaceDetailsTask replaces it with the
            // resolved coordinates when they arrive.
            BoxTag tag = new BoxTag(null, locRef, location);
            viewToBeApplied.setTag(tag);
            TRFLog.d(TAG, "Getting details based on location");
            // Passes locRef as the Places reference; the origin changes only if that lookup
            // succeeds.
            new PlannerLocationActivity.FetchPlaceDetailsTask(this, viewToBeApplied, location).execute(locRef);

        }

    }


    /**
     * Prefers the resolved address in actuallocationName and falls back to the literal My Location
     * text.
     */
    private void applyCurrentLocationResult(Intent data, TextView viewToBeApplied) {
        String actualLocation = data.getStringExtra("actuallocationName");
        if (actualLocation != null) {
            viewToBeApplied.setText(actualLocation);
        } else {
            viewToBeApplied.setText("My Location");
        }

        TRFLog.d(TAG, "Trying to set current location for Starting point");
    }

    private void applyCachedLocationResult(Intent data, TextView viewToBeApplied) {
        String locationName = data.getStringExtra("locationName");
        viewToBeApplied.setText(locationName);
    }


    /**
     * Re-centres on the last device position held in currentLatLonText and reverse geocodes it.
     * With location services off it prompts to enable them instead; with no stored position it
     * does nothing.
     */
    public void myLocation(View view) {
        TRFLog.d(TAG, "My location selected.");

        // Just a safety to check if location service is enabled or not
        if (!Utils.checkLocationServiceEnabled(this)) {
            promptEnableLocationService();
        } else if (currentLatLonText != null) {
            TRFLog.d(TAG, "My location not null.");
            originLatLon = parseLatLngFromString();
            MapUtils.moveCameraToLocation(originLatLon, googleMap);
            reverseGeocodeCurrent();
        }
    }

    /**
     * Storage happens in AddRecentStopTask, which on completion also sets favStopSelected to the
     * stored stop.
     */
    private void addToRecent(Stop stop) {
        TRFLog.d(TAG, "Adding stop to recent searches");
        new PlannerLocationActivity.AddRecentStopTask(this).execute(stop);
    }


    /**
     * A home/office entry needs only a location text; other actions also need a non-empty name.
     * Example: location Main Street with an empty name keeps save disabled for ADD_FAV_LOC but
     * enables it for ADD_HOME_OFC_LOC.
     */
    private void updateSaveButtonState() {

        if (isHomeOffice) {
            if (!Utils.isNullOrEmpty(plannerLocationView.getText().toString())) {
                enableSaveButton();
            } else {
                disableSaveButton();
            }
        } else {

            if (!Utils.isNullOrEmpty(plannerLocationView.getText().toString()) && !Utils.isNullOrEmpty(nameEditText.getText().toString())) {
                enableSaveButton();
            } else {
                disableSaveButton();
            }
        }

    }

    /**
     * The click listener is attached only here, so a disabled save view cannot reach onClick even
     * if it is clicked.
     */
    private void enableSaveButton() {
        TRFLog.d(TAG, "Save button enabled");
        saveFavView.setEnabled(true);
        saveFavView.setTextColor(getResources().getColor(R.color.white));
        saveFavView.setOnClickListener(this);

    }

    private void disableSaveButton() {
        TRFLog.d(TAG, "Save button disabled");
        saveFavView.setEnabled(false);
        saveFavView.setTextColor(getResources().getColor(R.color.col_white_alpha50));
        saveFavView.setOnClickListener(null);

    }

    /**
     * Sent as the fav_location_action extra; the two HOME_OFC values select the home/office layout
     * and its save rules.
     */
    public enum FavLocationAction {
        ADD_FAV_LOC, EDIT_FAV_LOC, ADD_HOME_OFC_LOC, EDIT_HOME_OFC_LOC
    }

    /**
     * Resolves an address for a captured Location off the main thread, showing a progress bar in
     * place of the my-location button meanwhile. On completion it fills the location text and
     * favStopSelected and recentres the camera.
     */
    private class ReverseGeocodeTask extends AsyncTask<Void, Void, String> {

        Context context;

        Location location;

        /**
         * Defaults to true; cleared for cached picks, whose stop applyLocationResult has already
         * added to recents.
         */
        boolean addRecent = true;

        public ReverseGeocodeTask(Context context, Location location) {
            this.context = context;
            this.location = location;
        }

        @Override
        protected String doInBackground(Void... params) {
            return reverseGeocode();
        }

        @Override
        protected void onPostExecute(String result) {
            onAddressResolved(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // show progress and hide img view
            mProgressBar.setVisibility(View.VISIBLE);
            mLocationButton.setVisibility(View.GONE);
        }

        protected String reverseGeocode() {
            // Runs on the background thread and uses the Location built when the task was created,
            // so later origin changes do not affect this lookup.
            String address = MapUtils.getAddressForLocation(context, location);
            return address;
        }

        /**
         * Runs on the main thread. The camera moves to originLatLon as it is at delivery, and
         * selectionFrom becomes Map even when a suggestion pick started the lookup.
         */
        protected void onAddressResolved(String address) {
            super.onPostExecute(address);

            // hide progress and show img view
            mProgressBar.setVisibility(View.GONE);
            mLocationButton.setVisibility(View.VISIBLE);

            plannerLocationView.setText(address);
            selectionFrom = "Map";
            setStopFromAddress(address);
            MapUtils.moveCameraToLocation(originLatLon, googleMap);

        }
    }

    /**
     * Resolves a Places reference to coordinates over HTTP in the background. If no newer pick
     * happened in the meantime, it makes those coordinates the origin and the selected stop.
     */
    private class FetchPlaceDetailsTask extends AsyncTask<String, Void, String> {

        Context context;
        TextView targetView;
        private String refID;
        private String locName;
        /**
         * startLatLon is the origin at start, used to detect a newer pick; placeLatLng is written
         * by parseLatLngFromJson in the background and read in onDetailsLoaded.
         */
        private LatLng startLatLon, placeLatLng;

        public FetchPlaceDetailsTask(Context context, TextView targetView, String locName) {
            this.context = context;
            this.targetView = targetView;
            this.locName = locName;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchPlaceDetails(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onDetailsLoaded(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // show progress and hide img view
            mProgressBar.setVisibility(View.VISIBLE);
            mLocationButton.setVisibility(View.GONE);
            // Captured on the main thread before the request, so onDetailsLoaded can tell whether
            // the origin was replaced in between.
            startLatLon = originLatLon;
        }

        /**
         * Builds the Places details request from the first parameter and the API key, downloads
         * it, and parses coordinates only for a Success result. Error results and exceptions are
         * logged, and the method returns null in every case except a successful parse.
         */
        protected String fetchPlaceDetails(String... reference) {
            HttpResult response = null;
            String latLon = null;
            refID = reference[0];
            String refQuery = "reference=" + reference[0];
            String placeDetailsQuery = refQuery + "&sensor=true&key=" + new GooglePlacesAPIConstants().getGooglePlaceSuggestionAPIKey();

            // Building the url to the web service
            String url = "https://maps.googleapis.com/maps/api/place/details/json?" + placeDetailsQuery;

            // Querying the web service
            try {
                response = downloadResponse(url, context);
            } catch (Exception e) {
                TRFLog.e("GetLocationDetailsTask Background Task", e.toString());
            }

            // Extracting the data
            if (response != null && response.getMessage() != null && response.getMessage().equals("Success")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.getBody());
                    latLon = parseLatLngFromJson(jsonObject);

                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            } else if (response != null && response.getMessage() != null && response.getMessage().equals("Error")) {
                TRFLog.e(TAG, response.getStatus());
                Crashlytics.log("PlannerLocationActivity GetLocationDetailsTask doInBackground() data obj Error Response value=" + response.getBody());
            } else {
                // Log the url without the API key
                Crashlytics.log("PlannerLocationActivity GetLocationDetailsTask doInBackground() data obj null for url="
                        + "https://maps.googleapis.com/maps/api/place/details/json?" + refQuery);
            }

            return latLon;
        }

        /**
         * Never returns null. Offline, the result carries message Error with the no-internet
         * status; any failure while connecting or reading gives Error with the no-response status;
         * otherwise it holds the body with message Success. Lines are joined without separators,
         * and the stream and connection are released in finally.
         */
        public HttpResult downloadResponse(String url, Context context) throws IOException {

            // Initialize result Object
            HttpResult result = new HttpResult();

            // Check internet and return error message
            if (!Utils.isConnectedToInternet(context)) {
                result.setBody(null);
                result.setMessage("Error");
                result.setStatus(context.getResources().getString(R.string.err_no_internet));
            } else {
                // Downloading data
                HttpURLConnection urlConnection = null;
                InputStream iStream = null;

                try {
                    URL mURL = new URL(com.garrerel.manager.common.urlcreators.URLCreator.resolve(url));
                    urlConnection = (HttpURLConnection) mURL.openConnection();
                    urlConnection.connect();

                    // Reading data from url
                    iStream = urlConnection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                    StringBuffer buffer = new StringBuffer();
                    String line = "";
                    while ((line = br.readLine()) != null) {
                        buffer.append(line);
                    }

                    result.setBody(buffer.toString());
                    result.setMessage("Success");
                    br.close();

                } catch (Exception e) {
                    TRFLog.e("Exception while downloading url", e.toString());
                    result.setBody(null);
                    result.setMessage("Error");
                    result.setStatus(context.getResources().getString(R.string.err_no_response));
                } finally {
                    if (iStream != null) {
                        iStream.close();
                    }
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
            return result;
        }

        /**
         * Parse the JSON and return latitude and longitude
         */
        public String parseLatLngFromJson(JSONObject jsonObject) {
            String latLon = null;
            double lat = 0.0;
            double lon = 0.0;

            try {

                // Follows result, then geometry, then location. Any missing key or non-numeric
                // value throws and is caught, leaving both the return value and placeLatLng null.
                // Example: lat 12.5 and lng 77.25 give the text 12.5,77.25.
                JSONObject resultObject = jsonObject.getJSONObject("result");
                JSONObject geometryObject = resultObject.getJSONObject("geometry");
                JSONObject locationObject = geometryObject.getJSONObject("location");
                lat = (double) locationObject.getDouble("lat");
                lon = (double) locationObject.getDouble("lng");
                latLon = lat + ","
                        + lon;
                LatLng latLng = new LatLng(lat, lon);

                // Applied as the origin used by saving and the service-area check once loaded.
                placeLatLng = latLng;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return latLon;
        }

        /**
         * Runs on the main thread after the request. Because == compares references, any
         * reassignment of originLatLon since onPreExecute, even to equal coordinates, counts as a
         * newer pick.
         */
        protected void onDetailsLoaded(String result) {
            super.onPostExecute(result);

            // hide progress and show img view
            mProgressBar.setVisibility(View.GONE);
            mLocationButton.setVisibility(View.VISIBLE);

            // On null, or when the origin has changed since the request, the tag keeps its null
            // first field and the camera stays where it was.
            if (result != null && originLatLon == startLatLon) {
                BoxTag tag = new BoxTag(result, refID, locName);
                targetView.setTag(tag);
                // placeLatLng is non-null here, because a non-null result comes only from a parse
                // that also set it.
                originLatLon = placeLatLng;
                MapUtils.moveCameraToLocation(originLatLon, googleMap);
                Stop stop = PlannerUtils.stopFromTag(tag);
                PlannerLocationActivity.this.favStopSelected = stop;
                // Unlike the cached branch, a place pick is added to recents even when it was
                // chosen from the recents list.
                addToRecent(stop);

            } else {
                TRFLog.d(TAG, "Reached this point before toast 2222222222222 ");
                TRFLog.d(TAG, "Error status msg :" + result);
            }
        }
    }

    /**
     * Stores one stop as a recent search in the background; a stop named My Location is first
     * renamed to its resolved address.
     */
    private class AddRecentStopTask extends AsyncTask<Stop, Void, String> {

        Context context;
        Stop stop;

        public AddRecentStopTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(Stop... stopList) {
            return addStopToRecent(stopList);
        }

        @Override
        protected void onPostExecute(String result) {
            onRecentAdded(result);
        }

        protected String addStopToRecent(Stop... stopList) {
            // Exactly one stop is expected; any other count returns Invalid request without
            // touching the database or the stop field.
            if (stopList.length != 1) {
                return "Invalid request";
            } else {
                stop = stopList[0];

                // Change the Stop detail to be more presentable
                if (stop.getName().equals("My Location")) {
                    Location location = new Location("");
                    location.setLatitude(Double.parseDouble(stop.getLat()));
                    location.setLongitude(Double.parseDouble(stop.getLon()));
                    String address = MapUtils.getAddressForLocation(context, location);

                    if (address.equals("") || address.equals("")) {
                        return "Failed";
                    } else {
                        stop.setName(address);
                    }
                }
                // The stop is stored under the current city name read from shared preferences.
                String currentCityName = SharedPreferenceConnector.readString(context, "currentCityName", "");
                DatabaseManager.getInstance(context).addSearchHistory(null, null, stop, currentCityName, 2);

                return "Success";
            }

        }

        /**
         * Replaces favStopSelected with this task's stop whatever the result, so an edit saves the
         * renamed stop when the rename succeeded.
         */
        protected void onRecentAdded(String result) {
            super.onPostExecute(result);

            PlannerLocationActivity.this.favStopSelected = stop;

            if (result.equals("Success")) {
                TRFLog.d(TAG, "Stop added to recent");
            }
        }

    }


}
