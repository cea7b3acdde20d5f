/*
 * Shows the live positions of a route's vehicles as map markers. onCreate reads the route, agency
 * and mode extras, then starts the map fetch and a TrackLiveTask through ApiTaskRunner. Either the
 * map or the live data can be ready first. showMarkers parks early results in pendingLive, and
 * initMap draws them once the map exists. A progress dialog covers the request and is dismissed
 * when the result arrives.
 */
package com.lanneno.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.lanneno.R;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.TrackLiveTask;
import com.lanneno.utils.TransUtils;
import com.lanneno.model.TrackLive;
import com.garrerel.utility.Utils;

import java.util.List;

/**
 * Represents Map detail screen.
 * Shows the live locations of the vehicles on a route as markers.
 */
public class MapActivity extends BaseActivity implements ApiTaskRunner.TaskListener {

	private String routeId;
	private String agencyId;

	private UiSettings uiSettings;

	private ProgressDialog progressDialog;

	private GoogleMap map;

	/**
	 * Live results that arrived before the map was set; cleared by initMap before it draws them,
	 * so each list is drawn once.
	 */
	private List<TrackLive> pendingLive;

	private String modeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before loadLiveLocation, which builds the task from agencyId and routeId;
		// modeName is later used for marker icons.
		readIntentExtras();
		setupView();

		loadLiveLocation();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initMap() {

		if (map == null) {

			// Fetch the map asynchronously, then run again to configure it
			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map);
			// The first call only starts the fetch; the callback stores the map and calls initMap
			// again, which now takes the else branch.
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					initMap();
				}
			});

		} else {
			uiSettings = map.getUiSettings();

			if (pendingLive != null) {
				List<TrackLive> liveList = pendingLive;
				// Cleared first because showMarkers draws straight onto the map now that it is
				// set, rather than storing the list again.
				pendingLive = null;
				showMarkers(liveList);
			}

			// Camera move and hybrid map type wait until the map's tiles have loaded.
			map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
				@Override
				public void onMapLoaded() {
					TransUtils.animateToCurrentCity(MapActivity.this, map);
					map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
				}
			});
		}
	}

	private void loadLiveLocation () {

		ApiTaskRunner runner = new ApiTaskRunner(this);
		runner.execute(new ApiTask[]{new TrackLiveTask(this, agencyId, routeId)});
	}

	private void setupView() {
		setContentView(R.layout.activity_map);
		initMap();
	}

	private void readIntentExtras() {

		Bundle args = getIntent().getExtras();

		routeId = args.getString("intent_param_routeid");
		agencyId = args.getString("intent_param_agencyid");
		modeName = args.getString("intent_param_modename");
	}

	@Override
	public void onTaskStarted() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...Please wait");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void onResult(ApiTask task) {

		// The dialog is cancelable, so the user may already have closed it; only a dialog still
		// showing is dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {

			progressDialog.dismiss();
		}

		if (task instanceof TrackLiveTask) {

			TrackLiveTask liveTask = (TrackLiveTask) task;

			switch (liveTask.getResultCode()) {

				case SUCCESS:
					showMarkers(liveTask.getLiveResponse().getHopon_data());
					break;

				// Any result code other than SUCCESS shows a toast and draws no markers.
				default:
					Toast.makeText(MapActivity.this, "Unable to fetch live location", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	@Override
	public void onProgress(ApiTask task) {

	}

	private void showMarkers(List<TrackLive> liveList) {

		// Live results can arrive before onMapReady sets the map; then they are kept and drawn
		// once the map is ready.
		if (map == null) {
			pendingLive = liveList;
		} else {
			for (TrackLive liveHopon : liveList) {

				LatLng latLng = Utils.convertStringsToLatLng(liveHopon.getLat(), liveHopon.getLon());
				map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(TransUtils.getMapFlagIcon(modeName, false))));
			}
		}
	}
}
