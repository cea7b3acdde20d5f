/*
 * Shows the stops for one transit mode as a list under a sliding panel, with a map of the same
 * stops. onCreate takes the stops and mode from the arguments and splits them into a near group
 * and a far group. onCreateView builds the list, its address header and a child map fragment. When
 * the map is ready it gets stop markers; when it has loaded it is set up, moved to the centre
 * point, and the header is filled by reverse geocoding that point. Three seconds after the first
 * load, touch and reposition hooks are attached to the map. The host must be a NearbyStopsActivity
 * that is also a BaseActivity, because several methods cast getActivity() to those types.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanneno.R;
import com.lanneno.adapter.StopsAdapter2;
import com.lanneno.maps.MapCameraRepositioner;
import com.lanneno.ui.utils.SlidingUpPanelLayoutNearBy;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.utility.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NearbyStopsFragment extends Fragment implements
        AdapterView.OnItemClickListener, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMapLoadedCallback,
        GoogleMap.OnMarkerClickListener, SlidingUpPanelLayoutNearBy.PanelSlideListener {

    /**
     * Static, so the inflated root is shared by every instance and outlives this one. onCreateView
     * reuses it when inflation fails.
     */
    private static View view;
    private String location;
    private String modeName;
    /**
     * All stops from the arguments. splitStopsByDistance fills nearbyStops and farStops from it,
     * and their sizes are kept in nearCount and farCount. onItemClick uses those sizes to map list
     * positions to stops.
     */
    private ArrayList<Stop> stops;
    private ArrayList<Stop> nearbyStops;
    private ArrayList<Stop> farStops;
    private int nearCount;
    private int farCount;
    private ListView stopListView;
    private StopsAdapter2 stopAdapter;
    private LinearLayout emptyContainer;
    private ImageView emptyIcon;
    private TextView emptyText;

    private TextView addressText;
    private SlidingUpPanelLayoutNearBy slidingLayout;
    private View headerView;
    private View transparentView;

    private TouchableMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Set only when the delayed task posted in onMapLoaded runs. After that, later map loads stop
     * scheduling startMapCallback.
     */
    private boolean mapLoadedDelay = false;
    /**
     * Set when a map touch ends and consumed by the next reposition start. Only a reposition that
     * follows a touch schedules the delayed message.
     */
    private boolean callbackPending;
    private Marker selectedMarker;
    /**
     * Circle radius in metres. The default of 500 gives computeZoom(16) minus 0.7, which is 15.3.
     */
    private double searchRadius = 500;

    /**
     * Receives the empty message that startMapCallback's delayed task sends. It only logs, and
     * returning false leaves the message unhandled.
     */
    Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            TRFLog.d("NB", "callback received");
            return false;
        }
    };
    private Handler handler = new Handler(callback);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs both arguments, "modeName" and a non-null "stops_list", because
        // splitStopsByDistance iterates the list. The location string comes from the host
        // activity.
        updateStops(((BaseActivity) getActivity()).getLocationString(), getArguments().getString("modeName"),
                getArguments().getParcelableArrayList("stops_list"));
    }

    /**
     * Replaces the data and recomputes the near/far split. The list is refreshed only if an
     * adapter has been set.
     */
    public void updateStops(String location, String modeName, ArrayList<Stop> stops) {
        this.location = location;
        this.modeName = modeName;
        this.stops = stops;
        splitStopsByDistance();
        if (stopAdapter != null) {
            stopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view != null) {
            // A view can have one parent only, so the shared view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        try {
            view = inflater.inflate(R.layout.fragment_nearby_stops_v2, container, false);
        } catch (InflateException e) {
            // keep the previously inflated view
        }
        stopListView = (ListView) view.findViewById(R.id.list_nearby_frag_stops);
        stopListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        slidingLayout = (SlidingUpPanelLayoutNearBy) view.findViewById(R.id.slidingLayout);
        slidingLayout.setEnableDragViewTouchEvents(true);
        // The map_height dimension is used both as the collapsed panel height and as the offset
        // passed with the scrollable list.
        int panelHeight = getResources().getDimensionPixelSize(R.dimen.map_height);
        slidingLayout.setPanelHeight(panelHeight);
        slidingLayout.setScrollableView(stopListView, panelHeight);
        slidingLayout.setPanelSlideListener(this);

        transparentView = view.findViewById(R.id.transparentView);

        // Inflated with no parent, so this header takes list position 0.
        headerView = inflater.inflate(R.layout.transparent_header_view_nearby, null, false);
        // The address header takes list position 0, which onItemClick skips.
        stopListView.addHeaderView(headerView);

        addressText = (TextView) headerView.findViewById(R.id.txtNearByLastAddress);

        // For map related stuffs..
        mapFragment = (TouchableMapFragment) getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.support_frag_map_nearby);
        emptyContainer = (LinearLayout) view.findViewById(R.id.container_no_result_found_nearby_stops_fragment);
        emptyIcon = (ImageView) view.findViewById(R.id.img_empty_mode);
        emptyText = (TextView) view.findViewById(R.id.tv_empty_mode);
        // addMapFragment must run before setupList. At this point googleMap is usually still null,
        // so setupList's marker pass adds nothing, and onMapReady draws the markers once the map
        // is ready. updateEmptyState relies on modeName and the counts that onCreate set.
        addMapFragment();
        updateEmptyState();
        setupList();
        return view;
    }

    @Override
    public void onMapLoaded() {
        // googleMap is assigned in onMapReady before this callback is registered, so the check
        // only guards against an unset map.
        if (googleMap != null) {
            if (!mapLoadedDelay) {
                // mapLoadedDelay is set only inside the task. Any load that arrives before the
                // three seconds pass schedules another startMapCallback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapLoadedDelay = true;
                        startMapCallback();
                    }
                }, 3000);
            }
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setCompassEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
            googleMap.setOnMarkerClickListener(this);

            // The camera update is built from the host's centre point at the
            // AppConstants.DEFAULT_LIMIT zoom. The same point is reverse-geocoded with one result
            // requested, and isNearbyMode picks the header icon.
            CameraUpdate update = buildCameraUpdate();

            updateAddressFromLocation(getCurrentLatLng().latitude, getCurrentLatLng().longitude, 1, isNearbyMode());

            if (update != null) {
                googleMap.moveCamera(update);
            }
        }
    }

    private void addMapFragment() {
        // The child manager keeps the map fragment while this view is on the back stack and puts
        // its map into the new view, so one is added only the first time.
        mapFragment = (TouchableMapFragment) getChildFragmentManager().findFragmentById(R.id.map_wrapper);
        if (mapFragment == null) {
            mapFragment = new TouchableMapFragment();
            getChildFragmentManager().beginTransaction().add(R.id.map_wrapper, mapFragment).commit();
        }
        // Once the map is ready it is stored, this fragment becomes its load callback, and markers
        // are drawn now that googleMap is set.
        mapFragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                NearbyStopsFragment.this.googleMap = googleMap;
                googleMap.setOnMapLoadedCallback(NearbyStopsFragment.this);
                showStopMarkers();
            }
        });
    }


    /**
     * Asks the host whether the centre is the device's current location. This decides the header
     * icon and whether the radius circle is drawn.
     */
    private boolean isNearbyMode() {
        return ((NearbyStopsActivity) getActivity()).isCurrentLocation();
    }

    /**
     * Shows the empty panel only when both groups are empty. The five known mode names get their
     * own icon and text. Any other name keeps the layout's defaults, but the panel is still shown
     * and the list hidden.
     */
    private void updateEmptyState() {
        if (nearCount == 0 && farCount == 0) {
            if (modeName.equals("BUS")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_bus));
                emptyText.setText("There are no buses around you.");
            } else if (modeName.equals("RAIL")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_train));
                emptyText.setText("There are no trains around you.");
            } else if (modeName.equals("METRO")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_metro));
                emptyText.setText("There are no metros around you.");
            } else if (modeName.equals("MONORAIL")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_monorail));
                emptyText.setText("There are no monorails around you.");
            } else if (modeName.equals("TRAM")) {
                emptyIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_tram));
                emptyText.setText("There are no trams around you.");
            }
            emptyContainer.setVisibility(View.VISIBLE);
            // Stretches the empty panel to fill its parent while it is showing.
            emptyContainer.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            stopListView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.GONE);
            stopListView.setVisibility(View.VISIBLE);
        }
    }

    private void setupList() {
        stopListView.setAdapter(stopAdapter);
        stopListView.setOnItemClickListener(this);
        showStopMarkers();
    }

    /**
     * Each distance string is parsed as a number; below 10 is near, and everything else is far,
     * including exactly 10. For example, "7" goes to near, "12" to far, and "abc" keeps the
     * default 11 and goes to far. With no location string every stop gets "11" and all are far.
     */
    private void splitStopsByDistance() {
        nearbyStops = new ArrayList<Stop>();
        farStops = new ArrayList<Stop>();
        for (Stop stop : stops) {
            String dist = getDistanceTo(stop);
            // unparsable distances count as far
            double d = 11;
            try {
                d = Double.parseDouble(dist);
            } catch (NumberFormatException e) {
            }
            if (d < 10) {
                nearbyStops.add(stop);
            } else {
                farStops.add(stop);
            }
        }
        nearCount = nearbyStops.size();
        farCount = farStops.size();
    }

    private void openStop(Stop stop) {
        launchStopActivity(stop);
    }

    /**
     * Opens the stop details screen for the given stop.
     */
    private void launchStopActivity(Stop stop) {
        // A null stop is logged to Crashlytics along with the location string, the user sees a
        // toast, and no screen is opened.
        if (stop == null) {
            Crashlytics.log("Nearby Stops Fragment launchStopActivity() stop obj is null for location=" + location);
            Toast.makeText(getActivity(), "Stop details are not available. Please try again later.",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle extras = new Bundle();
        // StopActivity receives the stop as a Parcelable under "intent_params_stop".
        extras.putParcelable("intent_params_stop", stop);

        Intent nextScreen = new Intent(getActivity(), StopActivity.class);
        nextScreen.putExtras(extras);
        startActivity(nextScreen);
    }

    /**
     * Expects the location as "lat,lon". For example, "19.07,72.87" splits into 19.07 and 72.87.
     * Both coordinates and the stop's lat/lon strings are parsed here, outside the caller's try.
     * The returned string comes from TransUtils.getWalkMinutes.
     */
    private String getDistanceTo(Stop stop) {
        String locStr = ((BaseActivity) getActivity()).getLocationString();
        if (Utils.isNullOrEmpty(locStr)) {
            // One above the near threshold of 10, so a stop with no location is counted as far.
            return "11";
        }
        String[] parts = locStr.split(",");

        return TransUtils.getWalkMinutes(new TRF_LATLNG(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])), new TRF_LATLNG(Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon())));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the header. Near stops take positions 1 to nearCount, position nearCount+1
        // is skipped, and far stops start at nearCount+2. For example, with 3 near and 2 far:
        // positions 1-3 open near[0..2], 4 does nothing, 5 opens far[0] and 6 opens far[1].
        if (nearCount > 0) {
            if (position == 0 || position >= nearCount + 1) {
                if (farCount > 0 && position != (nearCount + 1) && position != 0) {
                    openStop(farStops.get(position - nearCount - 2));
                }
            } else {
                openStop(nearbyStops.get(position - 1));
            }
        } else {
            // With no near stops there is no skipped row, so far stops start directly at position
            // 1.
            if (farCount > 0 && position != 0) {
                openStop(farStops.get(position - 1));
            }
        }
    }
    public CameraUpdate buildCameraUpdate() {
        return CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), AppConstants.DEFAULT_LIMIT.intValue());
    }

    private LatLng getCurrentLatLng() {

        // The centre point used for the camera, the circle and the geocoder comes from the host
        // activity.
        return ((NearbyStopsActivity) getActivity()).getCenterLatLng();
    }

    private void updateAddressFromLocation(double lat, double lon, final int maxResults,
                                           boolean isCurrent) {
        android.location.Geocoder geocoder = new android.location.Geocoder(getActivity(),
                Locale.getDefault());

        // A latitude or longitude of exactly 0 is taken as no position and leaves the header
        // unchanged.
        if (lat == 0 || lon == 0) {
            return;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(lat, lon, maxResults);

            // No results, or null from a geocoder with no backend, also leaves the current address
            // text in place.
            if (addresses == null || addresses.size() == 0) {
                return;
            }
            int maxLines = 0;

            Address add = addresses.get(0);
            // All address lines from index 0 to the maximum are joined with no separator, so "A"
            // and "B" become "AB". An index of -1 skips the loop and sets an empty text.
            maxLines = add.getMaxAddressLineIndex();
            String address = "";
            for (int i = 0; i <= maxLines; i++) {
                address = address + add.getAddressLine(i);
            }
            setAddressText(address, isCurrent);
        } catch (IOException e) {
            // A failed lookup is only printed, and the current header text stays.
            e.printStackTrace();
        }

    }


    private void setAddressText(String address, boolean isCurrent) {
        addressText.setText(address);

        // The current location gets the ic_indicator_my_location_empty icon, and any other centre
        // gets the _selected one.
        if (isCurrent) {
            addressText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_indicator_my_location_empty), null, null, null);
        } else {
            addressText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_indicator_my_location_selected), null, null, null);

        }
    }

    /**
     * The panel slide callbacks are needed by the listener interface but do nothing here.
     */
    @Override
    public void onPanelSlide(View panel, float v) {

    }

    @Override
    public void onPanelCollapsed(View panel) {

    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View view) {

    }

    private void addStopMarker(Stop stop, boolean highlight) {
        // Markers are added only after the map exists. Before that this call is a no-op apart from
        // the conversion.
        com.google.android.gms.maps.model.LatLng position = Utils.convertStringsToLatLng(stop.getLat(), stop.getLon());
        if (googleMap != null) {
            addMarker(position, stop.getId(), highlight);
        }
    }

    private void addMarker(LatLng position, String id, boolean highlight) {

        // Each marker's title is the stop id, and its icon is chosen by mode and highlight flag.
        googleMap.addMarker(new MarkerOptions().position(position).title(id)
                .icon(BitmapDescriptorFactory.fromResource((TransUtils.getMapFlagIcon(modeName, highlight)))));
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembers the tapped marker. Returning false lets the map run its default marker-click
        // behaviour.
        selectedMarker = marker;
        return false;
    }

    /**
     * A touch start cancels anything queued on the handler and clears the pending flag. A touch
     * end sets the flag. The next reposition start consumes the flag and posts a task that, three
     * seconds later, sends an empty message to the handler. A new touch within those three seconds
     * cancels it.
     */
    private void startMapCallback() {
        new MapCameraRepositioner(googleMap, mapFragment, getActivity()) {
            @Override
            public void onTouchStarted() {
                TRFLog.d("NB", "callback cancelled");
                handler.removeCallbacksAndMessages(null);
                callbackPending = false;
            }

            @Override
            public void onTouchEnded() {
                callbackPending = true;
            }

            @Override
            public void onRepositionStarted() {
                if (callbackPending) {
                    callbackPending = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            TRFLog.d("NB", "callback fired");
                            handler.sendEmptyMessage(0);
                        }
                    }, 3000);
                }
            }

            @Override
            public void onRepositionCancelled() {

            }
        };
    }

    private ArrayList<LatLng> buildRoutePoints(final int departureStopIndex, final String journeyPatternId, boolean placeMarkers) {
        final ArrayList<LatLng> locations = new ArrayList<>();
        return locations;
    }

    /**
     * Markers for the near group are added first, then the far group, all unhighlighted. The toast
     * and circle are added only once the map exists.
     */
    private void showStopMarkers() {
        for (Stop stop : nearbyStops) {
            addStopMarker(stop, false);
        }
        for (Stop stop : farStops) {
            addStopMarker(stop, false);
        }

        if (googleMap != null) {
            if (stops.size() == 0) {
                Toast.makeText(getActivity(), "No nearby stops found", Toast.LENGTH_SHORT).show();
            } else {
                if (isNearbyMode()) {
                    buildRoutePoints(500, location, true);
                    // draw a circle around the current position
                    Circle circle = googleMap.addCircle(new CircleOptions()
                            .center(getCurrentLatLng())
                            .radius(searchRadius)
                    );

                    // adjust zoom to fit the circle
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(getCurrentLatLng(), computeZoom(circle)));
                }
            }
        }
    }

    /**
     * Each doubling of the radius lowers the zoom by one level, starting from 16 at 500 m, and the
     * result is then reduced by 0.7. For example, 500 m gives 15.3, 1000 m gives 14.3, and a null
     * circle gives 15 - 0.7 = 14.3.
     */
    public float computeZoom(Circle circle) {
        float zoom = 15;
        if (circle != null) {
            zoom = (float) (16 - Math.log(circle.getRadius() / 500) / Math.log(2));
            Log.i("Nearby Stops Fragment", "Zoom level = " + zoom);
        }
        return zoom - 0.7f;
    }
}
