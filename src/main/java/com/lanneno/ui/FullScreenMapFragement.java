/*
 * Shows a full-screen Google map with a search bar, a compose button, a recenter-on-me button, a
 * parking toggle and a route-planner button. Once the activity exists, initViews wires the buttons
 * and initMap builds the map in two passes: it requests the map asynchronously, and the ready
 * callback stores it and calls initMap again to create the map helper and event manager. Camera
 * moves are debounced by a one-second Timer, after which parking is fetched again if shown.
 * Network replies return through onResponseReceived, which either centres on a searched place or
 * draws parking markers.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.ComposeButtonEvent;
import com.lanneno.analytics.MapDragEvent;
import com.lanneno.analytics.TapOnReplyEvent;
import com.lanneno.analytics.TapOnUsefulEvent;
import com.lanneno.analytics.ToggleParkingEvent;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.ui.utils.FloatingActionButton;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.TransUtils;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.internal.MapEventManager;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.internal.ManagerParking;
import com.garrerel.manager.common.SearchAreaMapAsyn;
import com.garrerel.manager.interfaces.EventCardClickListener;
import com.garrerel.manager.interfaces.IMapScroll;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.manager.interfaces.OnMapLoaderStateChange;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRF_GOOGLE_TEXTBOX;
import com.garrerel.model.TRF_PARKING;
import com.garrerel.model.TrfCity;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.ui.GpsUnavailableDialogFragment;
import com.garrerel.ui.MapFrameLayout;
import com.garrerel.utils.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class FullScreenMapFragement extends Fragment implements View.OnClickListener, GoogleMap.OnCameraChangeListener,
GoogleMap.OnInfoWindowClickListener,GoogleMap.OnMarkerClickListener, EventCardClickListener,IResponseCallback, OnMapLoaderStateChange{

	/**
	 * Kept across onCreateView calls, so the inflated view is reused as the fallback when
	 * inflation fails.
	 */
	private View fragmentView;
	/**
	 * The same value is written literally as the "areaName" extra when the suggestions screen is
	 * opened, and onActivityResult reads the picked place back under this key.
	 */
	public static String AREA_NAME_KEY = "areaName";
	private Context hostActivity;
	public GoogleMap googleMap;
	TRFMapUtil mapUtil;
	private MapEventManager mapEventManager;
	private TrfLatLng lastLocation;
	private String searchText;
	private ManagerParking parkingManager;
	private ArrayList<TRF_PARKING> parkingList;
	/**
	 * Static, so one listener is shared by every instance of the class; initMap's second pass
	 * replaces it, and its scroll callback resets the search bar text.
	 */
	public static IMapScroll mapScrollListener = null;
	private SearchAreaMapAsyn searchTask;
	private String currentCityName;
	private City currentCity;
	private ImageView parkingButton;
	private TRFSocialTimeline selectedTimeline;
	public boolean pendingRefresh = false;
	private int requestCount = 0;
	private int failureCount = 0;
	/**
	 * Flipped only by the parking button; it gates both the debounced refetch in onCameraChange
	 * and the drawing of markers when a parking reply arrives.
	 */
	private boolean parkingShown = false;

	LinearLayout searchLayout;
	/**
	 * Set to 62dp in pixels during initMap's second pass and read by LoaderVisible; until then it
	 * stays 0.
	 */
	int topMarginPx;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// If inflation throws, the previously kept view is returned, which is null on the very
		// first call.
		try {
			// Detach the previously inflated view from whatever parent still holds it before a new
			// view replaces the kept reference.
			if (fragmentView != null) {
				ViewGroup parent = (ViewGroup) fragmentView.getParent();
				if (parent != null)
					parent.removeView(fragmentView);
			}
			fragmentView = inflater.inflate(R.layout.fragment_fullscreen_map,
					container, false);
			// Retaining the instance keeps fragmentView across configuration changes, which is why
			// the old view is detached from its parent above before reuse.
			setRetainInstance(true);

			// Window.setStatusBarColor exists only from API 21 (Lollipop), so older devices skip
			// it.
			if (Build.VERSION.SDK_INT>=21){
				getActivity().getWindow().setStatusBarColor(getResources().getColor(R.color.color_transparent));
			}

		} catch (InflateException ex) {
			ex.printStackTrace();
			return fragmentView;
		}
		// These lookups sit outside the try, so a layout missing any of these ids throws here.
		FloatingActionButton composeReportFab = (FloatingActionButton) fragmentView
				.findViewById(R.id.fab);
		composeReportFab.setOnClickListener(this);
		ImageView backButton = (ImageView)fragmentView.findViewById(R.id.ivBack);
		backButton.setOnClickListener(this);
		searchLayout = (LinearLayout) fragmentView.findViewById(R.id.llSearch);
		searchLayout.setOnClickListener(this);



		return fragmentView;

	}

	@Override
	public void onResume(){
		super.onResume();
		
	}
	
	public void clearState() {

	}

	@Override
	public void onPause() {

		super.onPause();
		clearState();
		// Stops the location service and GPS updates whenever the fragment leaves the foreground;
		// onDestroyView repeats the same two steps.
		Intent i = new Intent(getActivity(),GarrerelLocationProvider.class);
		getActivity().stopService(i);
		GarrerelLocationProvider.StopGPSLocationUpdates();
	}

	/**
	 * Method to setup parking manager object.
	 */
	private void setupParkingManager() {

		// The manager needs a ready GoogleMap, so it is created only from the map-ready callback;
		// registering this fragment routes parking info-window taps to onInfoWindowClick.
		parkingManager = new ManagerParking(googleMap, getActivity(), this);
		parkingManager.setInfoWindowClickListener(this);
	}

	

	/**
	 * Method to prepare map
	 */

	private void initMap() {

		try {

			// First pass: with no map yet, ask for it asynchronously; the callback stores it and
			// calls initMap again, which then takes the else branch.
			if (googleMap == null) {

				// A missing child fragment under mapSearch makes mapFragment null; the resulting
				// exception lands in the catch below and shows the toast.
				TRFSupportMapFragment mapFragment = (TRFSupportMapFragment) getChildFragmentManager()
						.findFragmentById(R.id.mapSearch);
				mapFragment.getMapAsync(new OnMapReadyCallback() {

							@Override
							public void onMapReady(GoogleMap c) {

								googleMap = c;
								setupParkingManager();
								initMap();
							}
						});
			} else {

				mapFrameLayout = (MapFrameLayout) getView().findViewById(
						R.id.map_root_layout);
				mapScrollListener = new IMapScroll() {

					@Override
					public void OnMapScroll() {

						TextView searchText = (TextView) getView().findViewById(
								R.id.tvAreaSearch);
						searchText.setText("Search location");
					}

					@Override
					public void OnClick() {

					}
				};

				// Guarded so the helper, event manager and listeners are built once per view;
				// onDestroyView clears mapUtil so a recreated view builds fresh ones.
				if (mapUtil == null) {
					if (searchText != null && searchText.equals("")) {
					}
					// getInitialLocation can return null when no stored city is found and no
					// last-known fix exists.
					mapUtil = new TRFMapUtil(googleMap, getActivity(),getInitialLocation());
					mapUtil.setMapFrameLayout(mapFrameLayout);
					mapUtil.setOnCameraChangeListener(this);
					mapUtil.toggleLoadingInfo(true);
					RelativeLayout view = (RelativeLayout) getView();
					// The root view is cast to RelativeLayout; the returned manager is the one
					// onActivityResult and hideEventDetailsIfVisible delegate to.
					mapEventManager = mapUtil.requestEvents(view, this);
					mapEventManager.setmEvntCardClickListener(this);
					mapUtil.setOnLoaderStateChangeListener(this);
				}
				topMarginPx = Utility.dpToPx(getActivity(),62);
				}
		} catch (Exception exp) {
			exp.printStackTrace();
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "Unable to load the map!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Picks the starting camera point: the stored city's default coordinates, swapped for the last
	 * known device fix when both give the same checkIfSupported code, or just the last fix when no
	 * city loads. Coordinates are parsed from strings, so a malformed value throws into initMap's
	 * catch.
	 */
	private LatLng getInitialLocation() {
		LatLng initialLocation = null;
		currentCityName = SharedPreferenceConnector.readString(getActivity(), "currentCityName", "");
		List<City> cityList = ScheduleLoader.loadCities(getActivity(), currentCityName, DownloadTask.formatVersion);
		if(cityList != null && cityList.size()>0){
			// Only the first city in the loaded list is used; on an empty or null list the field
			// keeps whatever it held before.
			currentCity = cityList.get(0);
		}

		if (currentCity != null) {
			initialLocation = new LatLng(Double.parseDouble(currentCity.getDefaultLat()), Double.parseDouble(currentCity.getDefaultLng()));
			int pastLocSupported = TrfCity.checkIfSupported(new TrfLatLng(Double.parseDouble(currentCity.getDefaultLat()), Double.parseDouble(currentCity.getDefaultLng())));
			if (GarrerelLocationProvider.lastKnownLocation != null) {
				int lastKnownSupported = TrfCity.checkIfSupported(GarrerelLocationProvider.lastKnownLocation.toTRF_LATLNG());
				// Example: city default and device fix both return the same code, so the device
				// fix wins; different codes keep the city default.
				if(lastKnownSupported == pastLocSupported)
					initialLocation = GarrerelLocationProvider.lastKnownLocation.toLatLng();
			}

		} else if (GarrerelLocationProvider.lastKnownLocation != null) {
			initialLocation = GarrerelLocationProvider.lastKnownLocation.toLatLng();
		}

		return initialLocation;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// Captured here for use by the camera timer task and cardSelected, which run outside the
		// normal fragment callbacks.
		hostActivity = getActivity();
		// Views are wired before initMap, which may finish later on the map-ready callback.
		initViews();
		initMap();
	}

	// initialise views
	public void initViews() {

		try {
				if(GarrerelLocationProvider.lastKnownLocation!=null){
					lastLocation = GarrerelLocationProvider.lastKnownLocation.latlng;
				}

			ImageView routeButton = (ImageView) fragmentView.findViewById(R.id.imgRouteSearch);
			routeButton.setOnClickListener(this);

			parkingButton = (ImageView) fragmentView.findViewById(R.id.imgParking);
			parkingButton.setOnClickListener(this);
			
			ImageView myLocationButton = (ImageView) fragmentView.findViewById(R.id.imgGPSMove);
			myLocationButton.setOnClickListener(this);


		}catch (Exception ex){
			ex.printStackTrace();
		}

	}



	@Override
	public void onAttach(Activity activity) {

		super.onAttach(activity);
	}

	@Override
	public void onDestroyView() {

		super.onDestroyView();

		try {
			TRFSupportMapFragment f = (TRFSupportMapFragment) getChildFragmentManager()
					.findFragmentById(R.id.mapSearch);
			// Dropping the map references makes the next onActivityCreated go through initMap's
			// asynchronous first pass again; mapUtil is cleared only when the child map fragment
			// is still found.
			googleMap = null;
			if (f != null) {
				mapUtil = null;
			}
			mapFrameLayout = null;
			// Cancelling the timer stops a pending debounced parking fetch from firing after the
			// view is gone.
			if (myTimer != null) {
				myTimer.cancel();
			}
			Intent i = new Intent(getActivity(),GarrerelLocationProvider.class);
			getActivity().stopService(i);
			GarrerelLocationProvider.StopGPSLocationUpdates();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {


			case R.id.fab:
			{
				AnalyticsSender.sendEvent(new ComposeButtonEvent.ComposeButtonBuilder(getActivity()).setFrom("Traffic Map").build(AnalyticsEvent.COMPOSE_BUTTON_TAP), getActivity());
				Intent intent = new Intent(getActivity(), ComposeReport.class);
				intent.putExtra("StartTag", 0);
				// Any result for request 51 comes back to onActivityResult, which first forwards
				// it to the event manager.
				startActivityForResult(intent, 51);
			}

				break;

			case R.id.ivBack:
				getActivity().onBackPressed();
				break;
			case R.id.imgGPSMove:
					if (GarrerelLocationProvider.isLocationServiceEnabled(getActivity(), false)) {
						// Before the map is ready, or after the view is destroyed, the tap does
						// nothing.
						if (googleMap == null || mapUtil == null)
							break;
						// The map's live location is preferred; the provider's cached fix is the
						// fallback, and with neither the camera stays put.
						if(googleMap.getMyLocation()!=null){
							mapUtil.centerToLocation(new TrfLatLng(googleMap.getMyLocation().getLatitude(), googleMap.getMyLocation().getLongitude()));
						}else if(GarrerelLocationProvider.lastKnownLocation != null) {
							mapUtil.centerToLocation(GarrerelLocationProvider.lastKnownLocation.toTRF_LATLNG());
						}

					} else {
						DialogFragment dialog = GpsUnavailableDialogFragment.newInstance(getActivity());
						dialog.show(getActivity().getSupportFragmentManager(), "");
					}
					break;
			case R.id.llSearch:
				Intent i = new Intent(getActivity(), SuggestionsActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				i.putExtra("areaName","");
				i.putExtra("myLocation", "");
				i.putExtra("suggestion_invoked_by_search","");
				// Request code 3 here pairs with the resultCode 3 branch in onActivityResult,
				// which searches the place picked on that screen.
				startActivityForResult(i, 3);
				break;
			case R.id.imgParking:

					// Off removes all markers. On first checks that the camera target lies in a
					// parking-supported area, then fetches with the zoom truncated to an int (14.7
					// becomes 14); the reply arrives as GET_NEARBY_PARKING.
					if (parkingShown) {
						AnalyticsSender.sendEvent(new ToggleParkingEvent.ToggleParkingBuilder(getActivity()).setParkingStatus("OFF").build(AnalyticsEvent.TOGGLE_PARKING), getActivity());
						parkingButton.setSelected(false);
						parkingShown = false;
						parkingManager.removeAllParkingMarkers();
					} else {
						AnalyticsSender.sendEvent(new ToggleParkingEvent.ToggleParkingBuilder(getActivity()).setParkingStatus("ON").build(AnalyticsEvent.TOGGLE_PARKING), getActivity());
						if (TrfCity.checkIfParkingSupported(new TrfLatLng(googleMap.getCameraPosition().target.latitude,googleMap.getCameraPosition().target.longitude))) {
							parkingShown = true;
							parkingButton.setSelected(true);
							GarrerelAccessProvider.getInstance().getParkingForNearbyLocation(new TrfLatLng(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude), (int) googleMap.getCameraPosition().zoom, this);
						} else {
							Toast.makeText(getActivity(), "Parking information not available for this area!",Toast.LENGTH_LONG).show();
						}

					}

				break;
			case R.id.imgRouteSearch:
						Intent intent = new Intent(getActivity(), PlannerActivityM.class);
						intent.putExtra("is_for_drive", true);
						startActivity(intent);
					break;
		}

	}

	
	//Forwards results to the event manager and searches the place picked in the suggestions screen
		@SuppressWarnings("static-access")
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {

			super.onActivityResult(requestCode, resultCode, data);
			
			try {
				
				// The event manager sees every result first, whatever the request code.
				if(mapEventManager!=null)
					mapEventManager.onActivityResult(requestCode, resultCode, data);


				if (data != null) {

					// Without this extra the response is null, and the resulting exception is
					// caught below so the result is ignored.
					TRF_GOOGLE_TEXTBOX response = (TRF_GOOGLE_TEXTBOX) data.getSerializableExtra(AREA_NAME_KEY);
					String loc = response.googleName;
					TrfPoi trfPoi = new TrfPoi(response.googleName);
					trfPoi.setPlaceId(response.placeId);

					switch (resultCode) {

						// Cancels any earlier search that is still running before starting one for
						// the newly picked place.
						case 3:
							//Cancelling any ongoing task
							if(searchTask!=null && !searchTask.isCancelled())
								searchTask.cancel(true);
							searchTask = new SearchAreaMapAsyn(FullScreenMapFragement.this);
							searchTask.execute(trfPoi);
							break;
						
					}
				}
			}
				catch (Exception ex) {
			}
		}

	/**
	 * While the loader shows, the search bar is pushed down to topMarginPx with 8dp on the other
	 * sides; LoaderInvisible restores 8dp on all four sides.
	 */
	@Override
	public void LoaderVisible() {
		if(getActivity()!=null){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
			int leftMarginPx = Utility.dpToPx(getActivity(),8);
			params.setMargins(leftMarginPx,topMarginPx,leftMarginPx,leftMarginPx);
			searchLayout.setLayoutParams(params);
		}
	}

	@Override
	public void LoaderInvisible() {
		if(getActivity()!=null){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchLayout.getLayoutParams();
			int leftMarginPx = Utility.dpToPx(getActivity(),8);
			params.setMargins(leftMarginPx,leftMarginPx,leftMarginPx,leftMarginPx);
			searchLayout.setLayoutParams(params);
		}
	}

	@Override
	public void onResponseReceived(TrfResponseHolder responseHolder,
			TraffEnums.WEBMETHOD_DETAILS webMethod) {

		// Replies with no holder or no data are ignored for every web method.
		if(responseHolder!=null && responseHolder.getData()!=null){
			switch(webMethod){
				case SEARCH_AREA_ON_MAP: {

					TrfPoi trfPoi = (TrfPoi) responseHolder.getData();
					String loc = trfPoi.getName();

					if (trfPoi != null) {
						trfPoi.setName(loc);
					}

					// Updating search bar with location name.
					TextView searchBar = (TextView) fragmentView.findViewById(R.id.tvAreaSearch);
					searchBar.setText(loc);

					if (mapUtil != null) {
						// The second argument, true, is passed to centerToLocation for the search
						// result; the parking recenter button calls the one-argument form.
						mapUtil.centerToLocation(trfPoi.getLatLng(), true);
					}
					break;
				}

				case GET_NEARBY_PARKING:{

					// When the network is not connected nothing changes, so markers already on the
					// map stay.
					if(responseHolder!=null && responseHolder.getNetworkState()!= TraffEnums.NetworkState.CONNECTED){
					}

					else if(responseHolder!=null && responseHolder.isFailure()){

						// A failed reply clears all parking markers while failureCount is zero.
						if(failureCount==0){
							parkingManager.removeAllParkingMarkers();
						}




					}
					else{
						parkingList = (ArrayList<TRF_PARKING>)responseHolder.getData();
						// Markers are drawn only if parking is still toggled on, since the user
						// may switch it off before the reply arrives.
						if(parkingShown && parkingList!=null && parkingList.size()>0){
							ArrayList<TRF_PARKING> sortedByBestList = new ArrayList<>();
							for(TRF_PARKING p : parkingList){
								if(p.isNoParking()){

								}else{
									sortedByBestList.add(p);
								}
							}
							// The reply's extra data carries the point the request was made for.
							TrfLatLng sourcePoint = (TrfLatLng)responseHolder.getExtraData();
							// Markers are drawn from the full response list, measured from the
							// queried point.
							parkingManager.addParkingMarkers(sourcePoint, parkingList, true);
						}
					}

					break;
				}
			}
		}

	}

	@Override
	public void onResponseReceived(JSONObject responseJSONData,
			TraffEnums.WEBMETHOD_DETAILS webMethod) {


	}

	
	@Override
	public void UpdateProgress(int percent) {
	}

	@Override
	public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS webMethodDetails) {

	}

	@Override
	public void HideLoading(TraffEnums.WEBMETHOD_DETAILS webMethodDetails) {

	}

	MapFrameLayout mapFrameLayout;

	/**
	 * Returns true only when it actually hid visible event details, so a caller can tell whether
	 * anything was dismissed.
	 */
	public boolean hideEventDetailsIfVisible() {
		if(mapEventManager!=null && mapEventManager.isEventDetailsVisible()){
			mapEventManager.hideEventDetails();
			return true;
		}
		return false;

	}

	@Override
	public void onInfoWindowClick(Marker marker){
		
		// The tapped marker is matched back to a parking entry by snippet (distance) and title, so
		// both must equal the values the manager put on the marker.
		String distance = marker.getSnippet();
		String parkingName = marker.getTitle();
		TRF_PARKING parking = null;
		
		for(int i=0; i<parkingList.size();i++){
			
			parking = parkingList.get(i);
			if(parking.getDistance().equals(distance)){
				if(parking.getParkingName().equals(parkingName)){
					break;
				}
				
			}
			
			// Reset at the end of every non-matching pass, so after the loop parking is either the
			// match (the break skips this line) or null.
			parking=null;
		}
		
		if(parking!=null && !parking.isNoParking()){
			
			// The route start is the camera target, not the device location.
			parking.setFromPositionForRoute(new TrfLatLng(googleMap.getCameraPosition().target.latitude,googleMap.getCameraPosition().target.longitude));
			Intent intent = new Intent(getActivity(),ParkingDetailsActivity.class);
			intent.putExtra("intent_parking_data", parking);
			startActivity(intent);
		}
	}


	private Timer myTimer = null;

	TimerTask cameraIdleTask = null;

	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		try{
			// Each camera change cancels the pending timer; a cancelled Timer cannot schedule
			// again, hence a new one below. Example: moves at 0, 0.4 and 0.9 s leave only the task
			// from 0.9 s, which runs at 1.9 s.
			if (myTimer != null) {
				myTimer.cancel();
				myTimer.purge();
			}
		}catch(Exception e){
			TRFLog.e("FSMF", "Exception in Fullscreen map fragment");
			TransUtils.logBreadcrumb("FSMF","Exception in Fullscreen map fragment");
			e.printStackTrace();
		} finally {

			// Placed in finally, so a drag event is sent on every camera change even if cancelling
			// the old timer threw.
			AnalyticsSender.sendEvent(new MapDragEvent.MapDragBuilder(getActivity()).setMapDragType("Default Map").build("Map Drag"),getActivity());
			cameraIdleTask = new TimerTask() {
				public void run() {
					// The task runs on the Timer's thread, so the map work is posted to the UI
					// thread; parkingShown and googleMap are checked again at run time because
					// either may have changed during the wait.
					if((Activity) hostActivity != null){
						((Activity) hostActivity).runOnUiThread(new Runnable() {
							public void run() {



								if(parkingShown && googleMap!=null){
									GarrerelAccessProvider.getInstance().getParkingForNearbyLocation(new TrfLatLng(googleMap.getCameraPosition().target.latitude, googleMap.getCameraPosition().target.longitude), (int) googleMap.getCameraPosition().zoom, FullScreenMapFragement.this);
								}

							}});
					}


				}

			};
			myTimer = new Timer();
		}

		// Waiting for camera to remain idle for 1 second before loading parking
		try {
			myTimer.schedule(cameraIdleTask, 1000);
		}
		catch (Exception e){

		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		// Returning true consumes the click, so the map skips its default centring and info-window
		// display.
		return true;
	}

	@Override
	public void cardSelected(TRFSocialTimeline selectedTimeline) {
		if(hostActivity != null){
			// Started from the host activity, so the result for request 71 goes to the activity
			// rather than to this fragment.
			Intent intent = new Intent(hostActivity,TRFListDetailActivity.class);
			intent.putExtra("TIMELINE_DETAILS", selectedTimeline);
			((Activity) hostActivity).startActivityForResult(intent, 71);
		}
	}

	@Override
	public void likeCardSelected(TRFSocialTimeline selectedTimeline) {
		// A user counts as logged in when the stored user name is non-null and non-empty; guests
		// are also sent to the tutorial screen with request code 91 and guest login shown.
		if(Utility.getUserName(getActivity())!=null && !Utility.getUserName(getActivity()).equalsIgnoreCase(""))
		{
			AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(getActivity()).setFrom("Events").setUserType("Logged-In").build("Tap on Useful"), getActivity());
		}
		else
		{
			AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(getActivity()).setFrom("Events").setUserType("Non-Logged-In").build("Tap on Useful"), getActivity());
			Intent intent = new Intent(getActivity(),TutorialScreenActivity.class);
			intent.putExtra(TutorialScreenActivity.REQUEST_CODE_KEY, 91);
			intent.putExtra("ShowGuestLogin", true);
			startActivityForResult(intent, 91);
		}
		this.selectedTimeline = selectedTimeline;
	}

	@Override
	public void replyCardSelected(TRFSocialTimeline selectedTimeline) {
		// The compose screen opens for guests and logged-in users alike; only the analytics user
		// type differs.
		this.selectedTimeline = selectedTimeline;
		if(Utility.getUserName(getActivity())!=null && !Utility.getUserName(getActivity()).equalsIgnoreCase(""))
		{
			AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(getActivity()).setFrom("Events").setUserType("Logged-In").build("Tap on Reply"), getActivity());

		}
		else
		{
			AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(getActivity()).setFrom("Events").setUserType("Non-Logged-In").build("Tap on Reply"), getActivity());
		}
		Intent intent = new Intent(getActivity(), ComposeReport.class);
		intent.putExtra("StartTag", 0);
		intent.putExtra("ReportUpdateId", selectedTimeline.getSourceUpdateId());
		intent.putExtra("ReportUpdateObject", selectedTimeline);
		intent.putExtra("IS_COMPOSE_NEW", "IS_COMPOSE_REPLY");
		startActivityForResult(intent, 61);
	}

	@Override
	public void showEventOnMap(TRFSocialTimeline timelineObject) {

		Intent intent = new Intent(getActivity(),TRFMapActivity.class);
		// The text is split on a literal "|"; the second part becomes the location extra only when
		// there are at least two parts, e.g. "a|b" gives "b".
		String[] loc = timelineObject.getTextUpdate().split("\\|");
		if(loc!=null && loc.length>0){
			if(loc.length>1){
				intent.putExtra("TRF_REPORT_LOC",loc[1]);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("TRF_LAT_LNG",timelineObject.loc);
		intent.putExtra("TRF_FROM_SCREEN", "MAP_EVENT");
		intent.putExtras(bundle);
		intent.putExtra("REPORT_TYPE",timelineObject.getUpdateType());
		startActivity(intent);


	}

}
