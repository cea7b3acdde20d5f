/*
 * Shows a map screen in one of two modes chosen from the launching intent: route mode, which draws
 * a chosen route and shows a sliding bottom panel, and report mode, which centres on a single
 * report marker. onCreate builds the views and report type tables, reads the extras, configures
 * the panel and then requests the map, and setupMapContent places routes or markers only once the
 * map object exists. The class also handles clicks on timeline cards, popups and markers, opening
 * compose, detail or further map screens. Likes and unlikes are queued as rows in
 * NetworkOperationFailureTable with state NEW. Fields such as likeView and menuTimeline carry the
 * tapped item between a click and a later result or menu callback.
 */
package com.lanneno.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.Display;
import android.view.DragEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.lanneno.R;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.ComposeButtonEvent;
import com.lanneno.analytics.MapDragEvent;
import com.lanneno.analytics.TapOnReplyEvent;
import com.lanneno.analytics.TapOnUsefulEvent;
import com.lanneno.ui.utils.FloatingActionButton;
import com.lanneno.ui.utils.SlidingUpPanelLayoutGarrerel;
import com.lanneno.utils.AnalyticsSender;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.db.NetworkOperationFailureTable;
import com.garrerel.db.NetworkOperationFailureTableObject;
import com.garrerel.internal.MapEventManager;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.internal.GarrerelLocationProvider;
import com.garrerel.manager.common.urlcreators.UnlikeTimelineUpdateUrlCreator;
import com.garrerel.manager.common.urlcreators.UpdateTimelineActivitiesUrlCreator;
import com.garrerel.manager.interfaces.EventCardClickListener;
import com.garrerel.manager.interfaces.IMapScroll;
import com.garrerel.manager.interfaces.IResponseCallback;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRFTimeLineUpdate;
import com.garrerel.model.TrfLatLng;
import com.garrerel.model.TrfPoi;
import com.garrerel.model.TrfResponseHolder;
import com.garrerel.model.enums.TraffEnums;
import com.garrerel.ui.GpsUnavailableDialogFragment;
import com.garrerel.ui.MapFrameLayout;
import com.garrerel.ui.TraffActivity;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Acts as the single listener for views, popup menus, map camera and marker events, event card
 * clicks and network responses, so callbacks from several sources all land in this activity's
 * shared fields.
 */
public class TRFMapActivity extends TraffActivity implements View.OnClickListener, View.OnDragListener,
		View.OnTouchListener, PopupMenu.OnMenuItemClickListener, GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMarkerClickListener, EventCardClickListener, IResponseCallback {


	private SlidingUpPanelLayoutGarrerel slidingLayout;
	private LinearLayout mapControlsLinear;
	private LinearLayout mapButtons;
	private ImageView gpsMoveImage;
	private String fromScreen;

	/**
	 * Default panel height in pixels; route mode replaces it with screen height minus 160dp, e.g.
	 * a 1920 px tall screen at density 3 gives 1920 - 480 = 1440.
	 */
	private float panelHeight = 600;

	/**
	 * The three report type lists are parallel: setupViews fills them from three resource arrays,
	 * so position i in each describes the same report type, and lookups find a code's position
	 * with indexOf and then read the name or image at that position.
	 */
	private ArrayList<String> reportTypeNames;
	private ArrayList<String> reportTypeCodes;
	private ArrayList<Integer> reportTypeImageIds;
	public static String areaNameKey = "areaName";
	private View bottomBar;
	private ArrayList<TRFRoute> routes;

	private ArrayList<TRFSocialTimeline> timelines;
	private RelativeLayout mapControls;

	/**
	 * Report mode inputs; reportType stays -1 when no REPORT_TYPE extra was passed, which makes
	 * setupMapContent skip the marker branch.
	 */
	String reportLocation;
	private TrfLatLng reportLatLng;
	private int reportType;
	/**
	 * Peek height of the panel, 56dp in pixels, applied as the sliding layout's top padding.
	 */
	int panelPeekHeight;
	/**
	 * Timeline last passed to likeCardSelected, kept whether or not the user was sent to log in.
	 */
	private TRFSocialTimeline likedTimeline;
	private TextView viaRoadText;
	private TextView viaMinsText;
	/**
	 * Kept so that after the login screen returns with request 52, onActivityResult can replay
	 * likeButtonOnClick on the same view.
	 */
	private View likeView;
	private TRFMapActivity mapActivity;
	MapEventManager eventManager;
	private TRFMapUtil mapUtil;

	/**
	 * Set by showSocialPopupMenu and read later by onMenuItemClick and openEditReport, so those
	 * must only run after a popup was shown.
	 */
	private TRFSocialTimeline menuTimeline;
	private View menuAnchorView;

	boolean active = true;
	/**
	 * Set by onTouch when the bottom bar is touched and cleared by the next onDrag on it.
	 */
	private boolean bottomBarTouched = false;

	/**
	 * Null until onMapReady delivers the map; initMap uses this to decide between requesting the
	 * map and reusing it.
	 */
	private GoogleMap googleMap;

	private MapFrameLayout mapFull;
	private IMapScroll imapChangeEvenet;

	/**
	 * Stays -1 outside route mode; setupSlidingPanel fills it using a local variable of the same
	 * name.
	 */
	int screenHeight = -1;
	/**
	 * Decided by readIntentExtras and read by setupSlidingPanel, so the extras must be read before
	 * the panel is configured.
	 */
	private boolean isRouteMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views and report tables first, then extras, then the panel, which
		// also starts the map; any exception is printed and swallowed, leaving the screen with
		// whatever was set up before it.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_mapforreport);
			setupViews();
			readIntentExtras();
			setupSlidingPanel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Binds toolbar, buttons and map controls and loads the report type tables.
	 */
	private void setupViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		mapButtons = (LinearLayout) findViewById(R.id.map_buttons);
		gpsMoveImage = (ImageView) findViewById(R.id.imgGPSMove);
		gpsMoveImage.setOnClickListener(this);
		SpannableString string = new SpannableString("Routes");
		string.setSpan(new TypefaceSpan(""), 0, string.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Utility.addActionBar(getSupportActionBar(), string);
		// The action bar starts hidden; the panel listener and collapseMapOnClick show it again
		// when the panel collapses.
		getSupportActionBar().hide();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
		mapControls = (RelativeLayout) findViewById(R.id.map_controls);
		mapControlsLinear = (LinearLayout) findViewById(R.id.map_controlsLinear);
		FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
		fab.setOnClickListener(this);

		reportTypeNames = new ArrayList<String>();
		int id = R.array.report_type_name_ids;
		TypedArray names = getResources().obtainTypedArray(id);
		reportTypeCodes = new ArrayList<String>();
		TypedArray codes = getResources().obtainTypedArray(
				R.array.report_type_codes);
		reportTypeImageIds = new ArrayList<Integer>();
		TypedArray typeIds = getResources().obtainTypedArray(
				R.array.report_type_image_ids_medium);
		// The loop is bounded by the names array, so the codes and image arrays must have at least
		// as many entries; getResourceId returns -1 for an entry that is not a resource.
		for (int i = 0; i < names.length(); i++) {
			reportTypeNames.add(names.getString(i));
			reportTypeCodes.add(codes.getString(i));
			reportTypeImageIds.add(typeIds.getResourceId(i, -1));
		}
		// Recycling releases the TypedArrays once their values are copied into the lists.
		names.recycle();
		codes.recycle();
		typeIds.recycle();
	}

	/**
	 * Chooses the mode from TRF_FROM_SCREEN, compared case-insensitively with "MAP_ROUTE"; any
	 * other value or no value means report mode.
	 */
	private void readIntentExtras() {
		fromScreen = getIntent().getStringExtra("TRF_FROM_SCREEN");

		if ("MAP_ROUTE".equalsIgnoreCase(fromScreen)) {
			isRouteMode = true;
			routes = (ArrayList<TRFRoute>) getIntent().getSerializableExtra(
					"TRF_ROUTE_LIST");
			// Fall back to the shared route list when the extra is missing or lacks way points
			if (routes == null) {
				routes = Utility.routeList;
				Utility.routeList = null;
			} else if (routes != null) {
				if (routes.get(0) != null
						&& routes.get(0).getStrWayPoints() == null) {
					routes = Utility.routeList;
					Utility.routeList = null;
				}
			}

			// Index of the route to draw first, defaulting to 0; it must be a valid position in
			// routes when setupMapContent draws it.
			routeIndex = getIntent().getIntExtra("TRF_ROUTE_AT", 0);
		} else {
			// Report mode reads position, location text and type; reportLocationOnClick and
			// showEventOnMap start this activity with exactly these extras.
			reportLatLng = getIntent().getParcelableExtra("TRF_LAT_LNG");
			reportLocation = (String) getIntent().getSerializableExtra(
					"TRF_REPORT_LOC");
			reportType = getIntent().getIntExtra("REPORT_TYPE", -1);

		}

		// Kept as a context for dpToPx in setupMapContent.
		mapActivity = TRFMapActivity.this;
	}

	/**
	 * Initializing a sliding Panel
	 */
	private void setupSlidingPanel() {
		slidingLayout = (SlidingUpPanelLayoutGarrerel) findViewById(R.id.sliding_layout);

		bottomBar = findViewById(R.id.bottomBar_frag);

		// Only route mode shows the panel; report mode hides it.
		if (isRouteMode) {

			slidingLayout.setVisibility(View.VISIBLE);
			slidingLayout.setListOffset(0);
			// 56dp converted to pixels, e.g. 112 px at density 2.
			panelPeekHeight = Utility.dpToPx(getApplicationContext(), 56);
			slidingLayout
					.setPanelSlideListener(new SlidingUpPanelLayoutGarrerel.PanelSlideListener() {

						// Collapsing the panel shows the action bar and expanding hides it, so its
						// visibility mirrors the panel state that collapseMapOnClick relies on.
						@Override
						public void onPanelCollapsed(View panel) {
							getSupportActionBar().show();
						}

						@Override
						public void onPanelSlide(View panel, float slideOffset) {

						}

						@Override
						public void onPanelAnchored(View panel) {

						}

						@Override
						public void onPanelExpanded(View panel) {
							getSupportActionBar().hide();
						}
					});

			slidingLayout.setPadding(0, panelPeekHeight, 0, 0);
			// Touches on the bottom bar go to onTouch, which sets the flag onDrag checks.
			bottomBar.setOnTouchListener((View.OnTouchListener) this);
			slidingLayout.setEnableDragViewTouchEvents(true);

			int yOffset = Utility.dpToPx(TRFMapActivity.this, 160);// dp
			Display display = getWindowManager().getDefaultDisplay();
			int screenHeight = 0;
			// Display.getSize exists from API 13; older devices use the deprecated getHeight.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
				Point size = new Point();
				display.getSize(size);
				screenHeight = size.y;

			} else {
				screenHeight = display.getHeight();
			}
			this.screenHeight = screenHeight;
			panelHeight = screenHeight - yOffset;

			viaRoadText = (TextView) findViewById(R.id.ViaRoadBottom);
			viaMinsText = (TextView) findViewById(R.id.ViaMins);

		} else {
			slidingLayout.setVisibility(View.GONE);
		}

		// The map is requested at the end in both modes, after all extras and tables it depends on
		// are ready.
		initMap();
	}




	/**
	 * On the first call googleMap is null, so content setup is deferred until onMapReady; later
	 * calls reuse the map and set up content directly.
	 */
	public void initMap() {
		try {

			if (googleMap == null) {
				SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
						.findFragmentById(R.id.map_full));
				// onMapReady runs later, outside this try block, and moves the camera only when
				// GarrerelLocationProvider.lastKnownLocation is already known by then.
				mapFragment.getMapAsync(new OnMapReadyCallback() {

					@Override
					public void onMapReady(GoogleMap map) {
						googleMap = map;

						// With no known location yet the camera is left where it is and
						// setupMapContent may still centre on a route or report.
						if (GarrerelLocationProvider.lastKnownLocation != null) {
							moveCameraTo(
									GarrerelLocationProvider.lastKnownLocation.latlng
											.toLatLng(), googleMap);
						}
						setupMapContent();
					}

				});

			} else {
				setupMapContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds the map helper once and then places either the route or the report marker; the route
	 * branch wins when both routes and a report type are present.
	 */
	public void setupMapContent() {


			mapFull = (MapFrameLayout) findViewById(R.id.mapFrame_full);
			imapChangeEvenet = new IMapScroll() {

				private boolean isClicked;

				@Override
				public void OnMapScroll() {
				}

				@Override
				public void OnClick() {
					if (!isClicked) {
					}
				}
			};

			// mapUtil is created only once, so repeated calls reuse the same helper, event manager
			// and camera listener.
			if (mapUtil == null) {
				mapUtil = new TRFMapUtil(googleMap, this);


				RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rlParent);
				// The event manager is attached to the root layout and reports card clicks back
				// through cardSelected, likeCardSelected, replyCardSelected and showEventOnMap.
				eventManager = mapUtil.requestEvents(rlParent, null);
				eventManager.setmEvntCardClickListener(this);


				mapUtil.setOnCameraChangeListener(this);


			}

			if (routes != null && routes.size() > 0) {

				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mapControlsLinear
						.getLayoutParams();
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// A 135dp bottom margin lifts the map controls above the route panel.
				p.setMargins(0, 0, 0,
						Utility.dpToPx(mapActivity, 135 ));

				mapControlsLinear.setLayoutParams(p);
				mapUtil.add_route_to_map(routes.get(routeIndex));
				mapUtil.zoomToLevel(15);
			} else if (reportType != -1) {

				// The index found here is used for the image and name lookups below, and is -1
				// when the report type is not one of report_type_codes.
				int reportedType = Integer.valueOf(reportType);
				int index = reportTypeCodes.indexOf((Integer
						.toString(reportedType)));

				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mapControlsLinear
						.getLayoutParams();
				// Report mode drops the controls' margin and keeps the map buttons 80 px above the
				// bottom.
				p.setMargins(0, 0, 0, 0);
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mapControlsLinear.setLayoutParams(p);
				p = (RelativeLayout.LayoutParams) mapButtons.getLayoutParams();
				p.setMargins(0, 0, 0, 80);
				p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				mapButtons.setLayoutParams(p);
				// The marker is placed only when both a position and a location text were passed
				// and the report type is known.
				if (reportLatLng != null && reportLocation != null && index != -1) {
					mapUtil.zoomToLevel(15);
					mapUtil.centerToLocation(
							reportLatLng,
							reportTypeImageIds.get(index),
							reportTypeNames.get(index) + " at "
									+ reportLocation);
				}
			}



	}

	/**
	 * Position of the route drawn first, read from TRF_ROUTE_AT.
	 */
	private int routeIndex;

	/**
	 * Draws the route at position; nothing happens when routes is null, exceptions such as an
	 * out-of-range position are swallowed, and routeIndex is left unchanged.
	 */
	public void showRouteAt(int position) {
		try {
			if (routes != null)
				mapUtil.add_route_to_map(routes.get(position));
		} catch (Exception e) {

		}
	}

	/**
	 * Passes the list to the sliding layout as its scrollable view with an offset of 0.
	 */
	public void attachPanelList(final ListView lv) {
		ViewPager vp = (ViewPager) bottomBar.findViewById(R.id.trfpager);
		slidingLayout.setScrollableView(lv, 0);

	}

	@Override
	public void onBackPressed() {
		// Back first closes open event details and only leaves the screen when none are shown.
		if (eventManager != null && eventManager.isEventDetailsVisible()) {
			eventManager.hideEventDetails();
		} else {
			super.onBackPressed();
		}

	}

	public void collapseShareOnClick(View view) {
		TRFRoute route = (routes.get(routeIndex));
	}

	/**
	 * Uses the action bar's visibility as the panel state: visible means collapsed, so it hides
	 * and expands, otherwise it shows, collapses and restores the 56dp top padding.
	 */
	public void collapseMapOnClick(View view) {
		if (getSupportActionBar().isShowing()) {
			getSupportActionBar().hide();
			slidingLayout.expandPanel();
		} else {
			getSupportActionBar().show();
			slidingLayout.collapsePanel();
			panelPeekHeight = Utility.dpToPx(getApplicationContext(), 56);
			slidingLayout.setPadding(0, panelPeekHeight, 0, 0);
		}
	}

	/**
	 * Animates to the location at zoom 15, the same level setupMapContent uses.
	 */
	public void moveCameraTo(LatLng location, GoogleMap map) {

		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
				.target(location).zoom(15).build()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow acts like back, and the super call still runs after it.
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fab:
			openComposeScreen();
			break;
		case R.id.imgGPSMove:
			// With GPS off a dialog is shown; with GPS on but no fix yet, a toast is shown and the
			// map stays put.
			if (GarrerelLocationProvider.isGPSOn(this)) {
				if (GarrerelLocationProvider.lastKnownLocation != null)
					mapUtil.centerToLocation(GarrerelLocationProvider.lastKnownLocation.toTRF_LATLNG());
				else
					Utility.showToastMessageToUser(this,
							"Waiting for location...");
			} else {
				GpsUnavailableDialogFragment.newInstance(this).show(
						getSupportFragmentManager(), "");
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the compose analytics event before starting the compose screen with request code 51.
	 */
	private void openComposeScreen() {
		AnalyticsSender.sendEvent(new ComposeButtonEvent.ComposeButtonBuilder(TRFMapActivity.this)
				.setFrom("Route details").build(AnalyticsEvent.COMPOSE_BUTTON_TAP), TRFMapActivity.this);
		Intent intent = new Intent(TRFMapActivity.this, ComposeReport.class);
		intent.putExtra("StartTag",0);
		startActivityForResult(intent, 51);
	}



	/**
	 * Expects a TRFTimeLineUpdate as the view's tag and shares "state, area, text"; a missing or
	 * wrong tag ends in the catch and nothing is shared.
	 */
	public void shareButtonOnClick(View view) {
		try {
			TRFTimeLineUpdate timelineUpdate = null;
			timelineUpdate = (TRFTimeLineUpdate) view.getTag();
			TRFLog.e("shareButtonOnClick", timelineUpdate.getArea());
			StringBuilder message = new StringBuilder();
			message.append(timelineUpdate.getTrafficState()).append(", ")
					.append(timelineUpdate.getArea()).append(", ")
					.append(timelineUpdate.getTextUpdate());
			Utility.shareContents(TRFMapActivity.this, message.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles a like from the view's selected state: unselected adds one, e.g. 4 becomes 5 and the
	 * user id is appended, while selected subtracts one and removes the id; items whose source id
	 * is "-1" are ignored, and users without a name go to the login screen with request 52.
	 */
	public void likeButtonOnClick(View view) {
		TRFSocialTimeline item = (TRFSocialTimeline) view.getTag();
		if (!item.getSourceUpdateId().equals("-1")) {
			try {
				if (Utility.getUserName(this) != null
						&& !Utility.getUserName(this).equalsIgnoreCase("")) {
					AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(TRFMapActivity.this)
							.setFrom("User Events")
							.setUserType("Logged-In").build("Tap on Useful"), TRFMapActivity.this);

				} else {
					AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(TRFMapActivity.this)
							.setFrom("User Events")
							.setUserType("Non-Logged-In").build("Tap on Useful"), TRFMapActivity.this);

				}
				// Stored before the login check so the replay after request 52 has the view.
				likeView = view;
				int iCount = item.getLikesCount();
				// Display name used when the stored user name is only the mobile number.
				String ivalue = "A Roadway User";

				// Missing preferences fall back to 0 for the id, an empty name and "0" for the
				// number.
				long longUserId = SharedPreferenceConnector.readLong(this,
						"UserId", 0);
				String userNameTemp = SharedPreferenceConnector.readString(
						this, "userName", "");
				String strUserId = SharedPreferenceConnector.readString(this,
						"MobileNo", "0");
				// A user name equal to the mobile number is not shown
				if (userNameTemp.equals(strUserId)) {
					userNameTemp = ivalue;
				}
				if (null != Utility.getUserName(this)
						&& !Utility.getUserName(this).equalsIgnoreCase("")) {
					if (!likeView.isSelected()) {
						item.setLikesCount(iCount + 1);

						ArrayList<String> likesArr = item.getLikesArr();
						// A null likes list is replaced by a new one before the id is added, and
						// it is stored back on the item.
						if (likesArr == null) {
							likesArr = new ArrayList<String>();
						}
						likesArr.add(Long.toString(longUserId));

						item.setLikesArr(likesArr);
						item.setLiked(true);
						likeView.setSelected(true);
						// Queue the like request for the network operation table
						UpdateTimelineActivitiesUrlCreator tlUCreator = new UpdateTimelineActivitiesUrlCreator();
						String url = tlUCreator.getURL();
						String params = tlUCreator
								.setParams("", "", "0", "0", "", "", "",
										userNameTemp, item.getSourceUpdateId(),
										   "", "like","").toString();
						NetworkOperationFailureTable tlDeleteTable = new NetworkOperationFailureTable(
								this);
						NetworkOperationFailureTableObject tlDeleteObj = new NetworkOperationFailureTableObject();
						tlDeleteObj.setServerUrl(url);
						tlDeleteObj.setParams(params);
						tlDeleteObj.setCurrentState("NEW");
						tlDeleteTable.insertIntoTable(tlDeleteObj);

					} else {
						item.setLikesCount(iCount - 1);

						ArrayList<String> likesArr = item.getLikesArr();
						// With no likes list nothing is removed; remove drops only the first equal
						// id string.
						if (likesArr != null) {
							likesArr.remove(Long.toString(longUserId));
							item.setLikesArr(likesArr);
						}
						item.setLiked(false);
						likeView.setSelected(false);
						// Queue the unlike request for the network operation table
						UnlikeTimelineUpdateUrlCreator tlUCreator = new UnlikeTimelineUpdateUrlCreator(
								item.getSourceUpdateId(), userNameTemp,
								Long.toString(longUserId));
						String url = tlUCreator.getURL();
						String params = "";
						NetworkOperationFailureTable tlDeleteTable = new NetworkOperationFailureTable(
								this);
						NetworkOperationFailureTableObject tlDeleteObj = new NetworkOperationFailureTableObject();
						tlDeleteObj.setServerUrl(url);
						tlDeleteObj.setParams(params);
						tlDeleteObj.setCurrentState("NEW");
						tlDeleteTable.insertIntoTable(tlDeleteObj);
					}
				} else {
					Intent intent = new Intent(TRFMapActivity.this,
							TutorialScreenActivity.class);
					intent.putExtra("LoginFromLike", true);
					startActivityForResult(intent, 52);
				}
			} catch (Exception ex) {
				TRFLog.e("TimelineFragment", ex);
			}
		}
	}

	/**
	 * Reply analytics are sent for every tap, even when the item's source id is "-1" and no
	 * compose screen is opened.
	 */
	public void replyButtonOnClick(View view) {
		try {
			if (Utility.getUserName(this) != null
					&& !Utility.getUserName(this).equalsIgnoreCase("")) {
				AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(TRFMapActivity.this)
						.setFrom("User Events")
						.setUserType("Logged-In").build("Tap on Reply"), TRFMapActivity.this);

			} else {
				AnalyticsSender.sendEvent(new TapOnReplyEvent.TapOnReplyBuilder(TRFMapActivity.this)
						.setFrom("User Events")
						.setUserType("Non-Logged-In").build("Tap on Reply"), TRFMapActivity.this);

			}
			TRFSocialTimeline item = (TRFSocialTimeline) view.getTag();
			if (!item.getSourceUpdateId().equals("-1")) {
				Intent intent = new Intent(TRFMapActivity.this,
						ComposeReport.class);
				intent.putExtra("StartTag",0);
				intent.putExtra("ReportUpdateId", item.getSourceUpdateId());
				intent.putExtra("ReportUpdateObject", item);
				intent.putExtra("IS_COMPOSE_NEW", "IS_COMPOSE_REPLY");
				startActivityForResult(intent, 61);
			}
		} catch (Exception ex) {
			TRFLog.e("TimelineFragment", ex);
		}
	}

	/**
	 * Opens another map screen in report mode; the location is the text after the first "|", e.g.
	 * "slow traffic|Main Rd" gives "Main Rd", and text without "|" sends no location, so no marker
	 * is placed.
	 */
	public void reportLocationOnClick(View view) {
		TRFSocialTimeline item = (TRFSocialTimeline) view.getTag();
		Intent intent = new Intent(TRFMapActivity.this, TRFMapActivity.class);
		String loc = item.getTextUpdate();
		String locArr[] = loc.split("\\|");
		if (locArr.length > 0) {
			if (locArr.length > 1) {
				intent.putExtra("TRF_REPORT_LOC", locArr[1]);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("TRF_LAT_LNG", item.loc);
		intent.putExtras(bundle);
		intent.putExtra("REPORT_TYPE", item.getUpdateType());
		startActivity(intent);
	}

	/**
	 * Shows the owner menu only when a stored non-zero user id equals the report's user id; guests
	 * and other users get the general actions menu, and "-1" items get no popup.
	 */
	@TargetApi(14)
	private void showSocialPopupMenu(View v) {

		PopupMenu popup = new PopupMenu(this, v);
		menuTimeline = (TRFSocialTimeline) v.getTag();
		if (!menuTimeline.getSourceUpdateId().equals("-1")) {
			popup.setOnMenuItemClickListener(this);
			if (Utility.getUserName(this) != null
					&& !Utility.getUserName(this).equalsIgnoreCase("")) {
				long longUserId = SharedPreferenceConnector.readLong(this,
						"UserId", 0);
				// Own reports get the user actions menu
				if (longUserId != 0 && longUserId == menuTimeline.getUserID()) {
					popup.inflate(R.menu.user_actions);
				} else {
					popup.inflate(R.menu.actions);
				}
			} else {
				popup.inflate(R.menu.actions);
			}
			// The fourth ancestor of the tapped view is tagged with the timeline so the whole card
			// carries it.
			menuAnchorView = (View) v.getParent().getParent().getParent()
					.getParent();
			menuAnchorView.setTag(menuTimeline);

			popup.show();
		}
	}

	/**
	 * Returning false leaves the touch unconsumed so normal handling continues after the bottom
	 * bar flag is set.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {

		if (v.getId() == bottomBar.getId()) {
			bottomBarTouched = true;
		}
		v.performClick();
		return false;
	}

	/**
	 * Request 52 with RESULT_OK replays the pending like; every result is then forwarded to the
	 * event manager, exceptions are swallowed and super is always called.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		TRFLog.d("source", "onActivityReslt called");
		try {
			switch (requestCode) {
			case 52:
				if (resultCode == RESULT_OK) {
					this.likeButtonOnClick(likeView);
				}
				break;

			default:
				break;
			}
			if (eventManager != null) {
				eventManager.onActivityResult(requestCode, resultCode, data);
			}
			if (resultCode == 51 && GarrerelLocationProvider.lastKnownLocation.toTRF_LATLNG() != null) {
				mapUtil.centerToLocation(GarrerelLocationProvider.lastKnownLocation.toTRF_LATLNG());
			}
		} catch (Exception ex) {

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The popup shown here sets menuTimeline for onMenuItemClick.
	 */
	public void shareSocialButtonOnClick(View view) {
		showSocialPopupMenu(view);
	}

	/**
	 * Names the found place after the search value and centres the map on it.
	 */
	@Override
	public void gotSearchAreaMapAsyn(TrfPoi response, String value) {
		super.gotSearchAreaMapAsyn(response, value);
		response.setName((String) value);
		TRFLog.e((String) value, response.toString());
		mapUtil.centerToLocation(response.getLatLng(), false);

	}

	/**
	 * Edit, delete and share are consumed and return true; any other item returns false.
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.edit:
			openEditReport();
			return true;

		case R.id.delete:
			onDeleteSelected();
			return true;

		case R.id.sharemenu:

			if (menuTimeline != null) {
				// Local name and code tables are rebuilt here, shadowing the fields of the same
				// names.
				ArrayList<String> reportTypeNames = new ArrayList<String>();
				int id = R.array.report_type_name_ids;
				TypedArray names = getResources().obtainTypedArray(id);
				ArrayList<String> reportTypeCodes = new ArrayList<String>();
				TypedArray codes = getResources().obtainTypedArray(
						R.array.report_type_codes);
				for (int i = 0; i < names.length(); i++) {
					reportTypeNames.add(names.getString(i));
					reportTypeCodes.add(codes.getString(i));
				}
				names.recycle();
				codes.recycle();
				TRFSocialTimeline timeline = menuTimeline;
				String location = "";
				String loc = timeline.getTextUpdate();
				// The text update holds "message|location"
				String locArr[] = loc.split("\\|");
				if (locArr.length > 0) {
					loc = locArr[0];
					if (locArr.length > 1) {
						location = locArr[1];
					}
				}
				int myReportTypeCode = Integer.valueOf(timeline.getUpdateType());

				int index = reportTypeCodes
						.indexOf(Integer.toString(myReportTypeCode));

				// An unknown type or blank location drops the "<type> @<location>" part from the
				// shared text; removing ".0" turns an id like "123.0" into "123".
				if (index == -1 || location.trim().isEmpty()) {
					Utility.shareContentsfromTimeLineFragment(this, timeline
							.getUsername()
							+ ": "
							+ loc
							+ ", "
							+ timeline.getTime()
							+ " , Information provided by "
							+ "www.transit-app.example/timeline/status/"
							+ timeline.getSourceUpdateId().replace(".0", "")
							+ "/replies/true");
				} else {
					String sharingMessage = reportTypeNames.get(index)
							+ " @" + location;
					Utility.shareContentsfromTimeLineFragment(this, timeline
							.getUsername()
							+ ": "
							+ sharingMessage
							+ ", "
							+ loc
							+ ", "
							+ timeline.getTime()
							+ " , Information provided by "
							+ "www.transit-app.example/timeline/status/"
							+ timeline.getSourceUpdateId().replace(".0", "")
							+ "/replies/true");

				}
				// Prints the shared post id and message to standard output.
				System.out.println("Post ID is :"
						+ timeline.getSourceUpdateId().replace(".0", ""));
				System.out
						.println("Message is : "
								+ timeline.getUsername()
								+ ": "
								+ loc
								+ ", "
								+ timeline.getTime()
								+ " , Information provided by "
								+ "www.transit-app.example/timeline/status/"
								+ timeline.getSourceUpdateId().replace(".0", ""));
			}
			return true;

		default:
			return false;
		}
	}

	/**
	 * Opens the compose screen on menuTimeline with request 51, so a popup must have set it first.
	 */
	private void openEditReport() {
		Intent intent = new Intent(this, ComposeReport.class);
		intent.putExtra("StartTag",0);
		intent.putExtra("ReportUpdateId", menuTimeline.getSourceUpdateId());
		intent.putExtra("ReportUpdateObject", menuTimeline);
		startActivityForResult(intent, 51);
	}

	private void onDeleteSelected() {

	}


	/**
	 * Compares the marker title with every timeline: known types use "<type name> at <location>",
	 * other types use the message text before "|"; each match opens a detail screen with request
	 * 71, and a non-null title consumes the click.
	 */
	@Override
	public boolean onMarkerClick(Marker clickedMarker) {
		String marker = clickedMarker.getTitle();
		if (marker != null) {

			if (timelines != null) {
				for (int i = 0; i < timelines.size(); i++) {

					// For example, code "3" at position 2 named "Accident" with text "slow|Ring
					// Rd" matches a title of "Accident at Ring Rd", ignoring case.
					int reportedType = Integer.valueOf((timelines.get(i)
							.getUpdateType()));
					int index = reportTypeCodes.indexOf((Integer
							.toString(reportedType)));
					String location = "";
					String loc = timelines.get(i).getTextUpdate();
					String locArr[] = loc.split("\\|");
					if (locArr.length > 0) {
						loc = locArr[0];
						if (locArr.length > 1) {
							location = locArr[1];
						}
					}
					if (index != -1) {
						if (marker
								.equalsIgnoreCase(reportTypeNames.get(index)
										+ " at " + location)) {
							try {
								TRFSocialTimeline timeline = timelines.get(i);
								
								Intent intent = new Intent(TRFMapActivity.this, TRFListDetailActivity.class);
								intent.putExtra("TIMELINE_DETAILS", timeline);
								startActivityForResult(intent, 71);

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else if (marker.equalsIgnoreCase(loc)) {
						try {
							TRFSocialTimeline timeline = timelines.get(i);
							
							Intent intent = new Intent(TRFMapActivity.this, TRFListDetailActivity.class);
							intent.putExtra("TIMELINE_DETAILS", timeline);
							startActivityForResult(intent, 71);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return marker != null;
	}



	/**
	 * For the bottom bar, the first drag event after a touch returns false and clears the flag,
	 * and later events return true; drags on other views return false.
	 */
	@Override
	public boolean onDrag(View v, DragEvent event) {
		boolean result = false;
		if (v.getId() == bottomBar.getId()) {
			if (bottomBarTouched) {
				bottomBarTouched = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public void onResponseReceived(TrfResponseHolder response,
			TraffEnums.WEBMETHOD_DETAILS details) {

	}


	@Override
	public void onResponseReceived(JSONObject response,
			TraffEnums.WEBMETHOD_DETAILS details) {

	}

	@Override
	public void ShowLoading(TraffEnums.WEBMETHOD_DETAILS details) {

	}

	@Override
	public void HideLoading(TraffEnums.WEBMETHOD_DETAILS details) {

	}

	@Override
	public void UpdateProgress(int percent) {

	}

	/**
	 * Opens the details of a tapped card with request 71, the same screen a marker click opens.
	 */
	@Override
	public void cardSelected(TRFSocialTimeline time) {
		Intent intent = new Intent(this, TRFListDetailActivity.class);
		intent.putExtra("TIMELINE_DETAILS", time);
		startActivityForResult(intent, 71);

	}

	/**
	 * Logged-in users only produce analytics here; guests go to the login screen with 91 as both
	 * the extra and the request code.
	 */
	@Override
	public void likeCardSelected(TRFSocialTimeline timeline) {
		if (Utility.getUserName(this) != null
				&& !Utility.getUserName(this).equalsIgnoreCase("")) {
			AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(TRFMapActivity.this)
					.setFrom("Events")
					.setUserType("Logged-In").build("Tap on Useful"), TRFMapActivity.this);
		} else {
			AnalyticsSender.sendEvent(new TapOnUsefulEvent.TapOnUsefulBuilder(TRFMapActivity.this)
					.setFrom("Events")
					.setUserType("Non-Logged-In").build("Tap on Useful"), TRFMapActivity.this);
			Intent intent = new Intent(this, TutorialScreenActivity.class);
			intent.putExtra(TutorialScreenActivity.REQUEST_CODE_KEY, 91);
			intent.putExtra("ShowGuestLogin", true);
			startActivityForResult(intent, 91);
		}
		likedTimeline = timeline;

	}

	/**
	 * Uses the same extras and request code 61 as replyButtonOnClick.
	 */
	@Override
	public void replyCardSelected(TRFSocialTimeline timeline) {
		Intent intent = new Intent(TRFMapActivity.this, ComposeReport.class);
		intent.putExtra("StartTag",0);
		intent.putExtra("ReportUpdateId", timeline.getSourceUpdateId());
		intent.putExtra("ReportUpdateObject", timeline);
		intent.putExtra("IS_COMPOSE_NEW", "IS_COMPOSE_REPLY");
		startActivityForResult(intent, 61);

	}

	/**
	 * Like reportLocationOnClick but marks the source as "MAP_EVENT", which is not "MAP_ROUTE", so
	 * the new screen also opens in report mode.
	 */
	@Override
	public void showEventOnMap(TRFSocialTimeline timeline) {
		Intent intent = new Intent(TRFMapActivity.this, TRFMapActivity.class);
		String loc = timeline.getTextUpdate();
		String locArr[] = loc.split("\\|");
		if (locArr.length > 0) {
			if (locArr.length > 1) {
				intent.putExtra("TRF_REPORT_LOC", locArr[1]);
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("TRF_LAT_LNG", timeline.loc);
		intent.putExtra("TRF_FROM_SCREEN", "MAP_EVENT");
		intent.putExtras(bundle);
		intent.putExtra("REPORT_TYPE", timeline.getUpdateType());
		startActivity(intent);

	}





	/**
	 * Sends a "Map Drag" analytics event with type "Default Map" for each camera change the map
	 * reports.
	 */
	@Override
	public void onCameraChange(CameraPosition cameraPos) {
		AnalyticsSender.sendEvent(new MapDragEvent.MapDragBuilder(TRFMapActivity.this)
				.setMapDragType("Default Map").build("Map Drag"), TRFMapActivity.this);

	}

}
