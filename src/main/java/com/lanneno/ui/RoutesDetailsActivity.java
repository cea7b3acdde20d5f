/*
 * Shows the schedule of one transit route for a chosen boarding stop. The route, stops and agency
 * come from intent extras, and parseArguments fills any missing ones with fallbacks. initLayout
 * must run before fetchTrips, because the request toggles the progress and schedule views that
 * initLayout binds. fetchTrips starts a ScheduleListTask; onResult merges the trip's up and down
 * itineraries, picks the next departing one, draws up to five arrival rows under a walk-time
 * header, then starts an ItineraryTripTask whose stops feed the pager adapter. Changing the stop
 * replaces boardingStop and restarts fetchTrips, while location updates requested in onResume
 * drive the walk time, and a popup menu saves or removes the route as a favourite and starts a
 * RouteNotificationWs task.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.adapter.RoutePagerAdapter;
import com.lanneno.task.AlertsTask;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.ItineraryTripTask;
import com.lanneno.task.RouteNotificationWs;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.db.DatabaseManager;
import com.lanneno.model.Alert;
import com.lanneno.model.Point;
import com.lanneno.service.LocationFetcher;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every API task started here reports back through onResult with this activity as listener, so
 * that one callback tells schedule, stop-list and alert results apart with instanceof checks.
 */
public class RoutesDetailsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, ApiTaskRunner.TaskListener,
        LocationFetcher.LocationCallback, RouteArrivalFragment.ItineraryClickListener,
        RouteStopsFragment.StopSelectionListener {

    private LinearLayout containerTop;
    private LinearLayout containerRoot;
    /**
     * Required: when the extras carry no route, onCreate builds no layout and starts no request.
     * Its long and short names are overwritten from the fetched trip.
     */
    private Route route;
    /**
     * Gets its id from the first stop with a non-empty agency id, checking the boarding, source
     * and destination stops in that order. Failing those it is the route's own agency; with none
     * of these the activity finishes.
     */
    private Agency agency;
    // shown in header
    private TextView boardingStopText;
    private TextView fromText;
    private TextView toText;
    private TextView walkTimeText;
    private TextView likesText;
    private TextView shortNameText;
    /**
     * The stop whose schedule is requested. It is replaced by every stop change, and by the trip's
     * source stop when it started without a latitude.
     */
    private Stop boardingStop;
    private Stop sourceStop;
    private Stop destinationStop;
    private ArrayList<Stop> stops;
    private List<Alert> alerts;

    private RoutePagerAdapter pagerAdapter;
    private TextView liveLocationText;
    /**
     * Text forms of the last received location. They stay null until onLocationReceived runs, and
     * until then no walk time is shown and walking directions are refused.
     */
    private String latitude;
    private String longitude;
    private TextView unusualWarningText;
    private TextView scheduleBoardingStopText;
    private TextView changeStopText;
    private String modeName;
    private RelativeLayout walkCard;
    private LinearLayout scheduleLayout;
    private LinearLayout progressLayout;
    private LinearLayout emptyLayout;
    // Contains arrival related information
    private LinearLayout arrivalLayout;
    private LinearLayout alertsLayout;
    /**
     * Index in stops whose name matches boardingStop, ignoring case. It keeps its previous value,
     * starting at 0, when no name matches.
     */
    private int stopIndex;
    private LinearLayout noRealTimeLayout;
    private TextView boardingStopsText;
    /**
     * Set once an ItineraryTripTask result has filled the pager's stop list. Later results only
     * refresh the open stops dialog, until a new boarding stop from StopChangeActivity clears the
     * flag again.
     */
    private boolean stopsLoaded = false;
    /**
     * Itinerary chosen by findCurrentItinerary, which is forwarded to the all-timings screen.
     */
    private Itinerary selectedItinerary;
    /**
     * onStopSelected reacts only when the sending fragment is this field, not the itinerary dialog
     * below.
     */
    private RouteStopsFragment stopsFragment;
    /**
     * Dialog opened for a clicked itinerary; it receives stops from any ItineraryTripTask result
     * that arrives while it is visible.
     */
    private RouteStopsFragment stopsDialog;
    private Trip trip;
    /**
     * Up itineraries followed by down itineraries of the first returned trip; an empty list when
     * the schedule request failed for a reason other than the network.
     */
    private List<Itinerary> itineraries;
    private int[] screenLocation = new int[2];
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * True when the boarding stop has a latitude; when false, the first schedule result
     * substitutes the trip's source stop as boarding stop.
     */
    boolean hasBoardingLocation = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Crashlytics.log("RoutesDetailsActivity Initializing ");

        super.onCreate(savedInstanceState);
        // Initialize Maps
        MapsInitializer.initialize(getApplicationContext());
        // parseArguments may call finish() without returning early, so the null check on route
        // below is what keeps the layout from being built without route data.
        parseArguments();
        if (route != null) {
            modeName = route.getModename();
            if (!Utils.isNullOrEmpty(modeName)) {

            }
            initLayout();
            // Must follow initLayout: fetchTrips shows progressLayout and hides scheduleLayout,
            // and both are bound in initSchedule.
            fetchTrips();// Calling server after initializing layout
        }

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The menu contents come from the base class call; nothing is inflated here.
        getMenuInflater();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        boolean success = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_routes_details_overlay:
                // The popup is anchored at the toolbar's action view, looked up by the same id as
                // the menu item.
                showSubMenuPopup(this.findViewById(R.id.action_routes_details_overlay));
                break;
            default:
                success = super.onOptionsItemSelected(item);
                break;
        }
        return success;
    }

    /**
     * Chooses which favourite action to show by asking the database whether this route is already
     * stored for the agency and the current city. Only one of the remove and add items is made
     * visible, and a click on it calls the matching helper. The listener returns false either way.
     */
    public void showSubMenuPopup(final View itemView) {
        PopupMenu popup = new PopupMenu(this, itemView);
        Utils.forceIconsInPopUpMenu(popup);
        MenuInflater inflater = popup.getMenuInflater();
        boolean isFav = DatabaseManager.getInstance(this).hasRouteForAgency(route, agency.getId(),
                SharedPreferenceConnector.readString(this, "currentCityName", ""));
        inflater.inflate(R.menu.activity_home_route_options, popup.getMenu());
        if (isFav) {
            popup.getMenu().findItem(R.id.action_remove).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.action_add_to_fav).setVisible(true);
        }
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_remove) {
                    removeFromFavourites();
                } else if (item.getItemId() == R.id.action_add_to_fav) {
                    addToFavourites();
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Sets the layout for the screen
     */
    private void initLayout() {
        // Order matters: the content view must exist before any lookup, and bindViews reads route
        // and boardingStop, which parseArguments has already set.
        setContentView(R.layout.activity_route_details);
        containerRoot = (LinearLayout) findViewById(R.id.container_root);
        initToolbar();
        setActivityState(BaseActivity.ActivityState.IN);
        initSchedule();
        initOptional();
        bindViews();
    }

    /**
     * The title view is filled by hand because the action bar title is hidden. It shows the
     * translated mode name, or the fixed text "Route" when the route has no mode name.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbarRoutesDetails);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);

        // Manually adding title
        if (!Utils.isNullOrEmpty(modeName)) {
            TextView title = (TextView) findViewById(R.id.titleRouteActivity);
            title.setText(TransUtils.getModeName(modeName));
        } else {
            TextView title = (TextView) findViewById(R.id.titleRouteActivity);
            title.setText("Route");
        }
    }

    /**
     * Resolves the boarding stop through a chain of fallbacks. The order is the explicit extra,
     * the route's own boarding stop, a copy of the source stop, a copy of the destination stop,
     * and finally a placeholder named "No boarding point selected" that uses the current latitude
     * and longitude fields. A missing bundle shows a toast and finishes the activity.
     */
    private void parseArguments() {
        Bundle data = getIntent().getExtras();

        TRFLog.d("RoutesDetailsActivity", "bundle data is " + data);
        if (data == null) {
            Toast.makeText(
                    RoutesDetailsActivity.this,
                    "Details are not available. Please provide feedback regarding this issue, that would help us serve you better.",
                    Toast.LENGTH_LONG).show();
            Crashlytics.log("RoutesDetailsActivity parseAllArguments() bundle data is null");
            finish();
        } else {
            route = data.getParcelable("intent_params_route");
            boardingStop = data.getParcelable("intent_params_boarding_stop");
            sourceStop = data.getParcelable("intent_params_source_stop");
            destinationStop = data.getParcelable("intent_params_destination_stop");
            if ((boardingStop == null)) {
                if (route != null && route.getBoardingstop() != null) {
                    boardingStop = route.getBoardingstop();
                } else if (sourceStop != null) {
                    boardingStop = TransUtils.copyStop(sourceStop);
                } else if (destinationStop != null) {
                    boardingStop = TransUtils.copyStop(destinationStop);
                } else {
                    boardingStop = new Stop();
                    boardingStop.setName("No boarding point selected");
                    boardingStop.setLat(latitude);
                    boardingStop.setLon(longitude);
                }
            }

            // Only logs the chosen stop; any exception from the logging is swallowed so that
            // parsing carries on.
            try {
                Crashlytics.log("RoutesDetailsActivity Boarding Stop " + boardingStop.getName());
            } catch (Exception e) {

            }

            // A boarding stop without an id, such as the placeholder, is replaced by a copy of the
            // source stop.
            if (Utils.isNullOrEmpty(boardingStop.getId())) {
                boardingStop = TransUtils.copyStop(sourceStop);
            }

            // This flag decides whether the first schedule result may overwrite boardingStop with
            // the trip's source stop.
            if (boardingStop.getLat() == null) {
                hasBoardingLocation = false;
            } else {
                hasBoardingLocation = true;
            }

            agency = new Agency();

            if (!Utils.isNullOrEmpty(boardingStop.getAgencyid())) {
                agency.setId(boardingStop.getAgencyid());
            } else if (sourceStop != null && !Utils.isNullOrEmpty(sourceStop.getAgencyid())) {
                agency.setId(sourceStop.getAgencyid());
            } else if (destinationStop != null && !Utils.isNullOrEmpty(destinationStop.getAgencyid())) {
                agency.setId(destinationStop.getAgencyid());
            } else if ( route.getAgency() != null ) {
                agency = route.getAgency();
            } else {
                finish();
            }

        }

    }

    /**
     * Sets the activity state to the value passed
     *
     * @param state - State being set
     */
    private void setActivityState(ActivityState state) {
        // Logs when leaving the IN or SLIDING state, then stores the new state in the inherited
        // activityState field.
        if (activityState == BaseActivity.ActivityState.IN || activityState == BaseActivity.ActivityState.SLIDING) {
            TRFLog.d("RoutesDetailsActivity", "Disable callsed");
        }
        activityState = state;
    }

    /**
     * Fetch Trip
     */
    private void fetchTrips() {

        Crashlytics.log("RoutesDetailsActivity Fetch Trips -> calling NearbyWS ");

        // One schedule request for the current agency, route and boarding stop, stamped with
        // today's date and the current time. Its result arrives in onResult.
        ApiTask[] tasks = new ApiTask[]{
                new ScheduleListTask(this, agency, route, boardingStop, TransUtils.getTodayDate(),
                        TransUtils.getCurrentTime())
        };
        ApiTaskRunner runner = new ApiTaskRunner(this);
        runner.execute(tasks);

        // Show progress while loading
        progressLayout.setVisibility(View.VISIBLE);
        scheduleLayout.setVisibility(View.GONE);
    }

    /**
     * With no itineraries, no stop request is made: the pager gets an empty stop list directly.
     * Otherwise the stops of selectedItinerary are requested, and they arrive in onResult's
     * ItineraryTripTask branch.
     */
    private void fetchItineraryDetails() {

        if (itineraries == null || itineraries.size() == 0) {
            stops = new ArrayList<Stop>();
            findCurrentStopIndex();
            updateStopsAdapter();
        } else {
            ApiTask[] tasks = new ApiTask[]{
                    new ItineraryTripTask(this, agency, route, selectedItinerary)
            };
            new ApiTaskRunner(this).execute(tasks);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
    }

    /**
     * Binds necessary views to members, sets listeners to the views, and performs
     * any view operation required to initialise the screen
     */
    private void bindViews() {
        // The route card is reused from a shared layout; the lines below hide its list-only parts
        // and show the change-stop link, whose click is handled in onClick.
        containerTop = (LinearLayout) findViewById(R.id.container_top);
        fromText = (TextView) findViewById(R.id.text_route_card_from);
        toText = (TextView) findViewById(R.id.text_route_card_to);
        walkTimeText = (TextView) findViewById(R.id.text_schedule_card_walk_time);
        boardingStopText = (TextView) findViewById(R.id.text_route_card_boarding_stop);
        liveLocationText = (TextView) findViewById(R.id.tv_route_track_live_location);
        likesText = (TextView) findViewById(R.id.text_route_card_likes);
        shortNameText = (TextView) findViewById(R.id.text_route_card_route_shortname);
        noRealTimeLayout = (LinearLayout) findViewById(R.id.lyt_no_real_time_arrival);
        // Unusual warning text
        unusualWarningText = (TextView) findViewById(R.id.tv_route_unusual_warning);

        // Change background color to white
        findViewById(R.id.lyt_parent_route_card).setBackgroundColor(Color.WHITE);
        findViewById(R.id.text_route_card_change_stop).setVisibility(View.VISIBLE);
        findViewById(R.id.text_route_card_change_stop).setOnClickListener(this);
        findViewById(R.id.img_route_card_mode_icon).setVisibility(View.GONE);
        findViewById(R.id.text_route_card_trips).setVisibility(View.GONE);
        findViewById(R.id.nearByRouteCard).setVisibility(View.GONE);

        LinearLayout.LayoutParams arrivalParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Add margin between card and arrival container
        arrivalParams.bottomMargin = Utils.getDpInPxUnits(this, 12);

        findViewById(R.id.lyt_arrival_time).setLayoutParams(arrivalParams);

        // Hide the overflow menu icon
        ImageView imgRouteOptions = (ImageView) findViewById(R.id.img_route_options);
        walkCard = (RelativeLayout) findViewById(R.id.rl_route_card_walk);
        walkCard.setVisibility(View.GONE);
        imgRouteOptions.setVisibility(View.GONE);
        // containerTop stays hidden until updateItineraryViews has at least one itinerary to show.
        containerTop.setVisibility(View.GONE);
        shortNameText.setText(this.route.getShortname());
        boardingStopText.setText(this.boardingStop.getName());
        boardingStopText.setVisibility(View.GONE);
        if (sourceStop != null) {
            fromText.setText(String.format("%s", sourceStop.getName()));
        }
        if (destinationStop != null) {
            toText.setText(String.format("%s", destinationStop.getName()));
        }
    }

    /**
     * Shows walking minutes, or the distance in kilometres when the walk would take more than 20
     * minutes. Example: a result of "12" shows "12 mins walk", while "25" shows the km distance
     * plus " kms away". It needs all four coordinates; otherwise the view is hidden. Both
     * coordinate strings and the minutes string are parsed as numbers.
     */
    private void updateWalkTime() {
        if ((latitude != null && longitude != null) && (boardingStop.getLat() != null && boardingStop.getLon() != null)) {
            TRF_LATLNG destination = new TRF_LATLNG(Double.parseDouble(boardingStop.getLat()), Double.parseDouble(boardingStop.getLon()));
            TRF_LATLNG origin = new TRF_LATLNG(Double.parseDouble(latitude), Double.parseDouble(longitude));

            String time = TransUtils.getWalkMinutes(origin, destination);

            if (Integer.parseInt(time) > 20) {
                String distance = TransUtils.getDistanceInKm(origin, destination);
                walkTimeText.setText(distance + " kms away");
            } else {
                walkTimeText.setText(time + " mins walk");
            }

            walkTimeText.setVisibility(View.VISIBLE);
        } else {
            walkTimeText.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the header text from the current stops and flags the route when TransUtils judges
     * its long name an unusual service.
     */
    private void updateHeader() {
        boardingStopText.setText(boardingStop.getName());
        if (sourceStop != null) {
            fromText.setText(String.format("%s", sourceStop.getName()));
        }
        if (destinationStop != null) {
            toText.setText(String.format("%s", destinationStop.getName()));
        }
        if (route != null) {
            String longName = route.getLongname();
            if (!Utils.isNullOrEmpty(longName) && TransUtils.isUnusualService(longName)) {
                unusualWarningText.setVisibility(View.VISIBLE);
            } else {
                unusualWarningText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Height 0 with weight 1 makes the schedule block take all the vertical space left in its
     * parent LinearLayout. It stays hidden until a successful schedule result arrives.
     */
    private void initSchedule() {
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_schedule_details);
        findViewById(R.id.tv_schedule_departing_at).setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
        scheduleLayout.setLayoutParams(params);

        scheduleLayout.setBackgroundColor(getResources().getColor(R.color.col_grey_90));
        scheduleLayout.setOrientation(LinearLayout.VERTICAL);
        scheduleLayout.setVisibility(View.GONE);
        progressLayout = (LinearLayout) findViewById(R.id.progress_container_id);
        emptyLayout = (LinearLayout) findViewById(R.id.lyt_empty_view);
        scheduleBoardingStopText = (TextView) findViewById(R.id.tv_schedule_boarding_stop_name);
        changeStopText = (TextView) findViewById(R.id.tv_schedule_change_stop);
        pagerAdapter = new RoutePagerAdapter(getSupportFragmentManager(), false);
        pagerAdapter.getItem(0);
        arrivalLayout = (LinearLayout) findViewById(R.id.ll_schedule_details_arrival);
        alertsLayout = (LinearLayout) findViewById(R.id.ll_schedule_alerts);
        boardingStopsText = (TextView) findViewById(R.id.tv_schedule_boarding_stops);
        boardingStopsText.setOnClickListener(this);
    }

    private void initOptional() {
    }

    public void onStart_() {

    }

    /**
     * Handles each task type in its own branch. The progress view is hidden first for any result,
     * whether it succeeded or not.
     */
    @Override
    public void onResult(ApiTask task) {

        // Remove progress bar as we are done loading the information

        progressLayout.setVisibility(View.GONE);
        if (task instanceof ScheduleListTask) {
            ScheduleListTask schedulerTask = (ScheduleListTask) task;
            // A successful call with an empty trip list shows the schedule area but leaves the
            // itineraries and stops as they were.
            if (schedulerTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                scheduleLayout.setVisibility(View.VISIBLE);

                if (schedulerTask.getResponse().getTrip().size() > 0) {
                    trip = (Trip) schedulerTask.getResponse().getTrip().get(0);
                    itineraries = new ArrayList<>();
                    //add up and down trips to itineraries list
                    itineraries.addAll(trip.getUp());
                    itineraries.addAll(trip.getDown());

                    sourceStop = trip.getSourcestop();
                    destinationStop = trip.getDestinationstop();

                    //this boardingstop would be the source stop
                    if (!hasBoardingLocation) {
                        hasBoardingLocation = true;
                        boardingStop = trip.getSourcestop();
                        updateHeader();
                    }
                    route.setLongname(trip.getLongname());
                    route.setShortname(trip.getShortname());
                    // Called again after the route names are copied from the trip, so that the
                    // unusual-service warning reflects the trip's long name.
                    updateHeader();

                    //find next departing itinerary
                    selectedItinerary = findCurrentItinerary(itineraries);
                    updateItineraryViews();
                    // Runs after updateItineraryViews so that selectedItinerary is already set
                    // when its stops are requested.
                    fetchItineraryDetails();
                }
            } else if (schedulerTask.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {
                TransUtils.showNoInternetError(this, progressLayout, emptyLayout);
            } else {
                // Any other failure still clears the arrival data and the stops, so no stale
                // schedule stays on screen, before the error view is shown.
                itineraries = new ArrayList<>();
                //find next departing itinerary
                selectedItinerary = findCurrentItinerary(itineraries);
                updateItineraryViews();
                fetchItineraryDetails();

                // A status equal to this literal gets a fixed no-trips message; every other status
                // shows the server's own message.
                if ("2016".equals(schedulerTask.getResponse().getStatus())) {
                    TransUtils.showError(this, progressLayout, emptyLayout, "Error", "No Trips found for this Route");
                } else {
                    TransUtils.showError(this, progressLayout, emptyLayout, "Error", schedulerTask.getResponse().getStatusmessage());
                }
            }
        }

        if (task instanceof ItineraryTripTask) {
            ItineraryTripTask stopsTask = (ItineraryTripTask) task;
            if (stopsTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                if (stopsTask.getResponse().getStop() != null) {
                    // Only the first result after a stop change fills the pager. Later results
                    // come from itinerary clicks and only update the dialog below.
                    if (!stopsLoaded) {
                        stops = (ArrayList<Stop>) stopsTask.getResponse().getStop();
                        findCurrentStopIndex();
                        updateStopsAdapter();
                        stopsLoaded = true;
                    }

                    if (stopsDialog != null && stopsDialog.isVisible()) {
                        stopsDialog.setStops(stopsTask.getResponse().getStop(), stopIndex);
                    }

                }
            } else {
                // On failure the pager gets an empty stop list once, the open dialog is emptied
                // too, and a toast reports the error.
                if (!stopsLoaded) {
                    stops = new ArrayList<Stop>();
                    findCurrentStopIndex();
                    updateStopsAdapter();
                    stopsLoaded = true;
                }

                if (stopsDialog != null && stopsDialog.isVisible()) {
                    ArrayList<Stop> emptyStops = new ArrayList<Stop>();
                    stopsDialog.setStops(emptyStops, stopIndex);
                }

                Toast.makeText(RoutesDetailsActivity.this,
                        "TRIP DETAILS BY agencyid and routeid and tripid ERROR: NO TRIPS", Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if (task instanceof AlertsTask) {
            AlertsTask alertsTask = (AlertsTask) task;
            if (alertsTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                if (alertsTask.getAlertResponse().getAlerts() != null) {
                    alerts = alertsTask.getAlertResponse().getAlerts();
                    if (alerts != null && alerts.size() > 0) {
                        updateAlertsAdapter();
                    } else {
                        alertsLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // When the alert request fails, alerts from an earlier successful call are shown
                // again if there are any.
                if (alerts != null && alerts.size() > 0) {
                    updateAlertsAdapter();
                } else {
                    alertsLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    private void updateStopsAdapter() {
        pagerAdapter.setStops(stops, stopIndex);
    }

    private void updateAlertsAdapter() {
        pagerAdapter.setAlerts(alerts);
    }

    /**
     * Passes the data to the pager adapter, then rebuilds the arrival block by hand. The header,
     * the rows and the see-all button are added after removeAllViews, so a repeated schedule fetch
     * replaces the block instead of stacking a second copy.
     */
    private void updateItineraryViews() {
        if (itineraries == null || itineraries.size() == 0) {
            pagerAdapter.setArrivalData(itineraries, null, false, boardingStop, null);

        } else {
            // Sending itineraries to adapter
            pagerAdapter.setArrivalData(itineraries, itineraries.get(0), false, boardingStop, null);

            containerTop.setVisibility(View.VISIBLE);

            // Adding header
            // Contains boarding stop view only
            View header = createBoardingHeader("");
            scheduleBoardingStopText.setText(boardingStop.getName());
            arrivalLayout.removeAllViews();
            arrivalLayout.addView(header);

            LinearLayout layout = new LinearLayout(this);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            // The selected itinerary is looked up again here. Each row's colour is decided by
            // comparing its time with that itinerary's time.
            LinearLayout updateView = addItineraryRows(itineraries, findCurrentItinerary(itineraries), layout);
            arrivalLayout.addView(updateView);

            TextView seeAllButton = createSeeAllButton();
            arrivalLayout.addView(seeAllButton);
        }
    }

    /**
     * Adds at most five itinerary rows to the orient view, each followed by a divider
     *
     * @param itineraries        - All itineraries list
     * @param selectedItineraray - Currently selected itinerary
     * @param orient             - View to which rows are added
     * @return - Orient view after adding the itinerary rows
     */
    public LinearLayout addItineraryRows(List<Itinerary> itineraries, Itinerary selectedItineraray,
                                         LinearLayout orient) {

        int colorBlue = getResources().getColor(R.color.text_suggest);
        int textBlack = getResources().getColor(R.color.text_query);
        int textGrey = getResources().getColor(R.color.col_grey_70);

        // The loop runs over the whole list but breaks after the fifth row. A list of 8 therefore
        // shows rows 0 to 4, each followed by a divider.
        int itineraryLimit = itineraries.size();
        for (int itineraryIndex = 0; itineraryIndex < itineraryLimit; itineraryIndex++) {
            Itinerary itinerary = itineraries.get(itineraryIndex); // Add a view from
            // layout xml
            View itineraryView = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.item_route_arrival, null);
            itineraryView.setTag(itinerary);
            itineraryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Itinerary clickedItineraray = (Itinerary) v.getTag();
                    onItinerarySelected(clickedItineraray);
                }
            });
            TextView arrivalText = (TextView) itineraryView.findViewById(R.id.text_route_arrival);
            // Stop times are compared when the selected itinerary has one; otherwise start times
            // are compared, and a row shows a blank when neither is present.
            if (Utils.isNullOrEmpty(selectedItineraray.getStoptime())) {
                if (Utils.isNullOrEmpty(selectedItineraray.getStarttime())) {
                    arrivalText.setText(" ");
                } else {
                    // Grey text in case time passed by
                    int primaryTime = Integer.parseInt(selectedItineraray.getStarttime().substring(0, 6));
                    int secondaryTime = Integer.parseInt(itinerary.getStarttime().substring(0, 6));
                    if (primaryTime > secondaryTime) {
                        arrivalText.setTextColor(textGrey);
                        arrivalText.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStarttime(), true));
                    } else if (Integer.parseInt(selectedItineraray.getStarttime().substring(0, 6)) == Integer.parseInt(itinerary.getStarttime().substring(0, 6))) {
                        Spannable arrivalTextMal = buildFontSpannable(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStarttime(), true),
                                "Roboto-Regular.ttf", textBlack, RoutesDetailsActivity.this);
                        arrivalText.setText(arrivalTextMal);
                        arrivalText.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    else {
                        arrivalText.setTextColor(colorBlue);
                        arrivalText.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStarttime(), true));
                    }
                }
            } else {
                // Grey text in case time passed by
                int primaryTime = Integer.parseInt(selectedItineraray.getStoptime().substring(0, 6));
                int secondaryTime = Integer.parseInt(itinerary.getStoptime().substring(0, 6));
                if (primaryTime > secondaryTime) {
                    arrivalText.setTextColor(textGrey);
                    arrivalText.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStoptime(), true));
                } else if (Integer.parseInt(selectedItineraray.getStoptime().substring(0, 6)) == Integer.parseInt(itinerary.getStoptime().substring(0, 6))) {
                    Spannable arrivalTextMal = buildFontSpannable(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStoptime(), true),
                            "Roboto-Regular.ttf", textBlack, RoutesDetailsActivity.this);
                    arrivalText.setText(arrivalTextMal);
                    arrivalText.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    arrivalText.setTextColor(colorBlue);
                    arrivalText.setText(Utils.convertGarrerelServerTimeToAmPmTime(itinerary.getStoptime(), true));
                }
            }

            orient.addView(itineraryView);

            // Add divider line after the itinerary
            View view = new View(this);
            view.setBackgroundColor(getResources().getColor(R.color.col_grey_90));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.getDpInPxUnits(this, 1));
            Integer dpInPxUnits = Utils.getDpInPxUnits(this, 12);
            params.leftMargin = dpInPxUnits;
            params.rightMargin = dpInPxUnits;
            orient.addView(view, params);

            // Show at most five itineraries
            if (itineraryIndex + 1 == 5) {
                break;
            }
        }
        return orient;
    }


    /**
     * Loads the font from the app's assets/fonts folder and spans the whole string with it and the
     * given colour.
     */
    private static Spannable buildFontSpannable(String spanned, String fontString, int color, Context context) {
        Spannable returnedSpannable = new SpannableString(spanned);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontString);
        returnedSpannable.setSpan(new CustomTypefaceSpan(font, color), 0, spanned.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return returnedSpannable;
    }


    /**
     * Creates the see all trips button, sets the appropriate parameters for
     * parent and returns it
     *
     * @return See all button
     */
    private TextView createSeeAllButton() {
        TextView seeAllButton = new TextView(this);
        seeAllButton.setTextSize(12);
        seeAllButton.setTextColor(getResources().getColor(R.color.tmp_ui_blue));
        seeAllButton.setText("See All Timings");
        seeAllButton.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        seeAllButton.setClickable(true);
        Integer dpInPxVertical = Utils.getDpInPxUnits(this, 8);
        Integer dpInPxHorizontal = Utils.getDpInPxUnits(this, 12);
        seeAllButton.setPadding(dpInPxHorizontal, dpInPxVertical, dpInPxHorizontal, dpInPxVertical);
        seeAllButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RoutesDetailsActivity.this, ScheduleAllTimingsActivity.class);
                intent.putParcelableArrayListExtra("itineraries2", (ArrayList<? extends Parcelable>) itineraries);
                intent.putExtra("currentRoute", route);
                intent.putExtra("currentAgency", agency);
                intent.putExtra("currentItinerary", selectedItinerary);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        return seeAllButton;
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    /**
     * Creates the boarding stop header with the walk time view and returns it
     *
     * @return - Boarding header view
     */
    private View createBoardingHeader(String boardingStop) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_schedule_details_header, null);
        scheduleBoardingStopText = (TextView) view.findViewById(R.id.tv_schedule_boarding_stop_name);
        scheduleBoardingStopText.setOnClickListener(this);
        changeStopText = (TextView) view.findViewById(R.id.tv_schedule_change_stop);
        changeStopText.setOnClickListener(this);

        // Displaying walk card
        view.findViewById(R.id.ll_walk_layout).setVisibility(View.VISIBLE);
        walkTimeText = (TextView) view.findViewById(R.id.text_schedule_card_walk_time);
        // Fills the walk time at once if a location has already been received.
        updateWalkTime();
        walkTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the walk time goes straight to walking directions for the boarding
                // stop.
                openWalkingInstructions(RoutesDetailsActivity.this.boardingStop);
            }
        });

        return view;
    }

    /**
     * Finds the next itinerary that can be picked up/dropped.
     *
     * @param itineraries - List of itineraries from which available itinerary is
     *                    found
     * @return the matching itinerary, else the first one, or null for a null or empty list
     */
    public static Itinerary findCurrentItinerary(List<Itinerary> itineraries) {
        if (itineraries != null) {
            if (itineraries.size() == 0) {
            }
            for (Itinerary itinerary : itineraries) {
                if (!Utils.isNullOrEmpty(itinerary.getStoptime())
                        && Utils.compareGarrerelTimeStampToCurrentTime(itinerary.getStoptime()) < 1) {
                    return itinerary;
                }
                if (!Utils.isNullOrEmpty(itinerary.getStarttime())
                        && Utils.compareGarrerelTimeStampToCurrentTime(itinerary.getStarttime()) < 1) {
                    return itinerary;
                }
            }

            if (itineraries != null && itineraries.size() > 0) {
                return itineraries.get(0);
            } else {
                return null;
            }

        } else {
            return null;
        }
    }


    /**
     * Leaves stopIndex untouched when stops is null. The loop has no break, so with duplicate
     * names the last match wins: for stops named A, B, A and boarding stop "a", the index becomes
     * 2.
     */
    private void findCurrentStopIndex() {
        // Run the loop as many as number of stops
        if (stops != null) {
            int length = stops.size();
            for (int index = 0; index < length; index++) {
                Stop object = stops.get(index);
                if (boardingStop.getName().equalsIgnoreCase(object.getName())) {
                    stopIndex = index;
                }
            }
        }
    }

    /** The stops dialog's map window opens the route's stops on the map, as the boarding stops link does. */
    @Override
    public void onMapWindowClicked() {
        Intent intent = new Intent(RoutesDetailsActivity.this, ScheduleStopsMapActivity.class);
        intent.putExtra(getString(R.string.param_tabName), modeName);
        intent.putParcelableArrayListExtra("paramStopsList", stops);
        intent.putExtra("paramCurrentStop", stopIndex);
        startActivity(intent);
    }

    /**
     * Dismissal of the stops dialog needs no handling here.
     */
    public void onDialogDismissed() {

    }

    @Override
    public void onStopSelected(RouteStopsFragment fragment, Stop newStop) {
        if (fragment == stopsFragment) {
            boardingStop = newStop;
            fetchTrips();
        }
    }

    @Override
    public void onItineraryClick(Itinerary itinerary) {
        onItinerarySelected(itinerary);
    }

    /**
     * The dialog is shown before its stops are requested. The ItineraryTripTask result then fills
     * it through onResult, because by then stopsDialog is visible.
     */
    public void onItinerarySelected(Itinerary itinerary) {
        stopsDialog = RouteStopsFragment.newInstance();
        stopsDialog.show(getSupportFragmentManager(), "stop_dialog");

        fetchItineraryStops(itinerary);
    }

    private void fetchItineraryStops(Itinerary itinerary) {
        ApiTask tasks[] = new ApiTask[]{
                new ItineraryTripTask(this, agency, route, itinerary)
        };
        new ApiTaskRunner(this).execute(tasks);
    }

    /**
     * Refuses with a toast when the current location is unknown. Otherwise the stop is passed to
     * WalkingInstructionsActivity under the "stopName" key.
     */
    private void openWalkingInstructions(Stop stopItem) {
        // Directly take walking directions to the selected stop
        boolean valid = true;

        Bundle bundle = new Bundle();
        Point off = new Point();
        off.setLat(latitude);
        off.setLon(longitude);

        if (Utils.isNullOrEmpty(latitude) || Utils.isNullOrEmpty(longitude)) {
            Toast.makeText(RoutesDetailsActivity.this, "Can't fetch waking instructions for this stop because your current location is not known",
                    Toast.LENGTH_SHORT).show();
            valid = false;
        }

        if (valid) {
            bundle.putParcelable("stopName", stopItem);
            Intent intent = new Intent(RoutesDetailsActivity.this, WalkingInstructionsActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Forwards the stops to StopChangeActivity, starts StopChangeActivity
     */
    private void openStopChange() {
        Intent stopChangeIntent = new Intent(RoutesDetailsActivity.this, StopChangeActivity.class);
        stopChangeIntent.putExtra("intent_param_mode_id", modeName);
        stopChangeIntent.putParcelableArrayListExtra("list_stops", stops);
        stopChangeIntent.putExtra("intent_param_current_stop", stopIndex);
        // 114 is the request code that onActivityResult matches; the change-stop click in onClick
        // starts the same activity with the same code.
        startActivityForResult(stopChangeIntent, 114);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 114:
                // Only RESULT_OK is handled; cancelled or other results leave the current stop
                // unchanged.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Stop stopItem = data.getParcelableExtra("paramCurrentStop");
                        // If the changed stop is not null, and different from previous, assign it
                        // also call WS
                        if (stopItem != null) {
                            // A stop with the same name as the current one is ignored. A different
                            // stop clears stopsLoaded so that the next ItineraryTripTask result
                            // repopulates the pager. The index is looked up in the current stops
                            // before the new schedule is fetched.
                            if (!stopItem.getName().equals(boardingStop.getName())) {
                                boardingStop = stopItem;
                                stopsLoaded = false;
                                findCurrentStopIndex();
                                boardingStopText.setText(boardingStop.getName());
                                updateWalkTime();
                                fetchTrips();
                            }
                        }
                        break;
                }
                break;
        }
    }

    // 2. View.OnClickListener
    @Override
    public void onClick(View v) {
        // Compared by reference, because after createBoardingHeader the walk-time view has no
        // shared id to test against.
        if (v == walkTimeText) {
            //Open walking directions activity
            if (Utils.isNullOrEmpty(boardingStop.getId())) {
                Toast.makeText(this, "Can't fetch waking instructions for this stop",
                        Toast.LENGTH_SHORT).show();
            } else {
                openWalkingInstructions(boardingStop);
            }
        } else if (v.getId() == R.id.img_route_options) {
            // No action for the options icon
        } else if (v.getId() == R.id.text_route_card_change_stop) {
            // Opens stop change only once stops and a mode name exist.
            if (stops != null && modeName != null) {
                openStopChange();
            }
        } else if (v.getId() == R.id.tv_schedule_boarding_stops) {
            Intent intent = new Intent(RoutesDetailsActivity.this, ScheduleStopsMapActivity.class);
            intent.putExtra(getString(R.string.param_tabName), modeName);
            intent.putParcelableArrayListExtra("paramStopsList",
                    stops);
            intent.putExtra("paramCurrentStop", stopIndex);
            startActivity(intent);

        } else if (v.getId() == R.id.tv_schedule_change_stop) {
            // Stop change needs a loaded, non-empty stop list; an empty list gets a toast naming
            // the mode instead.
            if (stops == null || stops.size() == 0) {
                Toast.makeText(RoutesDetailsActivity.this,
                        "Please specify " + TransUtils.getModeName(modeName) + " before selecting departure stop",
                        Toast.LENGTH_SHORT).show();
            } else {
                Intent stopChangeIntent = new Intent(RoutesDetailsActivity.this, StopChangeActivity.class);
                stopChangeIntent.putExtra("intent_param_mode_id", modeName);
                stopChangeIntent.putParcelableArrayListExtra("list_stops", stops);
                stopChangeIntent.putExtra("intent_param_current_stop", stopIndex);
                startActivityForResult(stopChangeIntent, 114);
            }
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks for a location on every resume; the answer arrives in onLocationReceived.
        LocationFetcher.requestLocation(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Writes the current source, destination and boarding stops and the mode name into the route
     * before saving, so the stored favourite reflects this screen. The agency is set only if the
     * route has none. The save is keyed by the current city from shared preferences, then a
     * notification task is started with add set to true.
     */
    private void addToFavourites() {

        DatabaseManager databaseManagerInstance = DatabaseManager.getInstance(this);

        String currentCity = SharedPreferenceConnector.readString(this, "currentCityName", "");

        route.setSourcestop(sourceStop);
        route.setDestinationstop(destinationStop);
        route.setBoardingstop(boardingStop);
        route.setModename(modeName);

        if ( route.getAgency() == null ) {
            route.setAgency(agency);
        }

        databaseManagerInstance.saveRoute(route, currentCity);
        updateFavourite(agency, route, true);
        Toast.makeText(RoutesDetailsActivity.this, "Added to Favourites",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Mirrors addToFavourites, except that the mode name is not written and the route is removed
     * for the current city. The notification task is started with add set to false.
     */
    private void removeFromFavourites() {

        DatabaseManager databaseManagerInstance = DatabaseManager.getInstance(this);

        String currentCity = SharedPreferenceConnector.readString(this, "currentCityName", "");

        route.setSourcestop(sourceStop);
        route.setDestinationstop(destinationStop);
        route.setBoardingstop(boardingStop);

        if ( route.getAgency() == null ) {
            route.setAgency(agency);
        }
        databaseManagerInstance.removeRoute(route, currentCity);

        updateFavourite(agency, route, false);
        Toast.makeText(RoutesDetailsActivity.this, "Removed from Favourites", Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Wraps the favourite change in a RouteNotificationWs task run by its own ApiTaskRunner; its
     * result comes back through onResult, where no branch handles that task type.
     */
    private void updateFavourite(Agency agency, Route route, boolean add) {
        ApiTask tasks[] = new ApiTask[]{
                new RouteNotificationWs(RoutesDetailsActivity.this, add, route, agency)
        };
        ApiTaskRunner trf = new ApiTaskRunner(RoutesDetailsActivity.this);
        trf.execute(tasks);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onTaskStarted() {
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onLocationReceived(Location location) {
        // Also stores the location as "lat,lon" text in currentLocation, a field not declared in
        // this class.
        currentLocation = location.getLatitude() + "," + location.getLongitude();
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
        // Only the schedule header shows the walk time; until it is built, createBoardingHeader
        // fills it in.
        if (arrivalLayout != null && arrivalLayout.getChildCount() > 0) {
            updateWalkTime();
        }
    }

}
