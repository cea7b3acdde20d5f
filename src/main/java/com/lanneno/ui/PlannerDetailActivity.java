/*
 * Shows one planned trip passed in through the intent: a header with its times and a row of mode
 * icons, a list of its legs, and a map with markers and one polyline per leg. onCreate reads the
 * extras and, only when a city is found for the stored city name, sets up the drawer, header,
 * icons and list in that order, because the list adapter takes the times and icons the header step
 * fills in. The map is requested once per activity instance, and when it is ready drawRoute places
 * the markers, draws each leg and fits the camera. Leg taps either open a right-hand drawer
 * holding a results fragment or start TimetableResultsDetailActivity with that leg's details.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanneno.R;
import com.lanneno.adapter.ItineraryAdapter;
import com.lanneno.adapter.TripLegAdapter2;
import com.lanneno.adapter.PlannerDetailAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.model.Leg;
import com.lanneno.model.Plans;
import com.lanneno.model.Point;
import com.lanneno.utils.AnalyticsSender;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the listener for the itinerary, trip-leg and detail adapters and for the drawer
 * fragment's go-back, so every leg tap from those sources comes back to a method here.
 */
public class PlannerDetailActivity extends BaseActivity implements ItineraryAdapter.ItineraryClickListener, TripLegAdapter2.LegClickListener,
        PlannerDetailAdapter.ExpandListener, PlannerDetailAdapter.LegClickListener, DrawerResultsListFragment.OnGoBackListener {

    private static final String TAG = "PD";
    private String fromName;
    private String toName;
    private String fromLocation;
    private String toLocation;
    /**
     * The chosen trip from the intent; its legs drive the header icons, the list and the map
     * drawing.
     */
    private Plans plans;
    private int position;
    private RelativeLayout toolbarContainer;
    /**
     * Indexed by leg number starting at 1, with slot 0 left null; shared with
     * PlannerDetailAdapter.
     */
    private Drawable[] legIcons;
    private LinearLayout walkIconsLayout;
    private TextView timeText;
    private TextView walkTimeText;
    private TextView totalTimeText;
    private Toolbar toolbar;
    private GoogleMap map;
    /**
     * Set on the first map request and never reset, so drawRoute can run at most once per activity
     * instance.
     */
    private boolean mapRequested;
    /**
     * Points used only to fit the camera: the origin, then each leg's start, intermediate and end
     * points. The decoded polyline points are not added here.
     */
    private List<LatLng> routePoints;
    private DrawerLayout drawerLayout;
    private DrawerResultsListFragment resultsFragment;
    private City city;
    /**
     * 0 labels analytics events as auto rickshaw results; any other value labels them as walk
     * results.
     */
    private int tabPosition;
    private RecyclerView recyclerView;
    private String startTime = "";
    private String endTime = "";
    private TRFMapUtil trafficUtil;
    private ImageView trafficToggle;
    private RelativeLayout mapControls;
    private boolean trafficOn = false;
    /**
     * Scratch buffers for one leg at a time: drawRoute fills legPoints, wraps it as the only
     * group, draws it, then clears both.
     */
    private List<List<LegPoint>> legPointGroups = new ArrayList<>();
    private List<LegPoint> legPoints = new ArrayList<>();
    private String cityName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_detail);
        // Initialising the maps library here lets the BitmapDescriptorFactory calls in the marker
        // methods work.
        MapsInitializer.initialize(getApplicationContext());

        // Toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbarPlannerDetail);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);

        // The extras must be read first, because bindHeaderViews and setupRecycler use plans and
        // the place names.
        readIntentExtras();
        cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        List<City> cities = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
        // With no city found, none of the set-up below runs, so the drawer, header views and list
        // stay unset. onResume still requests the map.
        if (cities != null && cities.size() > 0) {
            city = cities.get(0);
            setupDrawerAndToggle();
            bindHeaderViews();
            setupRecycler();
            // onResume calls this again right after onCreate. The mapRequested flag keeps the
            // second call from requesting the map again.
            refreshRoute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the first request, this only clears the leg buffers, because initMapAsync returns
        // early once mapRequested is set.
        refreshRoute();
    }

    private void setupDrawerAndToggle(){
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Locked closed, so the user cannot swipe the drawer open. It is opened only by code in
        // onLegClick, since the lock mode limits only user gestures.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setFocusable(false);
        drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        // Init traffic views
        trafficToggle = (ImageView)findViewById(R.id.traffic_toggle);
        mapControls = (RelativeLayout)findViewById(R.id.map_controls);
        mapControls.setVisibility(View.GONE);
        // The icon and the map controls follow trafficOn, which starts false and matches the
        // controls being hidden initially. trafficUtil is made once the map is ready, so a tap
        // before that does nothing.
        trafficToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trafficUtil == null) {
                    return;
                }
                trafficOn =! trafficOn;
                trafficUtil.toggleTrafficData(trafficOn);
                if(trafficOn){
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_yes);
                    mapControls.setVisibility(View.VISIBLE);
                }
                else{
                    trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_no);
                    mapControls.setVisibility(View.GONE);
                }
            }
        });
    }

    private void readIntentExtras(){
        // getExtras must not be null; every value below comes from these keys.
        Bundle bundle = getIntent().getExtras();
        plans = bundle.getParcelable("intent_params_solution");
        fromName =bundle.getString("intent_params_from");
        fromLocation = bundle.getString("intent_params_from_loc");
        toName = bundle.getString("intent_params_to");
        toLocation = bundle.getString("intent_params_to_loc");
        // A missing key gives 0, which the analytics events treat as the auto rickshaw tab.
        tabPosition = bundle.getInt("tab_position");
    }

    private void bindHeaderViews(){

        toolbarContainer = (RelativeLayout) findViewById(R.id.toolbarContainerPlannerDetail);
        timeText = (TextView)findViewById(R.id.lblTime);
        walkTimeText  = (TextView) findViewById(R.id.lblWalkTime);
        totalTimeText = (TextView) findViewById(R.id.lblTotalTime);

        // The walk-time line shows only for a WALK_ONLY trip (case ignored). INVISIBLE keeps its
        // space in the layout, and its text is still set below.
        if(!"WALK_ONLY".equalsIgnoreCase(plans.getLocalTransport())){
            walkTimeText.setVisibility(View.INVISIBLE);
        }

        // Kept in fields because setupRecycler passes these same strings to the adapter.
        startTime = Utils.convertGarrerelServerTimeStampToAmPmTime(plans.getStarttimestamp());
        endTime = Utils.convertGarrerelServerTimeStampToAmPmTime(plans.getEndtimestamp());
        timeText.setText(startTime+" - "+endTime);
        totalTimeText.setText(Utils.convertGarrerelDurationToMinutes(plans.getDuration(), true));
        walkTimeText.setText("Includes "+Utils.convertGarrerelDurationToMinutes(plans.getWalkDuration(), true)+" walk");
        // Linear layout to show walk icons
        walkIconsLayout = (LinearLayout) findViewById(R.id.layWalkDrawables);
        buildLegIcons();
    }

    private void buildLegIcons(){
        legIcons = new Drawable[plans.getLegs().size()+1]; // one icon per leg, index 0 left empty
        legIcons[0] = null;
        // i is the slot for the next leg icon and equals the next leg's number, which is one more
        // than the count of icons placed so far.
        int i=1;
        int sepPadding = TransUtils.dpToPx(this, 2);
        for(Leg leg: plans.getLegs()){
            ImageView img = new ImageView(this);
            img.setImageResource(TransUtils.getModeIcon(leg.getMode()));
            // The drawable is taken from the ImageView so the adapter shows the same icon as the
            // header.
            legIcons[i++]=img.getDrawable();
            img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            walkIconsLayout.addView(img);
            // Only logs the agency colours for this mode; it changes no view.
            logAgencyColors(leg.getMode());

            // After the increment, i is one more than the number of icons placed. With 3 legs: leg
            // 1 gives i=2≤3 and gets a separator, leg 2 gives i=3≤3 and gets one, and leg 3 gives
            // i=4 and gets none.
            if(i<=plans.getLegs().size()){
                // Adding the separator if it is not the last leg
                ImageView separator = new ImageView(this);
                separator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                separator.setPadding(sepPadding, 0, sepPadding, 0);
                separator.setImageResource(R.drawable.ic_indicator_mode_seprator_holo);
                walkIconsLayout.addView(separator);
            }
        }
    }

    private void initMapAsync() {
        // onCreate and onResume both reach this, so the flag limits the map to a single request.
        if (mapRequested)
            return;
        mapRequested = true;

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.support_frag_map);
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // To disable the map by default google navigation buttons
                if(map!=null && map.getUiSettings()!=null) {
                    map.getUiSettings().setMapToolbarEnabled(false);
                }
                // drawRoute is reached only from here, so the marker and zoom methods always have
                // a map that has been handed over.
                drawRoute();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A hidden action bar means showDetails last ran and the list is showing. The back press
        // is then used up, and the activity stays open.
        if(!getSupportActionBar().isShowing()){
            showDetails();
        }else{
            // An open results drawer is closed first, and the activity finishes only on a later
            // back press. The fragment is checked first: it exists only once the drawer has opened,
            // and with no city the drawer is never set up.
            if(resultsFragment!=null && drawerLayout.isDrawerOpen(Gravity.END)){
                onGoBack();
            }else{
                super.onBackPressed();
                // finish runs after the default handling, so the activity ends even if the default
                // handling does not close it.
                finish();
            }
        }
    }

    private void showDetails(){
        // showDetails and hideDetails are opposites: one shows the list and hides the action bar,
        // and the other does the reverse.
        recyclerView.setVisibility(View.VISIBLE);
        getSupportActionBar().hide();
    }
    private void setupRecycler() {
        recyclerView = (RecyclerView)findViewById(R.id.planner_detail_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // startTime, endTime and legIcons must already be filled by bindHeaderViews, or the
        // adapter gets empty times and a null icon array.
        PlannerDetailAdapter adapter = new PlannerDetailAdapter(this, plans.getLegs(), startTime, endTime, fromName, toName, position, legIcons);
        recyclerView.setAdapter(adapter);
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so no items appear; returning true only lets the menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_settings:
                return true;
            case android.R.id.home:
                // The toolbar's up arrow goes through the same rules as the back key, including
                // closing an open drawer first.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void drawRoute() {
        // The traffic helper is made here with traffic off, which matches trafficOn starting as
        // false. Until this runs, the toggle button does nothing.
        trafficUtil = new TRFMapUtil(map,this);
        trafficUtil.toggleTrafficData(false);
        List<Leg> legs = plans.getLegs();
        Boolean endFound =false;
        routePoints = new ArrayList<>();
        addSourceMarker(fromLocation, fromName);
        // The origin comes first among the points used to fit the camera.
        routePoints.add(Utils.convertStringToLatLng(fromLocation));
        Point endpoint = null;
        for (Leg leg : legs) {
            List<LatLng> currLegPoints = new ArrayList<LatLng>();
            // A leg's start marker uses its own start point. If it has none, the marker uses the
            // previous leg's end point. A first leg with no start point gets no marker.
            if (leg.getStartpoint() != null) {

                addLegMarker(leg.getStartpoint().getLat() + "," + leg.getStartpoint().getLon(),
                        leg.getStartpoint().getName(), leg, plans);
                currLegPoints.add(Utils.convertStringToLatLng(leg.getStartpoint().getLat() + "," + leg.getStartpoint().getLon()));
            } else {
                // endpoint is null until some earlier leg has supplied an end point.
                if(endpoint!= null) {
                    addLegMarker(endpoint.getLat() + "," + endpoint.getLon(),
                            endpoint.getName(), leg, plans);
                    currLegPoints.add(Utils.convertStringToLatLng(endpoint.getLat() + "," + endpoint.getLon()));
                }
            }
            if (leg.getIntermediatepoints() != null) {
                for (Point intermediatepoint : leg.getIntermediatepoints()) {
                    currLegPoints.add(Utils.convertStringsToLatLng(intermediatepoint.getLat(),
                            intermediatepoint.getLon()));
                }
            }
            if (leg.getIntermediatestops() != null) {
                // Stop numbers start again at 1 for each leg, so the map labels restart per leg.
                int i = 1;
                for (Point intermediateStopPoint : leg.getIntermediatestops()) {
                    addStopMarker(i, intermediateStopPoint.getLat(), intermediateStopPoint.getLon(), intermediateStopPoint.getName());
                    i++;
                }
            }
            if (leg.getEndpoint() != null) {
                if (!endFound) {
                    endFound = true;
                }
                // The end point is remembered so the next leg can use it when that leg has no
                // start point.
                endpoint=leg.getEndpoint();
                currLegPoints.add(Utils.convertStringToLatLng(leg.getEndpoint().getLat() + "," + leg.getEndpoint().getLon()));
            }
            // Every leg must have geometry; its encoded string is decoded into the points of the
            // polyline.
            String legGeometry = leg.getLegGeometry().getPoints();
            List<LatLng> decodedPointsList = decodePolyline(legGeometry);
            LegPoint mLegPoint;
            for (int pointIndex = 0; pointIndex < decodedPointsList.size(); pointIndex++) {
                HashMap<String, String> coords= new HashMap<>();
                coords.put("lat",Double.toString(decodedPointsList.get(pointIndex).latitude));
                coords.put("lng", Double.toString(decodedPointsList.get(pointIndex).longitude));
                // Each decoded point is stored with the leg's mode, which drawPolylines reads back
                // to pick the line colour.
                mLegPoint = new LegPoint(coords,leg.getMode());
                legPoints.add(mLegPoint);
            }
            // The group holds the same list object as legPoints, so drawing must come before the
            // clears. Clearing both after each leg makes every leg its own polyline.
            legPointGroups.add(legPoints);
            drawPolylines(legPointGroups);
            legPointGroups.clear();
            legPoints.clear();
            routePoints.addAll(currLegPoints);
        }
        addDestinationMarker(toLocation, toName);
        routePoints.add(Utils.convertStringToLatLng(fromLocation));
        if (routePoints != null && routePoints.size() > 0) {
            zoomToBounds(routePoints);
        }
    }

    private void refreshRoute() {
        // The buffers are emptied so a later draw does not start with points left over from an
        // earlier one.
        legPoints.clear();
        legPointGroups.clear();
        initMapAsync();
    }

    public void zoomToBounds(List<LatLng> points) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The full screen size is used as the viewport for fitting the bounds, not the size of the
        // map view.
        final int tabWidth = metrics.widthPixels;
        final int tabHeight = metrics.heightPixels;

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if(builder!=null) {

            for (LatLng latLng : points) {
                // Null points are skipped. The builder needs at least one included point, or build
                // throws.
                if (latLng != null) {
                    builder.include(latLng);
                }
            }
            final LatLngBounds bounds = builder.build();
            try {
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, tabWidth,tabHeight, Utility.getMapPadding(tabWidth,tabHeight)));
            } catch (Exception e) {
                // If the camera move fails, the same move is made once the map reports that it has
                // finished loading.
                map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, tabWidth,tabHeight, Utility.getMapPadding(tabWidth,tabHeight)));
                    }
                });
            }
        }
    }

    private void addLegMarker(String location, String title, Leg leg, Plans plans) {
        String mode = leg.getMode();
        // The walk test ignores case, but the AUTO_AND_CAB test needs an exact match. That case
        // shows a rickshaw icon titled AUTO in place of the walk icon.
        if (mode.equalsIgnoreCase("WALK")) {
            LatLng latLng = Utils.convertStringToLatLng(location);
            if (plans.getLocalTransport().equals("AUTO_AND_CAB")) {
                map.addMarker(new MarkerOptions().position(latLng)
                        .title("AUTO").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_mode_rickshaw_holo)));
            } else {
                map.addMarker(new MarkerOptions().position(latLng)
                        .title("WALK").icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_mode_walk_holo)));
            }
        } else {
            // Non-walk legs use the stop name as the title and the mode's own icon.
            LatLng latLng = Utils.convertStringToLatLng(location);
            map.addMarker(new MarkerOptions().position(latLng)
                    .title(title).icon(BitmapDescriptorFactory.fromResource(TransUtils.getModeIcon(mode))));
        }
    }

    private void addSourceMarker(String location, String title) {
        TRFLog.d(TAG, "Source marker added.");
        LatLng latLng = Utils.convertStringToLatLng(location);
        map.addMarker(new MarkerOptions().position(latLng)
                .title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_start)));
    }

    private void addDestinationMarker(String location, String title) {
        TRFLog.d(TAG, "Destination marker added.");
        LatLng latLng = Utils.convertStringToLatLng(location);
        map.addMarker(new MarkerOptions().position(latLng)
                .title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag_end)));
    }

    private void addStopMarker(int number, String lat, String lng, String name) {
        // A small numbered view is inflated and rendered to a bitmap, so each stop marker shows
        // its number.
        TextView stopTxt = (TextView) this.getLayoutInflater().inflate(R.layout.numbered_circle_map, null);
        stopTxt.setText("" + number);
        Bitmap bitmap = Utils.getBitmapFromView(stopTxt);
        LatLng latLng = Utils.convertStringsToLatLng(lat, lng);
        map.addMarker(new MarkerOptions().position(latLng)
                .title(name).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        TRFLog.d(TAG, "Adding marker with number :" + number);
    }

    // For polyline
    private List<LatLng> decodePolyline(final String encoded) {

        // Decodes the standard encoded polyline format. Each point is a pair of deltas from the
        // previous point, and lat and lng hold the running totals in units of 1e-5 degrees. An
        // empty string gives an empty list. A string that ends partway through a pair throws when
        // charAt runs past the end.
        int index = 0;
        int lat = 0, lng = 0;
        List<LatLng> decodeList = new ArrayList<LatLng>();

        while (index < encoded.length()) {
            int shift = 0, result = 0;
            while (true) {
                // Each character minus 63 carries 5 data bits. A value of 32 or more means another
                // chunk follows, and later chunks are shifted 5 bits further left.
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32)
                    break;
            }

            // The low bit is the sign. Worked example: 'A' is 65, so b=2, and even 2 gives +1. 'B'
            // gives b=3, which is odd, so ~1 gives -2.
            int tempLat = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lat += tempLat;
            result = 0;
            shift = 0;
            while (true) {
                int b = encoded.charAt(index++) - 63;
                result |= (b & 31) << shift;
                shift += 5;
                if (b < 32)
                    break;
            }

            int tempLong = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            lng += tempLong;
            // Dividing by 100000 turns the totals into degrees; for "A?", lat=1 gives 0.00001 and
            // lng stays 0.
            decodeList.add(new LatLng((double) lat / (double) 100000, (double) lng / (double) 100000));
        }
        return decodeList;
    }

    public void hideDetails(){
        // Records that the map was shown; the label depends on the tab the trip came from.
        PlannerEvent event = new PlannerEvent.PlannerBuilder(this)
                .setResultTypeViewed(tabPosition==0?"Auto Rickshaw Result Details":"Walk Result Details").build(AnalyticsEvent.MAP_VIEWED);
        AnalyticsSender.sendEvent(event, this);
        recyclerView.setVisibility(View.GONE);
        getSupportActionBar().show();
    }

    // onCLick listener for expansion of details
    @Override
    public void onExpand() {
        // Only records an analytics event that the intermediate stops were expanded; the adapter
        // handles the expansion itself.
        PlannerEvent event = new PlannerEvent.PlannerBuilder(this)
                .setResultTypeViewed(tabPosition==0?"Auto Rickshaw Result Details":"Walk Result Details").build(AnalyticsEvent.INTERMEDIATE_STOPS_VIEWED);
        AnalyticsSender.sendEvent(event, this);
    }

    // Hashmap class for storing lat lngs
    public class LegPoint{
        /**
         * Latitude and longitude are kept as decimal strings under "lat" and "lng" and parsed back
         * in drawPolylines.
         */
        private HashMap<String, String> coordinates;
        private String mode;
        public LegPoint(HashMap<String, String> coordinates, String mode){
            this.coordinates = coordinates;
            this.mode=mode;
        }
    }

    protected void drawPolylines(List<List<LegPoint>> groups) {

        PolylineOptions polylineOptions = null;
        MarkerOptions options = new MarkerOptions();
        int walkColor=Color.parseColor("#B3B3B3");
        int transitColor=Color.parseColor("#00BECC");
        // traversing through routes
        for (int i = 0; i < groups.size(); i++) {
            ArrayList<LatLng> points = new ArrayList<LatLng>();
            polylineOptions = new PolylineOptions();
            // path is fetched, but the inner loop reads the legPoints field. drawRoute passes a
            // group that is that same list, so both hold the same points.
            List<LegPoint> path = groups.get(i);
            String mode = "";
            // traversing through the current leg's points
            for (int j = 0; j < legPoints.size(); j++) {

                LegPoint point = legPoints.get(j);
                double lat = Double.parseDouble(point.coordinates.get("lat"));
                double lng = Double.parseDouble(point.coordinates.get("lng"));
                LatLng position = new LatLng(lat, lng);
                // The colour comes from the mode of the last point read; every point of a leg
                // carries that leg's mode.
                mode=point.mode;
                points.add(position);
            }
            polylineOptions.addAll(points);

            // An exact "WALK" gets the grey line, and any other mode gets the cyan transit line.
            // This test is case-sensitive, unlike the one in addLegMarker.
            if(mode.equals("WALK")){
                polylineOptions.color(walkColor);
            }
            else {
                polylineOptions.color(transitColor);
            }
        }
        // Only the options from the last group are added. With one group per call from drawRoute,
        // that is one polyline per leg.
        map.addPolyline(polylineOptions);
    }

    private void logAgencyColors(String modeName){
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        // Loads the agencies for this mode in the stored city and only logs their colours.
        List<Agency> agencies = ScheduleLoader.loadAgenciesSafe(this, cityName, modeName, 2);
        for (Agency mAgency : agencies) {
            String color = mAgency.getAgencyColor();
            TRFLog.d("PA", "Agency color" + color);
        }

    }

    @Override
    public void onLegClick(final Leg leg) {
        PlannerEvent event = new PlannerEvent.PlannerBuilder(this)
                .setResultTypeViewed(tabPosition==0?"Auto Rickshaw Result Details":"Walk Result Details").build(AnalyticsEvent.ARRIVAL_TIMES_VIEWED);
        AnalyticsSender.sendEvent(event, this);
        // Opening the drawer by code works even while the lock mode blocks swipes.
        drawerLayout.openDrawer(Gravity.END); // Opens the drawer
        // Each tap replaces the listener, so the fragment built when the drawer opens belongs to
        // the last leg tapped. The listener is set after openDrawer but still catches the open,
        // because that callback comes when the slide finishes.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
            @Override
            public void onDrawerOpened(View drawerView) {
                resultsFragment = new DrawerResultsListFragment();

                // Arguments for the results fragment
                Bundle bundle = new Bundle();
                bundle.putInt("pageType", 1);
                // The leg must have both a start point and an end point, or building these
                // arguments fails.
                bundle.putString("legSrcName", leg.getStartpoint().getName());
                bundle.putString("legDestName", leg.getEndpoint().getName());
                // The route and boarding stop arguments are added only for BUS legs.
                if(leg.getMode().equals("BUS")) {
                    bundle.putString("legRouteId", leg.getRouteid());
                    bundle.putString("legRouteShortName", leg.getRouteShortName());
                    bundle.putString("legBoardingPointId", leg.getStartpoint().getStopid());
                }
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = new Date();
                try {
                    // Start timestamps use 14 digits, from the year down to the seconds. If
                    // parsing fails, date keeps the current time.
                    date = simpleDateFormat.parse(leg.getStarttimestamp());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String strDate = AppConstants.DATE_TIME_FORMAT.format(date);
                bundle.putString("legStartTime", strDate);
                String modeId="";
                // If several modes share the leg's name, the last one's id wins. If none match,
                // modeId stays empty.
                for(int j = 0; j<city.getModesList().size();j++){
                    if(city.getModesList().get(j).getName().equals(leg.getMode())){
                        modeId = city.getModesList().get(j).getId();
                    }
                }
                bundle.putString("cityId", city.getId());
                bundle.putString("cityName", city.getName());
                bundle.putString("modeId", modeId);
                bundle.putString("modeName",leg.getMode());
                List<Agency> allAgencies = new ArrayList<>();
                Agency currentAgency = null;
                for(int j = 0;j<city.getModesList().size();j++){
                    if(city.getModesList().get(j).getName().equals(leg.getMode())){
                        allAgencies.addAll(city.getModesList().get(j).getAgencies());
                        // currentAgency is the last agency whose id matches the leg's agency,
                        // ignoring case. It stays null if there is no match, and a null is then
                        // put in the bundle.
                        for(int k = 0; k<allAgencies.size(); k++){
                            if(allAgencies.get(k).getId().equalsIgnoreCase(leg.getAgencyId())){
                                currentAgency = allAgencies.get(k);
                            }
                        }
                    }
                }
                bundle.putParcelable("leg", leg);
                bundle.putParcelable("agency",currentAgency);
                // The offline flag is the result of checking files for all agencies of the leg's
                // mode.
                bundle.putBoolean("isOffline", Mode.allAgenciesFileExists(PlannerDetailActivity.this, allAgencies));
                resultsFragment.setArguments(bundle);

                // The fragment replaces the one an earlier opening put in the container, which is
                // still there when the drawer was closed by a tap beside it rather than by onGoBack.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_drawer_container,resultsFragment).commit();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
    }

    @Override
    public void onGoBack() {
        // The fragment is told to close its results before the drawer slides shut; the fragment
        // itself stays in the container.
        resultsFragment.closeResults();
        drawerLayout.closeDrawer(Gravity.END);
    }

    @Override
    public void onLegClicked(TripLeg leg, String modeName) {
        // Trip-leg taps from TripLegAdapter2 go straight to the timetable screen.
        openTimetable(leg, modeName);
    }

    private void openTimetable(TripLeg leg, String modeName) {
        Intent intentForRouteDetails = new Intent(PlannerDetailActivity.this, TimetableResultsDetailActivity.class);
        intentForRouteDetails.putExtra("modeName", modeName);
        // The TripLeg must carry its agency, route id and route; each extra below reads from them.
        intentForRouteDetails.putExtra("legAgencyId", leg.getAgency().getAgencyId());
        intentForRouteDetails.putExtra("legAgencyLongName", leg.getAgency().getAgencyLongName());
        intentForRouteDetails.putExtra("legAgencyShortName", leg.getAgency().getAgencyShortName());
        intentForRouteDetails.putExtra("legAgencyColor", leg.getAgency().getAgencyColor());
        intentForRouteDetails.putExtra("legRouteId", leg.getsRouteId().getRouteId());
        intentForRouteDetails.putExtra("legRouteStartTime", leg.getsRouteStartTime());
        intentForRouteDetails.putExtra("legRouteStartTimeStr", leg.getsRouteStartTimeStr());
        intentForRouteDetails.putExtra("legRouteDestinationName", leg.sRoute.getRouteDestinationName());
        intentForRouteDetails.putExtra("legRouteShortName", leg.sRoute.getRouteShortName());
        intentForRouteDetails.putExtra("legRouteLongName", leg.sRoute.getRouteLongName());
        intentForRouteDetails.putExtra("legRouteSourceName", leg.sRoute.getRouteSourceName());
        intentForRouteDetails.putExtra("legPatternId", leg.patternId);
        intentForRouteDetails.putExtra("legCalendarId", leg.getCalendarID());
        intentForRouteDetails.putExtra("legTripSource", leg.getsTripSource());
        intentForRouteDetails.putExtra("legTripSrcName", leg.getsTripSrcName());
        intentForRouteDetails.putExtra("legTripDestination", leg.getsTripDestination());
        intentForRouteDetails.putExtra("legTripDestName", leg.getsTripDestName());
        List<Agency> allAgencies = new ArrayList<>();
        // city must have been loaded in onCreate. The agencies of every mode named modeName are
        // gathered for the offline check.
        for(int j = 0;j<city.getModesList().size();j++){
            if(city.getModesList().get(j).getName().equals(modeName)){
                allAgencies.addAll(city.getModesList().get(j).getAgencies());
            }
        }
        intentForRouteDetails.putExtra("isOffline", Mode.allAgenciesFileExists(PlannerDetailActivity.this, allAgencies));
        startActivity(intentForRouteDetails);
    }

    @Override
    public void onItineraryClicked(Itinerary itineraryDetailChosen, int position, String modeName) {

    }

    @Override
    public void onItineraryLegClicked(Itinerary itineraryDetailChosen, int position, String modeName, String agencyColor, Leg leg, Route route) {
        Intent intentForRouteDetails = new Intent(this, TimetableResultsDetailActivity.class);
        intentForRouteDetails.putExtra("modeName", modeName);
        intentForRouteDetails.putExtra("itinerary", itineraryDetailChosen);
        // The offline trip is sent only when a route was given.
        if(route!=null)
            intentForRouteDetails.putExtra("offlineTrip",route.getOfflineTrip());
        intentForRouteDetails.putExtra("position",position);
        intentForRouteDetails.putExtra("legRouteId", leg.getRouteid());
        intentForRouteDetails.putExtra("legAgencyId", leg.getAgencyId());
        intentForRouteDetails.putExtra("legAgencyShortName", leg.getAgencyName());
        intentForRouteDetails.putExtra("legAgencyColor", agencyColor);
        intentForRouteDetails.putExtra("legRouteSourceName", leg.getStartpoint().getName());
        intentForRouteDetails.putExtra("legRouteDestinationName", leg.getEndpoint().getName());
        intentForRouteDetails.putExtra("routeBoardingStopId", leg.getStartpoint().getStopid());
        intentForRouteDetails.putExtra("legRouteShortName", leg.getRouteShortName());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        try {
            // If parsing fails, the start time falls back to the current time, as in onLegClick.
            date = simpleDateFormat.parse(leg.getStarttimestamp());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(date);
        // The same instant is sent twice, as a Calendar and as a formatted string.
        intentForRouteDetails.putExtra("legRouteStartTime", startTime);
        intentForRouteDetails.putExtra("legRouteStartTimeStr", AppConstants.DATE_TIME_FORMAT.format(date));
        List<Agency> allAgencies = new ArrayList<>();
        for(int j = 0;j<city.getModesList().size();j++){
            if(city.getModesList().get(j).getName().equals(modeName)){
                allAgencies.addAll(city.getModesList().get(j).getAgencies());
            }
        }
        intentForRouteDetails.putExtra("isOffline", Mode.allAgenciesFileExists(PlannerDetailActivity.this, allAgencies));
        startActivity(intentForRouteDetails);
    }
}
