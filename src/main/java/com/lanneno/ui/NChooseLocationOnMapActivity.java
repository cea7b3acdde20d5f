/*
 * Lets the user fix a point either by tapping the map or by letting the camera settle after a
 * drag. The point is turned into an address on a background task and returned as a stop. Start-up
 * binds the views, sets up the toolbar and title, requests the map asynchronously and seeds the
 * position from the device location or the city default. After a drag, camera moves reach the
 * Handler as a delayed message, while a tap sets userTapped so the camera move it causes does not
 * trigger a second lookup. Any non-empty address text enables Done, which returns the stop as the
 * result.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.lanneno.R;
import com.lanneno.maps.MapCameraRepositioner;
import com.lanneno.service.LocationFetcher;
import com.lanneno.utils.MapUtils;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

/**
 * Lets the user pick a location on a Google map.
 * The intent extra "Location title value" tells whether a starting or a destination point is chosen.
 * The chosen point is looked up to a location name, shown in a textview and returned as a stop.
 */
public class NChooseLocationOnMapActivity extends BaseActivity implements View.OnClickListener, LocationFetcher.LocationCallback{

	private static final String TAG    = "NChooseLocationOnMapActivity";

	/**
	 * Built from callbackHandler in onCreate; it receives the delayed message that reads the
	 * camera target once a drag has settled.
	 */
	private Handler handler;

	private TouchableMapFragment mapFragment;
	private LatLng selectedLatLng;
	private GoogleMap map;
	/**
	 * Set when a touch ends and cleared when a new touch starts or the message is posted, so only
	 * a completed drag schedules a lookup.
	 */
	private boolean pendingCallback;
	/**
	 * Set by a map tap and reset at every reposition start, so the camera move caused by a tap is
	 * not treated as a drag.
	 */
	private boolean userTapped;
	private TextView titleView,doneButton;

	private StopLookupTask stopLookupTask;
	private ProgressBar progressBar;
	private ImageButton myLocationButton;
	private TextView plannerLocationView;
	/**
	 * Built by the latest finished lookup; returnSelectedStop reads it and needs it to be
	 * non-null.
	 */
	private Stop selectedStop;
	private String locationTitle;
	private LatLng parsedLatLng;
	private boolean initialized = false;
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_loc_map);
		bindViews();
		setupActionBar();
		setupPlannerField();
		initMap();
		// The handler exists before anything can post to it, since map-move callbacks are
		// registered only after onMapReady plus a delay.
		handler = new Handler(callbackHandler);
		selectInitialLocation();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		switch (item.getItemId()) {
			case android.R.id.home:
				this.onBackPressed();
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


	private void bindViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		titleView = (TextView) findViewById(R.id.title_choose_map);
		doneButton = (TextView) findViewById(R.id.tv_done);
		progressBar = (ProgressBar) findViewById(R.id.loading_progress);
		myLocationButton = (ImageButton) findViewById(R.id.imgbtn_my_location);
		plannerLocationView = (TextView) findViewById(R.id.tv_planner_location);
		mapFragment = (TouchableMapFragment)
				getSupportFragmentManager().findFragmentById(R.id.support_frag_map_planner);
	}

	private void setupActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
	}

	private void setupPlannerField() {
		plannerLocationView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		plannerLocationView.setHint(getResources().getString(R.string.hint_planner_choose_location));
		plannerLocationView.addTextChangedListener(searchTextWatcher);
		readLocationTitle();
	}

	private void readLocationTitle() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			locationTitle = bundle.getString("Location title value");
			TRFLog.d(TAG,"locationTitle :" + locationTitle);
			if (!Utils.isNullOrEmpty(locationTitle)) {
				// The extra is matched case-insensitively against the destination and starting
				// point strings; any other value leaves the layout's own title.
				if (locationTitle.equalsIgnoreCase(getResources().getString(R.string.destination_point))) {
					TRFLog.d(TAG, "destination point");
					titleView.setText(getResources().getString(R.string.title_choose_point));				
				} else
				if (locationTitle.equalsIgnoreCase(getResources().getString(R.string.starting_point))) {
					TRFLog.d(TAG, "Starting point");
					titleView.setText(getResources().getString(R.string.title_choose_starting_point));
				}	
			}
		}
	}


	private TextWatcher searchTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any text at all, even one character, enables Done; clearing the field, as an
			// out-of-bounds tap does, disables it.
			if(s.length()>=1){
				enableDoneButton();	
			}else
				if(s.length()<1){
				disableDoneButton();
			}

		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s){
		}
	};

	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_done:
				TRFLog.d(TAG, "Done clicked.");
				returnSelectedStop();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the selected stop to the caller.
	 */
	private void returnSelectedStop() {
		Intent intent = new Intent();
		// cached_latlon joins the stop's latitude and longitude with a comma; for example, 1.5 and
		// 2.25 give "1.5,2.25". The name is sent under both locationName and actuallocationName.
		intent.putExtra("locationName",selectedStop.getName());
		intent.putExtra("locationRef","Cached Location");
		intent.putExtra("cached_latlon",selectedStop.getLat() + "," + selectedStop.getLon());
		intent.putExtra("actuallocationName",selectedStop.getName());

		NChooseLocationOnMapActivity.this.setResult(RESULT_OK, intent);
		finish();
	}

	private void initMap() {
		if (map == null) {
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					// The zoom is reset before any camera move, so the first move uses the default
					// zoom.
					MapUtils.resetCameraZoom();
					map.setMyLocationEnabled(false);
					map.getUiSettings().setCompassEnabled(false);
					map.getUiSettings().setZoomControlsEnabled(false);
					map.getUiSettings().setMyLocationButtonEnabled(false);
					// Handles the case where selectInitialLocation chose a point before the map
					// was ready and so could not move the camera.
					if (selectedLatLng != null) {
						MapUtils.moveCameraToLocation(selectedLatLng, map);
					}

					map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
						@Override
						public void onMapClick(LatLng latLng) {
							// Marks the next camera move as caused by a tap, so the reposition
							// callback skips its own lookup.
							userTapped = true;
							TRFLog.d(TAG, "Map clicked at :" + latLng.latitude + "-" + latLng.longitude);
							selectedLatLng = latLng;
							if (MapUtils.isWithinCityBounds(NChooseLocationOnMapActivity.this, selectedLatLng)) {
								startStopLookup();
							} else {
								Toast.makeText(NChooseLocationOnMapActivity.this, getResources().getString(R.string.err_locatoin_within) + " " + SharedPreferenceConnector.readString(NChooseLocationOnMapActivity.this, "currentCityName",""), Toast.LENGTH_SHORT).show();
								// Clearing the text also disables Done through the text watcher,
								// so a point outside the city cannot be returned.
								plannerLocationView.setText("");
								plannerLocationView.setTag("");
							}

						}
					});

					// The drag listener is attached one second after the map is ready, so camera
					// moves made during start-up do not trigger lookups.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							startMapMoveCallback();
						}
					}, 1000);
				}
			});
		}
	}

	public void myLocation(View view) {

		// check whether the location service on the phone is enabled or not.
		if (!Utils.checkLocationServiceEnabled(this)) {

			promptEnableLocationService();
		} else {
			// With no known current position the button does nothing; the position arrives later
			// through onLocationReceived.
			if(currentLatLon != null)
			{
				selectedLatLng = parseCurrentLatLng();
				MapUtils.moveCameraToLocation(selectedLatLng, map);
				startStopLookup();
			}

		}
	}

	/**
	 * Parses the "lat,lon" string of the current location.
	 */
	public LatLng parseCurrentLatLng() {
		// Expects "lat,lon"; for example, "1.5,2.25" gives latitude 1.5 and longitude 2.25. A
		// string without a comma throws ArrayIndexOutOfBoundsException.
		String[] latlng = currentLatLon.split(",");
		parsedLatLng = Utils.convertStringsToLatLng(latlng[0], latlng[1]);
		return parsedLatLng;
	}

	private void startMapMoveCallback() {
		new MapCameraRepositioner(map, mapFragment, this) {
			@Override
			public void onTouchStarted() {
				TRFLog.d(TAG, "callback cancelled");
				// A new touch cancels any pending drag, so the camera target is never read in the
				// middle of a gesture.
				pendingCallback = false;
			}

			@Override
			public void onTouchEnded() {
				pendingCallback = true;
			}

			@Override
			public void onRepositionCancelled() {

			}

			@Override
			public void onRepositionStarted() {
				// Only a completed drag that was not a tap posts the message; the 500 ms delay
				// lets the camera settle before its target is read.
				if (pendingCallback && !userTapped) {

					pendingCallback = false;
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							TRFLog.d("NB", "callback fired");
							handler.sendEmptyMessage(0);
						}
					}, 500);

				}
				userTapped = false;
			}
		};
	}



	Handler.Callback callbackHandler = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// If a tap happened in the meantime, its own lookup stands. Otherwise the camera
			// centre becomes the chosen point, checked against the city bounds before lookup.
			if (!userTapped) {
				TRFLog.d(TAG, "callback received");
				selectedLatLng = map.getCameraPosition().target;

				if (MapUtils.isWithinCityBounds(NChooseLocationOnMapActivity.this, selectedLatLng)) {
					startStopLookup();
				} else {
					Toast.makeText(NChooseLocationOnMapActivity.this, getResources().getString(R.string.err_locatoin_within) + " " + SharedPreferenceConnector.readString(NChooseLocationOnMapActivity.this, "currentCityName",""), Toast.LENGTH_SHORT).show();
				}
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	};

	// Start task to lookup location
	private void startStopLookup() {
		// Create dummy location so that the location has lat & lon values
		// for the lookup
		Location location = new Location("");
		location.setLatitude(selectedLatLng.latitude);
		location.setLongitude(selectedLatLng.longitude);

		// Cancelling the previous task stops its result from overwriting the newer point, since
		// AsyncTask does not call onPostExecute for a cancelled task.
		if (stopLookupTask != null) {
			if(!stopLookupTask.isCancelled()) {
				stopLookupTask.cancel(true);
			}
		}
		stopLookupTask = new StopLookupTask(this, location);
		// The thread pool executor runs the lookup alongside other AsyncTasks instead of queueing
		// it behind them on the serial executor.
		stopLookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onLocationReceived(Location location) {
		// The position is stored as a "lat,lon" string and then parsed back, the same form
		// parseCurrentLatLng reads for the default location.
		currentLatLon = location.getLatitude() + "," + location.getLongitude();

		selectedLatLng = parseCurrentLatLng();
		MapUtils.moveCameraToLocation(selectedLatLng, map);
		startStopLookup();
	}
	
	/*
	 *selecting initial location for map.
	 */
	private void selectInitialLocation(){
		if(Utils.checkLocationServiceEnabled(this))
		{
			// If the location service is enabled, request the user location.
			TRFLog.d(TAG, "Location service enabled - Selecting from user location");
			// The fix arrives later through onLocationReceived, which moves the camera and starts
			// the address lookup.
			LocationFetcher.requestLocation(this, true);
		}
		else
		{
			TRFLog.d(TAG, "Location service disabled - Selecting from city default lat long");
			// The default point only moves the camera, and only if the map is already ready; no
			// address lookup is started for it.
			currentLatLon = TransUtils.getDefaultLocation(this);
			selectedLatLng = parseCurrentLatLng();
			if (map != null) {
				MapUtils.moveCameraToLocation(selectedLatLng, map);
			}
		}
	}


	private class StopLookupTask extends AsyncTask<Void, Void, String> {

		Context context;
		Location location;

		public StopLookupTask(Context context, Location location) {
			this.context = context;
			this.location = location;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar takes the place of the my-location button while a lookup runs;
			// onPostExecute swaps them back.
			progressBar.setVisibility(View.VISIBLE);
			myLocationButton.setVisibility(View.GONE);
		}

		protected String lookupStop(Void... params) {
			return MapUtils.getAddressForLocation(context, location);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			myLocationButton.setVisibility(View.VISIBLE);
			// Setting the text runs the text watcher, so an empty result disables Done and a
			// non-empty one enables it.
			plannerLocationView.setText(result);

			TRFLog.d(TAG, "Stop obtained from map");
			selectedStop = new Stop();
			selectedStop.setName(result);
			selectedStop.setLat(String.valueOf(selectedLatLng.latitude));
			selectedStop.setLon(String.valueOf(selectedLatLng.longitude));
			MapUtils.moveCameraToLocation(selectedLatLng, map);
		}

		@Override
		protected String doInBackground(Void... params) {
			return lookupStop(params);
		}

	}
	
	private void enableDoneButton(){
		TRFLog.d(TAG, "Done button enabled");
		doneButton.setEnabled(true);
		doneButton.setTextColor(getResources().getColor(R.color.white));
		// Done reacts to clicks only while enabled, because the click listener is attached here
		// and removed in disableDoneButton.
		doneButton.setOnClickListener(this);
	}
	
	private void disableDoneButton(){
		TRFLog.d(TAG, "Done button disabled");
		doneButton.setEnabled(false);
		doneButton.setTextColor(getResources().getColor(R.color.col_white_alpha10));
		doneButton.setOnClickListener(null);
	}
}
