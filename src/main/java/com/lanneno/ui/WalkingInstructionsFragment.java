/*
 * Shows walking directions from the user's position to one Stop, both as text and as a route on a
 * Google map. The Stop, and optionally an origin as a "lat,lon" string, come from the arguments.
 * Each onResume rebinds the views and starts map setup. It then either uses the given origin or
 * asks LocationFetcher for a position, and onLocationReceived leads to the same loadRoute.
 * loadRoute builds the origin, starts reverse geocoding and runs one TripPlanWs request. onResult
 * keeps the first solution, fills in the leg details and draws the route. The map arrives
 * asynchronously and drawing needs both map and solution, so drawRouteOnMap is called from both
 * onMapReady and onResult.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.lanneno.R;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.geocode.ReverseGeocodeTask;
import com.lanneno.model.Leg;
import com.lanneno.model.Point;
import com.lanneno.model.Solution;
import com.lanneno.model.WalkRequest;
import com.lanneno.service.LocationFetcher;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.TripPlanWs;
import com.lanneno.ui.utils.LayoutDialog;
import com.lanneno.ui.utils.SlidingUpPanelLayout;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.core.TRF_LATLNG;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class WalkingInstructionsFragment extends Fragment implements ApiTaskRunner.TaskListener, LocationFetcher.LocationCallback, //
		SlidingUpPanelLayout.PanelSlideListener {

	/**
	 * Built by loadRoute from currentLocation; drawRouteOnMap reads it for the start marker and
	 * the first polyline point.
	 */
	private Point origin;
	private Stop stop;
	/**
	 * Null until onMapReady runs.
	 */
	private GoogleMap map;
	private View rootView;
	/**
	 * Origin as "lat,lon", taken from the fromLocation argument or from onLocationReceived;
	 * loadRoute, isNearby and getWalkingDistanceText all split it on the comma.
	 */
	private String currentLocation;
	/**
	 * Null until a successful plan result, so drawRouteOnMap does nothing before then.
	 */
	private Solution solution;

	private TextView endPointNameText;

	private TextView endTimeText;

	private ImageView navigateButton;

	private TextView destinationNameText;
	private TextView walkTimeText;

	private TextView walkText;

	private TextView passingRouteNamesText;

	private TextView boardingTimeText;

	private TextView legTimeInfoText;

	private LinearLayout planContainer;
	private LinearLayout warningLayout;
	private ScrollView warningScroll;
	private LinearLayout loadingLayout;

	private LinearLayout instructionsContainer;

	/**Trafic Layer*/
	private TRFMapUtil mapUtil;
	private ImageView trafficToggle;
	private RelativeLayout mapControls;
	/**
	 * Flipped on each toggle click; it starts false, matching toggleTrafficData(false) in
	 * setupMapForCity.
	 */
	private boolean trafficEnabled = false;
	/**
	 * Filled by setupMapForCity with two corners, bottom-left then top-right, of the first
	 * matching city.
	 */
	List<LatLng> cityBounds;

	public WalkingInstructionsFragment() {
		// Required empty public constructor
	}

	/**
	 * With no fromLocation argument, onResume will request the device location instead.
	 */
	public static WalkingInstructionsFragment newInstance(Stop stop) {
		WalkingInstructionsFragment fragment = new WalkingInstructionsFragment();
		Bundle args = new Bundle();
		// The whole Stop is stored under this key, which loadArguments reads back.
		args.putParcelable("stopName", stop);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Keeps the origin in the arguments. onCreate copies it into currentLocation, and onResume
	 * then skips the location lookup.
	 */
	public static WalkingInstructionsFragment newInstance(Stop stop, String fromLocation) {
		WalkingInstructionsFragment fragment = new WalkingInstructionsFragment();
		Bundle args = new Bundle();
		args.putParcelable("stopName", stop);
		args.putString("fromLocation", fromLocation);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() is dereferenced without a null check, so the fragment must be created
		// through a newInstance method.
		if (getArguments().getString("fromLocation") != null) {
			currentLocation = getArguments().getString("fromLocation");
		}

		loadArguments();
	}

	private void loadArguments() {
		Bundle data = getArguments();
		TRFLog.d("WalkingInstructionsFragment", "bundle data is " + data);
		stop = (Stop) data.getParcelable("stopName");

	}

	/**
	 * Setup the fragment
	 */
	private void setupViews() {
		bindViews();
		bindTrafficToggle();
	}

	/**
	 * The map controls start hidden. Each click flips trafficEnabled, passes it to mapUtil if it
	 * exists yet, and swaps the icon and the controls' visibility together.
	 */
	private void bindTrafficToggle() {
		trafficToggle = (ImageView) rootView.findViewById(R.id.traffic_toggle);
		mapControls = (RelativeLayout) rootView.findViewById(R.id.map_controls);
		mapControls.setVisibility(View.GONE);

		trafficToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trafficEnabled = !trafficEnabled;
				if (mapUtil != null) {
					mapUtil.toggleTrafficData(trafficEnabled);
				}

				if (trafficEnabled) {
					trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_yes);
					mapControls.setVisibility(View.VISIBLE);
				}  else {
					trafficToggle.setImageResource(R.drawable.ic_indicator_traffic_show_no);
					mapControls.setVisibility(View.GONE);
				}
			}
		});

		// Map setup starts once the toggle is bound.
		setupMapForCity();
	}

	/**
	 * Bind the views
	 */
	private void bindViews() {
		warningLayout = (LinearLayout) rootView.findViewById(R.id.progressWarning);
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.progressLoading);
		warningScroll = (ScrollView) rootView.findViewById(R.id.warning);
		planContainer = (LinearLayout) rootView.findViewById(R.id.container_walking_plan);

		destinationNameText = (TextView) rootView.findViewById(R.id.text_walk_destination_name);
		if (stop != null) {
			destinationNameText.setText(stop.getName());
		}
		walkTimeText = (TextView) rootView.findViewById(R.id.text_walk_walktime);

		if (!Utils.isNullOrEmpty(stop.getDistance())) {
		}

		passingRouteNamesText = (TextView) rootView.findViewById(R.id.text_walk_passing_route_names);
		passingRouteNamesText.setVisibility(View.GONE);
		boardingTimeText = (TextView) rootView.findViewById(R.id.text_walk_leg_boarding_time);
		legTimeInfoText = (TextView) rootView.findViewById(R.id.text_walk_leg_time_info);

		instructionsContainer = (LinearLayout) rootView.findViewById(R.id.container_walk_instructions);

		endPointNameText = (TextView) rootView.findViewById(R.id.text_walk_end_point_name);

		endTimeText = (TextView) rootView.findViewById(R.id.text_walk_end_time);
		walkText = (TextView) rootView.findViewById(R.id.text_walk);

	}

	/**
	 * Works in two phases. With no map yet it only starts the async load, and onMapReady calls
	 * back here once map is set. If no city matches the stored name (default " "), it returns
	 * before creating mapUtil, so the traffic toggle then changes only the icon and the controls.
	 */
	private void setupMapForCity() {
		if (map == null) {
			loadMapAsync();
		} else {
			String cityName = SharedPreferenceConnector.readString(getActivity(), "currentCityName", " ");
			List<City> cityList = ScheduleLoader.loadCities(getActivity(), cityName, DownloadTask.formatVersion);
			if (cityList == null || cityList.size() == 0) {
				return;
			} else {
				City city = cityList.get(0);
				// Bounds are stored as strings; Double.parseDouble throws NumberFormatException if
				// one is not numeric.
				LatLng cityBottomLeft = new LatLng(Double.parseDouble(city.getMinlat()), Double.parseDouble(city.getMinlon()));
				LatLng cityTopRight = new LatLng(Double.parseDouble(city.getMaxlat()), Double.parseDouble(city.getMaxlon()));
				cityBounds = new ArrayList<LatLng>();
				cityBounds.add(cityBottomLeft);
				cityBounds.add(cityTopRight);
			}
			mapUtil = new TRFMapUtil(map, getActivity());
			mapUtil.toggleTrafficData(false);
		}
	}

	private void loadMapAsync() {
		// Below Lollipop the map fragment is looked up in the activity's fragment manager,
		// otherwise among this fragment's children. The first branch skips loading when the map
		// fragment is not found.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			TRFLog.d("WalkingInstructionsFragment", "using getFragmentManager");
			SupportMapFragment mapFragment = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.support_frag_map);
			if (mapFragment != null) {
				mapFragment.getMapAsync(new OnMapReadyCallback() {
					@Override
					public void onMapReady(GoogleMap googleMap) {
						map = googleMap;
						setupMapForCity();
						// The plan result may arrive before the map, so the route is drawn here as
						// well as in onResult.
						drawRouteOnMap();
					}
				});
			}
		} else {
			TRFLog.d("WalkingInstructionsFragment", "using getChildFragmentManager");
			SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.support_frag_map);
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					setupMapForCity();
					drawRouteOnMap();
				}
			});
		}
	}

	/**
	 * Casting rootView assumes the inflated layout's root is a SlidingUpPanelLayout.
	 */
	public void collapsePanel() {
		if (rootView != null) {
			((SlidingUpPanelLayout) rootView).collapse();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A previously inflated root is detached from its parent before a new one replaces it. If
		// inflation throws, rootView keeps its earlier value.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		try {
			rootView = inflater.inflate(R.layout.fragment_walking_instructions, null);
		} catch (InflateException e) {
			e.printStackTrace();
		}

		if (rootView != null) {
			navigateButton = (ImageView) rootView.findViewById(R.id.img_button_navigate);

			((SlidingUpPanelLayout) rootView).setPanelSlideListener(this);
		}

		return rootView;
	}

	@Override
	public void onResume() {

		super.onResume();
		// This runs on every resume, so views are rebound and map setup repeats each time, for
		// example after returning from the location settings screen.
		setupViews();
		// Without fromLocation, enabled location services lead to a location request whose answer
		// comes back through onLocationReceived, and disabled ones lead to the dialog. With
		// fromLocation, currentLocation was already set in onCreate.
		if (getArguments().getString("fromLocation") == null) {
			if (Utils.checkLocationServiceEnabled(getActivity())) {
				LocationFetcher.requestLocation(this, true);
			} else {
				showLocationDialog();
			}
		} else {
			loadRoute();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * For example, "12.5,77.25" splits into "12.5" and "77.25", which become the origin's lat and
	 * lon as strings. A null or empty location shows the location-service error instead.
	 */
	private void loadRoute() {
		if (!Utils.isNullOrEmpty(currentLocation)) {
			origin = new Point();
			String[] latlon = currentLocation.split(",");
			origin.setLat(latlon[0]);
			origin.setLon(latlon[1]);
			// The reverse-geocoded name is written into the view with id text_pd_boarding_name.
			new ReverseGeocodeTask(getActivity(), R.id.text_pd_boarding_name).execute(new String[] { currentLocation });
			fetchWalkRoute();

		} else {
			TransUtils.showLocationServiceError(getActivity(), loadingLayout, warningScroll);
		}
	}

	private void fetchWalkRoute() {
		// A single TripPlanWs task; the runner reports back to this fragment through onResult.
		ApiTask[] tasks = new ApiTask[] { new TripPlanWs(getActivity(), buildWalkRequest()) };
		ApiTaskRunner runner = new ApiTaskRunner(this);
		runner.execute(tasks);
	}

	private WalkRequest buildWalkRequest() {
		WalkRequest walkRequest = new WalkRequest();

		walkRequest.setPoints(origin, stop);
		walkRequest.setDeviceid(Utility.getDeviceId(getActivity()));
		walkRequest.setUserid("1");
		walkRequest.setMaxwalk("-1");
		return walkRequest;
	}

	@Override
	public void onTaskStarted() {

	}

	@Override
	public void onResult(ApiTask task) {
		// Results that arrive after the fragment is detached are dropped, since its activity and
		// views may be gone.
		if ((getActivity() != null) && isAdded()) {
			if (task instanceof TripPlanWs) {
				TripPlanWs planWs = (TripPlanWs) task;
				if (planWs.getResultCode() == ApiTask.ResultCode.SUCCESS) {
					// Only the first solution is used. A success with no solutions leaves the
					// screen unchanged.
					if (planWs.getPlanResponse() != null && planWs.getPlanResponse().getSolutions() != null && planWs.getPlanResponse().getSolutions().size() > 0) {
						solution = (Solution) planWs.getPlanResponse().getSolutions().get(0);
						clearRoute();
						showLegDetails();
						drawRouteOnMap();
					}
				} else if (planWs.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {
					TransUtils.showNoInternetError(getActivity(), loadingLayout, warningScroll);
				} else if (planWs.getResultCode() == ApiTask.ResultCode.NEAREST_STOP_NOT_FOUND) {
					TransUtils.showNoStopNearbyError(getActivity(), loadingLayout, warningScroll);
				} else {
					// Any other result code hides both loading and plan and shows the warning
					// area.
					loadingLayout.setVisibility(View.GONE);
					planContainer.setVisibility(View.GONE);
					warningScroll.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onProgress(ApiTask task) {

	}

	/**
	 * Draws the route on map
	 */
	private void drawRouteOnMap() {
		// draw the route only if the map is valid
		if (map != null && solution != null) {
			List<Leg> legs = solution.getLegs();
			Boolean isStartStop = false;
			String start = origin.getLat() + "," + origin.getLon();
			addOriginMarker(start, origin.getName());
			List<LatLng> latLangsForCameraBound = new ArrayList<>();
			latLangsForCameraBound.add(Utils.convertStringToLatLng(start));
			for (Leg leg : legs) {
				List<Point> points = leg.getIntermediatepoints();
				if (points != null) {
					for (Point p : points) {
						latLangsForCameraBound.add(Utils.convertStringsToLatLng(p.getLat(), p.getLon()));
					}
				}
			}
			String end = stop.getLat() + "," + stop.getLon();

			addStopMarker(end, stop);
			latLangsForCameraBound.add(Utils.convertStringToLatLng(end));
			drawPolyline(latLangsForCameraBound);
			Utility.moveCameraToLatLonBounds(latLangsForCameraBound, getActivity(), map);

		}
	}

	/**
	 * Fills the time and distance texts, then inflates one row per walk instruction of the first
	 * leg only, and finally shows the plan.
	 */
	private void showLegDetails() {
		Leg leg = (Leg) solution.getLegs().get(0);
		if (boardingTimeText != null) {
			boardingTimeText.setText(Utils.convertGarrerelServerTimeStampToAmPmTime(solution.getStarttimestamp()));
		}
		endTimeText.setText(Utils.convertGarrerelServerTimeStampToAmPmTime(solution.getEndtimestamp()));
		String tempWalktime = getWalkingDistanceText(stop);
		legTimeInfoText.setText(tempWalktime);
		walkTimeText.setText(tempWalktime);
		// Only the distance form or the default "1" lacks "walk" in these three casings, and for
		// those the label is set to "WALK".
		if(!tempWalktime.contains("walk") && !tempWalktime.contains("WALK") && !tempWalktime.contains("Walk")){
			walkText.setText("WALK");
		}
		endPointNameText.setText(stop.getName());
		if (getActivity() != null) {
			int i = 1;
			for (String instruction : leg.getWalkinstructions()) {
				View itemleg = (View) getActivity().getLayoutInflater().inflate(R.layout.item_walking_leg, null, false);
				TextView instructionText = (TextView) itemleg.findViewById(R.id.text_walk_instruction);
				instructionText.setTextColor(getResources().getColor(R.color.text_query));
				instructionText.setTextSize(12);
				instructionText.setText(instruction);
				instructionsContainer.addView(itemleg);
				i++;
			}
		}
		showRouteView();
	}

	private void clearRoute() {

	}

	/**
	 * shows route view and hides the warning.
	 */
	private void showRouteView() {
		warningLayout.setVisibility(View.GONE);
		planContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Add an origin (startpoint) marker to the map
	 * 
	 * @param startLocationString
	 *            - The location of the marker
	 */
	private void addOriginMarker(String startLocationString, String startName) {
		LatLng startLocation = Utils.convertStringToLatLng(startLocationString);
		map.addMarker(new MarkerOptions().position(startLocation).title(startName).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_map_loaction_thumb)));
	}

	/**
	 * adds a stop marker to map
	 * 
	 * @param stopLocationString
	 *            the location
	 * @param stopMarker
	 *            the stop to mark
	 */
	private void addStopMarker(String stopLocationString, Stop stopMarker) {
		LatLng stopLocation = Utils.convertStringToLatLng(stopLocationString);
		// The nearby flag, together with the stop's mode name, picks the flag icon.
		boolean isNearbyStop = isNearby(stopMarker);
		int iconResource = TransUtils.getMapFlagIcon(stopMarker.getModename(), isNearbyStop);
		map.addMarker(new MarkerOptions().position(stopLocation).title(stopMarker.getName()).icon(BitmapDescriptorFactory.fromResource(iconResource)));
	}

	/**
	 * uses polyineoptions to draw a line through the points
	 * 
	 * @param points
	 */
	private void drawPolyline(List<LatLng> points) {
		PolylineOptions polyIlineOptions = new PolylineOptions();
		for (LatLng l : points) {
			polyIlineOptions.add(l);
		}
		polyIlineOptions.color(Color.parseColor("#00BECC"));
		map.addPolyline(polyIlineOptions);
	}

	/**
	 * Returns true when there is no current location or the walk takes 20 minutes or less. For
	 * example, "20" gives true and "21" gives false. A non-numeric walk time makes
	 * Integer.parseInt throw.
	 */
	private boolean isNearby(Stop stop) {

		boolean isNearbyStop = false;
		if (!Utils.isNullOrEmpty(currentLocation)) {
			TRF_LATLNG currentLatlng = new TRF_LATLNG(Double.parseDouble(currentLocation.split(",")[0]), Double.parseDouble(currentLocation.split(",")[1]));
			TRF_LATLNG stopLatlng = new TRF_LATLNG(Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()));
			String walktime = TransUtils.getWalkMinutes(currentLatlng, stopLatlng);
			if (Integer.parseInt(walktime) > 20) {
				String distance = TransUtils.getDistanceInKm(currentLatlng, stopLatlng);
			} else {
				isNearbyStop = true;
			}
		}else {
			isNearbyStop = true;
		}
		return isNearbyStop;

	}

	/**
	 * Returns "N mins walk" for walks of up to 20 minutes. Longer walks give the km distance
	 * followed by " kms away". It returns "1" when the fragment is detached or there is no current
	 * location.
	 */
	private String getWalkingDistanceText(Stop stop) {
		String distanceTimeText = "1";
		if (getActivity() != null) {

			if (!Utils.isNullOrEmpty(currentLocation)) {
				TRF_LATLNG currentLatlng = new TRF_LATLNG(Double.parseDouble(currentLocation.split(",")[0]), Double.parseDouble(currentLocation.split(",")[1]));
				TRF_LATLNG stopLatlng = new TRF_LATLNG(Double.parseDouble(stop.getLat()), Double.parseDouble(stop.getLon()));
				String walktime = TransUtils.getWalkMinutes(currentLatlng, stopLatlng);
				if (Integer.parseInt(walktime) > 20) {
					String distance = TransUtils.getDistanceInKm(currentLatlng, stopLatlng);
					distanceTimeText = distance + " kms away";
				} else {
					distanceTimeText = walktime + " mins walk";

				}
			}
		}

		return distanceTimeText;
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {

	}

	@Override
	public void onPanelExpanded(View panel) {
		// The icon shows the action the next toggle will take: collapse while expanded, expand
		// while collapsed.
		navigateButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_navigation_collapse));
	}

	@Override
	public void onPanelCollapsed(View panel) {
		// The plan container is raised above its siblings whenever the panel collapses.
		planContainer.bringToFront();
		navigateButton.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_navigation_expand));
	}

	@Override
	public void onPanelAnchored(View panel) {

	}

	@Override
	public void onPanelHidden(View panel) {

	}

	/**
	 * The dialog cannot be dismissed by back or by an outside touch. Cancel finishes the host
	 * activity, and the settings button opens the system location settings. On return, onResume
	 * runs again and checks location services a second time.
	 */
	private void showLocationDialog() {
		final LayoutDialog dialog = new LayoutDialog(getActivity(), R.style.DialogTheme, R.layout.dialog_location_service);
		dialog.setCancelable(false);
		TextView tvDisabledLocation = (TextView) dialog.findViewById(R.id.tv_message_disabled_location);
		tvDisabledLocation.setText(getString(R.string.app_name) + " needs your location to show you walking directions.");

		Button btnCancel = (Button) dialog.findViewById(R.id.dialog_location_change_cancel);
		btnCancel.setText(getResources().getString(R.string.cancel));
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getActivity().finish();
			}
		});

		Button btnSettings = (Button) dialog.findViewById(R.id.dialog_location_setting);
		btnSettings.setText(getResources().getString(R.string.turnOn));
		btnSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(settingsIntent);
			}
		});

		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	public void onLocationReceived(Location location) {
		// Stored in the same "lat,lon" form that loadRoute splits, for example 12.5 and 77.25
		// become "12.5,77.25".
		currentLocation = location.getLatitude() + "," + location.getLongitude();
		loadRoute();
	}

}
