/*
 * Shows one transit route: its timetable, its stop list, a map of its stops, and a favourite
 * toggle. readIntentExtras first settles the route, the agency and a boarding stop from the
 * intent. onCreate then picks one of three loads: an offline trip run through OfflineTripTask, a
 * downloaded timetable read from the database through DownloadedScheduleTask, or an online
 * ScheduleListTask for a date. Every load ends by filling the shared fields itineraries,
 * itinerary, stops and currentStopIndex and pushing them to RoutePagerAdapter (page 0 timings,
 * page 1 stations) and to the map, where stops before the boarding stop are drawn as traversed.
 * Tapping the map slides the top and bottom panels out and back in, and slideState records the
 * current position for both the map tap and the back key.
 */
package com.lanneno.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.OfflineTrip;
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
import com.lanneno.adapter.RoutePagerAdapter;
import com.lanneno.db.DatabaseManager;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.CityLoadTask;
import com.lanneno.fetch.OfflineTripTask;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.model.Alert;
import com.lanneno.model.DownloadedScheduleInternal;
import com.lanneno.model.Point;
import com.lanneno.model.RouteItineraryMapper;
import com.lanneno.task.AlertsTask;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.DownloadedScheduleTask;
import com.lanneno.task.ItineraryTripTask;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Implements ApiTaskRunner.TaskListener so the results of ItineraryTripTask, ScheduleListTask,
 * AlertsTask and DownloadedScheduleTask all return through onResult; the two fragment listener
 * interfaces let the pager's pages report itinerary taps and stop choices back here.
 */
public class RouteDetailsActivityV2 extends BaseActivity implements View.OnClickListener, ApiTaskRunner.TaskListener,
    RouteArrivalFragmentV2.ItinerarySelectedListener, RouteStopsFragmentV2.StopsV2Listener {

    private static final String TAG = "RouteDetailsActivityV2";

    private LinearLayout favHopOnPanel;
    private TextView favouritesText;
    private ViewPager viewPager;

    private LinearLayout liveLocationLayout;

    /**
     * Read from the intent extras, and its modename sets modeId. A ScheduleListTask result
     * overwrites its long and short names, and a DownloadedScheduleTask result replaces it with
     * the task's route.
     */
    private Route route;
    /**
     * boardingStop is the stop the schedule is requested for and the stop the stop list marks as
     * current. readIntentExtras fills it from the extras or from a fallback chain; a stop change
     * or a stop chosen on the stations page replaces it.
     */
    private Stop sourceStop, destinationStop, boardingStop;
    /**
     * Kept as an ArrayList so it can be passed directly to putParcelableArrayListExtra when
     * opening the stop-change and stops-map screens.
     */
    private ArrayList<Stop> stops;
    private Itinerary itinerary;
    private String modeId;
    private Agency agency;
    /**
     * The online path appends the trip's up list and then its down list; the offline trip path
     * takes only the up list of the first trip.
     */
    private List<Itinerary> itineraries;
    private List<Alert> alerts;
    /**
     * Index in stops of the last stop whose name equals the boarding stop's, ignoring case. If no
     * stop matches, it keeps its previous value, which starts at 0. Map markers and segments
     * before this index are drawn in their traversed style.
     */
    private int currentStopIndex;
    /**
     * Reused x/y output buffer for getLocationInWindow, so each slide-in does not allocate a new
     * array.
     */
    private int[] locationBuffer = new int[2];
    /**
     * Once true, later stop results stop replacing stops and only update the stops dialog.
     * onActivityResult clears it after a boarding stop change so that the next result refills the
     * list.
     */
    private boolean stopsLoaded = false;
    private GoogleMap googleMap;
    private UiSettings mapUiSettings;
    private RelativeLayout rootContainer;
    private RoutePagerAdapter pagerAdapter;

    /**
     * IN means the panels are shown, OUT means they were slid away, and SLIDING means an animation
     * is running. The back key and map taps do nothing while the state is SLIDING.
     */
    protected enum SlideState {
        SLIDING, OUT, IN
    }

    private LinearLayout topContainer, middleContainer, bottomContainer;
    protected SlideState slideState;
    private RouteStopsFragmentV2 stopsFragment;
    /**
     * Dialog listing the stops of a tapped itinerary; onItinerarySelected creates a new one on
     * each tap.
     */
    private RouteStopsFragment stopsDialog;

    private RadioButton timingRadio, stationsRadio;
    private List<LatLng> latLngs = new ArrayList<>();
    boolean hasLiveLocation = false;
    /**
     * Two slots filled by splitShortname for train routes. Slot 0 is appended to the from-stop
     * name and slot 1 to the to-stop name; an absent slot stays null and its name is shown bare.
     */
    private String[] shortnameParts = new String[2];

    private RecentRouteFragment.RouteListType recentRouteType;

    private TextView fromText, toText;
    private LinearLayout alertsContainer;

    /**
     * Forwards touches on the top container to gestureDetector. For a touch-down it returns what
     * TapGestureListener.onDown returns, which is true, so the top panel keeps receiving the rest
     * of each gesture.
     */
    View.OnTouchListener touchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the Maps library before any marker icon is built through
        // BitmapDescriptorFactory.
        MapsInitializer.initialize(getApplicationContext());

        // Must run first: route, agency, boardingStop, offlineTrip and offlineMode, all read
        // below, are set here. finish() called inside it only schedules the close, so the rest of
        // onCreate still runs.
        readIntentExtras();
        modeId = route.getModename();
        if (!Utils.isNullOrEmpty(modeId)) {
        }
        // Created before touchListener uses it and before initTopViews attaches that listener to
        // the top container.
        gestureDetector = new GestureDetector(this, new TapGestureListener());

        touchListener = new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        };
        // initLayout sets the content view and initViews finds the views and creates pagerAdapter.
        // Every load below writes its results into these, so both calls must come first.
        initLayout();
        initViews();
        // An offline trip in the extras wins. Otherwise a downloaded or offline-downloaded route
        // list reads the timetable from the database, and everything else fetches online for the
        // passed trip date or, if none was passed, for today.
        if (offlineTrip != null) {
            loadTrips();
        } else if (offlineTrip == null) {
            if (offlineMode) {
                TRFLog.d(TAG, "Offline timetable selected.");
                loadOfflineTimetable();
            } else if (tripDate != null) {
                fetchTripForDate(tripDate);
            } else {
                fetchTripForDate(TransUtils.getTodayDate());
            }
        }
    }

    /**
     * Runs OfflineTripTask for the agency shortname, route, trip date, mode and boarding stop id.
     * On success it takes the up itineraries of the first trip, refreshes the header, type icons
     * and star, and picks the first itinerary after firstItineraryTimeLater. It then fills the
     * arrival page in offline mode and calls loadTimetable, which reads the stops from
     * offlineTrip. Any other status leaves the screen as initViews built it.
     */
    private void loadTrips() {
        DownloadTask task = new OfflineTripTask(this, agency.getShortname(), route, tripDate, "",
            modeId, offlineTrip, boardingStop.getId());
        new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onProgress(DownloadTask task) {
            }

            @Override
            public void onResult(DownloadTask task) {
                if (task instanceof OfflineTripTask) {
                    OfflineTripTask ett = (OfflineTripTask) task;
                    if (ett.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                        List<Trip> trips = ett.getTrips();
                        itineraries = new ArrayList<>();
                        // Only the first returned trip is used, and only its up direction.
                        itineraries.addAll(trips.get(0).getUp());
                        refreshRouteHeader();
                        updateRouteTypeIcons();
                        updateFavButton();
                        // Yields the first itinerary whose stop or start time is after the hhmm
                        // time from the intent, else the first itinerary in the list.
                        itinerary = pickItineraryAfter(itineraries, firstItineraryTimeLater);
                        populateOfflineAdapter();
                        loadTimetable();
                    }
                }
            }
        }).execute(task);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_routes_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_routes_details_overlay:
                // The popup is anchored to the view that carries the overflow item's id.
                View v = findViewById(R.id.action_routes_details_overlay);
                showSubMenuPopup(v);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Shows a popup with either a remove or an add entry, depending on whether the database holds
     * this route for the agency and for the city name stored in shared preferences. Only one of
     * the two entries is made visible. After either action the star button is rebuilt so it
     * matches the new state.
     */
    public void showSubMenuPopup(View v) {
        final PopupMenu popup = new PopupMenu(this, v);
        Utils.forceIconsInPopUpMenu(popup);
        MenuInflater inflater = popup.getMenuInflater();
        DatabaseManager db = DatabaseManager.getInstance(this);
        boolean isFavourite = db.hasRouteForAgency(route, agency.getId(),
            SharedPreferenceConnector.readString(this, "currentCityName", ""));
        inflater.inflate(R.menu.activity_home_route_options, popup.getMenu());
        if (isFavourite) {
            popup.getMenu().findItem(R.id.action_remove).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_fav).setVisible(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_remove) {
                    removeFavourite();
                    updateFavButton();
                } else if (menuItem.getItemId() == R.id.action_add_to_fav) {
                    addFavourite();
                    updateFavButton();
                }
                return false;
            }
        });
        popup.show();
    }

    private GestureDetector gestureDetector;

    private void initLayout() {
        setContentView(R.layout.activity_route_details_v2);
        rootContainer = (RelativeLayout) findViewById(R.id.container_root);
        topContainer = (LinearLayout) findViewById(R.id.container_top);
        // Stays hidden until showItineraryList or populateOfflineAdapter has itinerary data to
        // show.
        topContainer.setVisibility(View.GONE);
        // The panels start in their shown position, so the first map tap slides them out.
        setSlideState(SlideState.IN);
        findWalkViews();
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The optional nested bundle says which recent-route list opened this screen. Both
        // downloaded list kinds switch to reading the timetable from the database.
        Bundle typeBundle = extras.getBundle("RecentRouteTypeBundle");
        if (typeBundle != null) {
            recentRouteType = (RecentRouteFragment.RouteListType) typeBundle.getSerializable("RecentRouteType");
            if (recentRouteType == RecentRouteFragment.RouteListType.DOWNLOADED
                || recentRouteType == RecentRouteFragment.RouteListType.OFFLINE_DOWNLOADED) {
                offlineMode = true;
            }
        }
        if (extras != null) {
            if (extras.containsKey("intent_params_offline_trip")) {
                offlineTrip = (OfflineTrip) extras.get("intent_params_offline_trip");
            }
        }
        // An hhmm time used by pickItineraryAfter and passed on to the arrival page; it may be
        // null.
        firstItineraryTimeLater = getIntent().getStringExtra("intent_params_first_itinerary_time_later");
        TRFLog.d(TAG, "mFirstItineraryTimeLater in Route detail :" + firstItineraryTimeLater);
        // Date passed to fetchTripForDate; when it is null, onCreate fetches for today instead.
        tripDate = getIntent().getStringExtra("intent_params_trip_date");
        TRFLog.d(TAG, "mTripDate in Route detail :" + tripDate);
        route = (Route) extras.getParcelable("intent_params_route");
        boardingStop = extras.getParcelable("intent_params_boarding_stop");
        sourceStop = extras.getParcelable("intent_params_source_stop");
        destinationStop = extras.getParcelable("intent_params_destination_stop");
        // Fallback order for the boarding stop: the intent's stop, then the route's stored
        // boarding stop, then a copy of the source stop, then a copy of the destination stop, and
        // finally a placeholder stop built from currentLat and currentLon.
        if (boardingStop == null) {
            if (route != null && route.getBoardingstop() != null) {
                boardingStop = route.getBoardingstop();
            } else {
                if (sourceStop != null) {
                    // source stop can be boarding stop
                    boardingStop = TransUtils.copyStop(sourceStop);
                } else if (destinationStop != null) {
                    // destination stop can be boarding stop
                    boardingStop = TransUtils.copyStop(destinationStop);
                } else {
                    boardingStop = new Stop();
                    boardingStop.setName("No boarding point selected");
                    boardingStop.setLat(currentLat);
                    boardingStop.setLon(currentLon);

                }
            }
        }
        // A boarding stop without an id, such as the placeholder, is replaced by a copy of the
        // source stop.
        if (Utils.isNullOrEmpty(boardingStop.getId())) {
            boardingStop = TransUtils.copyStop(sourceStop);
        }
        // hasLiveLocation only records whether the boarding stop has a latitude. When it is false,
        // the first successful ScheduleListTask result adopts the trip's source stop as the
        // boarding stop.
        if (boardingStop.getLat() == null) {
            hasLiveLocation = false;
        } else {
            hasLiveLocation = true;
        }
        // The agency id comes from the first stop that carries one, in boarding, source,
        // destination order. Otherwise the whole Agency parcelable is used, then the route's own.
        agency = new Agency();
        if (boardingStop != null && !Utils.isNullOrEmpty(boardingStop.getAgencyid())) {
            agency.setId(boardingStop.getAgencyid());
        } else if (sourceStop != null && !Utils.isNullOrEmpty(sourceStop.getAgencyid())) {
            agency.setId(sourceStop.getAgencyid());
        } else if (destinationStop != null && !Utils.isNullOrEmpty(destinationStop.getAgencyid())) {
            agency.setId(destinationStop.getAgencyid());
        } else if (extras.getParcelable("intent_params_agency") != null) {
            agency = extras.getParcelable("intent_params_agency");
        } else if (route.getAgency() != null) {
            // the route suggestions hand the agency on inside the route
            agency = route.getAgency();
        } else {
            // With no agency id from any stop and no agency from the extras or the route, the
            // screen closes.
            finish();
        }
        // The extras or the route can yield a null agency, and that also closes the screen.
        if (agency == null) {
            finish();
        }
        updateModeShortname();
    }

    /**
     * Recomputes modeId from the route and splits the short name only when the mode resolves to
     * "Train". For other modes shortnameParts keeps its earlier values, which start as two nulls.
     */
    private void updateModeShortname() {
        modeId = route.getModename();
        String modeName = TransUtils.getModeName(modeId);
        if (!Utils.isNullOrEmpty(modeId) && "Train".equals(modeName)) {
            // Special handling for train
            splitShortname();
        }
    }

    /**
     * Only records the new state. The animators set SLIDING when an animation starts and IN or OUT
     * when it ends.
     */
    private void setSlideState(SlideState resolvedHead) {
        if (slideState != SlideState.IN && slideState == SlideState.SLIDING) {

        }
        slideState = resolvedHead;
    }

    /**
     * Moves the bottom container down by its own height and the top container up by its own
     * height, both together over 500 ms. For example, a bottom panel with top 1200 and height 400
     * animates its Y from 1200 to 1600. At the end both containers become GONE, the state becomes
     * OUT and the favourites panel is hidden.
     */
    private void slideOutPanels() {
        AnimatorSet bottomSetAnimatorSet = new AnimatorSet();
        int bottomViewtop = bottomContainer.getTop();
        int bottomViewheight = bottomContainer.getHeight();
        ObjectAnimator slideBottomViewOut = ObjectAnimator.ofFloat(bottomContainer, "Y",
            bottomViewtop, bottomViewtop + bottomViewheight);
        slideBottomViewOut.setInterpolator(new AccelerateDecelerateInterpolator());

        int topViewTop = topContainer.getTop();
        int topViewHeight = topContainer.getHeight();

        // The top panel starts from Y 0 rather than from its current top, so the animation assumes
        // it sits at the top of its parent.
        ObjectAnimator slideTopViewOut = ObjectAnimator.ofFloat(topContainer, "Y", 0,
            -topViewHeight);
        slideTopViewOut.setInterpolator(new AccelerateDecelerateInterpolator());

        bottomSetAnimatorSet.setDuration(500);
        bottomSetAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setSlideState(SlideState.SLIDING);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideTopAndBottom();
                setSlideState(SlideState.OUT);
                hideFavPanel();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        bottomSetAnimatorSet.playTogether(slideBottomViewOut, slideTopViewOut);
        bottomSetAnimatorSet.start();
    }

    /**
     * Makes the favourites panel and both containers visible before animating, so they draw while
     * they slide back. The animation runs from the slid-out positions to Y 0 and to the bottom
     * panel's top over 500 ms, and the state becomes IN at the end.
     */
    private void slideInPanels() {
        showFavPanel();
        showTopAndBottom();
        AnimatorSet bottomSetAnimatorSet = new AnimatorSet();
        int bottomViewtop = bottomContainer.getTop();
        int bottomViewheight = bottomContainer.getHeight();
        ObjectAnimator slideBottomViewin = ObjectAnimator.ofFloat(bottomContainer, "Y",
            bottomViewtop + bottomViewheight, bottomViewtop);
        slideBottomViewin.setInterpolator(new AccelerateDecelerateInterpolator());

        topContainer.getLocationInWindow(locationBuffer);
        int topViewTop = locationBuffer[1];
        int topViewHeight = topContainer.getHeight();
        topContainer.getLocationInWindow(locationBuffer);
        ObjectAnimator slideTopViewin = ObjectAnimator.ofFloat(topContainer, "Y", -topViewHeight,
            0);
        slideTopViewin.setInterpolator(new AccelerateDecelerateInterpolator());

        bottomSetAnimatorSet.setDuration(500);
        bottomSetAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                setSlideState(SlideState.SLIDING);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setSlideState(SlideState.IN);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        bottomSetAnimatorSet.playTogether(slideBottomViewin, slideTopViewin);
        bottomSetAnimatorSet.start();
    }

    private void hideFavPanel() {
        favHopOnPanel.setVisibility(View.GONE);
    }

    private void showFavPanel() {
        favHopOnPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The map arrives asynchronously. Stops may be loaded before or after it is ready, so the
     * ready callback draws any stops already present, and stops that arrive later are drawn by
     * updateStopsAdapter.
     */
    private void initMap() {
        if (googleMap == null) {
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map);
            if (mapFrag != null) {
                mapFrag.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        mapUiSettings = googleMap.getUiSettings();
                        loadCityBounds();
                        if (stops != null) {
                            drawStopsOnMap();
                        }
                    }
                });
            }
        } else {
            mapUiSettings = googleMap.getUiSettings();
            loadCityBounds();
        }
    }

    /**
     * Makes sure DatabaseManager is initialised, then runs CityLoadTask for the city name in
     * shared preferences, using " " when none is stored. On success it parses the first city's min
     * and max latitude and longitude strings into two LatLng corners; a non-numeric bound throws
     * NumberFormatException.
     */
    private void loadCityBounds() {
        if (DatabaseManager.getInstance(this) == null) {
            DatabaseManager.init(getApplicationContext());
            DatabaseManager.getInstance(this);
        }
        DownloadTask task = new CityLoadTask(this,
            SharedPreferenceConnector.readString(this, "currentCityName", " "));
        new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
            @Override
            public void onLoadStart() {

            }

            @Override
            public void onProgress(DownloadTask task) {

            }

            @Override
            public void onResult(DownloadTask task) {
                if (task instanceof CityLoadTask) {
                    CityLoadTask ett = (CityLoadTask) task;
                    if (ett.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                        City city = (City) ett.getCities().get(0);
                        LatLng minLatLng = new LatLng(Double.parseDouble(city.getMinlat()), Double.parseDouble(city.getMinlon()));
                        LatLng maxLatLng = new LatLng(Double.parseDouble(city.getMaxlat()), Double.parseDouble(city.getMaxlon()));

                        final List<LatLng> points = new ArrayList<>();
                        points.add(minLatLng);
                        points.add(maxLatLng);
                    }
                }
            }
        }).execute(task);
    }

    /**
     * Removes every marker and polyline so that a redraw does not stack on the previous one.
     */
    private void clearMap() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    /**
     * Redraws the route only when hasLocation() holds and the map is ready. The first stop gets a
     * start flag and the last stop an end flag; the stop at currentStopIndex gets the location
     * marker and every other stop a numbered marker. A marker uses its traversed variant when its
     * index is below currentStopIndex. Because index 0 is checked first, a boarding stop at index
     * 0 gets a start flag rather than the location marker.
     */
    private void drawStopsOnMap() {
        if (hasLocation() && googleMap != null) {
            clearMap();
            if (stops == null) {
                // A null stop list is logged to Crashlytics; by this point the map has already
                // been cleared.
                Crashlytics.log("Stops null in update map locationOfUser=" + locationOfUser);
                return;
            }
            int i = 0;
            int stopCount = stops.size();
            TRFLog.d(TAG, "total stops :" + stopCount);
            final List<LatLng> points = new ArrayList<>();
            Stop lastStop = null;
            for (Stop stop : stops) {
                // Each pair of consecutive stops becomes its own two-point polyline, so the colour
                // can change exactly at the boarding stop.
                List<LatLng> segmentPoints = new ArrayList<>();
                if (i == 0) {
                    if (i < currentStopIndex) {
                        addStartMarker(stop.getLat(), stop.getLon(), stop.getName(), true);
                    } else {
                        addStartMarker(stop.getLat(), stop.getLon(), stop.getName(), false);
                    }
                } else if (i == stopCount - 1) {
                    if (i < currentStopIndex) {
                        addEndMarker(stop.getLat(), stop.getLon(), stop.getName(), true);
                    } else {
                        addEndMarker(stop.getLat(), stop.getLon(), stop.getName(), false);
                    }
                } else if (i == currentStopIndex) {
                    addStopMarker(stop.getLat(), stop.getLon(), stop.getName());
                } else {
                    if (i < currentStopIndex) {
                        addNumberedMarker(i, stop.getLat(), stop.getLon(), stop.getName(), true);
                    } else {
                        addNumberedMarker(i, stop.getLat(), stop.getLon(), stop.getName(), false);
                    }

                }
                points.add(Utils.convertStringsToLatLng(stop.getLat(), stop.getLon()));

                if (lastStop != null) {
                    segmentPoints.add(Utils.convertStringsToLatLng(stop.getLat(), stop.getLon()));
                    segmentPoints.add(Utils.convertStringsToLatLng(lastStop.getLat(), lastStop.getLon()));
                    // The segment ending at stop i counts as travelled when i is at most
                    // currentStopIndex. With 5 stops and currentStopIndex 2, segments 0-1 and 1-2
                    // are drawn as travelled, and 2-3 and 3-4 are not.
                    if (i < currentStopIndex + 1) {
                        drawPolyline(segmentPoints, true);
                    } else {
                        drawPolyline(segmentPoints, false);
                    }
                }
                i++;
                lastStop = stop;
            }
            if (points != null && points.size() > 0) {
                // The camera is fitted to all stop positions once the map has loaded; setting this
                // callback replaces any earlier one.
                googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        Utility.moveCameraToLatLonBounds(points, RouteDetailsActivityV2.this, googleMap);
                    }
                });
            }
        }
    }

    /**
     * Inflates a circle layout as a TextView, with a separate layout for traversed stops, writes
     * the number into it and renders it to a bitmap for the icon. The number is the stop's index
     * in stops, so the fourth stop shows 3.
     */
    private void addNumberedMarker(int stopNumber, String latitude, String longitude, String title,
                                   boolean traversed) {
        TextView markerView;
        if (traversed) {
            markerView = (TextView) getLayoutInflater().inflate(R.layout.grey_numbered_circle_map, null);
        } else {
            markerView = (TextView) getLayoutInflater().inflate(R.layout.numbered_circle_map, null);
        }
        markerView.setText(stopNumber + "");
        Bitmap markerIcon = Utils.getBitmapFromView(markerView); // render the numbered view into a bitmap
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromBitmap(markerIcon)));
    }

    /**
     * Marker for the boarding stop itself, drawn with a fixed drawable and no traversed variant.
     */
    private void addStopMarker(String latitude, String longitude, String title) {
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_map_loaction_thumb)));
    }

    /**
     * End-flag marker; complete selects the variant used once the last stop is before the boarding
     * stop.
     */
    private void addEndMarker(String latitude, String longitude, String title, boolean complete) {

        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        if (complete) {
            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_end_complete)));

        } else {
            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_end)));
        }
    }

    /**
     * The first colour is used for segments up to the boarding stop and the second for the rest of
     * the route.
     */
    private void drawPolyline(List<LatLng> latLngs, boolean alreadyTravelled) {
        PolylineOptions options = new PolylineOptions();
        for (LatLng latLng : latLngs) {
            options.add(latLng);
        }
        if (alreadyTravelled) {
            options.color(Color.parseColor("#B3B3B3"));
        } else {
            options.color(Color.parseColor("#00BECC"));
        }
        // add polyline to Google Map
        googleMap.addPolyline(options);
    }

    /**
     * Start-flag marker; complete selects the variant used when the first stop lies before the
     * boarding stop.
     */
    private void addStartMarker(String latitude, String longitude, String title,
                                boolean complete) {
        LatLng latLng = Utils.convertStringsToLatLng(latitude, longitude);
        if(complete) {
            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_start_complete)));
        } else {
            googleMap.addMarker(new MarkerOptions().position(latLng).title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_start)));
        }
    }

    @Override
    public void onBackPressed() {
        // slideState is set in initLayout, so it is never null here. With the panels out, back
        // slides them in instead of leaving, and during an animation back is ignored.
        switch (slideState) {
            case IN:
                super.onBackPressed();
                break;
            case OUT:
                slideInPanels();
                break;
            case SLIDING:
                break;
            default:
                super.onBackPressed();

        }
    }

    /**
     * Read as strings and parsed to doubles by updateWalkDistance; openWalkingInstructions
     * requires both to be non-empty.
     */
    private String currentLat, currentLon;
    private String firstItineraryTimeLater;
    private String tripDate;
    private Trip trip;
    /**
     * Holds the downloaded timetable, whose itinerary-to-stops map supplies the stop list once
     * DownloadedScheduleTask returns.
     */
    private DownloadedScheduleInternal downloadedSchedule;
    private OfflineTrip offlineTrip = null;

    /**
     * Requests the stops of one itinerary; the result reaches the stops dialog through onResult.
     */
    private void fetchStops(Itinerary itinerary) {
        ApiTask[] tasks = {new ItineraryTripTask(this, agency, route, itinerary)};
        ApiTaskRunner runner = new ApiTaskRunner(this);
        runner.execute(tasks);
    }

    /**
     * Requests the schedule at the boarding stop for the given date. onResult asks again for the
     * next trip date whenever the date has zero trips, so one call can lead to several requests.
     */
    private void fetchTripForDate(String tripDate) {
        ApiTask[] tasks = {new ScheduleListTask(this, agency, route, boardingStop, tripDate, "000000")};
        ApiTaskRunner runner = new ApiTaskRunner(this);
        runner.execute(tasks);
    }

    /**
     * Takes the stop list from the offline trip. The first call sets stops, the current index and
     * the stations page; later calls only update the dialog. A dialog that has not been shown is
     * filled silently and is ready for its next show. An empty trip gives empty lists and a toast.
     */
    private void populateStopsFromOffline() {
        List<Stop> ofStops = OfflineTripLoader.getTripStops(offlineTrip);
        if (ofStops != null && ofStops.size() > 0) {
            if (!stopsLoaded) {
                stops = new ArrayList<>(ofStops);
                updateCurrentStopIndex();
                updateStopsAdapter();
                stopsLoaded = true;
            }
            if (stopsDialog == null) {
                stopsDialog = RouteStopsFragment.newInstance();
            }
            if (stopsDialog != null) {
                if (stopsDialog.isVisible()) {
                    stopsDialog.setStopsAndRefresh(ofStops, currentStopIndex);
                } else {
                    stopsDialog.setStopsSilently(ofStops, currentStopIndex);
                }
            }
        } else {
            if (!stopsLoaded) {
                stops = new ArrayList<>();
                updateCurrentStopIndex();
                updateStopsAdapter();
                stopsLoaded = true;
            }
            if (stopsDialog == null) {
                stopsDialog = RouteStopsFragment.newInstance();
            }
            if (stopsDialog != null) {
                List<Stop> stopList = new ArrayList<>();
                if (stopsDialog.isVisible()) {
                    stopsDialog.setStopsAndRefresh(stopList, currentStopIndex);
                } else {
                    stopsDialog.setStopsSilently(stopList, currentStopIndex);
                }
            }
            Toast.makeText(this, "TRIP DETAILS BY agencyid and routeid and tripid ERROR: NO TRIPS", Toast.LENGTH_SHORT)
                .show();
        }
    }

    /**
     * An offline trip supplies its own stops, and no itineraries clears the stop list. Otherwise
     * two separate runners fetch the current itinerary's stops and the route's alerts, and both
     * results arrive in onResult.
     */
    private void loadTimetable() {
        if (offlineTrip != null) {
            populateStopsFromOffline();
        } else if (itineraries == null || itineraries.size() == 0) {
            stops = new ArrayList<>();
            updateCurrentStopIndex();
            updateStopsAdapter();
        } else {
            ApiTask[] tasks = {new ItineraryTripTask(this, agency, route, itinerary)};
            ApiTaskRunner runner = new ApiTaskRunner(this);
            runner.execute(tasks);
            // get alerts
            ApiTask[] alertTasks = {new AlertsTask(this, agency.getId(), route.getRouteid(), null, null)};
            runner = new ApiTaskRunner(this);
            runner.execute(alertTasks);
        }
    }

    /**
     * Hides the label unless both the current position and the boarding stop's coordinates are
     * known. A walk of more than 20 minutes is shown as a distance in km instead of minutes. For
     * example, "25" gives the km text, while "20" gives "20 mins walk".
     */
    private void updateWalkDistance() {
        if (currentLat == null || currentLon == null || boardingStop.getLat() == null
            || boardingStop.getLon() == null) {
            walkTimeText.setVisibility(View.GONE);
        } else {
            TRF_LATLNG boardingLatLng = new TRF_LATLNG(Double.parseDouble(boardingStop.getLat()),
                Double.parseDouble(boardingStop.getLon()));
            TRF_LATLNG currentLatLng = new TRF_LATLNG(Double.parseDouble(currentLat),
                Double.parseDouble(currentLon));
            String minutes = TransUtils.getWalkMinutes(currentLatLng, boardingLatLng);
            if (Integer.parseInt(minutes) > 20) {
                // in kms
                String distance = TransUtils.getDistanceInKm(currentLatLng, boardingLatLng);
                walkTimeText.setText(distance + " kms away");
            } else {
                // in minutes
                walkTimeText.setText(minutes + " mins walk");
            }
            walkTimeText.setVisibility(View.VISIBLE);
        }
    }

    private TextView likesText;
    private TextView walkTimeText;

    /**
     * Re-splits the short name, rewrites the from and to labels, and shows the unusual-service
     * warning when TransUtils flags the route's long name.
     */
    private void refreshRouteHeader() {
        updateModeShortname();
        updateFromToText();
        if (route != null) {
            String longname = route.getLongname();
            if (!Utils.isNullOrEmpty(longname) && TransUtils.isUnusualService(longname)) {
                unusualWarningText.setVisibility(View.VISIBLE);
            } else {
                unusualWarningText.setVisibility(View.GONE);
            }
        }
    }

    private TextView unusualWarningText;
    private LinearLayout noRealTimeLayout;
    private boolean offlineMode = false;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTaskStarted() {
    }

    /**
     * Each block checks for one task type. A ScheduleListTask result fills the itineraries, an
     * ItineraryTripTask result the stops, an AlertsTask result the alerts, and a
     * DownloadedScheduleTask result the whole offline timetable.
     */
    @Override
    public void onResult(ApiTask task) {
        if (task instanceof ScheduleListTask) {
            ScheduleListTask tl = (ScheduleListTask) task;
            if (tl.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                TRFLog.d(TAG, "triplist success :");
                if (tl.getResponse().getTrip().size() > 0) {
                    trip = (Trip) tl.getResponse().getTrip().get(0);
                    // tripcountondate is parsed as an int, so a non-numeric count throws
                    // NumberFormatException.
                    int tripCount = Integer.parseInt(trip.getTripcountondate());
                    TRFLog.d(TAG, "tripCount :" + tripCount);
                    // With no trips on the requested date, the same request is repeated for the
                    // next trip date the response names, and this result is not used further.
                    if (tripCount == 0) {
                        TRFLog.d(TAG, "Nexttripdate :" + trip.getNexttripdate());
                        fetchTripForDate(trip.getNexttripdate());
                        return;
                    } else {
                        // Up itineraries come first, then down ones, in the order the response
                        // lists them.
                        itineraries = new ArrayList<>();
                        itineraries.addAll(trip.getUp());
                        itineraries.addAll(trip.getDown());
                        sourceStop = trip.getSourcestop();
                        destinationStop = trip.getDestinationstop();
                        // A boarding stop without coordinates is replaced by the trip's source
                        // stop the first time trips arrive, and the flag is set so this happens
                        // only once.
                        if (!hasLiveLocation) {
                            // set it to true - as we have found it
                            hasLiveLocation = true;
                            boardingStop = trip.getSourcestop();
                            refreshRouteHeader();
                        }
                        // The trip's names replace the route's before the header is refreshed a
                        // second time, so the from/to split uses the trip's short name.
                        route.setLongname(trip.getLongname());
                        route.setShortname(trip.getShortname());
                        refreshRouteHeader();
                        updateRouteTypeIcons();
                        updateFavButton();

                        itinerary = pickCurrentItinerary(itineraries);
                        // The arrival page is told whether the response carries a next trip date.
                        if (trip.getNexttripdate() != null) {
                            showItineraryList(tripCount, true);
                        } else {
                            showItineraryList(tripCount, false);
                        }
                        loadTimetable();
                    }
                }
            } else if (tl.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {
                TRFLog.d(TAG, "Network error");
                // After a network error the arrival page gets no trips and no next-trip flag,
                // while itineraries keeps whatever it held before.
                showItineraryList(0, false);
            } else {
                // Any other failure empties the itineraries, so itinerary becomes null and
                // loadTimetable clears the stop list.
                itineraries = new ArrayList<>();
                itinerary = pickCurrentItinerary(itineraries);
                showItineraryList(0, false);
                loadTimetable();
            }
        }

        if (task instanceof ItineraryTripTask) {
            ItineraryTripTask st = (ItineraryTripTask) task;
            if (st.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                if (st.getResponse().getStop() != null) {
                    if (!stopsLoaded) {
                        // The cast requires the response to hold an ArrayList; any other List type
                        // throws ClassCastException.
                        stops = (ArrayList<Stop>) st.getResponse().getStop();
                        updateCurrentStopIndex();
                        updateStopsAdapter();
                        stopsLoaded = true;
                    }
                    // The dialog is only updated while it is on screen; a hidden dialog keeps its
                    // old list.
                    if (stopsDialog != null) {
                        if (stopsDialog.isVisible()) {
                            stopsDialog.setStops(st.getResponse().getStop(), currentStopIndex);
                        }
                    }
                }
            } else {
                // A failed stop request still marks stops as loaded, with an empty list, so the
                // pages and the map show no stops.
                if (!stopsLoaded) {
                    stops = new ArrayList<>();
                    updateCurrentStopIndex();
                    updateStopsAdapter();
                    stopsLoaded = true;
                }
                if (stopsDialog != null) {
                    if (stopsDialog.isVisible()) {
                        List<Stop> stopList = new ArrayList<>();
                        stopsDialog.setStops(stopList, currentStopIndex);
                    }
                }
                Toast.makeText(this, "TRIP DETAILS BY agencyid and routeid and tripid ERROR: NO TRIPS", Toast.LENGTH_SHORT)
                    .show();
            }
        }

        if (task instanceof AlertsTask) {
            AlertsTask at = (AlertsTask) task;
            if (at.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                if (at.getAlertResponse().getAlerts() != null) {
                    alerts = at.getAlertResponse().getAlerts();
                    // A successful response with an empty alert list hides the alerts container; a
                    // null list changes nothing.
                    if (alerts != null && alerts.size() > 0) {
                        // show alert
                        showAlerts();
                    } else {
                        alertsContainer.setVisibility(View.GONE);
                    }
                }
            } else if (alerts != null && alerts.size() > 0) {
                showAlerts();
            }
        }

        if (task instanceof DownloadedScheduleTask) {
            TRFLog.d(TAG, "Dwnlod route from db response");
            DownloadedScheduleTask dt = (DownloadedScheduleTask) task;
            itineraries = dt.getItineraries();
            if (itineraries != null && itineraries.size() != 0) {
                downloadedSchedule = dt.getSchedule();
                itinerary = dt.getSelectedItinerary();
                route = dt.getRoute();
                // An ERROR code only shows a toast, and the data just copied from the task is left
                // in place without being shown.
                if (dt.getResultCode() == ApiTask.ResultCode.ERROR) {
                    Toast.makeText(this, "Sorry the downloaded timetable was empty", Toast.LENGTH_SHORT).show();
                } else {
                    // Sorting comes first because pickCurrentItinerary returns the first match in
                    // list order.
                    Collections.sort(itineraries, new ItineraryTimeComparator());
                    // Replaces the pager adapter built in initBottomViews with one built from the
                    // sorted itineraries.
                    pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager(), itineraries, pickCurrentItinerary(itineraries), false);
                    viewPager.setAdapter(pagerAdapter);

                    itinerary = pickCurrentItinerary(itineraries);
                    checkItineraries();
                    populateOfflineAdapter();
                    if (itinerary != null) {
                        // The stops come from the schedule's map from itinerary to stop list,
                        // looked up with the picked itinerary.
                        stops = (ArrayList<Stop>) downloadedSchedule.getListOfItinerariesWithStops().get(itinerary);
                    } else {
                        stops = new ArrayList<>();
                    }
                    updateCurrentStopIndex();
                    updateStopsAdapter();
                    stopsLoaded = true;
                    refreshRouteHeader();
                    updateRouteTypeIcons();
                    updateFavButton();
                }
            } else {
                // A downloaded route with no itineraries closes the screen.
                Toast.makeText(this, "No Itenirary available.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }

    }

    /**
     * Hands the stop list and the boarding index to the stations page, then redraws the map from
     * the same fields.
     */
    private void updateStopsAdapter() {
        pagerAdapter.setStops(stops, currentStopIndex);
        pagerAdapter.getItem(1);
        drawStopsOnMap();
    }

    private void showAlerts() {
        pagerAdapter.setAlerts(alerts);
    }

    /**
     * Shows the timings panel and passes the itineraries to the arrival page together with today's
     * trip count and the next-trip flag. With no itineraries, no itinerary is marked as selected.
     */
    private void showItineraryList(int todaysTrips, boolean hasNextTrip) {
        topContainer.setVisibility(View.VISIBLE);
        if (itineraries == null || itineraries.size() == 0) {
            pagerAdapter.setArrivalDataWithIndex(itineraries, null, boardingStop, todaysTrips, hasNextTrip,
                this.firstItineraryTimeLater);
            pagerAdapter.getItem(0);

        } else {
            pagerAdapter.setArrivalDataWithIndex(itineraries, itinerary, boardingStop, todaysTrips, hasNextTrip,
                firstItineraryTimeLater);

            TRFLog.d(TAG, "currentListOfItineraries.size() in  Route detail 22222222222:" + itineraries.size());
        }
    }

    @Override
    public void onProgress(ApiTask task) {
    }

    /**
     * Returns the first itinerary for which compareGarrerelTimeStampToCurrentTime gives a result
     * below 1, testing the stop time before the start time. Without such a match it returns the
     * first itinerary, and it returns null for a null or empty list. The result depends on list
     * order.
     */
    public static Itinerary pickCurrentItinerary(List<Itinerary> itineraries) {
        if (itineraries == null || (itineraries.size() == 0)) {

        }
        Itinerary firstItinerary = null;
        if (itineraries != null) {
            for (Itinerary i : itineraries) {
                if (!Utils.isNullOrEmpty(i.getStoptime())
                    && Utils.compareGarrerelTimeStampToCurrentTime(i.getStoptime()) < 1) {
                    return i;
                }
                if (!Utils.isNullOrEmpty(i.getStarttime())
                    && Utils.compareGarrerelTimeStampToCurrentTime(i.getStarttime()) < 1) {
                    return i;
                }
            }
            if (itineraries != null && itineraries.size() > 0) {
                firstItinerary = itineraries.get(0);
            }
        }
        return firstItinerary;
    }

    /**
     * Parses the hhmm argument and each itinerary time (pattern "hhmmss a") with no date part, so
     * both fall on the same default day and only the time of day is compared. For example, "0930"
     * selects an itinerary at "094500 AM". Without a later time the first itinerary is returned. A
     * ParseException anywhere, even mid-loop, gives null.
     */
    public static Itinerary pickItineraryAfter(List<Itinerary> itineraries, String timeInHoursformat)// "hhmm"
    {
        Itinerary firstItinerary = null;
        SimpleDateFormat itineraryTimeFormat = new SimpleDateFormat("hhmm");
        Date itineraryDate;
        try {
            itineraryDate = itineraryTimeFormat.parse(timeInHoursformat);
            SimpleDateFormat garrerelFormat = new SimpleDateFormat("hhmmss a");
            if (itineraries != null) {
                for (Itinerary i : itineraries) {
                    if (!Utils.isNullOrEmpty(i.getStoptime())
                        && garrerelFormat.parse(i.getStoptime()).after(itineraryDate)) {
                        return i;
                    }
                    if (!Utils.isNullOrEmpty(i.getStarttime())
                        && garrerelFormat.parse(i.getStarttime()).after(itineraryDate)) {
                        return i;
                    }
                }
            }
            if (itineraries != null && itineraries.size() > 0) {
                firstItinerary = itineraries.get(0);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return firstItinerary;
    }

    /**
     * Itineraries with a stop time come first, by stop time, then those with only a start time, by
     * start time. The rest compare as equal.
     */
    public class ItineraryTimeComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareItineraries((Itinerary) o1, (Itinerary) o2);
        }

        public int compareItineraries(Itinerary first, Itinerary second) {
            String time1 = first.getStoptime();
            String time2 = second.getStoptime();
            String stime1 = first.getStarttime();
            String stime2 = second.getStarttime();

            // The checks are only for null, so an empty-string time counts as present and goes to
            // compareGarrerelTimeStamps.
            if (time1 != null && time2 != null) {
                return Utils.compareGarrerelTimeStamps(time1, time2);
            } else if (time1 != null || time2 != null) {
                return time1 != null ? -1 : 1;
            } else if (stime1 != null && stime2 != null) {
                return Utils.compareGarrerelTimeStamps(stime1, stime2);
            } else if (stime1 != null || stime2 != null) {
                return stime1 != null ? -1 : 1;
            }
            return 0;
        }
    }

    /**
     * The last matching name wins: with stops A, B, A and boarding stop "a", the index becomes 2.
     */
    private void updateCurrentStopIndex() {
        if (stops != null) {
            int i = 0;
            for (Stop s : stops) {
                if (boardingStop.getName().equalsIgnoreCase(s.getName())) {
                    currentStopIndex = i;
                }
                i++;
            }
        }
    }

    class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Returning true from onDown lets the detector, and through touchListener the top panel,
         * receive the rest of the gesture.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            TRFLog.d(TAG, "Double tap consumed.");
            // A double tap is only logged and consumed.
            return true;
        }
    }


    @Override
    public void onMapWindowClicked() {
        TRFLog.d(TAG, "Map window clicked.....in activity!!!");

        // A map tap toggles the panels between IN and OUT; a tap during an animation does nothing.
        switch (slideState) {
            case IN:
                TRFLog.d(TAG, "Sliding out...!!!");
                slideOutPanels();
                break;
            case OUT:
                TRFLog.d(TAG, "Sliding in....in activity!!!");
                slideInPanels();
                break;
            default:
                break;

        }
    }

    @Override
    public void onStopSelected(RouteStopsFragmentV2 fragment, Stop stop) {
        onBoardingStopSelected(fragment, stop);
    }

    public void onBoardingStopSelected(RouteStopsFragmentV2 fragment, Stop stop) {
        // The stops page the pager shows, as its adapter has it now (also after a recreate).
        stopsFragment = (RouteStopsFragmentV2) pagerAdapter.getFragmentAt(1);
        // Only a choice made on the pager's current stations fragment changes the boarding stop,
        // which then triggers a fresh schedule request for today.
        if (fragment == stopsFragment) {
            boardingStop = stop;
            fetchTripForDate(TransUtils.getTodayDate());
        }
    }

    private void hideTopAndBottom() {
        topContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    private void showTopAndBottom() {
        topContainer.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItinerarySelected(Itinerary itinerary, int i) {
        // For an offline trip, arrival times are computed locally from the itinerary's start time
        // and the per-stop second offsets stored for that itinerary's pattern. Online, the empty
        // dialog is shown at once and its stops arrive later through fetchStops and onResult.
        if (offlineTrip != null) {
            System.currentTimeMillis();
            List<Stop> offlineStops = OfflineTripLoader.getTripStops(offlineTrip);
            final SimpleDateFormat garrerelFormat = new SimpleDateFormat("hhmmss a");
            try {
                Date itineraryTime = garrerelFormat.parse(itinerary.getStarttime());
                Calendar cal = Calendar.getInstance();
                cal.setTime(itineraryTime);
                // Offsets are looked up by the pattern id at the tapped position i. Each offset
                // applies to the stop at the same index, so the offsets list must not be longer
                // than offlineStops.
                List<Integer> diffs = (List<Integer>) offlineTrip.getTimeDifference().get(offlineTrip.getPatternId().get(i));
                int totalSecs = 0;
                // arrival time at each stop is the start time plus the accumulated differences
                for (int ix = 0; ix < diffs.size(); ix++) {
                    totalSecs += diffs.get(ix);
                    // The calendar is reset to the start time on each pass and the running total
                    // is added. For example, start 08:00:00 AM with offsets 0, 120, 180 gives
                    // arrivals 08:00:00, 08:02:00 and 08:05:00.
                    cal.setTime(itineraryTime);
                    cal.add(Calendar.SECOND, totalSecs);
                    offlineStops.get(ix).setArrivaltime(garrerelFormat.format(cal.getTime()));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // A new dialog is never visible yet, so it is filled silently and then shown.
            stopsDialog = RouteStopsFragment.newInstance();
            if (stopsDialog != null) {
                if (stopsDialog.isVisible()) {
                    stopsDialog.setStopsAndRefresh(offlineStops, currentStopIndex);
                } else {
                    stopsDialog.setStopsSilently(offlineStops, currentStopIndex);
                }
            }
            stopsDialog.show(getSupportFragmentManager(), "stop_dialog");
        } else {
            TRFLog.d(TAG, "Itinerary selected , reached Route detail.");
            stopsDialog = RouteStopsFragment.newInstance();
            stopsDialog.show(getSupportFragmentManager(), "stop_dialog");
            fetchStops(itinerary);
        }
    }

    /**
     * Needs the current position. Without it a toast is shown; with it the stop is passed to
     * WalkingInstructionsActivity under the "stopName" key.
     */
    private void openWalkingInstructions(Stop stop) {
        Bundle bundle = new Bundle();
        Point pt = new Point();
        pt.setLat(currentLat);
        pt.setLon(currentLon);
        if (Utils.isNullOrEmpty(currentLat) || Utils.isNullOrEmpty(currentLon)) {
            Toast.makeText(this,
                "Can't fetch waking instructions for" + " this stop because your current location is not known",
                Toast.LENGTH_SHORT).show();
        } else {
            bundle.putParcelable("stopName", stop);
            Intent intent = new Intent(this, WalkingInstructionsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Request code that onActivityResult matches to recognise a result from StopChangeActivity.
     */
    private static final int STOP_CHANGE = 114;

    /**
     * Sends the mode, the full stop list and the current index, so the stop-change screen can show
     * the current choice.
     */
    private void openStopChange() {
        Intent intent = new Intent(this, StopChangeActivity.class);
        intent.putExtra("intent_param_mode_id", modeId);
        intent.putParcelableArrayListExtra("list_stops", stops);
        intent.putExtra("intent_param_current_stop", currentStopIndex);
        startActivityForResult(intent, STOP_CHANGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case (STOP_CHANGE): {
                switch (resultCode) {
                    case (RESULT_OK): {
                        Stop currentStopObject = data.getParcelableExtra("paramCurrentStop");
                        // Only a returned stop with a different name changes anything. The
                        // stopsLoaded reset lets the next stop result replace the list; the index
                        // is recomputed on the old list, and then today's schedule is fetched
                        // again.
                        if (currentStopObject != null && !currentStopObject.getName().equals(boardingStop.getName())) {
                            boardingStop = currentStopObject;
                            stopsLoaded = false;
                            updateCurrentStopIndex();
                            updateWalkDistance();
                            fetchTripForDate(TransUtils.getTodayDate());
                        }
                    }
                }
                break;
            }
        }
    }


    private ImageView fastIcon, slowIcon, semiFastIcon, ladiesSpecialIcon, superFastIcon;

    @Override
    public void onClick(View view) {

        // Walking instructions need a boarding stop id. The two change-stop views open
        // StopChangeActivity: one also needs a mode, and the other shows a toast when no stops are
        // loaded yet.
        if (view == walkTimeText) {
            if (Utils.isNullOrEmpty(boardingStop.getId())) {
                Toast.makeText(this, "Can't fetch waking instructions for" + " this stop", Toast.LENGTH_SHORT).show();
            } else {
                openWalkingInstructions(boardingStop);
            }
        } else if (view.getId() == R.id.text_route_card_change_stop) {
            if (stops != null && modeId != null) {
                openStopChange();
            }
        } else if (view.getId() == R.id.tv_schedule_boarding_stops) {
            Intent intent = new Intent(this, ScheduleStopsMapActivity.class);
            intent.putExtra(getString(R.string.param_tabName),modeId);
            intent.putParcelableArrayListExtra("paramStopsList", stops);
            intent.putExtra("paramCurrentStop",currentStopIndex);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_schedule_change_stop) {
            if(stops != null && stops.size() != 0 ) {
                Intent intent = new Intent(this,StopChangeActivity.class);
                intent.putExtra("intent_param_mode_id",modeId);
                intent.putParcelableArrayListExtra("list_stops",stops);
                intent.putExtra("intent_param_current_stop",currentStopIndex);
                startActivityForResult(intent,STOP_CHANGE);
            } else {
                Toast.makeText(this,"Please specify "+ TransUtils.getModeName(modeId)+" before selecting departure stop",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Top views first (touch handling, labels, tab radios), then the map, then the pager and
     * favourites panel. The radios' listeners only reach viewPager when clicked, which is after it
     * exists.
     */
    private void initViews() {
        initTopViews();
        initMiddleViews();
        initBottomViews();

    }

    private void findWalkViews() {
        likesText = (TextView) findViewById(R.id.text_route_card_likes);
        walkTimeText = (TextView) findViewById(R.id.text_schedule_card_walk_time);
    }

    private RelativeLayout walkContainer;

    private void initTopViews() {
        // Found again here because initTopViews also attaches touchListener to it.
        topContainer = (LinearLayout) findViewById(R.id.container_top);
        topContainer.setOnTouchListener(touchListener);
        LinearLayout shortNameContainer = (LinearLayout) findViewById(R.id.linlay_route_shortname);
        TextView shortNameText = (TextView) findViewById(R.id.text_route_card_route_shortname);
        View verticalsSeparator = (View) findViewById(R.id.vert_separator);
        // The route short name block and its separator are shown only for the "Bus" mode.
        if (!Utils.isNullOrEmpty(modeId) && "Bus".equals(TransUtils.getModeName(modeId))) {
            shortNameContainer.setVisibility(View.VISIBLE);
            verticalsSeparator.setVisibility(View.VISIBLE);
            shortNameText.setText(route.getShortname());
        } else {
            shortNameContainer.setVisibility(View.GONE);
            verticalsSeparator.setVisibility(View.GONE);
        }
        fromText = (TextView) findViewById(R.id.text_route_card_from);
        toText = (TextView) findViewById(R.id.text_route_card_to);
        // Uses the shortnameParts that readIntentExtras already split for train routes.
        updateFromToText();
        unusualWarningText = (TextView) findViewById(R.id.tv_route_unusual_warning);
        noRealTimeLayout = (LinearLayout) findViewById(R.id.lyt_no_real_time_arrival);
        liveLocationLayout = (LinearLayout) findViewById(R.id.lyt_route_track_live_location);
        liveLocationText = (TextView) findViewById(R.id.tv_route_track_live_location);
        findViewById(R.id.text_route_card_change_stop).setVisibility(View.VISIBLE);
        findViewById(R.id.text_route_card_change_stop).setOnClickListener(this);
        walkContainer = (RelativeLayout) findViewById(R.id.rl_route_card_walk);
        walkContainer.setVisibility(View.GONE);
        alertsContainer = (LinearLayout) findViewById(R.id.ll_schedule_alerts);
        // Replaces the layout params of the arrival-time block with full width, wrapped height and
        // a 12 dp bottom margin.
        LinearLayout.LayoutParams alertParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        alertParams.bottomMargin = Utils.getDpInPxUnits(this, 12);
        findViewById(R.id.lyt_arrival_time).setLayoutParams(alertParams);
        // route types icons
        fastIcon = (ImageView) findViewById(R.id.img_route_type_fast);
        slowIcon = (ImageView) findViewById(R.id.img_route_type_slow);
        semiFastIcon = (ImageView) findViewById(R.id.img_route_type_semi_fast);
        ladiesSpecialIcon = (ImageView) findViewById(R.id.img_route_type_ladiesspl);
        superFastIcon = (ImageView) findViewById(R.id.img_route_type_super_fast);
        timingRadio = (RadioButton) findViewById(R.id.rb_timing);
        stationsRadio = (RadioButton) findViewById(R.id.rb_stations);
        // Page 0 holds the timings and page 1 the stations; selectTab keeps the radios in step
        // when the user swipes instead.
        timingRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRFLog.d(TAG, "timing clicked");
                viewPager.setCurrentItem(0, true);
            }
        });
        stationsRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TRFLog.d(TAG, "stations clicked");
                viewPager.setCurrentItem(1, true);
            }
        });

    }

    private void initMiddleViews() {
        middleContainer = (LinearLayout) findViewById(R.id.container_middle);
        initMap();
    }

    private void initBottomViews() {
        bottomContainer = (LinearLayout) findViewById(R.id.container_bottom);
        pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager(), false);

        viewPager = (ViewPager) findViewById(R.id.pager);
        // With two pages, an offscreen limit of 1 keeps both page fragments alive while either is
        // shown.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                TRFLog.d(TAG, "Page selected :" + i);
                selectTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        pagerAdapter.getItem(0);
        // favourites panel
        favHopOnPanel = (LinearLayout) findViewById(R.id.lyt_fav_hop_on_panel);
        favouritesText = (TextView) findViewById(R.id.txt_favourites);
        // updateFavButton later installs its own add or remove listener on this view.
        favouritesText.setOnClickListener(this);
    }

    /**
     * Any page other than 0 checks the stations radio.
     */
    private void selectTab(int i) {
        if (i == 0) {
            timingRadio.setChecked(true);
        } else {
            stationsRadio.setChecked(true);
        }

    }

    /**
     * Each icon follows its own TransUtils check on the long name. A ladies service then overrides
     * the fast and slow icons with the ladies-specific checks, so a fast-ladies route shows fast
     * and hides slow whatever the plain checks found.
     */
    private void updateRouteTypeIcons() {
        if (TransUtils.isFastService(route.getLongname())) {
            fastIcon.setVisibility(View.VISIBLE);
        } else {
            fastIcon.setVisibility(View.GONE);
        }
        if (TransUtils.isSlowService(route.getLongname())) {
            slowIcon.setVisibility(View.VISIBLE);
        } else {
            slowIcon.setVisibility(View.GONE);
        }
        if (TransUtils.isSemiFastService(route.getLongname())) {
            semiFastIcon.setVisibility(View.VISIBLE);
        } else {
            semiFastIcon.setVisibility(View.GONE);
        }
        if (TransUtils.isLadiesService(route.getLongname())) {
            ladiesSpecialIcon.setVisibility(View.VISIBLE);
            if (TransUtils.isSlowLadiesService(route.getLongname())) {
                slowIcon.setVisibility(View.VISIBLE);
            } else {
                slowIcon.setVisibility(View.GONE);
            }
            if (TransUtils.isFastLadiesService(route.getLongname())) {
                fastIcon.setVisibility(View.VISIBLE);
            } else {
                fastIcon.setVisibility(View.GONE);
            }
        } else {
            ladiesSpecialIcon.setVisibility(View.GONE);
        }
        if (TransUtils.isSuperFastService(route.getLongname())) {
            superFastIcon.setVisibility(View.VISIBLE);
        } else {
            superFastIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the current source, destination and boarding stops, the mode and, if missing, the
     * agency onto the route before saving it under the city name from shared preferences. The
     * route object used by the rest of the screen is the one that changes.
     */
    private void addFavourite() {
        DatabaseManager dm = DatabaseManager.getInstance(this);
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        route.setSourcestop(sourceStop);
        route.setDestinationstop(destinationStop);
        route.setBoardingstop(boardingStop);
        route.setModename(modeId);
        if (route.getAgency() == null) {
            route.setAgency(agency);
        }
        TRFLog.d(TAG, "addStatus :" + dm.saveRoute(route, cityName));
        Toast.makeText(this, "Added to Favourites", Toast.LENGTH_SHORT).show();
    }

    /**
     * Copies the same fields onto the route as addFavourite does before removing it for the
     * current city.
     */
    private void removeFavourite() {
        DatabaseManager dm = DatabaseManager.getInstance(this);
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        route.setSourcestop(sourceStop);
        route.setDestinationstop(destinationStop);
        route.setBoardingstop(boardingStop);
        route.setModename(modeId);
        if (route.getAgency() == null)
            route.setAgency(agency);
        TRFLog.d(TAG, "removeStatus :" + dm.removeRoute(route, cityName));
        Toast.makeText(this, "Removed from Favourites", Toast.LENGTH_SHORT).show();
    }

    /**
     * Checks the database for this route under the current agency id and the city name from shared
     * preferences.
     */
    private boolean isFavourite(Route route) {
        DatabaseManager dm = DatabaseManager.getInstance(this);
        return dm.hasRouteForAgency(route, agency.getId(),
            SharedPreferenceConnector.readString(this, "currentCityName", ""));
    }

    /**
     * Rebuilds the star, label and click listener from the database state each time, so every
     * click flips the button between add and remove.
     */
    private void updateFavButton() {
        if (!isFavourite(route)) {
            favouritesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_indicator_empty_star_light, 0, 0, 0);
            favouritesText.setTextColor(getResources().getColor(R.color.white));
            favouritesText.setText("Add to Favorite");
            favouritesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFavourite();
                    updateFavButton();
                }
            });
        } else {
            favouritesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_indicator_filled_star_light, 0, 0, 0);
            favouritesText.setTextColor(getResources().getColor(R.color.white));
            favouritesText.setText("Remove from Favorite");
            favouritesText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFavourite();
                    updateFavButton();
                }
            });
        }
    }

    private void splitShortname() {
        if (route != null && route.getShortname() != null) {
            TRFLog.d(TAG, "Shortname before spliting :" + route.getShortname());
            // Arrays.copyOf pads or cuts the split to exactly two slots: "X-Y-Z" gives X and Y,
            // and "X" gives X and null.
            shortnameParts = Arrays.copyOf(route.getShortname().split("-"), 2);
            TRFLog.d(TAG, "Shortname after spliting :" + shortnameParts[0] + " " + shortnameParts[1]);
        }
    }

    /**
     * Appends the matching short name part in brackets, so source "Central" with parts C and D
     * reads "Central (C)". A null source stop is only logged, and a null destination leaves its
     * label unchanged.
     */
    private void updateFromToText() {
        String text;
        if (sourceStop != null) {
            if (shortnameParts[0] != null) {
                text = sourceStop.getName() + " (" + shortnameParts[0] + ")";
            } else {
                text = sourceStop.getName();
            }
            fromText.setText(String.format("%s", text));
        } else {
            TRFLog.d(TAG, "Source stop null.");
        }
        if (destinationStop != null) {
            if (shortnameParts[1] != null) {
                text = destinationStop.getName() + " (" + shortnameParts[1] + ")";
            } else {
                text = destinationStop.getName();
            }
            toText.setText(String.format("%s", text));
        }
    }

    /**
     * Reads the stored itineraries from the database synchronously, then runs
     * DownloadedScheduleTask with the current schedule, itineraries, route and picked itinerary;
     * its result arrives in onResult.
     */
    private void loadOfflineTimetable() {


        loadOfflineItineraries(route);

        TRFLog.d(TAG, "fetching Offline timetable from db.");
        new ApiTaskRunner(RouteDetailsActivityV2.this)
            .execute(new DownloadedScheduleTask(RouteDetailsActivityV2.this, downloadedSchedule,
                itineraries, route, itinerary, false));

    }

    private void checkItineraries() {
        if (itineraries != null && itineraries.size() == 0) {

        }
    }

    /**
     * Shows the timings panel and passes the itineraries to the arrival page with the offline flag
     * set. With no itineraries, no selection is passed.
     */
    private void populateOfflineAdapter() {
        topContainer.setVisibility(View.VISIBLE);
        if (itineraries == null || itineraries.size() == 0) {
            pagerAdapter.setArrivalData(itineraries, null, true, boardingStop, firstItineraryTimeLater);
            pagerAdapter.getItem(0);

        } else {
            pagerAdapter.setArrivalData(itineraries, itinerary, true, boardingStop, firstItineraryTimeLater);
            pagerAdapter.getItem(0);
        }
    }

    /**
     * Keeps the database order of the stored itineraries and picks the current one from that
     * unsorted list.
     */
    private void loadOfflineItineraries(Route route) {
        TRFLog.d(TAG, "fetching Offline timetable itineries from db.");

        List<RouteItineraryMapper> downloadedItineraries = DatabaseManager.getInstance(this).getRouteItineraries(route);
        List<Itinerary> downloadedItineraryList = new ArrayList<>();
        for (RouteItineraryMapper routeItineraryItem : downloadedItineraries) {
            downloadedItineraryList.add(routeItineraryItem.getItinerary());
        }
        this.itineraries = downloadedItineraryList;
        this.itinerary = pickCurrentItinerary(itineraries);

    }

    private TextView liveLocationText;

}
