/*
 * Shows the details of one parking facility passed in the intent under "intent_parking_data": its
 * text fields, a status icon, and a map that cannot be touched. bindParking fills the text and
 * then asks GoogleRouteApiAsync for a route to the facility, while setupMap separately waits for
 * the map. These two arrive asynchronously and in either order, so the routes and mapUtil fields
 * let whichever arrives second draw the first route. The three buttons open a status report
 * dialog, share the address, or open ReportParkingIssueActivity with the same parking object.
 */
package com.lanneno.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.lanneno.R;
import com.lanneno.ui.utils.ReportingStatusDialogFragment;
import com.garrerel.internal.ManagerParking;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.manager.common.GoogleRouteApiAsync;
import com.garrerel.manager.interfaces.IMapScroll;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.ParkingEnums;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.ui.MapFrameLayout;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

public class ParkingDetailsActivity extends BaseActivity implements View.OnClickListener, IResponseCallback {
    private Toolbar toolbar;
    TRF_PARKING parkingData;
    ImageView statusIcon;
    ImageButton reportInfoButton;
    ImageButton shareButton;
    ImageButton reportIssueButton;

    ManagerParking parkingManager;
    GoogleMap googleMap;
    static IMapScroll mapScrollListener = null;
    TRFMapUtil mapUtil;
    MapFrameLayout mapRootLayout;
    ArrayList<TRFRoute> routes;

    /**
     * Holds the reverseRoute argument of the latest requestRoute call; the only call in this class
     * passes false.
     */
    boolean routeRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_details);
        setupViews();
    }

    private void setupViews() {
        parkingManager = new ManagerParking(null, this, null);
        reportInfoButton = findViewById(R.id.ibReportParkingInfo);
        shareButton = findViewById(R.id.ibShare);
        reportIssueButton = findViewById(R.id.ibReportIssue);
        statusIcon = findViewById(R.id.ivParkingStatus);

        reportInfoButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        reportIssueButton.setOnClickListener(this);
        SpannableString s = new SpannableString("Parking Facility");
        s.setSpan(new TypefaceSpan(""), 0, s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Utility.addActionBar(getSupportActionBar(), s);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        // The caller must put a TRF_PARKING under this key; the switch below and requestRoute use
        // it without a null check, even though bindParking checks it.
        parkingData = (TRF_PARKING) getIntent().getSerializableExtra("intent_parking_data");
        // Besides filling the text, bindParking starts the route request, so that request is
        // already in flight before setupMap asks for the map.
        bindParking(parkingData);
        // Any status with no case here keeps the layout's default background for the icon.
        switch (parkingData.getStatusEnum()) {
            case NO_STATUS:
                statusIcon.setBackgroundResource(R.drawable.ic_indicator_parking_no_info);
                break;
            case AVAILABLE:
                statusIcon.setBackgroundResource(R.drawable.ic_indicator_parking_available);
                break;
            case CLOSED:
                statusIcon.setBackgroundResource(R.drawable.ic_indicator_parking_closed);
                break;
            case MODERATELY_FILLED:
                statusIcon.setBackgroundResource(R.drawable.ic_indicator_parking_filling_fast);
                break;
            case FULL:
                statusIcon.setBackgroundResource(R.drawable.ic_indicator_parking_full);
                break;
        }
        setupMap();
    }

    void bindParking(TRF_PARKING parkingData) {
        TextView areaName = findViewById(R.id.tvAreaName);
        TextView distance = findViewById(R.id.tvDistance);
        TextView status = findViewById(R.id.tvStatus);
        TextView parkingType = findViewById(R.id.tvParkingType);
        TextView time = findViewById(R.id.tvTime);
        TextView fees = findViewById(R.id.tvFees);
        TextView address = findViewById(R.id.tvAddress);
        TextView remarks = findViewById(R.id.tvRemarks);
        TextView tvTime = findViewById(R.id.tvTime);
        TextView vehicleType = findViewById(R.id.tvVehicleType);
        if (null != parkingData) {

            areaName.setText(parkingData.getAddress());
            distance.setText(parkingData.getDistance());
            status.setText(parkingData.getStatus());
            parkingType.setText(parkingData.getParkingType());
            vehicleType.setText(parkingData.getVehicleTypeAsString());
            fees.setText(parkingData.getCategory());
            address.setText(parkingData.getAddress());
            remarks.setText(parkingData.getRemarks());
            // With no days only the time is shown, with no time only the days, and otherwise both
            // on two lines, so days "Mon-Fri" and time "9-5" give "Mon-Fri\n9-5"; when both are
            // empty the first branch sets an empty text.
            if (parkingData.getDays().equals("")) {
                tvTime.setText(parkingData.getTime());
            } else if (parkingData.getTime().equals("")) {
                tvTime.setText(parkingData.getDays());
            } else {
                tvTime.setText(parkingData.getDays() + "\n" + parkingData.getTime());

            }
        }
        requestRoute(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Works in two passes: with no map yet it only asks the fragment for one, and the ready
     * callback stores it, makes the map display only, then calls setupMap again to take the else
     * branch; any exception in either pass is printed and swallowed.
     */
    private void setupMap() {
        try {
            if (googleMap == null) {
                TRFSupportMapFragment fm = (TRFSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSearch);
                fm.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        googleMap.getUiSettings().setAllGesturesEnabled(false);
                        TRFSupportMapFragment fm = (TRFSupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapSearch);
                        fm.getView().setClickable(false);
                        setupMap();
                    }
                });
            } else {
                // Runs only once the map exists; mapUtil is created a single time and reused by
                // onResponseReceived.
                mapRootLayout = (MapFrameLayout) findViewById(R.id.map_root_layout);

                if (mapUtil == null) {
                    mapUtil = new TRFMapUtil(googleMap, ParkingDetailsActivity.this);

                }
                // A route that arrived before the map is drawn now.
                if (routes != null && routes.size() > 0) {
                    mapUtil.add_route_to_map(true, false, routes.get(0), false);
                }
                // Centres on the user's last known location rather than on the parking facility;
                // if lastKnownLocation is null the exception is caught below and the map stays
                // uncentred.
                TrfLatLng latLng = GarrerelLocationProvider.lastKnownLocation.latlng;
                mapUtil.centerToLocation(latLng, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The route runs from the parking object's route start position to the facility's latitude and
     * longitude, labelled with the parking name; the result comes back through onResponseReceived
     * as GOOGLE_ROUTE because this activity is the callback.
     */
    void requestRoute(boolean reverseRoute) {
        this.routeRequested = reverseRoute;
        GoogleRouteApiAsync googleRouteApiAsync = new GoogleRouteApiAsync(this, this);
        TRFRoute route = new TRFRoute();
        route.starting_point = new TrfPoi(parkingData.getFromPositionForRoute());
        route.destination_point = new TrfPoi(parkingData.getPosition().getLocation().lat, parkingData.getPosition().getLocation().lng);
        route.destination_point.setDisplayName(parkingData.getParkingName());
        googleRouteApiAsync.execute(route);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibReportParkingInfo:
                // The dialog gets this activity as its listener, so the status the user picks
                // arrives in onParkingStatusChosen.
                ReportingStatusDialogFragment.newInstance(this).show(getSupportFragmentManager(), null);
                break;
            case R.id.ibShare:
                ManagerParking.shareParkingDetails(this,parkingData.getAddress());
                break;
            case R.id.ibReportIssue:
                Intent intent = new Intent(this, ReportParkingIssueActivity.class);
                intent.putExtra("intent_parking_data",parkingData);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onParkingStatusChosen(ParkingEnums.ParkingStatus status) {
        // The report is stored through parkingManager before the base class handles the same
        // choice.
        parkingManager.addParkingReport(parkingData, status);
        super.onParkingStatusChosen(status);
    }

    @Override
    public void onResponseReceived(TrfResponseHolder response, TraffEnums.WEBMETHOD_DETAILS webmethord_details) {
        switch (webmethord_details) {
            case GOOGLE_ROUTE:
                if (null != response && null != response.getData()) {
                    // The response data is cast unchecked to a route list and kept in a field, so
                    // a map that becomes ready later can still draw it.
                    routes = (ArrayList<TRFRoute>) response.getData();
                    // Only the first route is drawn. A null or empty result draws nothing. Before
                    // the map helper exists, setupMap draws it.
                    if (routes != null && routes.size() > 0 && mapUtil != null) {
                        mapUtil.add_route_to_map(true, false, routes.get(0), false);
                    }
                }

                break;
        }
    }

    /**
     * Only the typed GOOGLE_ROUTE response is used; the JSON, loading and progress callbacks below
     * do nothing here.
     */
    @Override
    public void onResponseReceived(JSONObject response, TraffEnums.WEBMETHOD_DETAILS webmethord_details) {

    }

    @Override
    public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webmethord_details) {
    }

    @Override
    public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webmethord_details) {
    }

    @Override
    public void UpdateProgress(int message) {

    }
}
