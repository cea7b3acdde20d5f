/*
 * Shows one transit trip as a stop list under a small route map, and colours the stretch from the
 * boarding stop to the destination differently from the rest. onCreate reads the intent extras and
 * builds the views. The map loads asynchronously, and once it is ready initMap picks one of four
 * data paths: an offline trip passed in with an itinerary, an online trip lookup for an itinerary,
 * an offline lookup by agency, or an online lookup by route. Results come back through the two
 * onResult overloads, which fill stops, find the source and destination indices, bind the adapter
 * and redraw the map in updateMap. onPause cancels any request in flight and sets fetchPending,
 * and onResume then starts the same kind of request again.
 */
package com.lanneno.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanneno.R;
import com.lanneno.adapter.MarkerInfoWindowAdapter;
import com.lanneno.adapter.StopListAdapter2;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.TimetableEvent;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.OfflineTripByAgencyTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.TripDetailsTask;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.ModeNames;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Shows the stop list and route map of a selected trip.
 */
public class TimetableResultsDetailActivity extends BaseActivity implements
        AbsListView.OnScrollListener, ApiAsyncTask.ResultListener, ApiTaskRunner.TaskListener {
    /**
     * Tag used for both the debug log and the crash-report breadcrumbs in this activity.
     */
    private static final String TAG = TimetableResultsDetailActivity.class.getCanonicalName();
    private LinearLayout progressContainer;
    private RelativeLayout mapContainer;
    private ListView stopListView;
    private Toolbar toolbar;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ImageView trafficToggle;
    private RelativeLayout mapControls;
    private TRFMapUtil mapUtil;

    /**
     * Markers other than the first, last, boarding and destination stops; addStopMarker adds them
     * hidden and the camera listener shows them only above zoomThreshold.
     */
    private List<Marker> intermediateMarkers = new ArrayList<Marker>();
    /**
     * Set in updateMap to 60% of the map's maximum zoom level.
     */
    private float zoomThreshold;
    /**
     * True only when the extras contain "itinerary"; it chooses the toolbar layout, how the
     * boarding stop is matched and which fetch runs.
     */
    private boolean itineraryMode = false;
    private int position;
    /**
     * Stops shown in the list and on the map; replaced wholesale by each fetch result, and
     * sourceIndex and destinationIndex index into it.
     */
    private List<Stop> stops = new ArrayList<Stop>();
    /**
     * Stop coordinates appended in stop order by updateMap; the polylines and fitMapToBounds read
     * them by the same indices as stops.
     */
    private List<LatLng> stopLatLngs = new ArrayList<LatLng>();
    private Itinerary itinerary;
    private OfflineTrip offlineTrip;
    private StopListAdapter2 adapter;
    private boolean isOffline;
    /**
     * In online itinerary mode it is compared with each stop id; in offline itinerary mode it is
     * the key looked up in the offline trip's stop map.
     */
    private String boardingStopId;

    private String agencyId;
    private String routeId;
    /**
     * Passed to TripDetailsTask when there is no itinerary id, and formatted as the start time for
     * an offline trip loaded by agency.
     */
    private Calendar routeStartTime;
    private String routeStartTimeStr;
    private int calendarId;
    private String destinationName;
    private String routeShortName;
    private String routeLongName;
    private String sourceName;
    private String agencyLongName;
    private String agencyShortName;
    private String agencyColor;

    /**
     * Each request handle is non-null only while its request is in flight; onPause cancels
     * whichever are set and records fetchPending.
     */
    private ApiTaskRunner onlineStopsTask;
    private ExecutorService executor;
    private ApiAsyncTask offlineTripTask;
    private ApiTaskRunner stopTimesTask;
    /**
     * Set by onPause when it cancels a request, and cleared by onResume when it starts that kind
     * of request again.
     */
    private boolean fetchPending = false;

    private String tripSrcName;
    private String tripDestName;
    private String tripSource;
    private String tripDestination;
    private String modeName;
    private String legRouteKey;
    private boolean trafficEnabled = false;
    private String boardingPlatform;
    private String platformId;
    /**
     * Positions of the boarding and destination stops in stops; -1 means the stop was not found.
     */
    private int sourceIndex;
    private int destinationIndex;

    /**
     * City name saved in shared preferences; the offline lookup needs it, and it defaults to an
     * empty string.
     */
    private String currentCityName = "";

    // -1 (Color.WHITE) means no agency color was given
    private int routeColor = Color.WHITE;

    /**
     * Stored as an int but used as a string key into the offline trip's time-difference map.
     */
    private int patternId;

    private boolean mapExpanded = false;
    /**
     * Heights in pixels, worked out from dp each time the map is collapsed or expanded.
     */
    private int collapsedMapHeight;
    private int expandedMapHeight;
    /**
     * Polyline stroke width of 4 dp converted to pixels, for example 12 px at a density of 3.
     */
    private int polylineWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any map classes are used, so that marker icons from
        // BitmapDescriptorFactory can be created.
        MapsInitializer.initialize(getApplicationContext());
        // Must come before setupToolbar, which reads the mode flags, names and agency colour set
        // here.
        readIntentExtras();
        // Two worker threads for the offline trip load; onPause shuts this pool down and onResume
        // creates it again.
        executor = Executors.newFixedThreadPool(2);
        currentCityName = SharedPreferenceConnector.readString(TimetableResultsDetailActivity.this, "currentCityName", "");
        polylineWidth = Utils.getDpInPxUnits(this, 4);
        // Also starts the asynchronous map load; the data fetch begins only once the map is ready.
        initViews();
        // Runs after initViews because the toolbar view is looked up there; it also sets
        // routeColor before any marker is drawn.
        setupToolbar();
    }

    /**
     * With an itinerary id the trip is requested by that id; otherwise the literal "-9" is passed
     * with the start time and calendar id, as fetchOnlineStops does. The result arrives in
     * onResult(ApiTask).
     */
    private void fetchItineraryStops() {
        ApiTask task;
        if (itinerary.getId() != null) {
            task = new TripDetailsTask(this, agencyId, routeId, itinerary.getId(), null, 0);
        } else {
            task = new TripDetailsTask(this, agencyId, routeId, "-9", routeStartTime, calendarId);
        }
        stopTimesTask = new ApiTaskRunner(this);
        stopTimesTask.execute(task);
    }

    /**
     * Requests trip details by route, start time and calendar id; the result arrives in
     * onResult(ApiTask) the same way as for itinerary fetches.
     */
    private void fetchOnlineStops() {
        ApiTask task = new TripDetailsTask(this, agencyId,
                routeId, "-9", routeStartTime, calendarId);
        onlineStopsTask = new ApiTaskRunner(this);
        onlineStopsTask.execute(task);
    }

    /**
     * Looks up an offline trip for the city, mode, agency and route from the trip source, running
     * on executor; the result arrives in onResult(DownloadTask).
     */
    private void loadOfflineTrip() {
        OfflineTripByAgencyTask task = new OfflineTripByAgencyTask(
                TimetableResultsDetailActivity.this,
                currentCityName,
                modeName, agencyShortName,
                routeId, tripSource);
        offlineTripTask = new ApiAsyncTask(
                TimetableResultsDetailActivity.this);
        offlineTripTask.executeOnExecutor(executor, task);
    }

    /**
     * The custom toolbar views are filled in first, then the toolbar becomes the action bar with
     * its title hidden, because those views show the route instead.
     */
    private void setupToolbar() {
        setupToolbarViews();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
    }

    /**
     * Besides filling the toolbar, this sets routeColor from the agency colour, and the list
     * adapter, markers and polylines all use that colour later.
     */
    private void setupToolbarViews() {
        String familyName = getString(R.string.roboto_regular);
        Typeface rref = Typeface.createFromAsset(getAssets(), "fonts/" + familyName);
        String mfamilyName = getString(R.string.roboto_medium);
        Typeface mref = Typeface.createFromAsset(getAssets(), "fonts/" + mfamilyName);
        TextView routeTime = (TextView) toolbar.findViewById(R.id.routeTime);
        ImageView optionsImageView = (ImageView) toolbar.findViewById(R.id.options_image);
        TextView routeName = (TextView) toolbar.findViewById(R.id.routename);
        TextView routeShortName = (TextView) toolbar.findViewById(R.id.routeshortname);
        TextView routefilter = (TextView) toolbar.findViewById(R.id.routefilter);
        TextView startFrom = (TextView) toolbar.findViewById(R.id.startsfrom);
        TextView platformNumTxt = (TextView) toolbar.findViewById(R.id.platformno);
        TextView agencyName = (TextView) toolbar.findViewById(R.id.agencyname);
        View agencyColor = (View) toolbar.findViewById(R.id.agencycolor);

        ImageButton transferButton = (ImageButton) toolbar.findViewById(R.id.transferButton);

        routeTime.setTypeface(mref);
        routeName.setTypeface(mref);
        routeShortName.setTypeface(mref);
        routefilter.setTypeface(rref);
        startFrom.setTypeface(rref);
        agencyName.setTypeface(rref);

        // Every optional view starts hidden and is shown below only when its data is present.
        routeTime.setVisibility(View.GONE);
        optionsImageView.setVisibility(View.GONE);
        platformNumTxt.setVisibility(View.GONE);
        transferButton.setVisibility(View.GONE);
        agencyColor.setVisibility(View.GONE);

        // Example: a boarding platform "3" shows the platform string followed by " 3".
        if (boardingPlatform != null && boardingPlatform.length() > 0) {
            platformNumTxt.setText(getString(R.string.platform) + " " + boardingPlatform);
            platformNumTxt.setVisibility(View.VISIBLE);
        }

        // Itinerary mode shows the route short name with "to" plus the destination; otherwise the
        // destination is the title and the route details are shown beside it.
        if (itineraryMode) {
            routeName.setText(this.routeShortName);
            routeShortName.setVisibility(View.GONE);
            routefilter.setVisibility(View.GONE);
            startFrom.setText(getString(R.string.to) + " " + destinationName);
            agencyName.setText(this.agencyShortName);
            // The trimmed colour string must be in a form Color.parseColor accepts, such as
            // "#1A73E8"; a pure white colour parses to -1, so the markers fall back to gray for it
            // too.
            if (this.agencyColor != null && this.agencyColor.trim().length() > 0) {
                routeColor = Color.parseColor(this.agencyColor.trim());
                agencyColor.setBackgroundColor(Color.parseColor(this.agencyColor.trim()));
                agencyColor.setVisibility(View.VISIBLE);
            } else {
                agencyColor.setVisibility(View.GONE);
            }
        } else {
            routeName.setText("" + this.destinationName);
            routeShortName.setVisibility(View.VISIBLE);
            routefilter.setVisibility(View.VISIBLE);
            routeShortName.setText(" (" + ModeNames.getRouteDestination(this.routeShortName) + ")");
            // Everything after the first dash becomes the filter text. For example,
            // "12-Central-North" gives " - Central-North", and a name with no dash gives empty
            // text.
            String routeLongNameSplit[] = this.routeLongName.split("-");
            if (routeLongNameSplit.length > 1) {
                routefilter.setText(" - " + this.routeLongName.substring(this.routeLongName.indexOf("-") + 1));
            } else {
                routefilter.setText("");
            }
            startFrom.setText(getString(R.string.starts_from) + " " + this.sourceName);
            agencyName.setText(this.agencyLongName);
            if (this.agencyColor != null && this.agencyColor.trim().length() > 0) {
                routeColor = Color.parseColor(this.agencyColor.trim());
                agencyColor.setBackgroundColor(Color.parseColor(this.agencyColor.trim()));
                agencyColor.setVisibility(View.VISIBLE);
            } else {
                agencyColor.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds stops from the offline trip, then fills in times, platforms and indices; the whole
     * thing runs on the calling thread.
     */
    private void showOfflineStops(String startTime, String sfrom, String sto) {
        progressContainer.setVisibility(View.VISIBLE);
        stopListView.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
        stops = new ArrayList<Stop>();
        stops.addAll(OfflineTripLoader.getTripStops(offlineTrip));
        updateOfflineStops(startTime, sfrom, sto);
        progressContainer.setVisibility(View.GONE);
        stopListView.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The two try blocks are independent, so a failure while computing times or platforms still
     * lets the list and map be built.
     */
    private void updateOfflineStops(String stattime, String sfrom, String sto) {

        try {
            Date startTime = AppConstants.TIME_FORMAT_12H.parse(stattime);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTime(startTime);
            // The per-stop differences are added up as seconds from the start. Example: start
            // 10:00 AM with diffs [0, 120, 300] gives 10:00, 10:02 and 10:07 AM.
            List<Integer> diff = offlineTrip.getTimeDifference().get("" + patternId);
            int timeDiff = 0;
            // The calendar is reset to the start on each pass and the running total is added, so
            // errors do not build up. A diff list longer than stops makes get throw, and the
            // generic catch below handles it.
            for (int i = 0; i < diff.size(); i++) {
                timeDiff = timeDiff + diff.get(i);
                currentTime.setTime(startTime);
                currentTime.add(Calendar.MILLISECOND, timeDiff * 1000);
                stops.get(i).setStopTime(AppConstants.TIME_FORMAT_12H.format(currentTime.getTime()));
            }
            // platformId came from getInt, so it is "0" when the extra was missing; platform
            // numbers are applied to stops by position.
            List<String> platformNos = offlineTrip.getPlatforms().get("" + platformId);
            if (platformNos != null && platformNos.size() > 0) {
                for (int i = 0; i < platformNos.size(); i++) {
                    stops.get(i).setPlatformno(platformNos.get(i));
                }
            }
        } catch (ParseException pe) {
            pe.printStackTrace();
        } catch (NullPointerException ne) {
            TransUtils.logBreadcrumb(TAG, "NPE while updating offline stoplist.");
            TRFLog.d(TAG, "NPE while updating offline stoplist.");
            ne.printStackTrace();
        } catch (Exception ge) {
            TransUtils.logBreadcrumb(TAG, "Exception while updating offline stoplist.");
            TRFLog.d(TAG, "Exception while updating offline stoplist.");
            ge.printStackTrace();
        }

        try {
            // The indices come from the position numbers stored in the offline stop map; in
            // itinerary mode the destination is always the last stop of that map.
            sourceIndex = -1;
            if (itineraryMode && boardingStopId != null) {
                sourceIndex = Integer.parseInt(offlineTrip.getStops().get(sfrom).getPositionNumber());
                destinationIndex = offlineTrip.getStops().size() - 1;
            } else {
                sourceIndex = Integer.parseInt(offlineTrip.getStops().get(sfrom).getPositionNumber());
                destinationIndex = Integer.parseInt(offlineTrip.getStops().get(sto).getPositionNumber());
            }
            adapter = new StopListAdapter2(TimetableResultsDetailActivity.this, stops, sourceIndex, destinationIndex, 1, routeColor);
            stopListView.setAdapter(adapter);
            // Scrolls the list so the boarding stop is at the top.
            stopListView.setSelection(sourceIndex);
            stopListView.setSelector(android.R.color.transparent);
            stopListView.setVisibility(View.VISIBLE);
            updateMap();

        } catch (NullPointerException ne) {
            TransUtils.logBreadcrumb(TAG, "NPE while updating offline stoplist.");
            TRFLog.d(TAG, "NPE while updating offline stoplist. - offline trip null");
            ne.printStackTrace();
        } catch (Exception ge) {
            TransUtils.logBreadcrumb(TAG, "Exception while updating offline stoplist.");
            TRFLog.d(TAG, "Exception while updating offline stoplist.");
            ge.printStackTrace();
        }
    }

    /**
     * Turns each stop's arrival time from the "hhmmss a" form into the 12-hour display format,
     * then finds the boarding and destination stops and binds the adapter and map. A stop whose
     * time fails to parse keeps its old time.
     */
    private void selectStops(String startTime, String sourceStopName, String destinationStopName) {
        sourceIndex = -1;
        destinationIndex = -1;

        SimpleDateFormat df = new SimpleDateFormat("hhmmss a");
        if (itineraryMode) {
            for (int i = 0; i < stops.size(); i++) {
                try {
                    stops.get(i).setStopTime(AppConstants.TIME_FORMAT_12H.format(df.parse(stops.get(i).getArrivaltime())));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // Itinerary mode matches the boarding stop by id and the destination by name.
                // Because of the else-if, a stop that matches as the source is never also taken as
                // the destination, and a later match overwrites an earlier one.
                if (stops.get(i).getId().equals(boardingStopId)) {
                    sourceIndex = i;
                } else if (stops.get(i).getName().equals(destinationStopName)) {
                    destinationIndex = i;
                }
            }
        } else {
            TRFLog.d(TAG, "Selecting source and destination in trip detail - online case");

            TRFLog.d(TAG, "tripSourceStopName - online case :" + sourceStopName);
            TRFLog.d(TAG, "tripDestinationStopNamel - online case :" + destinationStopName);

            for (int i = 0; i < stops.size(); i++) {
                try {
                    stops.get(i).setStopTime(AppConstants.TIME_FORMAT_12H.format(df.parse(stops.get(i).getArrivaltime())));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                // Outside itinerary mode both stops are matched by exact name, using the first
                // dash segment that readIntentExtras keeps.
                if (stops.get(i).getName().equals(sourceStopName)) {
                    TRFLog.d(TAG, "found source name - online case :" + stops.get(i).getName());
                    sourceIndex = i;
                } else if (stops.get(i).getName().equals(destinationStopName)) {
                    destinationIndex = i;
                    TRFLog.d(TAG, "found destination name - online case :" + stops.get(i).getName());
                }
            }
        }
        // Either index may still be -1 here; updateMap then skips the polyline segments that need
        // it.
        adapter = new StopListAdapter2(TimetableResultsDetailActivity.this, stops,
                sourceIndex, destinationIndex, 1, routeColor);
        stopListView.setAdapter(adapter);
        stopListView.setSelection(sourceIndex);
        stopListView.setSelector(android.R.color.transparent);
        stopListView.setVisibility(View.VISIBLE);
        updateMap();

    }

    /**
     * With no extras every field keeps its default. A missing int extra reads as 0, and the start
     * time is read back as a serialised Calendar.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("modeName")) {
                modeName = bundle.getString("modeName");
            }
            itineraryMode = false;
            agencyId = bundle.getString("legAgencyId");
            routeId = bundle.getString("legRouteId");
            routeStartTime = (Calendar) bundle.get("legRouteStartTime");
            routeStartTimeStr = bundle.getString("legRouteStartTimeStr");
            calendarId = bundle.getInt("legCalendarId");
            destinationName = bundle.getString("legRouteDestinationName");
            routeShortName = bundle.getString("legRouteShortName");
            routeLongName = bundle.getString("legRouteLongName");
            sourceName = bundle.getString("legRouteSourceName");
            agencyLongName = bundle.getString("legAgencyLongName");
            agencyShortName = bundle.getString("legAgencyShortName");
            agencyColor = bundle.getString("legAgencyColor");
            tripSource = bundle.getString("legTripSource");
            tripDestination = bundle.getString("legTripDestination");
            tripSrcName = bundle.getString("legTripSrcName");
            tripDestName = bundle.getString("legTripDestName");
            legRouteKey = bundle.getString(ModeNames.modeBusTypeKey);

            patternId = bundle.getInt("legPatternId");

            boardingPlatform = bundle.getString("legBoardingPlatform");
            platformId = "" + bundle.getInt("legPlatformId");

            // Trip names are cut to their first dash segment so that they can match stop names
            // exactly in selectStops.
            tripSrcName = firstSegment(tripSrcName);
            tripDestName = firstSegment(tripDestName);

            // Only the presence of the "itinerary" key switches the mode; the offline trip and the
            // list position are read only in that case.
            if (bundle.containsKey("itinerary")) {
                itineraryMode = true;
                offlineTrip = (OfflineTrip) getIntent().getExtras().get("offlineTrip");
                itinerary = (Itinerary) getIntent().getExtras().get("itinerary");
                position = getIntent().getExtras().getInt("position");
            }

            isOffline = bundle.getBoolean("isOffline");
            boardingStopId = bundle.getString("routeBoardingStopId");
        }
    }

    /**
     * Example: "Central-North" gives "Central", "Central" stays as it is, "-North" gives ""
     * because the first segment is empty, and null or "" gives "".
     */
    private String firstSegment(String seg) {
        String res = "";
        if (Utils.isNullOrEmpty(seg)) {
            return res;
        }
        String s[] = seg.split("-");
        if (s != null && s.length > 1) {
            res = s[0];
        } else {
            res = seg;
        }
        return res;
    }

    /**
     * Everything starts hidden; progress is shown when a request starts and the list and map when
     * results arrive.
     */
    private void initViews() {
        setContentView(R.layout.activity_timetable_results_detail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        stopListView = (ListView) findViewById(R.id.list_stopdetails);
        mapContainer = (RelativeLayout) findViewById(R.id.container_map_view);
        trafficToggle = (ImageView) findViewById(R.id.traffic_toggle);
        mapControls = (RelativeLayout) findViewById(R.id.map_controls);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);

        mapControls.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
        stopListView.setVisibility(View.GONE);
        progressContainer.setVisibility(View.GONE);

        stopListView.setOnScrollListener(this);
        // The toggle is visible only while the map is expanded, which needs a map click, so
        // mapUtil already exists when this runs.
        trafficToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trafficEnabled = !trafficEnabled;
                mapUtil.toggleTrafficData(trafficEnabled);
                if (trafficEnabled) {
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_yes);
                    mapControls.setVisibility(View.VISIBLE);
                } else {
                    mapControls.setVisibility(View.GONE);
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_no);
                }
            }
        });
        initMap();
    }

    /**
     * Runs in two passes. The first finds the map fragment and asks for the map asynchronously;
     * the callback stores the map and calls this again, and the second pass sets up the map and
     * starts the data load.
     */
    private void initMap() {
        if (googleMap == null) {
            mapFragment = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map));
            if (mapFragment != null) {
                mapFragment
                        .getMapAsync(new OnMapReadyCallback() {
                            @Override
                            public void onMapReady(GoogleMap googleMap) {
                                TimetableResultsDetailActivity.this.googleMap = googleMap;
                                initMap();
                            }
                        });
            }
        } else {
            mapUtil = new TRFMapUtil(googleMap, this);
            mapUtil.toggleTrafficData(false);
            UiSettings uiSettings = googleMap.getUiSettings();
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setMapToolbarEnabled(false);
            // Needs mapFragment from the first pass; it also sets collapsedMapHeight, which
            // updateMap later uses to fit the camera.
            collapseMap();
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    expandMap();
                }
            });
            // Offline itinerary trips passed in the intent are shown at once; every other case
            // waits for a request.
            if (itineraryMode) {
                TRFLog.d(TAG, "Mode is bus with route.");
                if (isOffline && offlineTrip != null) {
                    showOfflineStops(itinerary.getStarttime(), boardingStopId, "");
                } else {
                    fetchItineraryStops();
                }
            } else {
                if (isOffline) {
                    loadOfflineTrip();
                } else {
                    fetchOnlineStops();
                }
            }
        }
    }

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
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // While the map is expanded, Back only collapses it; otherwise the activity closes.
        if (mapExpanded) {
            collapseMap();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void clearMarkers() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Redraws everything only when canShowMap() allows it. The map is cleared first, then the
     * markers, three polyline segments, the zoom listener and the camera fit are added again.
     */
    private void updateMap() {
        if (canShowMap()) {
            clearMarkers();
            if (stops == null) {
                Crashlytics.log("Stops null in update map locationOfUser="
                        + locationOfUser);
            } else {
                googleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter(TimetableResultsDetailActivity.this, "" + sourceIndex, "" + destinationIndex));
                // Example with 8 stops, source 2 and destination 5: stop 0 gets a gray "S", stop 1
                // a gray "1", stop 2 the boarding marker, stops 3 and 4 coloured numbers, stop 5
                // the destination marker, stop 6 a gray "6" and stop 7 a gray "E". The first and
                // last stops always get "S" and "E", even when they are the source or destination.
                for (int i = 0; i < stops.size(); i++) {
                    Stop stop = stops.get(i);
                    if (i == 0) {
                        if (i >= sourceIndex && i <= destinationIndex) {
                            addStopMarker(stop, "S", false, i);
                        } else {
                            addStopMarker(stop, "S", true, i);
                        }
                    } else if (i == stops.size() - 1) {
                        if (i >= sourceIndex && i <= destinationIndex) {
                            addStopMarker(stop, "E", false, i);
                        } else {
                            addStopMarker(stop, "E", true, i);
                        }
                    } else {
                        if (i == sourceIndex) {
                            addCurrentMarker(stop);
                        } else if (i == destinationIndex) {
                            addDestinationMarker(stop);
                        } else {
                            if (i >= sourceIndex && i <= destinationIndex) {
                                addStopMarker(stop, "" + i, false, i);
                            } else {
                                addStopMarker(stop, "" + i, true, i);
                            }
                        }
                    }
                    stopLatLngs.add(Utils.convertStringsToLatLng(stop.getLat(),
                            stop.getLon()));
                }

                // Three segments: start to source in gray, source to destination in route colour,
                // and destination to end in gray. Neighbouring segments share their end stop, so
                // the line has no gaps.
                if (stopLatLngs.size() > 1) {
                    List<LatLng> before = new ArrayList<LatLng>();
                    if (sourceIndex != -1) {
                        for (int i = 0; i <= sourceIndex; i++) {
                            before.add(stopLatLngs.get(i));
                        }
                        drawPolyline(before, true);
                    }

                    List<LatLng> between = new ArrayList<LatLng>();
                    if (sourceIndex != -1 && destinationIndex != -1) {
                        for (int i = sourceIndex; i <= destinationIndex; i++) {
                            between.add(stopLatLngs.get(i));
                        }
                        drawPolyline(between, false);
                    }

                    List<LatLng> after = new ArrayList<LatLng>();
                    // With no destination found this list stays empty, so nothing is drawn past
                    // the source.
                    if (destinationIndex != -1) {
                        for (int i = destinationIndex; i < stopLatLngs.size(); i++) {
                            after.add(stopLatLngs.get(i));
                        }
                    }
                    drawPolyline(after, true);
                }

                float minZoom = googleMap.getMinZoomLevel();
                if (minZoom == 0) minZoom += 1;
                // Example: a maximum zoom of 21 gives a threshold of 12.6, so numbered stop
                // markers appear only when the camera zooms past that.
                zoomThreshold = googleMap.getMaxZoomLevel() * 0.6f;
                googleMap
                        .setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                            @Override
                            public void onCameraChange(CameraPosition cameraPosition) {
                                if (mapUtil != null) {
                                    mapUtil.onCameraChange(cameraPosition);
                                }
                                if (cameraPosition.zoom > zoomThreshold) {
                                    for (int i = 0; i < intermediateMarkers.size(); i++) {
                                        intermediateMarkers.get(i).setVisible(true);
                                    }
                                } else {
                                    for (int i = 0; i < intermediateMarkers.size(); i++) {
                                        intermediateMarkers.get(i).setVisible(false);
                                    }
                                }
                            }
                        });
                // The camera is fitted to the screen width and the collapsed map height, because
                // the map is collapsed whenever it is redrawn.
                fitMapToBounds(stopLatLngs, this, googleMap, getResources().getDisplayMetrics().widthPixels, collapsedMapHeight);
            }
        }
    }

    /**
     * The boarding stop marker is a drawn view turned into a bitmap. mutate() gives this view its
     * own background so that recolouring it does not change other views that share the drawable.
     */
    private void addCurrentMarker(Stop stop) {
        LatLng latLng = Utils.convertStringsToLatLng(stop.getLat(),
                stop.getLon());
        View markerView = getLayoutInflater().inflate(R.layout.gray_00_current_circle_map, null);
        GradientDrawable markerDrawable = (GradientDrawable) markerView.getBackground().mutate();

        if (routeColor != -1) {
            markerDrawable.setColor(routeColor);
        } else {
            markerDrawable.setColor(getResources().getColor(R.color.col_gray_00));
        }

        Bitmap bitmapImage = Utils.getBitmapFromView(markerView);

        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title(stop.getName()).snippet(stop.getStopTime())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapImage));
        // Centre anchor, so the circle sits right on the stop coordinate.
        markerOptions.anchor(.5f, .5f);
        googleMap.addMarker(markerOptions);
    }

    /**
     * Same circle as the boarding marker but showing the exit icon; the cast needs the layout root
     * to be an ImageView.
     */
    private void addDestinationMarker(Stop stop) {
        LatLng latLng = Utils.convertStringsToLatLng(stop.getLat(), stop.getLon());
        View markerView = getLayoutInflater().inflate(R.layout.gray_00_current_circle_map, null);
        ((ImageView) markerView).setImageResource(R.drawable.ic_indicator_out);
        GradientDrawable markerDrawable = (GradientDrawable) markerView.getBackground().mutate();
        if (routeColor != -1) {
            markerDrawable.setColor(routeColor);
        } else {
            markerDrawable.setColor(getResources().getColor(R.color.col_gray_00));
        }
        Bitmap bitmapImage = Utils.getBitmapFromView(markerView);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title(stop.getName()).snippet(stop.getStopTime())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapImage));
        markerOptions.anchor(.5f, .5f);
        googleMap.addMarker(markerOptions);
    }

    /**
     * Grays out stops outside the travelled range. The title carries "-index" after the stop name,
     * and numbered markers start hidden and are shown only by the zoom listener.
     */
    private void addStopMarker(Stop stop, String markerText, boolean lapsed, int index) {
        LatLng latLng = Utils.convertStringsToLatLng(stop.getLat(), stop.getLon());
        TextView view = (TextView) getLayoutInflater().inflate(R.layout.gray_00_circle_map, null);
        view.setText("" + markerText);
        GradientDrawable markerDrawable = (GradientDrawable) view.getBackground().mutate();
        // setTextSize takes sp, so the S and E labels are drawn at 14 sp.
        if (markerText.equals("S") || markerText.equals("E")) {
            view.setTextSize(14);
        }
        if (lapsed) {
            markerDrawable.setColor(getResources().getColor(R.color.col_gray_lapsed));
        } else if (routeColor != -1) {
            markerDrawable.setColor(routeColor);
        } else {
            markerDrawable.setColor(getResources().getColor(R.color.col_gray_00));
        }
        Bitmap bitmapImage = Utils.getBitmapFromView(view);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                .title(stop.getName() + "-" + index).snippet(stop.getStopTime())
                .icon(BitmapDescriptorFactory.fromBitmap(bitmapImage));
        markerOptions.anchor(.5f, .5f);
        Marker marker = googleMap.addMarker(markerOptions);
        if (!markerText.equals("S") && !markerText.equals("E")) {
            marker.setVisible(false);
            intermediateMarkers.add(marker);
        }
    }

    /**
     * Gray marks parts of the route outside the trip; the travelled part uses routeColor, or gray
     * when routeColor is -1.
     */
    private void drawPolyline(List<LatLng> points, boolean lapsed) {
        PolylineOptions polyLineOptions = new PolylineOptions();
        for (LatLng latLng : points) {
            polyLineOptions = polyLineOptions.add(latLng);
        }
        int polylineColor = lapsed ? getResources().getColor(R.color.col_gray_lapsed) :
                (routeColor != -1 ? routeColor : getResources().getColor(R.color.col_gray_00));
        polyLineOptions.color(polylineColor);
        polyLineOptions.width(polylineWidth);
        googleMap.addPolyline(polyLineOptions);
    }

    /**
     * Logs an analytics event each time the map expands, then gives the map the screen height
     * minus the toolbar, 56 dp and the status bar. Example at density 3: 1920 − 168 − 168 − 72 =
     * 1512 px.
     */
    private void expandMap() {
        String analyticsEvent = AnalyticsEvent.ROUTE_MAP_VIEWED;
        AnalyticsSender.sendEvent(new TimetableEvent.TimetableBuilder(this)
                .setMode(legRouteKey)
                .build(analyticsEvent), this);
        trafficToggle.setVisibility(View.VISIBLE);
        mapControls.setVisibility(View.GONE);
        mapExpanded = true;

        expandedMapHeight = getResources().getDisplayMetrics().heightPixels
                - toolbar.getHeight() - Utils.getDpInPxUnits(this, 56) - getStatusBarHeight();

        RelativeLayout.LayoutParams mapFragAttr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, expandedMapHeight);
        // The fragment view and its container both get the new height, and the list is laid out
        // again below the container.
        mapFragment.getView().setLayoutParams(mapFragAttr);
        RelativeLayout.LayoutParams mapContainAttr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, expandedMapHeight);
        mapContainAttr.addRule(RelativeLayout.BELOW, R.id.toolbar);
        mapContainer.setLayoutParams(mapContainAttr);
        RelativeLayout.LayoutParams listAttr = (RelativeLayout.LayoutParams) stopListView.getLayoutParams();
        listAttr.addRule(RelativeLayout.BELOW, R.id.container_map_view);
        stopListView.setLayoutParams(listAttr);
        // Fitting is skipped until updateMap has added coordinates, because bounds cannot be built
        // from an empty list.
        if (stopLatLngs.size() > 0) {
            fitMapToBounds(stopLatLngs, this, googleMap, mapContainer.getWidth(), expandedMapHeight);
        }
    }

    /**
     * 112 dp is 336 px at density 3. This runs on first map setup, on Back while expanded and on
     * every list scroll state change.
     */
    private void collapseMap() {
        mapExpanded = false;
        collapsedMapHeight = Utils.getDpInPxUnits(this, 112);
        trafficToggle.setVisibility(View.GONE);
        mapControls.setVisibility(View.GONE);

        RelativeLayout.LayoutParams mapFragAttr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, collapsedMapHeight);
        mapFragment.getView().setLayoutParams(mapFragAttr);
        RelativeLayout.LayoutParams mapContainAttr = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, collapsedMapHeight);
        mapContainAttr.addRule(RelativeLayout.BELOW, R.id.toolbar);
        mapContainer.setLayoutParams(mapContainAttr);
        RelativeLayout.LayoutParams listAttr = (RelativeLayout.LayoutParams) stopListView.getLayoutParams();
        listAttr.addRule(RelativeLayout.BELOW, R.id.container_map_view);
        stopListView.setLayoutParams(listAttr);
        if (stopLatLngs.size() > 0) {
            fitMapToBounds(stopLatLngs, this, googleMap, mapContainer.getWidth(), collapsedMapHeight);
        }
    }

    /**
     * Fits the camera to all non-null points; minDim and maxDim are passed as the width and height
     * of the map area, with padding from Utility.getMapPadding.
     */
    public static void fitMapToBounds(List<LatLng> points, Context context,
                                      final GoogleMap map, final int minDim, final int maxDim) {
        if (context == null) return;
        // An empty list returns early, since LatLngBounds.Builder.build() throws when no point was
        // included.
        if (points != null && points.size() < 1) return;
        LatLngBounds.Builder bc = new LatLngBounds.Builder();
        if (bc != null) {
            for (LatLng point : points) {
                if (point != null) {
                    bc = bc.include(point);
                }
            }
            final LatLngBounds bounds = bc.build();
            try {
                map.moveCamera(CameraUpdateFactory
                        .newLatLngBounds(bounds, minDim, maxDim,
                                Utility.getMapPadding(minDim, maxDim)));
            } catch (Exception e) {
                // map not laid out yet: retry once it has loaded
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, minDim, maxDim,
                                Utility.getMapPadding(minDim, maxDim)));
                    }
                });
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including a return to idle, collapses the map so the list gets
        // the space.
        collapseMap();
    }

    public int getStatusBarHeight() {
        int height = 0;
        // Reads the system status bar dimension resource, and returns 0 when the platform does not
        // define it.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause shuts down the pool and sets it to null, so it is created again here before any
        // offline load can use it.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        if (fetchPending) {
            fetchPending = false;
            // Itinerary mode always refetches online here, and otherwise the isOffline flag
            // chooses the path, as in initMap.
            if (itineraryMode) {
                fetchItineraryStops();
            } else if (isOffline) {
                loadOfflineTrip();
            } else {
                fetchOnlineStops();
            }
        }
    }

    @Override
    public void onLoadStart() {
        // Hides the list and map while the offline load runs.
        progressContainer.setVisibility(View.VISIBLE);
        stopListView.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResult(DownloadTask task) {
        // Clearing the handle stops onPause from marking a finished load as pending.
        offlineTripTask = null;
        progressContainer.setVisibility(View.GONE);
        stopListView.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
        if (task instanceof OfflineTripByAgencyTask) {
            OfflineTripByAgencyTask offlineTask = (OfflineTripByAgencyTask) task;
            // On success the route start time becomes the display start, and the trip source and
            // destination become keys into the offline stop map. On failure the views stay as they
            // were.
            if (offlineTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                offlineTrip = offlineTask.getTrip();
                showOfflineStops(AppConstants.TIME_FORMAT_12H.format(routeStartTime.getTime()), "" + tripSource, "" + tripDestination);
            }
        }
    }

    @Override
    public void onProgress(DownloadTask task) {

    }

    @Override
    protected void onPause() {
        // Each request in flight is cancelled and fetchPending is set so onResume can start it
        // again. The executor is interrupted, given at most 1 ms to finish, and then dropped.
        super.onPause();
        if (offlineTripTask != null) {
            offlineTripTask.cancel(true);
            offlineTripTask = null;
            fetchPending = true;
        }
        if (stopTimesTask != null) {
            stopTimesTask.cancel(true);
            stopTimesTask = null;
            fetchPending = true;
        }
        if (onlineStopsTask != null) {
            onlineStopsTask.cancel(true);
            onlineStopsTask = null;
            fetchPending = true;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }
    }

    @Override
    public void onTaskStarted() {
        // Hides the list and map while an online request runs.
        progressContainer.setVisibility(View.VISIBLE);
        stopListView.setVisibility(View.GONE);
        mapContainer.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ApiTask task) {
        // Both handles are cleared because either runner reports its result through this method.
        stopTimesTask = null;
        onlineStopsTask = null;
        progressContainer.setVisibility(View.GONE);
        stopListView.setVisibility(View.VISIBLE);
        mapContainer.setVisibility(View.VISIBLE);
        if (task instanceof TripDetailsTask) {
            TripDetailsTask trDetailTask = (TripDetailsTask) task;
            // A null or empty stop list becomes an empty list; a failure also clears the list and
            // shows a snackbar.
            if (trDetailTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                if (trDetailTask.getResponse().getStop() != null && trDetailTask.getResponse().getStop().size() > 0)
                    stops = trDetailTask.getResponse().getStop();
                else
                    stops = new ArrayList<Stop>();
            } else {
                stops = new ArrayList<Stop>();
                SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
                        getString(R.string.no_trip_details), 0);
            }
            // With an itinerary the destination name from the intent is used, and selectStops
            // finds the boarding stop by id; otherwise the shortened trip names are matched.
            if (itinerary != null) {
                selectStops(itinerary.getStarttime(), sourceName, destinationName);
            } else {
                selectStops(routeStartTimeStr, tripSrcName, tripDestName);
            }
        }
    }

    @Override
    public void onProgress(ApiTask task) {

    }
}
