/*
 * Runs a journey planner screen where the user fills a starting point and a destination. A field
 * can be filled by tapping it to open LocationSuggestionActivityM, by picking a recent trip, by
 * arriving with timetable stops in the intent, or by the device location filling an empty start.
 * Each field's view tag holds a BoxTag whose point string ("lat,lon") is the state every later
 * step reads, and a bare place reference is first resolved to coordinates by PlaceDetailsTask.
 * After each change, planRouteIfValid checks both points, lets ResolveStopsTask replace "My
 * Location" with an address, then starts a result activity. Request codes route each returning
 * result through onActivityResult, and a favourites strip with Home and Office pinned first is
 * rebuilt on every resume.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.result.ProfilePlannerResultActivity;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.db.DatabaseManager;
import com.lanneno.geocode.ReverseGeocodeTask;
import com.lanneno.model.BoxTag;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.service.LocationFetcher;
import com.lanneno.task.ApiTask;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.CityMapUtils;
import com.lanneno.utils.MapUtils;
import com.lanneno.utils.PlannerUtils;
import com.lanneno.utils.SupportedCity;
import com.lanneno.utils.TransUtils;
import com.velnorex.common.model.HttpResult;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.model.enums.GooglePlacesAPIConstants;
import com.garrerel.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

import sphere.geometry.Point2;

/**
 * The two TextViews' tags, not their visible text, decide whether a route can be planned: text may
 * read "My Location" or a favourite label while the tag carries the coordinates. The callbacks
 * from LocationFetcher and RecentSearchFragmentM feed into the same tag-setting paths as the
 * picker results.
 */
public class PlannerActivityM extends BaseActivity implements
		View.OnClickListener, LocationFetcher.LocationCallback,
		RecentSearchFragmentM.RecentSearchMListener {

	/**
	 * Rebuilt by loadFavLocations on each resume and after a delete. A row's position in this list
	 * is the index stored as that row's view tag, so click handlers look entries up by that index.
	 */
	public List<PlannerFavLocation> favLocations;

	private Toolbar toolbar;
	private FrameLayout noInternetLayout;
	private TextView startingPointView;
	private TextView destinationPointView;
	private LinearLayout favLocationContainer;

	/**
	 * onActivityResult runs before onResume when a picker returns, so this flag tells onResume not
	 * to wipe the map-selection tracking built up by applyLocationResult. onResume resets it to
	 * false after each use.
	 */
	private boolean returnedFromPicker;
	/**
	 * Holds the action last computed by openFavLocation; it is sent to PlannerLocationActivity and
	 * logged.
	 */
	private PlannerLocationActivity.FavLocationAction favActionType;

	/**
	 * One-shot guard for setLocationFromCurrent. It is armed in onCreate, and the first location
	 * fix consumes it, so later fixes never overwrite a field the user has since changed.
	 */
	private boolean locationLookupPending;
	private boolean startingOutOfBounds = false;
	private boolean destinationOutOfBounds = false;
	/**
	 * Starts as "Fresh" and becomes "Recent" once a recent trip is chosen; nothing here sets it
	 * back. It is sent as the search-type extra.
	 */
	private String searchType = "Fresh";
	/**
	 * "Yes"/"No" markers set from the picker's Loc_selected_from extra; launchResultActivity
	 * combines the two into favUsedType.
	 */
	private String startingFromFav = "No";
	private String destinationFromFav = "No";
	private String selectedFrom;
	private String startingFavTag = "";
	private String destinationFavTag = "";
	private String favUsedType;
	/**
	 * mapStartingSet and mapType record which fields were chosen on a map, using "None", "Only
	 * Starting Point", "Only Destination Point" or "Both Starting Point and Destination Point".
	 * The result is sent as the map-type extra.
	 */
	private boolean mapStartingSet = false;
	private String mapType = "None";
	private String modeId = "";
	private boolean isForDrive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_planner_m);
		// Views must be bound before handleIntentExtras, because it writes text and tags into them
		// and may immediately launch the result screen.
		initViews();
		setupActionBar();
		initUtils();
		handleIntentExtras();
		// Armed last, so the first location fix after creation may still fill an empty starting
		// point.
		locationLookupPending = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		TRFLog.d("PlannerActivityMaterial", "onResume Called. ");

		// Re-checked on every resume, so the offline banner follows connectivity changes made
		// while the screen was in the background.
		if (Utils.isConnectedToInternet(this)) {
			noInternetLayout.setVisibility(View.GONE);
		} else {
			noInternetLayout.setVisibility(View.VISIBLE);
		}

		// The fix arrives asynchronously through onLocationReceived.
		requestLocationUpdates();
		// Unless a picker just returned, map tracking restarts from "None". Returning from another
		// screen such as the result screen therefore forgets earlier map picks.
		if (!returnedFromPicker) {
			mapStartingSet = false;
			mapType = "None";
		}
		returnedFromPicker = false;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		TRFLog.d("PlannerActivityMaterial", "onPostResume Called. ");
		// Both are rebuilt on each resume, so favourites added, edited or deleted in
		// PlannerLocationActivity show up without extra wiring.
		showRecentSearch();
		loadFavLocations();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retVal = false;
		switch (item.getItemId()) {
		// The toolbar's up arrow behaves exactly like the back key.
		case android.R.id.home:
			onBackPressed();
			retVal = true;
			break;
		default:
			retVal = super.onOptionsItemSelected(item);
			break;
		}
		return retVal;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Caches the views and wires both fields to onClick. The fields are made non-focusable so a
	 * tap reaches the click listener instead of starting text entry. The starting field is a
	 * single horizontally scrolling line, because its text can grow to "My Location (address)".
	 */
	private void initViews() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		noInternetLayout = (FrameLayout) findViewById(R.id.lyt_no_internet);
		startingPointView = (TextView) findViewById(R.id.tv_starting_point);
		destinationPointView = (TextView) findViewById(R.id.tv_destination_point);
		favLocationContainer = (LinearLayout) findViewById(R.id.ll_fav_location_view);

		startingPointView.setFocusable(false);
		startingPointView.setFocusableInTouchMode(false);
		startingPointView.setScroller(new Scroller(this));
		startingPointView.setMaxLines(1);
		startingPointView.setHorizontallyScrolling(true);
		startingPointView.setMovementMethod(new ScrollingMovementMethod());
		startingPointView.setOnClickListener(this);

		destinationPointView.setFocusable(false);
		destinationPointView.setFocusableInTouchMode(false);
		destinationPointView.setOnClickListener(this);
	}

	private void setupActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	/**
	 * Handles a launch from a timetable screen. Each stop present in the extras is shown and
	 * tagged with a BoxTag whose point is "lat,lon", for example lat 12.5 and lon 77.25 give
	 * "12.5,77.25". Only when both stops are present is the result screen launched at once with
	 * finish=true, so it uses request code 789, and its return closes this activity.
	 */
	private void handleIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isForDrive = extras.getBoolean("is_for_drive");
			Stop fromStop = null, toStop = null;

			// modeId keeps its empty default when the extra is absent.
			if (extras.getString("modeId") != null) {
				modeId = extras.getString("modeId");
			}

			if (extras.getParcelable("sourceStop") != null) {
				fromStop = (Stop) extras.getParcelable("sourceStop");
				startingPointView.setText(fromStop.getName());
				BoxTag fromBoxtag = new BoxTag(fromStop.getLat() + ","
						+ fromStop.getLon(), "Timetable Loc", fromStop.getName());
				startingPointView.setTag(fromBoxtag);
			}

			if (extras.getParcelable("destStop") != null) {
				toStop = (Stop) extras.getParcelable("destStop");
				destinationPointView.setText(toStop.getName());
				BoxTag toBoxtag = new BoxTag(toStop.getLat() + ","
						+ toStop.getLon(), "Timetable Loc", toStop.getName());
				destinationPointView.setTag(toBoxtag);
			}

			if (fromStop != null && toStop != null) {
				Crashlytics.log(
						"PlannerActivityMaterial - launching planner activity for stops from Timetable.");
				launchResultActivity(fromStop, toStop, true);
			}
		}
	}

	/**
	 * The city bounds live in a static cache shared across screens and are loaded only once.
	 * areStopsInBounds depends on them through findCityIdForPoint.
	 */
	private void initUtils() {
		if (CityMapUtils.cityBoundsMap == null) {
			CityMapUtils.loadCityBounds(this);
		}
	}

	@Override
	public void onClick(View view) {
		// The opposite field's tag is passed as compareTag so the picker can compare it with the
		// choice being made. The request code is sent both as an extra and to
		// startActivityForResult, and the answer arrives in onActivityResult under that code.
		if (view.getId() == R.id.tv_starting_point) {
			Intent intent = new Intent(this,
					LocationSuggestionActivityM.class);
			intent.putExtra("compareTag", (BoxTag) destinationPointView.getTag());
			intent.putExtra("Location title value",
					getResources().getString(R.string.starting_point));
			intent.putExtra("requestCode", 786);
			startActivityForResult(intent, 786);
		} else if (view.getId() == R.id.tv_destination_point) {
			Intent intent = new Intent(this,
					LocationSuggestionActivityM.class);
			intent.putExtra("compareTag", (BoxTag) startingPointView.getTag());
			intent.putExtra("Location title value",
					getResources().getString(R.string.destination_point));
			intent.putExtra("requestCode", 787);
			startActivityForResult(intent, 787);
		} else if (view.getId() == R.id.rl_fav_location) {
			int position = Integer.parseInt(view.getTag().toString());
			openFavLocation(position);
		} else if (view.getId() == R.id.imgvw_fav_loc_edit) {

			View parentView = (ViewGroup) view.getParent();
			int position = Integer.parseInt(parentView.getTag().toString());

			TRFLog.d("PlannerActivityMaterial",
					"Edit clicked for Fav location at position :" + position);

			PlannerFavLocation location = favLocations.get(position);
			if (location != null) {
				if (location.getStopTag().equalsIgnoreCase("Home")
						|| location.getStopTag().equalsIgnoreCase("Office")) {
					openFavLocation(position);
				} else {
					showFavMenu(view, location);
				}
			}
		}
	}

	/**
	 * Routes returning results by request code. 786 and 787 are the start and destination pickers,
	 * 788 is the favourite-location editor, 789 is a result screen launched from timetable extras,
	 * and 790 is a result screen launched from this screen. Any result code other than RESULT_OK
	 * is only logged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 786:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					// Set before applyLocationResult so the onResume that follows keeps the map
					// tracking this result updates.
					returnedFromPicker = true;
					selectedFrom = data.getStringExtra("Loc_selected_from");
					if (selectedFrom != null
							&& selectedFrom.equals("Favourite_Loc")) {
						startingFromFav = "Yes";
					} else {
						startingFromFav = "No";
					}
					applyLocationResult(data, startingPointView, true);
					TRFLog.d("PlannerActivityMaterial",
							"Trying to get lat and lon for from");
				}
				break;
			default:
				TRFLog.e("PlannerActivityMaterial",
						"Unable to resolve connection error.");
				break;
			}
			break;
		case 787:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					returnedFromPicker = true;
					selectedFrom = data.getStringExtra("Loc_selected_from");
					if (selectedFrom != null
							&& selectedFrom.equals("Favourite_Loc")) {
						destinationFromFav = "Yes";
					} else {
						destinationFromFav = "No";
					}
					applyLocationResult(data, destinationPointView, false);
				}
				break;
			default:
				TRFLog.e("PlannerActivityMaterial",
						"Unable to resolve connection error.");
				break;
			}
			break;
		case 788:
			switch (resultCode) {
			case RESULT_OK:
				if (data != null) {
					String statusMessage = data
							.getStringExtra("plnr_fav_loc_status_msg");
					if (!Utils.isNullOrEmpty(statusMessage)) {
						SnackbarUtils.showWithDuration(
								findViewById(android.R.id.content),
								statusMessage, 0);
					}
				}
				break;

			default:
				TRFLog.e("PlannerActivityMaterial",
						"Unable to resolve connection error.");
				break;
			}
			break;
		// Closes the planner whatever the result code, so a timetable-started flow returns past
		// this screen.
		case 789:
			finish();
			break;
		// Maps the result screen's error code to which fields to clear. For example,
		// SOURCE_OUTSIDE_BOUNDS clears only the start and formats plnr_err_msg with "source
		// location", then the city name is appended. MINIMUM_TWO_POINTS clears both but sends no
		// analytics event. Missing data clears both with no message, and an unmatched code clears
		// nothing.
		case 790:
			switch (resultCode) {
			case RESULT_OK:
				String locationsOutsideBoundsMsg = null;
				if (data != null) {
					ApiTask.ResultCode errorStatusMsg = (ApiTask.ResultCode) data
							.getSerializableExtra("plnr_result_err_status_msg");
					if (errorStatusMsg == ApiTask.ResultCode.SOURCE_OUTSIDE_BOUNDS) {
						TRFLog.d("PlannerActivityMaterial",
								"SOURCE_OUTSIDE_BOUNDS");
						sendSearchEvent();
						clearStartingPoint();
						locationsOutsideBoundsMsg = getResources()
								.getString(
										R.string.plnr_err_msg,
										"source location");
					} else if (errorStatusMsg == ApiTask.ResultCode.DESTINATION_OUTSIDE_BOUNDS) {
						TRFLog.d("PlannerActivityMaterial",
								"DESTINATION_OUTSIDE_BOUNDS");
						sendSearchEvent();
						clearDestinationPoint();
						locationsOutsideBoundsMsg = getResources()
								.getString(
										R.string.plnr_err_msg,
										"destination location");
					} else if (errorStatusMsg == ApiTask.ResultCode.BOTH_OUTSIDE_BOUNDS) {
						TRFLog.d("PlannerActivityMaterial",
								"BOTH_OUTSIDE_BOUNDS");
						sendSearchEvent();
						clearBothPoints();
						locationsOutsideBoundsMsg = getResources()
								.getString(
										R.string.plnr_err_msg,
										"source & destination location");
					} else if (errorStatusMsg == ApiTask.ResultCode.MINIMUM_TWO_POINTS) {
						TRFLog.d("PlannerActivityMaterial",
								"MINIMUM_TWO_POINTS");
						clearBothPoints();
						locationsOutsideBoundsMsg = getResources()
								.getString(
										R.string.plnr_err_msg,
										"source & destination location");
					}
				} else {
					clearBothPoints();
				}
				// The city is read from preferences with an empty default, so the message may end
				// with a bare space.
				String currentCity = SharedPreferenceConnector.readString(this,
						"currentCityName", "");
				if (!Utils.isNullOrEmpty(locationsOutsideBoundsMsg)) {
					SnackbarUtils.showWithDuration(
							findViewById(android.R.id.content),
							locationsOutsideBoundsMsg.trim() + " "
									+ currentCity, 0);
				}
				break;
			default:
				TRFLog.e("PlannerActivityMaterial",
						"Unable to resolve connection error.");
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Records that an unsupported address led to a search.
	 */
	private void sendSearchEvent() {
		AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(
				this).
				build(AnalyticsEvent.UNSUPPORTED_ADDRESS_SELECTED), this);

	}

	/**
	 * Prefers the picker's actuallocationName extra and falls back to the literal "My Location"
	 * when it is absent.
	 */
	private void setCurrentLocationText(Intent data, TextView locView) {
		String currentLoc = data.getStringExtra("actuallocationName");
		if (currentLoc != null) {
			locView.setText(currentLoc);
		} else {
			locView.setText("My Location");
		}
		TRFLog.d("PlannerActivityMaterial",
				"Trying to set current location for Starting point");
	}

	private void setLocationNameText(Intent data, TextView locView) {
		String locationName = data.getStringExtra("locationName");
		locView.setText(locationName);
	}

	/**
	 * Applies a picker result to one field in two phases. First it updates the map-selection
	 * tracking, then it tags the view according to the locationRef and Loc_selected_from extras.
	 * The Loc_selected_from extra is dereferenced here without a null check, so picker results
	 * must carry it. Every branch except a plain place reference ends in planRouteIfValid. The
	 * place-reference branch defers planning to PlaceDetailsTask.
	 */
	private void applyLocationResult(Intent data, TextView locView,
			boolean isForStart) {
		String locCityId = null;
		String destinationName = data.getStringExtra("locationName");
		String destinationId = data.getStringExtra("locationRef");
		String cacheLoc = data.getStringExtra("locationRef");
		selectedFrom = data.getStringExtra("Loc_selected_from");
		// Trace: a first map pick for the start gives "Only Starting Point", and a later map pick
		// for the destination upgrades it to "Both Starting Point and Destination Point". A
		// non-map pick that replaces the only map-chosen field resets the tracking to "None". Once
		// the value is "Both", a non-map pick leaves it unchanged.
		if (selectedFrom.equalsIgnoreCase("Map_Loc")) {
			if (mapStartingSet
					&& ((mapType.equals("Only Starting Point") && !isForStart) || (mapType
							.equals("Only Destination Point") && isForStart))) {
				mapType = "Both Starting Point and Destination Point";
			} else if (!mapStartingSet
					&& ((isForStart))) {
				mapType = "Only Starting Point";
			} else if (!mapStartingSet
					&& ((!isForStart))) {
				mapType = "Only Destination Point";
			}
			if (!mapStartingSet)
				mapStartingSet = true;
		} else {
			if (mapStartingSet
					&& ((isForStart && mapType.equals("Only Starting Point")) ||
                    (!isForStart && mapType.equals("Only Destination Point")))) {
				mapStartingSet = false;
				mapType = "None";
			}
		}

		// For the current-location choice, the tag's first argument takes the locationName extra,
		// and its second and third take the "My Location" reference.
		if (cacheLoc != null && cacheLoc.equals("My Location")) {
			TRFLog.d("PlannerActivityMaterial", "Place id for my location :"
					+ cacheLoc);
			setCurrentLocationText(data, locView);

			BoxTag boxtag = new BoxTag(destinationName, cacheLoc,
					cacheLoc);
			locView.setTag(boxtag);
			planRouteIfValid();
		} else if (cacheLoc != null && cacheLoc.equals("Cached Location")
				&& selectedFrom != null
				&& !selectedFrom.equals("Favourite_Loc")) {
			setLocationNameText(data, locView);

			String cachedLatLng = data.getStringExtra("cached_latlon");
			BoxTag boxtag = new BoxTag(cachedLatLng, cacheLoc,
					data.getStringExtra("locationName"));
			locView.setTag(boxtag);

            planRouteIfValid();
		} else if (selectedFrom != null
				&& selectedFrom.equals("Favourite_Loc")) {

			String favLocTag = data
					.getStringExtra("plnr_fav_loc_selected_tag");

			String cachedLatLng = data.getStringExtra("cached_latlon");
			BoxTag boxtag = new BoxTag(cachedLatLng, cacheLoc,
					data.getStringExtra("locationName"));
			locView.setTag(boxtag);

			// Favourites show their label, such as "Home", while the tag keeps the coordinates and
			// the place name.
			locView.setText(favLocTag);

			if (isForStart) {
				startingFavTag = favLocTag;
			} else {
				destinationFavTag = favLocTag;
			}
			planRouteIfValid();
		} else {
			// A plain place reference has no coordinates yet. The tag gets a null point (locCityId
			// is never assigned), so areLocationsValid rejects this field until PlaceDetailsTask
			// re-tags it.
			BoxTag boxtag;
			TRFLog.d("JOKER", "Place id: " + destinationId);
			TRFLog.d("JOKER", "Location : " + destinationName);
			locView.setText(destinationName);
			boxtag = new BoxTag(locCityId, cacheLoc,
					destinationName);
			locView.setTag(boxtag);
			// Uses execute, unlike ResolveStopsTask, which runs on the thread pool executor.
			PlaceDetailsTask downloadTask = new PlaceDetailsTask(this, locView,
					destinationName);
			downloadTask.execute(destinationId);

		}
	}

	/**
	 * Fetches the coordinates of a Google place by its reference.
	 */
	private class PlaceDetailsTask extends AsyncTask<String, Void, String> {

		/**
		 * Kept from the task argument so onPostExecute can build the final tag, and so the logged
		 * URL can be rebuilt without the key.
		 */
		private String placeRef;

		private Context context;

		private TextView locationView;
		private String placeName;

		/**
		 * Holds the field view that onPostExecute re-tags, plus the name to keep in its new tag.
		 */
		public PlaceDetailsTask(Context context, TextView view,
				String destination) {
			this.context = context;
			this.locationView = view;
			this.placeName = destination;
		}

		/**
		 * Builds a place-details request from the reference and the key, then downloads it. On a
		 * "Success" result it parses the JSON body into "lat,lng". It returns null on any failure,
		 * which onPostExecute treats as "leave the field unresolved".
		 */
		protected String doInBackground(String... url) {
			String retVal = null;
			placeRef = url[0];
			String parameters = "reference=" + url[0]
					+ "&sensor=true&key="
					+ new GooglePlacesAPIConstants().getGooglePlaceSuggestionAPIKey();
			String dataUrl = "https://maps.googleapis.com/maps/api/place/details/json?"
					+ parameters;
			HttpResult data = null;
			try {
				data = downloadJson(dataUrl, context);
			} catch (Exception e) {
				TRFLog.e("GetLocationDetailsTask Background Task",
						e.toString());
			}
			if (data != null && data.getMessage() != null
					&& data.getMessage().equals("Success")) {
				try {
					JSONObject jsonObj = new JSONObject(data.getBody());
					retVal = parseLatLng(jsonObj);
				} catch (Exception e) {
					Log.e("PlannerActivityMaterial", e.toString());
				}
			} else {
				if (data != null && data.getMessage() != null
						&& data.getMessage().equals("Error")) {
					TRFLog.e("PlannerActivityMaterial", data.getStatus());
					TransUtils.logBreadcrumb("PlannerActivityMaterial",
							" GetLocationDetailsTask doInBackground() data obj Error Response value="
							+ data.getBody());
				} else {
					// the API key is left out of the logged url
					TransUtils
					.logBreadcrumb(
							"PlannerActivityMaterial",
							" GetLocationDetailsTask doInBackground() data obj null for url="
							+ "https://maps.googleapis.com/maps/api/place/details/json?reference="
							+ placeRef);
				}
			}
			return retVal;
		}

		/**
		 * Download data from url from service.
		 */
		public HttpResult downloadJson(String url, Context context)
				throws IOException {
			// Always returns an HttpResult with message "Success" and the body, or "Error" with a
			// readable status string. A missing connection is checked first and gives
			// err_no_internet without opening a socket. Any exception while connecting or reading
			// gives err_no_response. The URL is passed through URLCreator.resolve before it is
			// opened.
			HttpResult httpResult = new HttpResult();
			if (!Utils.isConnectedToInternet(context)) {
				httpResult.setBody(null);
				httpResult.setMessage("Error");
				httpResult.setStatus(context.getResources().getString(
						R.string.err_no_internet));
				return httpResult;
			}
			String data = "";
			InputStream iStream = null;
			HttpURLConnection urlConnection = null;
			try {
				URL placesUrl = new URL(com.garrerel.manager.common.urlcreators.URLCreator.resolve(url));
				// Creating an http connection to communicate with url
				urlConnection = (HttpURLConnection) placesUrl.openConnection();
				// Connecting to url
				urlConnection.connect();
				// Reading data from url
				iStream = urlConnection.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						iStream));

				String line = "";
				StringBuffer sb = new StringBuffer();
				// readLine drops line breaks, so the body is the response lines joined together.
				// This does not affect JSON parsing.
				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				data = sb.toString();
				httpResult.setBody(data);
				httpResult.setMessage("Success");
				br.close();
			} catch (Exception e) {
				TRFLog.e("Exception while downloading url",
						e.toString());
				httpResult.setBody(null);
				httpResult.setMessage("Error");
				httpResult.setStatus(context.getResources().getString(
						R.string.err_no_response));
			} finally {
				// Runs on success and failure alike, so the stream and connection are released
				// either way.
				if (iStream != null) {
					iStream.close();
				}
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}
			return httpResult;
		}

		/**
		 * A method to parse the json object to get coordinates.
		 *
		 * @param jsonObject
		 *            json object
		 * @return string containing lat lng
		 */
		public String parseLatLng(JSONObject jsonObject) {
			// Walks result, then geometry, then location. For example, lat 12.5 and lng 77.25 give
			// "12.5,77.25". Any missing key or wrong type makes it return null.
			double lat = 0, lng = 0;
			String position = null;
			try {
				JSONObject resultObj = jsonObject.getJSONObject("result");
				JSONObject geometryObj = resultObj.getJSONObject("geometry");
				JSONObject locationObj = geometryObj.getJSONObject("location");
				lat = locationObj.getDouble("lat");
				lng = locationObj.getDouble("lng");
				position = lat + "," + lng;
			} catch (Exception e) {
				position = null;
				e.printStackTrace();
			}
			return position;
		}

		// Executed after the complete execution of doInBackground()
		// method.
		@Override
		protected void onPostExecute(String position) {
			// On success the placeholder tag is replaced by one carrying coordinates, and planning
			// is retried. On failure the field keeps its text and its point-less tag, so no route
			// starts from it.
			super.onPostExecute(position);
			if (position != null) {
				BoxTag boxtag = new BoxTag(position, placeRef, placeName);
				locationView.setTag(boxtag);
                planRouteIfValid();
			} else {
				TRFLog.d("PlannerActivityMaterial",
						"Reached this point before toast 2222222222222 ");
				TRFLog.d("PlannerActivityMaterial",
						"Error status msg :" + position);
			}
		}
	}

	/**
	 * Called after every change to either field. It does nothing until both fields pass
	 * areLocationsValid. Identical source and destination get a message instead of a search, and
	 * otherwise stop names are resolved before the result screen opens.
	 */
	private void planRouteIfValid() {
		if (areLocationsValid()) {
			Stop source = PlannerUtils.stopFromTag((BoxTag) startingPointView
					.getTag());
			Stop destination = PlannerUtils
					.stopFromTag((BoxTag) destinationPointView.getTag());
			if (PlannerUtils.isSameStop(source, destination)) {
				SnackbarUtils.showWithDuration(
						findViewById(android.R.id.content),
						getResources().getString(R.string.err_src_dest_same),
						0);
				return;
			}
			resolveNamesAndPlan(source, destination);
		}
	}

	/**
	 * A method to validate the source and destination locations.
	 *
	 * @return true/false
	 */
	private boolean areLocationsValid() {
		// Has three outcomes. A stop whose latitude is null (for example a place still awaiting
		// PlaceDetailsTask) fails silently. A stop outside the supported area shows a message,
		// after areStopsInBounds has already cleared that field. In-bounds stops still fail
		// silently unless both tags exist and both carry a non-empty point. A null stop skips the
		// latitude and bounds checks for its side, and the tag checks then decide.
		Stop sourceStop = PlannerUtils.stopFromTag((BoxTag) startingPointView
				.getTag());
		Stop destStop = PlannerUtils.stopFromTag((BoxTag) destinationPointView
				.getTag());

		if ((sourceStop != null && sourceStop.getLat() == null)
				|| (destStop != null && destStop.getLat() == null)) {
			return false;
		} else if (areStopsInBounds(sourceStop, destStop)) {
			if ((startingPointView != null && destinationPointView != null
					&& startingPointView.getTag() != null && destinationPointView
					.getTag() != null)
					&& (!Utils.isNullOrEmpty(((BoxTag) startingPointView
							.getTag()).getPoint())
							&& !Utils.isNullOrEmpty(((BoxTag) destinationPointView
									.getTag()).getPoint()))) {
				return true;
			}
		} else {
			TRFLog.d("PlannerActivityMaterial",
					"Sending unsupported location in Planner event to WizRocket.");
			SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
					getResources().getString(R.string.err_locatoin_within)
							+ " "
							+ SharedPreferenceConnector.readString(this,
									"currentCityName", ""), 0);
		}
		return false;
	}

	/**
	 * Checks the source first and checks the destination only if the source passed. A stop fails
	 * when CityMapUtils returns -1 for its point, or when TransUtils does not report it in a
	 * supported city. A failing field has its text and tag cleared and its out-of-bounds flag set,
	 * so it must be picked again. Latitude and longitude strings are parsed with Double.valueOf.
	 */
	public boolean areStopsInBounds(Stop sourceStop, Stop destStop) {
		boolean retVal = true;
		if (sourceStop != null) {
			int cityId = CityMapUtils.findCityIdForPoint(new Point2(Double.valueOf(sourceStop
					.getLat()), Double.valueOf(sourceStop.getLon())));
			if (cityId == -1) {
				startingPointView.setText("");
				startingPointView.setTag(null);
				startingOutOfBounds = true;
				retVal = false;
			}else if (!TransUtils.isSupportedCity(this,
					sourceStop.getLat(), sourceStop.getLon())) {
				startingPointView.setText("");
				startingPointView.setTag(null);
				startingOutOfBounds = true;
				retVal = false;
			}
		}

		if (retVal && destStop != null) {

			int cityId = CityMapUtils.findCityIdForPoint(new Point2(Double.valueOf(destStop
					.getLat()), Double.valueOf(destStop.getLon())));
			if ((cityId == -1)) {
				destinationPointView.setText("");
				destinationPointView.setTag(null);
				destinationOutOfBounds = true;
				retVal = false;
			}else if (!TransUtils.isSupportedCity(this,
					destStop.getLat(),
					destStop.getLon())) {
				destinationPointView.setText("");
				destinationPointView.setTag(null);
				destinationOutOfBounds = true;
				retVal = false;
			}
		}
		return retVal;
	}

	@Override
	public void onStopSelected(Stop stop) {

	}

	/**
	 * A recent trip fills both fields at once and tries to plan immediately.
	 */
	@Override
	public void onTripSelected(Stop fromStop, Stop toStop) {
		searchType = "Recent";
		fillStopsFromRecent(fromStop, toStop);
	}

	@Override
	public void onLocationReceived(Location location) {
		// Stored as "lat,lng" in locationOfUser whether or not it is used below.
		locationOfUser = location.getLatitude() + "," + location.getLongitude();
		TRFLog.d("JOKER", "locationOfUser :" + locationOfUser);
		// A fix with latitude exactly 0 is not used to fill the starting point.
		if (location.getLatitude() != 0) {
			setLocationFromCurrent(locationOfUser, null, null);
		}
	}

	private void requestLocationUpdates() {
		// Asks LocationFetcher only when location services are on; otherwise onLocationReceived is
		// never called.
		if (Utils.checkLocationServiceEnabled(this)) {
			LocationFetcher.requestLocation(this, false);
		}
	}

	/**
	 * A method to set the co-ordinate to source or to destination view.
	 */
	private void setLocationFromCurrent(String eLatLng, String placeId,
			String locName) {
		if (locationLookupPending) {
			locationLookupPending = false;
			if (placeId != null) {
				BoxTag boxtag = new BoxTag(eLatLng, placeId,
						locName);
				boolean isFrom = getIntent().getBooleanExtra("isStartingPoint",
						false);
				if (!isFrom) {
					if (startingPointView.getText().toString().length() <= 0) {
						startingPointView.setText(locName);
						startingPointView.setTag(boxtag);
					}
				} else {
					if (destinationPointView.getText().toString().length() <= 0) {
						destinationPointView.setText(locName);
						destinationPointView.setTag(boxtag);
					}
				}
			} else {
				if (!Utils.isNullOrEmpty(eLatLng)) {
					BoxTag boxtag = new BoxTag(eLatLng
							, "My Location",
							"My Location");
					if (startingPointView.getText().toString().length() <= 0) {
						startingPointView.setTag(boxtag);
						startingPointView.setText("My Location");
						if (!Utils.isNullOrEmpty(TransUtils
								.getLastKnownAddress(PlannerActivityM.this))) {
							StringBuilder location = new StringBuilder(
									startingPointView.getText().toString())
									.append(" ").append("(")
									.append(TransUtils
											.getLastKnownAddress(PlannerActivityM.this))
									.append(")");
							startingPointView.setText(location.toString());
						} else {
							ReverseGeocodeTask geocodeTask = new ReverseGeocodeTask(
									PlannerActivityM.this,
									startingPointView.getId());
							geocodeTask.execute(eLatLng);
						}
					}
				}
			}
		}
	}

	/**
	 * A method to show the recent search fragment.
	 */
	public void showRecentSearch() {
		// Replaces any existing recent-search fragment with a fresh FROM_TO one each time. Its
		// trip choices come back through onTripSelected.
		RecentSearchFragmentM recentSearchFragment = new RecentSearchFragmentM();
		Bundle args = new Bundle();
		args.putSerializable("type",
				RecentSearchFragmentM.RecentSearchMType.FROM_TO);
		recentSearchFragment.setArguments(args);

		FragmentManager fragmentManager = getSupportFragmentManager();

		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container,
				recentSearchFragment, "recent_search_fragment");
		fragmentTransaction.commit();
	}

	/**
	 * Both stops are required, and otherwise nothing changes. Each tag uses the stop name as both
	 * its reference and its display name, and the point is "lat,lon".
	 */
	private void fillStopsFromRecent(Stop fromStop, Stop toStop) {
		if (fromStop != null && toStop != null) {
			BoxTag boxtag = new BoxTag(fromStop.getLat() + ","
					+ fromStop.getLon(), fromStop.getName(),
					fromStop.getName());
			startingPointView.setText(fromStop.getName());
			startingPointView.setTag(boxtag);
			boxtag = new BoxTag(toStop.getLat() + "," + toStop.getLon(),
					toStop.getName(), toStop.getName());
			destinationPointView.setText(toStop.getName());
			destinationPointView.setTag(boxtag);
            planRouteIfValid();
		}
	}

	/**
	 * Runs on the thread pool, so it is not queued behind PlaceDetailsTask or other tasks started
	 * with execute.
	 */
	private void resolveNamesAndPlan(Stop source, Stop destination) {
		ResolveStopsTask resolveStopsTask = new ResolveStopsTask(this);
		resolveStopsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				source, destination);
	}

	/**
	 * Replaces the "My Location" name on either stop with a reverse-geocoded address before
	 * launch, since the result screen receives the stops with their names. The stops are stored in
	 * fields during doInBackground so onPostExecute can pass them on.
	 */
	private class ResolveStopsTask extends AsyncTask<Stop, Void, String> {
		Stop fromStop = null;
		Stop toStop = null;
		Context context;

		public ResolveStopsTask(Context context) {
			this.context = context;
		}

		protected String doInBackground(Stop... stops) {
			String status = "";
			String addr = "";
			// Exactly a source and a destination are expected; any other count returns a status
			// that onPostExecute reports as a failure.
			if (stops.length != 2)
				return "Invalid request";

			this.fromStop = stops[0];
			this.toStop = stops[1];
			Location loc;
			if (fromStop.getName().equals("My Location")) {
				loc = new Location("");
				// Double.parseDouble throws NullPointerException for a null coordinate and
				// NumberFormatException for bad text. Either way the location falls back to the
				// default coordinates from TransUtils, so a lookup is still attempted.
				try {
					loc.setLatitude(Double.parseDouble(fromStop.getLat()));
					loc.setLongitude(Double.parseDouble(fromStop.getLon()));
				} catch (NullPointerException e) {
					loc.setLatitude(Double.parseDouble(TransUtils
							.getDefaultLat(PlannerActivityM.this)));
					loc.setLongitude(Double.parseDouble(TransUtils
							.getDefaultLng(PlannerActivityM.this)));
					TransUtils
							.logBreadcrumb("PlannerActivityMaterial",
									"Either lat or lon for Source null in Planner.");
					e.printStackTrace();
				} catch (Exception e) {
					loc.setLatitude(Double.parseDouble(TransUtils
							.getDefaultLat(PlannerActivityM.this)));
					loc.setLongitude(Double.parseDouble(TransUtils
							.getDefaultLng(PlannerActivityM.this)));
					TransUtils
							.logBreadcrumb("PlannerActivityMaterial",
									"Exception while parsing Source lat - lon in Planner.");
					e.printStackTrace();
				}
				// The address lookup runs on this background thread. When it yields no usable
				// address the task returns "Failed" and the launch is abandoned.
				addr = MapUtils.getAddressForLocation(this.context, loc);

				if (!addr.equals("") && !addr.equals("")) {
					fromStop.setName(addr);
				} else {
					return "Failed";
				}
			}
			if (toStop.getName().equals("My Location")) {
				loc = new Location("");
				try {
					loc.setLatitude(Double.parseDouble(toStop.getLat()));
					loc.setLongitude(Double.parseDouble(toStop.getLon()));
				} catch (NullPointerException e) {
					loc.setLatitude(Double.parseDouble(TransUtils
							.getDefaultLat(PlannerActivityM.this)));
					loc.setLongitude(Double.parseDouble(TransUtils
							.getDefaultLng(PlannerActivityM.this)));
					TransUtils
							.logBreadcrumb("PlannerActivityMaterial",
									"Either lat or lon for Destination null in Planner.");
					e.printStackTrace();
				} catch (Exception e) {
					loc.setLatitude(Double.parseDouble(TransUtils
							.getDefaultLat(PlannerActivityM.this)));
					loc.setLongitude(Double.parseDouble(TransUtils
							.getDefaultLng(PlannerActivityM.this)));
					TransUtils
							.logBreadcrumb("PlannerActivityMaterial",
									"Exception while parsing Destination lat - lon in Planner.");
					e.printStackTrace();
				}
				addr = MapUtils.getAddressForLocation(this.context, loc);

				if (!addr.equals("") && !addr.equals("")) {
					toStop.setName(addr);
				} else {
					return "Failed";
				}
			}
			status = "Success";
			return status;
		}

		/**
		 * Any status other than "Success", such as "Invalid request" or "Failed", shows
		 * err_no_response and launches nothing. On success the result screen opens with
		 * finish=false, so its result returns under 790.
		 */
		protected void onPostExecute(String status) {
			super.onPostExecute(status);
			if (!"Success".equals(status)) {
				TRFLog.d("PlannerActivityMaterial",
						"Stop names not resolved, status :" + status);
				SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
						getResources().getString(R.string.err_no_response), 0);
				return;
			}
			Crashlytics.log("PlannerActivityMaterial - launching planner activity for stops from Planner.");
			launchResultActivity(fromStop, toStop, false);
		}
	}

	/**
	 * Packs both stops, the city, the search type, the favourite usage, the mode id, the drive
	 * flag and the map type into the result-screen intent. For example, a favourite start with a
	 * typed destination gives favUsedType "Only Starting Point". As written, the second clause of
	 * the class choice compares two equal constants and is false, so PlannerResultActivity is the
	 * class started. The finish flag selects request code 789 or 790, and with it how
	 * onActivityResult reacts.
	 */
	private void launchResultActivity(Stop source, Stop destination,
			boolean finish) {

		Intent routeResultIntent = null;
		String currentLocation = SharedPreferenceConnector.readString(this,
				"currentCityName", "");

		if (startingFromFav != null && startingFromFav.equalsIgnoreCase("Yes")
				&& destinationFromFav != null
				&& destinationFromFav.equalsIgnoreCase("Yes")) {
			favUsedType = "Both Starting Point and Destination Point";
		} else if (startingFromFav != null
				&& startingFromFav.equalsIgnoreCase("Yes")) {
			favUsedType = "Only Starting Point";
		} else if (destinationFromFav != null
				&& destinationFromFav.equalsIgnoreCase("Yes")) {
			favUsedType = "Only Destination Point";
		} else {
			favUsedType = "None";
		}
		if(currentLocation.equalsIgnoreCase(SupportedCity.MUMBAI.getCityName()) &&
				!"prod".equalsIgnoreCase("prod") &&
				!"prod".equalsIgnoreCase("agency")){
			routeResultIntent = new Intent(this, ProfilePlannerResultActivity.class);
		}
		else{
			routeResultIntent = new Intent(this, PlannerResultActivity.class);
		}
		routeResultIntent.putExtra("starting_point",
				source);
		routeResultIntent.putExtra("destination_point",
				destination);
		routeResultIntent.putExtra("city",
				currentLocation);
		routeResultIntent.putExtra("search-type",
				searchType);
		routeResultIntent.putExtra("fav_location_used",
				favUsedType);
		routeResultIntent.putExtra("modeId", modeId);
		routeResultIntent.putExtra("is_for_drive", isForDrive);
		// A recent search that used favourites sends a null map type.
		if (searchType.equals("Recent") && !favUsedType.equalsIgnoreCase("None")) {
			mapType = null;
		}
		routeResultIntent.putExtra("map-type",
				mapType);
		if (finish) {
			startActivityForResult(routeResultIntent,
					789);
		} else {
			startActivityForResult(routeResultIntent,
					790);
		}
	}

	/**
	 * Loads the current city's favourites and pins Home at index 0 and Office at index 1, adding
	 * placeholder entries with no stop when they are missing. It relies on the list from
	 * DatabaseManager supporting add and remove. Trace: a list of [Gym, Office] gains a Home
	 * placeholder to become [Home, Gym, Office], then Office is moved to give [Home, Office, Gym].
	 * Every entry's stop tag must be non-null. It finishes by rebuilding the rows.
	 */
	private void loadFavLocations() {
		String currentCity = SharedPreferenceConnector.readString(this,
				"currentCityName", "");
		favLocations = DatabaseManager.getInstance(this).getPlannerFavLocations(
				currentCity);
		TRFLog.d("PlannerActivityMaterial",
				"fav location size 11111 :" + favLocations.size());
		boolean isHomeFound = false;
		boolean isOfficeFound = false;
		PlannerFavLocation home = null;
		PlannerFavLocation office = null;
		for (PlannerFavLocation plannerFavLocation : favLocations) {
			if (plannerFavLocation.getStopTag().equalsIgnoreCase("Home")) {
				isHomeFound = true;
				home = plannerFavLocation;
			}
			if (plannerFavLocation.getStopTag().equalsIgnoreCase("Office")) {
				isOfficeFound = true;
				office = plannerFavLocation;
			}
		}
		if (!isHomeFound) {
			PlannerFavLocation favLoc = new PlannerFavLocation();
			favLoc.setStopTag("Home");
			favLocations.add(0, favLoc);
		} else {
			//Added to avoid duplicate
			favLocations.remove(home);
			favLocations.add(0, home);
			TRFLog.d("PlannerActivityMaterial",
					"Home found db and added to list at 0");
		}
		if (!isOfficeFound) {
			PlannerFavLocation favLoc = new PlannerFavLocation();
			favLoc.setStopTag("Office");
			favLocations.add(1, favLoc);
		} else {
			favLocations.remove(office);
			favLocations.add(1, office);
			TRFLog.d("PlannerActivityMaterial",
					"Office found db and added to list at 1");
		}

		TRFLog.d("PlannerActivityMaterial",
				"fav location size 222222 :" + favLocations.size());
		populateFavViews();
	}

	/**
	 * Rebuilds the strip from favLocations, with one row per entry and a footer. Each row's tag is
	 * its list index as a string, which onClick and showFavMenu parse back. Home/Office without a
	 * stop show a hint and hide the edit icon, and with a stop they show the icon. Any other
	 * favourite shows the "more" icon, which opens the popup through onClick.
	 */
	private void populateFavViews() {

		View favItem = null;
		RelativeLayout relLayout = null;
		TextView tvTag = null;
		TextView tvAddress = null;
		ImageView imgVwEdit = null;
		View dividerView = null;
		int size = favLocations.size();
		// Clears old rows first, so repeated calls never stack duplicate rows.
		favLocationContainer.removeAllViews();

		for (int index = 0; index < size; index++) {
			favItem = getLayoutInflater().inflate(
					R.layout.item_planner_fav_location, null);
			relLayout = (RelativeLayout) favItem
					.findViewById(R.id.rl_fav_location);
			tvTag = (TextView) favItem.findViewById(R.id.tv_fav_loc_tag);
			tvAddress = (TextView) favItem
					.findViewById(R.id.tv_fav_loc_address);
			imgVwEdit = (ImageView) favItem
					.findViewById(R.id.imgvw_fav_loc_edit);
			dividerView = favItem.findViewById(R.id.divider);

			relLayout.setTag(index + "");
			PlannerFavLocation favLocation = favLocations.get(index);

			if (favLocation != null) {

				tvTag.setText(favLocation.getStopTag());
				if (favLocation.getStopTag().equalsIgnoreCase("Home")
						|| favLocation.getStopTag().equalsIgnoreCase("Office")) {
					if (favLocation.getStop() == null) {
						tvAddress.setVisibility(View.VISIBLE);
						imgVwEdit.setVisibility(View.GONE);
						if (favLocation.getStopTag().equalsIgnoreCase("Home"))
							tvAddress.setHint(getResources().getString(
									R.string.fav_location_hint)
									+ " Home");
						else if (favLocation.getStopTag().equalsIgnoreCase(
								"Office"))
							tvAddress.setHint(getResources().getString(
									R.string.fav_location_hint)
									+ " Office");
					} else {
						tvAddress.setVisibility(View.GONE);
						imgVwEdit.setVisibility(View.VISIBLE);
						imgVwEdit.setOnClickListener(this);
					}
				}

				if (!favLocation.getStopTag().equalsIgnoreCase("Home")
						&& !favLocation.getStopTag().equalsIgnoreCase("Office")) {
					tvAddress.setVisibility(View.GONE);
					imgVwEdit.setVisibility(View.VISIBLE);
					imgVwEdit.setImageResource(R.drawable.ic_indicator_more);
					imgVwEdit.setOnClickListener(this);
				}
			}
			relLayout.setOnClickListener(this);
			favLocationContainer.addView(favItem);
		}
		favLocationContainer.addView(createFavFooter(size));
	}

	/**
	 * The size is captured when the footer is built and counts the pinned Home and Office rows,
	 * placeholders included. For example, eight custom favourites plus Home and Office make 10, so
	 * adding is refused with the limit message. Below 10, the add screen opens under request code
	 * 788.
	 */
	private View createFavFooter(final int size) {
		View favFooter = getLayoutInflater().inflate(
				R.layout.layout_planner_fav_footer, null);
		favFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (size < 10) {
					Intent intent = new Intent(PlannerActivityM.this,
							PlannerLocationActivity.class);
					intent.putExtra(
							"fav_location_action",
							PlannerLocationActivity.FavLocationAction.ADD_FAV_LOC);
					startActivityForResult(intent,
							788);
					TRFLog.d("PlannerActivityMaterial", "mFavActionType :"
							+ PlannerLocationActivity.FavLocationAction.ADD_FAV_LOC);
				} else {
					SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
							getResources().getString(R.string.add_fav_loc_limmit_msg), 0);
				}
			}
		});
		return favFooter;
	}

	/**
	 * Builds the edit/delete popup for a custom favourite. Delete removes the entry through
	 * PlannerUtils, shows a confirmation only if removal succeeded, then refreshes the recent list
	 * and the favourites strip. Edit reads the row index from the icon's parent tag, as onClick
	 * does, and opens the editor.
	 */
	private void showFavMenu(final View view, final PlannerFavLocation location) {
		final PopupMenu popup = new PopupMenu(
				this, view);
		Utils.forceIconsInPopUpMenu(popup);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.activity_planner_fav_loc_options,
				popup.getMenu());
		popup.getMenu().findItem(R.id.action_delete).setVisible(true);
		popup.getMenu().findItem(R.id.action_edit).setVisible(true);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				boolean retValue = false;
				if (item.getItemId() == R.id.action_delete) {
					boolean isRemoved = PlannerUtils.removeFavLocation(PlannerActivityM.this, location);
					if (isRemoved) {
						SnackbarUtils.showWithDuration(findViewById(android.R.id.content),
								getResources()
										.getString(
												R.string.removed_from_your_favorites), 0);
					}
					showRecentSearch();
					loadFavLocations();
					populateFavViews();
					retValue = isRemoved;
				} else if (item.getItemId() == R.id.action_edit) {
					View parentView = (ViewGroup) view.getParent();
					int position = Integer.parseInt(parentView.getTag()
							.toString());

					TRFLog.d("PlannerActivityMaterial",
							"Edit clicked for Fav location at position :"
									+ position);
					openFavLocation(position);
					retValue = true;
				}
				return retValue;
			}
		});
		popup.show();
	}

	/**
	 * Opens PlannerLocationActivity for the entry at the given index, with an action that
	 * PlannerUtils derives from the tag, the stop and the position. The editor reports back under
	 * 788, where its status message is shown.
	 */
	private void openFavLocation(int position) {
		TRFLog.d("PlannerActivityMaterial",
				"Fav location clicked at position :" + position);
		Intent intent = new Intent(this, PlannerLocationActivity.class);
		PlannerFavLocation location = favLocations.get(position);
		favActionType = PlannerUtils.getFavActionType(
				location.getStopTag(), location.getStop(), position);
		intent.putExtra(
				"fav_location_action",
				favActionType);
		if (location != null) {
			intent.putExtra(
					"fav_location",
					location.getStop());
			intent.putExtra(
					"fav_location_tag",
					location.getStopTag());
		}
		TRFLog.d("PlannerActivityMaterial", "mFavActionType :" + favActionType);

		TRFLog.d("PlannerActivityMaterial",
				"Launching planner location activity.");
		startActivityForResult(intent,
				788);
	}

	/**
	 * Clearing the tag, not just the text, is what makes areLocationsValid reject the field until
	 * it is picked again.
	 */
	private void clearStartingPoint() {
		startingPointView.setText("");
		startingPointView.setTag(null);
	}

	private void clearDestinationPoint() {
		destinationPointView.setText("");
		destinationPointView.setTag(null);
	}

	private void clearBothPoints() {
		startingPointView.setText("");
		destinationPointView.setText("");
		startingPointView.setTag(null);
		destinationPointView.setTag(null);
	}
}
