/*
 * Shows the travel planner home tab with timetable, nearby stops, route planner and traffic tiles.
 * Every click first sets the application channel to TRAVEL_PLANNER, then the tile's id picks the
 * screen. The traffic tile asks the permission manager for location, and the map opens only from
 * onPermissionGranted. Nearby stops is started for result 11, and an OK result recreates the host
 * activity.
 */
package com.lanneno.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.permission.PermissionManager;
import com.ralrobex.utils.AppConstants;
import com.calsato.Permission;
import com.calsato.PermissionCallbacks;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.ui.FullScreenMapActivity;
import com.lanneno.ui.NearbyStopsActivity;
import com.lanneno.ui.PlannerActivityM;
import com.lanneno.ui.LannenoApplication;
import com.lanneno.ui.TimetableActivity;
import com.lanneno.ui.utils.CustomTileButtonLayout;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.Enums;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.utility.Utils;

public class TravelPlannerFragment extends Fragment implements View.OnClickListener, PermissionCallbacks.PermissionCallback {

    private static final String logTag = TravelPlannerFragment.class.getCanonicalName();
    private String modeTitle;

    private PermissionManager permissionHelper;

    private CustomTileButtonLayout timetableTile;
    private CustomTileButtonLayout routeTile;
    private CustomTileButtonLayout trafficTile;
    private CustomTileButtonLayout nearbyStopsTile;

    public static TravelPlannerFragment newInstance(Enums.LandingType landingType) {
        TravelPlannerFragment fragment = new TravelPlannerFragment();
        Bundle args = new Bundle();
        args.putString(AppConstants.HOME_LANDING_EVENT, landingType.getTitle());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.modeTitle = (String) getArguments().get(AppConstants.HOME_LANDING_EVENT);
        // The manager is created with this fragment as its callback, so grants and declines arrive
        // in onPermissionGranted and onPermissionDeclined.
        this.permissionHelper = PermissionManager.create(getActivity(), this);
        TRFLog.d(logTag, "Current Mode::" + modeTitle);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain all four tile ids that bindTiles looks up.
        View v = inflater.inflate(R.layout.fragment_layout_trips_home, null);
        bindTiles(v);
        return v;
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);
        switch (reqCode) {
            // Nearby stops returned OK, so the host activity is recreated to rebuild its screens.
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    getActivity().recreate();
                }
                break;

        }
    }

    private void bindTiles(View container) {
        timetableTile = container.findViewById(R.id.ctlTimetable);
        timetableTile.setOnClickListener(this);
        routeTile = container.findViewById(R.id.ctlRoute);
        routeTile.setOnClickListener(this);
        trafficTile = container.findViewById(R.id.ctlTraffic);
        trafficTile.setOnClickListener(this);
        nearbyStopsTile = container.findViewById(R.id.ctlNearbystops);
        nearbyStopsTile.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The channel is set before the switch, so it changes even for ids that match no tile.
        LannenoApplication.setChannel("TRAVEL_PLANNER");
        switch (id) {
            case R.id.ctlTimetable:
                openTimetable();
                break;
            case R.id.ctlNearbystops:
                openNearbyStops();
                break;
            case R.id.ctlRoute:
                openJourneyPlanner();
                break;
            case R.id.ctlTraffic:
                requestLocationPermission();
                break;
            default:
                break;
        }
    }

    private void openTimetable() {
        Intent i_timetable = new Intent(getActivity(), TimetableActivity.class);
        // Extras tell the timetable that it was opened from home and should show the RAIL tab.
        i_timetable.putExtra("fromHomePage", true);
        i_timetable.putExtra("tabName", "RAIL");
        startActivity(i_timetable);
    }

    private void openNearbyStops() {
        Intent i_nearbyStops = new Intent(getActivity(), NearbyStopsActivity.class);
        startActivityForResult(i_nearbyStops, 11);
    }

    private void requestLocationPermission() {
        // Auto-request is turned off before asking. onPermissionDeclined explains and asks again
        // only when isAutoRequest() is true.
        permissionHelper.setAutoRequest(false).request(Permission.LOCATION);
    }

    private void openJourneyPlanner() {
        // Sends the planner-opened analytics event with page "Home Screen" before launching the
        // planner.
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(getActivity()).setPage("Home Screen").build(AnalyticsEvent.OPENED), getActivity());
        Utils.launchActivity(getActivity(), PlannerActivityM.class);
    }

    @Override
    public void onPermissionGranted(Permission permission) {
        switch (permission) {
            case LOCATION:
                // Sets up the default location before the full-screen traffic map starts.
                GarrerelLocationProvider.InitDefaultLocation(getActivity());
                Intent trafficIntent = new Intent(getActivity(), FullScreenMapActivity.class);
                startActivity(trafficIntent);
                break;
        }
    }

    @Override
    public void onPermissionDeclined(Permission permission) {
        // When auto-request is on, the current dialog is dismissed and the manager either asks
        // again or explains why the permission is needed.
        if (permissionHelper.isAutoRequest()) {
            permissionHelper.dismissDialog();
            permissionHelper.requestOrExplain(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the system's permission result to the manager that made the request.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
