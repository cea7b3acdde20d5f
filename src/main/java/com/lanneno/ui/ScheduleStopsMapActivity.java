/*
 * Shows one itinerary's stops as a list and on a Google map, drawing stops before
 * currentStopIndex, and the path up to it, in a completed style. onCreate reads the stops and the
 * current index from the intent, initialises the Maps SDK, builds the views, requests the map and
 * fills the list. Markers wait for the asynchronous map callback, which also creates the traffic
 * overlay helper and starts a city lookup. Tapping the map window slides the stops panel
 * off-screen and back restores it; mapState tracks IN, OUT or SLIDING, so back only leaves the
 * screen while the panel is in.
 */
package com.lanneno.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanneno.R;
import com.lanneno.adapter.RouteStopsAdapter;
import com.lanneno.db.DatabaseManager;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.CityLoadTask;
import com.lanneno.ui.utils.ListViewHeightHelper;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.json.JsonUtils2;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a map of all the stops in one itinerary
 */
public class ScheduleStopsMapActivity extends BaseActivity {
    private String tabName;
    /**
     * Stops in travel order. A stop's position in this list is the number shown on its marker and
     * is compared with currentStopIndex.
     */
    private List<Stop> stops;
    private GoogleMap map;
    /**
     * Starts as IN. Animation listeners set it to SLIDING, then to IN or OUT, and onBackPressed
     * does nothing while it is SLIDING.
     */
    protected MapSheetState mapState;
    private ScrollView bodyScroll;
    private LinearLayout progressContainer, emptyView, mapWindowContainer;
    private ListView stopsList;
    private UiSettings uiSettings;
    /**
     * Stops at smaller positions, and segments ending at or before this index, are drawn as
     * completed. A value of 0, also the default when the extra is missing, marks nothing as
     * completed.
     */
    private int currentStopIndex;
    private RelativeLayout mapControls;
    private ImageView trafficToggle;
    /**
     * Null until the map is ready, so the traffic toggle ignores taps before then.
     */
    private TRFMapUtil trafficUtil;
    /**
     * Mirrors the overlay state. It starts false to match the toggleTrafficData(false) call in
     * onMapReady.
     */
    private boolean trafficEnabled = false;

    protected enum MapSheetState {
        SLIDING, OUT, IN
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The panel begins visible, so back leaves the screen until the user slides the panel
        // away.
        mapState = MapSheetState.IN;
        readIntentExtras();
        // MapsInitializer must run before BitmapDescriptorFactory builds marker icons.
        // readIntentExtras runs earlier still because the list and the markers both read stops.
        MapsInitializer.initialize(getApplicationContext());
        initViews();
        // initMap only registers a callback. showStops fills the list straight away, while markers
        // are drawn later in onMapReady.
        initMap();
        showStops();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it also slides the panel back in first when the
        // panel is out.
        boolean status = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            // Without extras, stops stays null and showStops shows the empty view; a missing
            // current-stop extra reads as 0.
            tabName = getIntent().getExtras().getString(getString(R.string.param_tabName));
            stops = getIntent().getExtras().getParcelableArrayList("paramStopsList");
            currentStopIndex = getIntent().getExtras().getInt("paramCurrentStop");
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_schedule_stops_map);
        trafficToggle = (ImageView) findViewById(R.id.traffic_toggle);
        mapControls = (RelativeLayout) findViewById(R.id.map_controls);
        mapControls.setVisibility(View.GONE);
        // Flips the overlay and swaps the icon; mapControls is shown only while traffic is on.
        trafficToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trafficUtil == null) {
                    return;
                }
                trafficEnabled = !trafficEnabled;
                trafficUtil.toggleTrafficData(trafficEnabled);
                if(trafficEnabled)
                {
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_yes);
                    mapControls.setVisibility(View.VISIBLE);
                } else{
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_no);
                    mapControls.setVisibility(View.GONE);
                }
            }
        });

        progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);
        emptyView = (LinearLayout) findViewById(R.id.lyt_empty_view);
        stopsList = (ListView) findViewById(R.id.list_route_stops);
        bodyScroll = (ScrollView) findViewById(R.id.ll_body_route_stops);
        mapWindowContainer = (LinearLayout) findViewById(R.id.container_route_detail_map_window);
        // Tapping the map window area slides the stops panel out of view.
        mapWindowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRouteDetailPanel();
            }
        });
    }

    public void showStops() {
        // A null list and an empty list both lead to the empty view; otherwise the list is filled.
        if (stops == null || stops.size() == 0) {
            showStopsEmptyView();
        } else {
            populateStopsList();
        }
    }

    private void populateStopsList() {
        if (stopsList != null && stops != null) {
            if (stops.size() == 0) {
                showStopsEmptyView();
            }

            // Set stops with mode WITHOUT_TIME
            if (isActivityActive()) {
                // Runs only when isActivityActive reports true; otherwise the adapter is not set
                // and the progress and empty views stay as they were.
                RouteStopsAdapter stopAdapter = new RouteStopsAdapter(this, stops, currentStopIndex, RouteStopsAdapter.StopTimeMode.WITHOUT_TIME);
                stopsList.setAdapter(stopAdapter);
                ListViewHeightHelper.fitHeightToChildren(stopsList);
                showStopsList();
            }
        }
    }

    private void showStopsList() {
        progressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        stopsList.setVisibility(View.VISIBLE);
    }

    private void showStopsEmptyView() {
        progressContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TransUtils.showError(this, progressContainer, emptyView, getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
    }

    private void initMap() {
        if (map == null) {
            // The map comes from the layout's SupportMapFragment. Once map is set, the null check
            // stops a repeat call from registering another callback.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map);
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;
                    uiSettings = map.getUiSettings();
                    // Each time the map is ready, the city lookup runs and the traffic helper is
                    // built for this map with traffic off.
                    loadCityBounds();
                    trafficUtil = new TRFMapUtil(map, ScheduleStopsMapActivity.this);
                    trafficUtil.toggleTrafficData(false);
                    // The markers need the map, so they are drawn once it is ready.
                    addStopMarkers();
                }
            });
        }

    }

    private void loadCityBounds() {
        // If DatabaseManager has no instance yet, it is initialised with the application context
        // before the city task is created.
        if (DatabaseManager.getInstance(ScheduleStopsMapActivity.this) == null) {
            DatabaseManager.init(getApplicationContext());
            DatabaseManager.getInstance(ScheduleStopsMapActivity.this);
        }
        // The city name comes from shared preferences under "currentCityName", falling back to a
        // single space when unset.
        String cityName = SharedPreferenceConnector.readString(ScheduleStopsMapActivity.this, "currentCityName", " ");
        CityLoadTask cityTask = new CityLoadTask(this, cityName);
        ApiAsyncTask apiTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onResult(DownloadTask newTask) {
                if (newTask instanceof CityLoadTask) {
                    CityLoadTask cityTask = (CityLoadTask) newTask;
                    // Only a SUCCESS result is read, and only its first city. Its min and max
                    // latitude/longitude strings become two corner LatLngs; a non-numeric value
                    // makes Double.parseDouble throw NumberFormatException.
                    if (cityTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                        City city = cityTask.getCities().get(0);
                        LatLng cityMinLatLng = new LatLng(Double.parseDouble(city.getMinlat()), Double.parseDouble(city.getMinlon()));
                        LatLng cityMaxLatLng = new LatLng(Double.parseDouble(city.getMaxlat()), Double.parseDouble(city.getMaxlon()));

                        List<LatLng> cityCoords = new ArrayList<LatLng>();
                        cityCoords.add(cityMinLatLng);
                        cityCoords.add(cityMaxLatLng);

                    }
                }
            }

            @Override
            public void onProgress(DownloadTask newTask) {
            }
        });
        apiTask.execute(cityTask);
    }

    private void clearMap() {
        if (map != null) {
            map.clear();
        }
    }

    public void addStopMarkers() {
        // Clearing first lets this method run again without doubling the markers and lines.
        clearMap();
        if (stops != null) {
            int pos = 0;
            int stopCount = stops.size();

            List<LatLng> stopLatLonDefs = new ArrayList<LatLng>();
            Stop prevStop = null;
            for (Stop location : stops) {
                List<LatLng> latLngList = new ArrayList<LatLng>();

                // Example with five stops and currentStopIndex 2: stop 0 gets a completed start
                // flag, stop 1 a completed numbered marker "1", stop 2 the location thumb, stop 3
                // a normal numbered marker "3" and stop 4 a normal end flag. The first and last
                // stops get flags, so an index on either of them shows no thumb, and a single stop
                // gets only the start flag.
                if (pos == 0) {
                    //Start Flag
                    if(pos < currentStopIndex)
                         addStartFlag(location.getLat(), location.getLon(), location.getName(), true);
                    else
                        addStartFlag(location.getLat(), location.getLon(), location.getName(), false);
                } else if (pos == stopCount - 1) {
                    //End Flag
                    if(pos < currentStopIndex)
                          addEndFlag(location.getLat(), location.getLon(), location.getName(), true);
                    else
                         addEndFlag(location.getLat(), location.getLon(), location.getName(), false);
                } else {
                    //Numbered markers
                    if(pos == currentStopIndex){
                        //End Marker
                        addEndMarker(location.getLat(), location.getLon(), location.getName());
                    }else {
                        if(pos < currentStopIndex) {
                            addNumberedMarker(pos, location.getLat(), location.getLon(), location.getName(), true);
                        }
                        else {
                            addNumberedMarker(pos, location.getLat(), location.getLon(), location.getName(), false);
                        }
                    }
                }

                // Every stop, whatever its marker, adds its position to the bounds the camera fits
                // once the map has loaded.
                stopLatLonDefs.add(Utils.convertStringsToLatLng(location.getLat(), location.getLon()));

                if (prevStop != null) {
                    latLngList.add(Utils.convertStringsToLatLng(location.getLat(), location.getLon()));
                    latLngList.add(Utils.convertStringsToLatLng(prevStop.getLat(), prevStop.getLon()));
                    // Each segment joins a stop to the one before it and is completed when it ends
                    // at or before currentStopIndex. With index 2, segments 0-1 and 1-2 are
                    // completed and 2-3 onwards are not.
                    if(pos<currentStopIndex+1)
                        addPolyline(latLngList, true);
                    else
                        addPolyline(latLngList, false);
                }
                pos++;
                prevStop = location;
            }

            if (stopLatLonDefs != null && stopLatLonDefs.size() > 0) {
                // Move the camera only when map is loaded
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        // Fits the camera around every collected stop coordinate.
                        Utility.moveCameraToLatLonBounds(stopLatLonDefs, ScheduleStopsMapActivity.this, map);
                    }
                });
            }

        }
    }

    /**
     * Renders the number into an inflated TextView, using the completed or normal layout, and
     * turns it into a bitmap icon. If the coordinates fail the check, or the check throws
     * NumberFormatException, the stop is logged through logMarkerError and gets no marker, though
     * addStopMarkers still draws its line segments.
     */
    private void addNumberedMarker(int markerNumber, String latitude,
                                   String longitude, String pinDescription, boolean isComplete) {
        TextView markerView;
        if(isComplete) {
            markerView = (TextView) getLayoutInflater().inflate(R.layout.grey_numbered_circle_map, null);
        }
        else{
            markerView = (TextView) getLayoutInflater().inflate(R.layout.numbered_circle_map, null);
        }
        markerView.setText("" + markerNumber);
        Bitmap mapBitmap = Utils.getBitmapFromView(markerView);
        try {
            if(!TransUtils.isValidLatLng(latitude, longitude)) {
                logMarkerError(new NumberFormatException());
                return;
            }
        } catch (NumberFormatException ne) {
            logMarkerError(ne);
            return;
        }
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);

        map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromBitmap(mapBitmap)));
    }

    /**
     * Serialises the whole stop list to JSON and replaces the exception's stack with one synthetic
     * frame whose file-name field carries "Stops=" plus that JSON, so the Crashlytics non-fatal
     * report holds the stop data.
     */
    public void logMarkerError(NumberFormatException e){
        String stopsSting = JsonUtils2.toJson(stops);
        e.setStackTrace(new StackTraceElement[]{
                new StackTraceElement(this.getClass().getName(),
                        "addMarkerWithNumber", "Stops=" + stopsSting, 1)});
        Crashlytics.logException(e);
    }


    /**
     * Marks the current stop when it is neither first nor last; this icon has no completed
     * variant.
     */
    private void addEndMarker(String latitude,
                              String longitude, String pinDescription) {
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_map_loaction_thumb)));
    }

    /**
     * The completed variant is used only when the last stop lies before currentStopIndex.
     */
    private void addEndFlag(String latitude,
                            String longitude, String pinDescription, boolean isComplete) {
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        if(isComplete)
            map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_end_complete)));
        else
            map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_end)));
    }

    private void addPolyline(List<LatLng> latLngList, boolean isComplete) {
        // Draws one line through the given points in order; addStopMarkers passes two points per
        // call, the current stop and then the previous one.
        PolylineOptions options = new PolylineOptions();
        for (LatLng latLng : latLngList) {
            options.add(latLng);
        }

        if(isComplete){
            options.color(Color.parseColor("#B3B3B3"));
        } else {
            options.color(Color.parseColor("#00BECC"));
        }

        map.addPolyline(options);
    }

    private void addStartFlag(String latitude,
                              String longitude, String pinDescription, boolean isComplete) {
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        // The first stop is drawn as completed whenever currentStopIndex is above 0.
        if(isComplete){
            map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_start_complete)));
        }
        else
            map.addMarker(new MarkerOptions().position(latLng).title(pinDescription).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_start)));
    }

    @Override
    public void onBackPressed() {
        // While the state is SLIDING, back does nothing; while it is OUT, back slides the panel in
        // instead of leaving the screen.
        if (mapState != null) {
            switch (mapState) {
                case IN:
                    super.onBackPressed();
                    break;
                case OUT:
                    showRouteDetailPanel();
                    break;
                default:
            }
        }
    }

    public void showRouteDetailPanel() {
        // The panel is made visible again because hideRouteDetailPanel leaves it GONE; then its Y
        // is animated from one panel height below its top back to its top over 500 ms. Example:
        // top 400 and height 600 animate Y from 1000 to 400.
        makeBodyVisible();
        AnimatorSet animationSet = new AnimatorSet();
        int top = bodyScroll.getTop();
        int height = bodyScroll.getHeight();
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(bodyScroll, "Y", height + top, top);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        bodyScroll.getLocationInWindow(windowLocation);
        int y = windowLocation[1];
        bodyScroll.getHeight();
        bodyScroll.getLocationInWindow(windowLocation);
        animationSet.setDuration(500);

        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                // Marks the move as in progress, so onBackPressed ignores back until the end
                // listener sets IN.
                setMapState(MapSheetState.SLIDING);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                setMapState(MapSheetState.IN);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });

        animationSet.playTogether(animation1);
        animationSet.start();
    }

    private void makeBodyVisible() {
        bodyScroll.setVisibility(View.VISIBLE);
    }

    private void hideBody() {
        bodyScroll.setVisibility(View.GONE);
    }

    private void hideRouteDetailPanel() {
        // The reverse of showRouteDetailPanel: Y moves from top to top + height over 500 ms,
        // pushing the panel below its own space. At the end the panel is set GONE and the state
        // becomes OUT, which makes back bring it back.
        AnimatorSet animationSet = new AnimatorSet();
        int top = bodyScroll.getTop();
        int height = bodyScroll.getHeight();
        ObjectAnimator animation1 = ObjectAnimator.ofFloat(bodyScroll, "Y", top, top
                + height);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());

        animationSet.setDuration(500);
        animationSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {
                setMapState(MapSheetState.SLIDING);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hideBody();
                setMapState(MapSheetState.OUT);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        animationSet.playTogether(animation1);
        animationSet.start();
    }

    private void setMapState(MapSheetState state) {
        if (state != MapSheetState.IN && state == MapSheetState.SLIDING) {
        }
        // Animation listeners change mapState only through this method, and the value set here
        // decides what onBackPressed does.
        mapState = state;
    }

}
