/*
 * Shows public-transport stops near the user's position, or near a point the user pans the map to.
 * Each transport mode gets its own list page, and the pages sit in a sliding panel above a map. At
 * startup the code loads the profile city's modes and builds a ListView and adapter for each one.
 * Selecting a page finds a location: a device fix, the last known position or the city default.
 * That location is checked against city bounds and a NearbyStopsTask is started; onResult merges
 * the returned stops into per-mode lists, computes distances and redraws the list, markers and
 * camera. Panning the map reruns the search from the map centre after a one-second pause, and
 * shared fields such as userLocation, middleLat/middleLon, centersByPage and the per-page request
 * ids link these steps.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.permission.PermissionManager;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calsato.Permission;
import com.lanneno.R;
import com.lanneno.adapter.MapInfoWindowAdapter;
import com.lanneno.adapter.StopsAdapter2;
import com.lanneno.adapter.TabPagerAdapter;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager;
import com.lanneno.maps.MapCameraRepositioner;
import com.lanneno.model.AgenciesV2;
import com.lanneno.model.Modes;
import com.lanneno.model.Point;
import com.lanneno.model.Routes;
import com.lanneno.model.Stops;
import com.lanneno.service.LocationFetcher;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.FeedbackRequestTask;
import com.lanneno.task.NearbyStopsTask;
import com.lanneno.ui.utils.LayoutDialog;
import com.lanneno.ui.utils.SlidingUpPanelLayoutNearBy;
import com.lanneno.ui.utils.TabPageIndicator;
import com.lanneno.utils.CityMapUtils;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.internal.TRFMapUtil;
import com.garrerel.utility.Utility;
import com.garrerel.utility.Utils;

import sphere.geometry.Point2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The activity registers itself as the pager, marker, info-window, API task, location, permission
 * and panel listener, so every result and user action arrives as a callback on this one instance
 * and works on the same fields.
 */
@SuppressWarnings("ResourceType")
public class NearbyStopsActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
                                                                 GoogleMap.OnInfoWindowClickListener,
                                                                 GoogleMap.OnMarkerClickListener,
                                                                 ApiTaskRunner.TaskListener,
                                                                 LocationFetcher.LocationCallback,
                                                                 SlidingUpPanelLayoutNearBy.PanelSlideListener {

  private static final String TAG = "NearbyStopsActivity";

    private SlidingUpPanelLayoutNearBy slidingPanelLayout;


    private View transparentView;
    private View spaceView;
    private View headerView;
    private TextView addressText;
    private boolean panelTouchAllowed;
    private ViewPager viewPager;

    private TouchableMapFragment mapFragment;
    private GoogleMap map;

    private ArrayList<ListView> listViewArrayList = new ArrayList<ListView>();

    private TRFMapUtil mTRFMapUtil;

    private ImageView trafficOnOrOff;
    private RelativeLayout mapTypeChooseCard;

    private boolean trafficData = false;

    /**
     * Static, so the flag survives into the new instance that recreate() builds after the user
     * accepts a city switch. The back and up handlers then report RESULT_OK once and clear it.
     */
    private static boolean resultPending;
    /**
     * Also static, so ensureLocationThenLoad shows the location-settings dialog at most once per
     * process. Every later call goes straight to the last known location.
     */
    private static boolean locationDialogShown;

    private LinearLayout loadingFooter;
    private LinearLayout networkErrorFooter;

    private LinearLayout noTripsFooter;



    /**
     * Keyed by mode id and filled in initModes with one empty list per mode. These lists are
     * handed to the page adapters in buildPages. onResult appends stops to them, and
     * clearStopLists empties them before a new search.
     */
    private HashMap<Integer, ArrayList<Stops>> modeBasedStops = new HashMap<Integer, ArrayList<Stops>>();

    private List<Modes> modes;

    /** The user's position as "lat,lon". */
    private String userLocation;


    private HashMap<LatLng, Marker> markerHashMap = new HashMap<LatLng, Marker>();

    private TextView warnHeader_1;
    private TextView warnHeader_2;

    private LinearLayout layoutNearbyWarn;

    private Button btnYes;
    private Button btnNo;
    private Button btnGoTo;

    // to validate the email format.
    private Pattern emailPattern = Pattern.compile(
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

    private LatLng centerLatLng;


    /**
     * Only read when setupMap places the first location pin, where it picks the icon, and through
     * isPendingCenter.
     */
    private boolean pendingCenter = true;

    /**
     * Set to true by the first fetchNearby call, so the switch-city prompt is offered at most once
     * per activity instance.
     */
    private boolean cityChecked = false;

    private Toolbar toolbar;
    /**
     * Guards the delayed attachMapStateListener call in setupMap, so the camera listener is
     * attached only after the map has been ready for a second.
     */
    private boolean mapReadyHandled = false;

    private TabPageIndicator indicator;

    /**
     * Maps a page index to the id of the newest request sent for that page. onResult compares a
     * successful task against this entry before using its stops.
     */
    private HashMap<Integer,Integer> requestIds = new HashMap<Integer, Integer>();

    /**
     * Hands out request ids 0, 1, 2, … in call order through getAndIncrement.
     */
    private AtomicInteger requestCounter = new AtomicInteger(0);

    private RelativeLayout progressContainer;

    /**
     * Holds the last accepted search centre and starts at 0,0. cameraCallback compares the camera
     * target with it to decide whether to reload. reverseGeocode and the info-window adapter read
     * it as the current point.
     */
    private double middleLat = 0;
    private double middleLon=0;

    /**
     * Maps a page index to the centre its current results were fetched around. It is used for the
     * camera target, the radius circle and the "nearByLocation" extra given to the stop and
     * walking screens.
     */
    private HashMap<Integer,LatLng> centersByPage = new HashMap<Integer, LatLng>();

    /**
     * Holds, for each mode id, the sorted distances of its stops. last() is the farthest distance,
     * and showStopsFor uses it as the circle radius that sets the zoom.
     */
    private HashMap<Integer,TreeSet<Float>> distancesByMode = new HashMap<Integer, TreeSet<Float>>();
    private HashMap<Integer,AgenciesV2> agenciesV2ById = new HashMap<Integer, AgenciesV2>();

    /**
     * True while searches use the user's own position; a pan that moves the map centre sets it to
     * false. Several branches in fetchNearby and refreshNearby depend on it.
     */
    private boolean followMyLocation = true;

    /**
     * Collects the stop markers added by addStopMarker, so showStopsFor can take them off the map
     * before drawing a new set.
     */
    private ArrayList<Marker> markers = new ArrayList<Marker>();

    /**
     * Set when a touch ends, so that only the reposition that follows a user drag schedules a
     * reload. onTouchStarted and onRepositionStarted reset it.
     */
    private boolean cameraMoving;
    private Marker centerMarker;
    private Marker currentLocationMarker;
    private Handler myHandler;

    /**
     * Set by marker and info-window clicks so the camera move they cause does not trigger a new
     * search. onRepositionStarted clears it on every call.
     */
    private boolean suppressCameraUpdate;

    /**
     * Records that the user left for the location settings screen, so onResume knows to restart
     * the search for the current page on return.
     */
    private boolean openedSettings;

    /**
     * Runs one second after a user pan, through the message posted in onRepositionStarted. If the
     * camera target differs from middleLat/middleLon, it stops following the user, stores the new
     * centre, empties every list and searches around the map centre.
     */
    Handler.Callback cameraCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // The traffic helper is told about the camera position on every message, even when the
            // reload below is suppressed.
            mTRFMapUtil.onCameraChange(map.getCameraPosition());


            if (!suppressCameraUpdate){
            TRFLog.d(TAG, "callback received");
            LatLng ll = map.getCameraPosition().target;
            // Both coordinates are compared exactly. A camera move that leaves the target in
            // place, such as a zoom about the centre, triggers no new search.
            if (ll.longitude != middleLon || ll.latitude != middleLat) {
                followMyLocation = false;
                middleLat = ll.latitude;
                middleLon = ll.longitude;
                TRFLog.d(TAG, "center changed");
                // The lists are emptied and their adapters notified before the request goes out,
                // so old stops do not stay visible next to the new centre while it loads.
                clearStopLists();
                refreshListViews();
                loadStops(true, true, viewPager.getCurrentItem());
            } else
                TRFLog.d(TAG, "center unchanged");
            }

            // Returning false tells the Handler that the message was not handled here.
            return false;
        }
    };

    private Circle radiusCircle;

  @Override protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      initUi();
  }

  @Override protected void onDestroy() {
      super.onDestroy();
    }
    /**
     * Loads stops when location services are off. On the first call in a process it shows a dialog
     * offering the location settings. On later calls, or after "ignore", it uses TransUtils' last
     * known location and searches without a map-centre override.
     */
    private void ensureLocationThenLoad(final int pageIndex) {
        if (locationDialogShown){
            userLocation = TransUtils.getLastKnownLocation(this);
            Crashlytics.log(TAG + " location of user = " + userLocation);
            loadStops(true, false, pageIndex);

        } else {


            // Neither back nor an outside touch dismisses the dialog, so the user must pick one of
            // its two buttons and one of the two paths always runs.
            final LayoutDialog dialog = new LayoutDialog(this,R.style.DialogTheme, R.layout.dialog_nearby_location);
            dialog.setCancelable(false);
            Button ignore = (Button) dialog.findViewById(R.id.btn_ignore);
            ignore.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                    openedSettings = false;
                    userLocation = TransUtils.getLastKnownLocation(NearbyStopsActivity.this);
                    Crashlytics.log(TAG + " location of user = " + userLocation);
                    loadStops(true, false, pageIndex);
                }
            });
            Button launchSettings = (Button) dialog.findViewById(R.id.btn_settings);
            launchSettings.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    // No search is started on this path; onResume sees openedSettings and replays
                    // onPageSelected for the current page when the user comes back.
                    openedSettings = true;
                    dialog.dismiss();
                    Intent intent =
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });
            dialog.setCanceledOnTouchOutside(false);

            // The flag is set before show(), so even if the activity is recreated while the dialog
            // is open, the dialog is not offered again in this process.
            locationDialogShown = true;
            dialog.show();
        }
    }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:


          // Up navigation reports RESULT_OK only when a city switch happened in this or an earlier
          // instance, then clears the flag so it is reported once.
          if (resultPending){
              resultPending = false;
              setResult(Activity.RESULT_OK);
          }
        finish();

        break;
    }

    return super.onOptionsItemSelected(item);
  }

    @Override public void onBackPressed() {
        if (resultPending){
            resultPending = false;
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * Builds the screen in a fixed order. initModes must fill modeIds, modeNames and
     * modeBasedStops before buildPages creates one page per mode. initViews must find the pager
     * and sliding panel first, because buildPages uses them. buildPages itself calls
     * onPageSelected, which can already start the first location request.
     */
    private void initUi() {
      Crashlytics.log(TAG + " initializing UI-> initUI()");
        setContentView(R.layout.activity_nearby_stops);
        toolbar= (Toolbar)findViewById(R.id.toolbar);
        trafficOnOrOff = (ImageView) findViewById(R.id.traffic_toggle);
      mapTypeChooseCard = (RelativeLayout)findViewById(R.id.map_controls);
      mapTypeChooseCard.setVisibility(View.GONE);

        // The maps library is initialised before any BitmapDescriptorFactory or
        // CameraUpdateFactory call made by later steps.
        MapsInitializer.initialize(getApplicationContext());
        initModes();
        // initModes calls finish() when the city has no modes, and the rest of setup is skipped in
        // that case.
        if (isFinishing()) {
            return;
        }
        initViews();

        initActionBar();

        createFooters();

        buildPages();


        myHandler = new Handler(cameraCallback);

        trafficOnOrOff.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
            // Each tap flips the traffic layer through TRFMapUtil and swaps the indicator icon.
            // The map-type card is visible only while traffic is on.
            trafficData = !trafficData;

            mTRFMapUtil.toggleTrafficData(trafficData);
            if (trafficData){
            mapTypeChooseCard.setVisibility(View.VISIBLE);
              trafficOnOrOff.setImageResource(R.drawable.ic_indicator_traffic_show_yes);
            } else {
            mapTypeChooseCard.setVisibility(View.GONE);
              trafficOnOrOff.setImageResource(R.drawable.ic_indicator_traffic_show_no);
            }

          }
        });

    }


    /**
     * Empties each mode's stop list in place, so the adapters built on these lists see zero rows
     * after the next notify.
     */
    private void clearStopLists() {
        for (int modeId : modeBasedStops.keySet()) {
        modeBasedStops.get(modeId).clear();
      }
    }

    /**
     * Notifies every page's adapter, in page order, after the shared stop lists have changed.
     */
    private void refreshListViews() {
        if (listViewArrayList != null && listViewArrayList.size() > 0){
            int len = listViewArrayList.size();
            for (int i = 0; i < len; i++) {
                refreshAdapter(i);
            }
        }
    }



    /**
     * Connects map gestures to searching. A touch cancels any pending reload. When the touch ends,
     * the next reposition is marked as a user pan. That reposition shows a progress view and a
     * centre pin, then queues the reload message one second later.
     */
    private void attachMapStateListener() {

    try {
      new MapCameraRepositioner(map, mapFragment, this){
          @Override public void onTouchStarted() {
              TRFLog.d("NB", "callback cancelled");
              // Removing all callbacks and messages drops both the queued runnable and any message
              // it already sent. Dragging again within the second restarts the wait, so two drags
              // 600 ms apart give one reload, one second after the second drag.
              myHandler.removeCallbacksAndMessages(null);

              NearbyStopsActivity.this.cameraMoving = false;
              panelTouchAllowed = true;
          }

          @Override public void onTouchEnded() {
              // panelTouchAllowed goes false here, so a list's touch listener consumes events only
              // while the panel is collapsed.
              NearbyStopsActivity.this.cameraMoving = true;
              panelTouchAllowed = false;
              onCameraIdle();
          }

          @Override public void onRepositionCancelled() {
          }

          @Override public void onRepositionStarted() {
              // Runs only for a reposition that follows a user drag and was not caused by a marker
              // or info-window click. cameraMoving is cleared first so a second reposition event
              // from the same drag does nothing.
              if (cameraMoving && !suppressCameraUpdate) {
                  cameraMoving = false;

                  if (centerMarker != null) {
                      centerMarker.setVisible(false);
                      centerMarker.remove();
                  }
                  // While a city warning strip is shown, the progress view and centre pin are
                  // skipped, but the reload is still scheduled.
                  if (layoutNearbyWarn.getVisibility() != View.VISIBLE) {
                      progressContainer.setVisibility(View.VISIBLE);
                      addCenterMarker(map.getCameraPosition().target, false);
                  }


                  // The runnable sends an empty message, which the Handler built on cameraCallback
                  // handles. onTouchStarted can cancel both the runnable and the message.
                  myHandler.postDelayed(new Runnable() {
                      @Override public void run() {
                          TRFLog.d(TAG, "callback fired");
                          myHandler.sendEmptyMessage(0);
                      }
                  }, 1000);
              }
          // Cleared on every reposition, so a click-driven camera move skips at most the one
          // reposition that follows it.
          suppressCameraUpdate = false;
          }
      };
    } catch (NullPointerException e){
        TRFLog.e(TAG, "NPE in mapStateListener");
        TransUtils.logBreadcrumb(TAG, "NPE in mapStateListener");
        e.printStackTrace();
    } catch (Exception e){
        TRFLog.e(TAG, "Exception in mapStateListener");
        TransUtils.logBreadcrumb(TAG, "Exception in mapStateListener");
        e.printStackTrace();
        }
    }

    private HashMap<Integer,String> modeNames = new HashMap<Integer, String>();

    /**
     * Reads the current city name from preferences and loads its modes and city record through
     * ScheduleLoader. A load failure for the city record is only printed, and defaultLocation then
     * stays null. With no modes, the user is told and the activity finishes.
     */
    private void initModes() {
        DatabaseManager.init(getApplicationContext());
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        List<Mode> modelist = ScheduleLoader.loadModes(this, cityName, DownloadTask.formatVersion);
        try {
            // get(0) throws on an empty city list. The catch below handles that, and
            // currentLocationString then falls back to "0.0,0.0".
            currentCity = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion).get(0);
            defaultLocation = currentCity.getDefaultLat() + "," + currentCity.getDefaultLng();
        } catch (Exception e){
            e.printStackTrace();
        }
        if (modelist == null || modelist.size() == 0) {
            Crashlytics.log(TAG+" initModesFromDb() modes list null for the city=" + cityName);

            Toast.makeText(this,"Error in Application setup. Please reinstall the Application or clear data in settings.",Toast.LENGTH_LONG).show();
            finish();
        } else {

            for (Mode mode : modelist) {
              // Mode ids are parsed to ints and used as keys in both maps. The order in modeIds
              // fixes the page order in buildPages.
              modeBasedStops.put(Integer.parseInt(mode.getId()), new ArrayList<Stops>());
                modeNames.put(Integer.parseInt(mode.getId()),mode.getName());
                modeIds.add(Integer.parseInt(mode.getId()));
            }
        }
    }

    private List<Integer> modeIds = new ArrayList<Integer>();

    /**
     * Only a return from the location settings screen restarts loading here. Other resumes keep
     * the stops already shown.
     */
    @Override protected void onResume() {
        super.onResume();

        if (openedSettings){
            openedSettings = false;
            onPageSelected(viewPager.getCurrentItem());
        }
    }

    /**
     * Starts a search for one page. After a pan it searches the map centre. Otherwise it asks
     * LocationFetcher for a fix, whose answer arrives in onLocationReceived, or falls back to
     * ensureLocationThenLoad when location services are off.
     */
    private void refreshNearby(int pageIndex) {

        float scale = getResources().getDisplayMetrics().density;
        // The panel height is fixed at 145 dp. At a density of 2.0 that is Math.round(290.0) = 290
        // pixels.
        int dpAsPixels = Math.round(145 * scale);

        slidingPanelLayout.setPanelHeight(dpAsPixels);

        if (!followMyLocation){
            loadStops(true, true, pageIndex);

        } else {

            if (Utils.checkLocationServiceEnabled(this)) {
                LocationFetcher.requestLocation(this, true);
            } else {

                ensureLocationThenLoad(pageIndex);

            }
        }
    }

    @Override protected void onPause() {
        super.onPause();
    }

    /**
     * City bounds are loaded into the shared CityMapUtils map on first use, because fetchNearby
     * looks points up in them.
     */
    private void loadStops(boolean flag, boolean advanced, int pageIndex) {
        if (CityMapUtils.cityBoundsMap == null ){
            CityMapUtils.loadCityBounds(this);
        }
        fetchNearby(flag, advanced, pageIndex);
    }

    /**
     * Chooses the search point and decides whether to search at all. With advanced false it uses
     * userLocation, and with advanced true it uses the map's camera target. When cityCheck is
     * true, the point is tested against known city bounds. Depending on the case, this may show
     * the switch-city prompt or the outside-city strip, or replace userLocation with the city
     * default. The result is sent through requestNearby only when proceed ends up true.
     */
    public void fetchNearby(boolean cityCheck, boolean advanced, int pageIndex) {

        // A true tag marks the outside-city strip set by showOutsideCity, and that strip is hidden
        // at the start of each new search. The switch-city prompt carries false and stays up.
        if (layoutNearbyWarn.getVisibility() == View.VISIBLE && (Boolean)warnHeader_1.getTag() == true) {
            layoutNearbyWarn.setVisibility(View.GONE);
            warnHeader_1.setTag(false);
        }

        // Location permission is requested on every search. A grant, or a decline outside
        // auto-request mode, reaches setupMap through the permission callbacks.
        permissionManager = PermissionManager.create(this, this);
        permissionManager.setAutoRequest(true).request(Permission.LOCATION);



        String[] latlon;
        // userLocation must already hold "lat,lon" on this path. onLocationReceived,
        // ensureLocationThenLoad and currentLocationString are the places that set it.
        if (!advanced) {

            Crashlytics.log(TAG + " Fetching nearby stops for location = " + userLocation);
            latlon = userLocation.split(",");
        } else {

            LatLng mapCenter = map.getCameraPosition().target;
            Crashlytics.log(TAG +" Fetching nearby stops for location = " + mapCenter);
            latlon = new String[] {String.valueOf(mapCenter.latitude), String.valueOf(mapCenter.longitude)};
        }
        boolean proceed = false;

        // findCityIdForPoint returns -1 when the point lies in no known city. That is the outside
        // case handled in the else branch further down.
        if (cityCheck){
            TRFLog.d("JOKER", "supportedValue :" +
                CityMapUtils.findCityIdForPoint(new Point2(Double.valueOf(latlon[0]), Double.valueOf(latlon[1]))));

            if (CityMapUtils.findCityIdForPoint(new Point2(Double.valueOf(latlon[0]), Double.valueOf(latlon[1]))) != -1){

                // The point is inside a known city but isSupportedCity rejects it. The loop finds
                // the first city whose min/max lat/lon box contains the point, and proceed stays
                // true if none does.
                if (!TransUtils.isSupportedCity(this, latlon[0], latlon[1])) {
                  TRFLog.d("JOKER", "City supported but profile city is different from current city");
                    List<City> cities = ScheduleLoader.loadAllCities(this, DownloadTask.formatVersion);
                    LatLng userSelected = new LatLng(Double.parseDouble(latlon[0]), Double.parseDouble(latlon[1]));

                    // stays true when no known city contains the location
                    proceed = true;
                    for (City city : cities) {
                        LatLng southWest = new LatLng(Double.parseDouble(city.getMinlat()), Double.parseDouble(city.getMinlon()));
                        LatLng northEast = new LatLng(Double.parseDouble(city.getMaxlat()), Double.parseDouble(city.getMaxlon()));

                        LatLngBounds latLngBounds = new LatLngBounds(southWest, northEast);
                        boolean contains = latLngBounds.contains(userSelected);

                        if (contains) {
                            // On the first check the switch-city prompt is shown. userLocation is
                            // then reset to the profile city's default point, and proceed stays
                            // true, so a search still runs.
                            if (!cityChecked) {
                                showCityPrompt(city.getName(), city.getId());
                                userLocation = currentLocationString();
                            } else if (advanced) {
                                TRFLog.d("JOKER", "Bound error !!!.......1111111");
                                showOutsideCity(pageIndex);
                                proceed = false;
                            } else {
                                userLocation = currentLocationString();
                            }
                            // Only the first city whose box contains the point is handled.
                            break;
                        }
                    }
                } else {
                    proceed = true;
                }

            } else {
                // Because requestNearby re-reads userLocation whenever advanced is false, this
                // assignment sends a device-location search to the city's default point. latlon
                // still holds the original point for the tests above.
                if (!advanced) {
                    userLocation = currentLocationString();
                }
                if (!followMyLocation){
                    userLocation = currentLocationString();
                  TRFLog.d("JOKER", "Bound error !!!.......222222");
                    showOutsideCity(pageIndex);
                    proceed = false;
                } else {
                    proceed = true;
                }


            }
        } else {
            proceed = true;
        }
        // Set before the request goes out, so a switch-city prompt can be offered only on this
        // first pass.
        cityChecked = true;
        if (proceed) {
            requestNearby(advanced, latlon, pageIndex);
        }

    }

    /**
     * Gives the fallback search point: the current city's default "lat,lng" from initModes, or
     * "0.0,0.0" when that city could not be loaded.
     */
    private String currentLocationString() {
        String str;
        if (defaultLocation != null){
            str = defaultLocation;
        } else {
            str = "0.0,0.0";
        }
        return str;
    }

    /**
     * Sends one NearbyStopsTask for a page. It first records a fresh request id for the page, so
     * only the newest request's success is used. When advanced is false, latlon is ignored and
     * re-read from userLocation, which is why showOutsideCity and myLocation can pass null.
     */
    private void requestNearby(boolean advanced, String[] latlon, int pageIndex) {
        int i = requestCounter.getAndIncrement();
        requestIds.put(pageIndex, i);
        // For a map-centre search, a centre pin is re-added only if one exists and is hidden. With
        // no pin at all, none is placed.
        if (advanced){
            if (centerMarker == null){

            } else if (!centerMarker.isVisible()){
            LatLng latLng = new LatLng(Double.valueOf(latlon[0]),Double.valueOf(latlon[1]));
            addCenterMarker(latLng,false);
            }
        } else {
            latlon = userLocation.split(",");
            // The values are parsed as floats before being stored in doubles, so they keep only
            // about seven significant digits.
            middleLat = Float.valueOf(latlon[0]);
            middleLon = Float.valueOf(latlon[1]);
        }
        // Looks up an address for middleLat/middleLon on a background thread. The header shows the
        // my-location icon for a device-location search and the pin icon for a map-centre search.
        reverseGeocode(1, !advanced);

        // Proceed with Nearby
        ApiTask[] ApiTasks =
            {new NearbyStopsTask(this, advanced, Double.valueOf(latlon[1]), Double.valueOf(latlon[0]),
                listViewAdapters.get(viewPager.getCurrentItem()).getMaxRouteNames(),
                SharedPreferenceConnector.readString(this, "currentCityName", null),
                Integer.parseInt(SharedPreferenceConnector.readString(NearbyStopsActivity.this,
                    "currentCityId", "0")), pageIndex,i)};
        // The task gets longitude before latitude, the current page adapter's getMaxRouteNames
        // value, the city name and id from preferences, the page index and the request id i.
        // ApiTaskRunner reports back through onResult.
        new ApiTaskRunner(this).execute(ApiTasks);

    }

    /**
     * Shows the warning strip asking whether to switch the profile city to the one containing the
     * user. Yes stores the new city name and id in preferences, marks a result for the caller and
     * recreates the activity a second later. No only hides the strip.
     */
    private void showCityPrompt(final String cityName, final String cityId) {

        progressContainer.setVisibility(View.GONE);
        layoutNearbyWarn.setVisibility(View.GONE);

        cityChecked = true;

        warnHeader_1.setText(String.format(getResources().getString(R.string.label_nearby_label_not_in_profile_city_noticed), cityName));
        warnHeader_1.setTag(false);
        warnHeader_2.setText(String.format(getResources().getString(R.string.label_nearby_switch_profile_city), cityName));
        btnYes.setText(getResources().getString(R.string.yes));
        btnNo.setText(getResources().getString(R.string.no));
        btnYes.setVisibility(View.VISIBLE);
        btnNo.setVisibility(View.VISIBLE);
        btnGoTo.setVisibility(View.GONE);

            btnYes.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {

                    layoutNearbyWarn.setVisibility(View.GONE);
                    SharedPreferenceConnector.writeString(NearbyStopsActivity.this, "currentCityName", cityName);
                    SharedPreferenceConnector.writeString(NearbyStopsActivity.this, "currentCityId", cityId);
                    // The flag is static, so the recreated instance still returns RESULT_OK when
                    // the user leaves.
                    resultPending = true;

                    // recreate() waits one second, so the hidden strip and the preference writes
                    // are in place before the activity is rebuilt.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            recreate();

                        }
                    }, 1000);
                }
            });
            btnNo.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {

                layoutNearbyWarn.setVisibility(View.GONE);

                }
            });
            layoutNearbyWarn.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the strip for a search point outside the profile city. Its single button returns to
     * following the user and searches from the city's default point.
     */
    private void showOutsideCity(final int pageIndex) {

        progressContainer.setVisibility(View.GONE);
        layoutNearbyWarn.setVisibility(View.GONE);


        warnHeader_1.setText(String.format(getResources().getString(R.string.label_nearby_outside_profile_city), SharedPreferenceConnector.readString(NearbyStopsActivity.this, "currentCityName", "")));
        // The true tag lets the next fetchNearby hide this strip before it starts.
        warnHeader_1.setTag(true);

        warnHeader_2.setVisibility(View.GONE);

        btnGoTo.setText(String.format(getResources().getString(R.string.btn_nearby_strip_return_to), SharedPreferenceConnector.readString(
            NearbyStopsActivity.this, "currentCityName", "")).toUpperCase());

        btnYes.setVisibility(View.GONE);
        btnNo.setVisibility(View.GONE);
        btnGoTo.setVisibility(View.VISIBLE);

        btnGoTo.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                followMyLocation = true;
                layoutNearbyWarn.setVisibility(View.GONE);
                userLocation = currentLocationString();
                // A non-advanced request reads userLocation, just set to the city default, so a
                // null latlon is accepted here.
                requestNearby(false, null, pageIndex);

            }
        });

        layoutNearbyWarn.setVisibility(View.VISIBLE);

    }

    @Override public void onPageScrollStateChanged(int i) {

    }

    @Override public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * An empty stop list for the page's mode puts a fresh loading footer on that page and starts a
     * search. A filled list is redrawn on the map from the stops and centre already stored for the
     * page.
     */
    @Override public void onPageSelected(int i) {

        // The adapter's getMaxRouteNames value is used as the mode-id key into modeBasedStops, as
        // it is in onResult and toStop.
        if (modeBasedStops.get(listViewAdapters.get(i).getMaxRouteNames()).size() == 0){
          // New footer views are created because a view can sit in only one list. The page's
          // FooterHolder is updated to point at them, so removeFooters can take them out later.
          removeFooters(i);
              createFooters();
            listViewArrayList.get(i).addFooterView(loadingFooter);
            ((FooterHolder) listViewArrayList.get(i).getTag()).setFooters(loadingFooter, networkErrorFooter, noTripsFooter);
            refreshNearby(i);
        } else {
            updateInfoWindow();

            showStopsFor(i, centersByPage.get(i));
        }
    }

    /**
     * Redraws the map for one page. It removes the old stop and location markers, drops a location
     * pin at userLocation, adds a marker for each of the adapter's stops, and then animates the
     * camera to latLng. The zoom comes from the farthest stop distance stored for the page's mode.
     */
    private void showStopsFor(int pageIndex, LatLng latLng) {
        List<Stops> stops;
        StopsAdapter2 adapter = listViewAdapters.get(pageIndex);
        stops = adapter.getStops();

        // Before the map is ready there is nothing to draw on.
        if (map == null) {
            return;
        }

        for (Marker marker : markers) {
            marker.remove();
        }


        // No location pin is put on the map without a location permission.
        if (currentLocationMarker != null) {
            currentLocationMarker.remove();
        }
        List<LatLng> boundPoints = new ArrayList<LatLng>();
        boundPoints.add(latLng);

        // userLocation must be a "lat,lon" string here, because the location pin is always placed
        // from it.
        String[] userLoc = userLocation.split(",");


        // While the map follows the user, the map-centre pin from an earlier pan is removed, so
        // only the location pin remains.
        if (followMyLocation && centerMarker != null){
            centerMarker.setVisible(false);
            centerMarker.remove();
        }
        addLocationMarker(new LatLng(Double.valueOf(userLoc[0]), Double.valueOf(userLoc[1])),true);

        for (Stops stop : stops) {
            addStopMarker(stop,true,adapter.getDirection());
            // boundPoints collects the centre and every stop position, but the camera below is set
            // from the centre and radius only.
            boundPoints.add(new LatLng(Double.valueOf(stop.getLat()), Double.valueOf(stop.getLon())));
        }


        // The radius is the largest stored distance for the page's mode. TreeSet.last throws
        // NoSuchElementException when that mode has no distances, and onResult's catch then
        // handles the exception.
        radiusCircle = map.addCircle(new CircleOptions()
            .center(latLng)
            .radius(distancesByMode.get(adapter.getMaxRouteNames()).last())
            .strokeColor(Color.RED)
            );

        // The circle comes off the map straight away. Only its radius is read afterwards, by
        // zoomForRadius.
        if (radiusCircle != null) {
            radiusCircle.remove();
        }



        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng,zoomForRadius(radiusCircle)));

        TRFLog.d("NB", "Map center " + middleLat + " " + middleLon);

    }
    /**
     * Picks a zoom so the radius fits on screen. Zoom 16 is taken for a 500 m radius, each
     * doubling of the radius lowers the level by one, and 0.7 is subtracted at the end. For
     * example, 500 m gives 15.3, 2000 m gives 16 − 2 − 0.7 = 13.3, and a null circle gives 14.3.
     */
    public float zoomForRadius(Circle c) {


        float level = 15f;
        if (c != null) {
            level = (float) (16f - Math.log(c.getRadius() / 500f) / Math.log(2));
            TRFLog.i("NB", "Zoom level = " + level);
            TRFLog.i("NB", "radius = " + c.getRadius());
        }
        return level - .7f;
    }

    /**
     * Places the location pin and keeps it in currentLocationMarker, so the next showStopsFor can
     * remove it. Nothing is added before the map is ready.
     */
    private void addLocationMarker(LatLng latLng, boolean happyPath) {
        if (map != null) {

            currentLocationMarker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .title("My Location")
                .icon(pinIcon(happyPath)));
        }
    }
    /**
     * The map must already be ready, because this method does not check for null. Callers reach it
     * only from map callbacks, or in requestNearby after a centre pin already exists.
     */
    private void addCenterMarker(LatLng latLng, boolean happyPath) {

            centerMarker = map.addMarker(new MarkerOptions()
                .position(latLng)
                .title("Map Center")
                .icon(pinIcon(happyPath)));

        centerMarker.setVisible(true);
    }

    /**
     * Installs a fresh info-window adapter built on the current page's stop list and the current
     * centre. It also registers this activity for marker and info-window clicks. Any failure is
     * only logged, and the map keeps its earlier adapter.
     */
    private void updateInfoWindow() {
        try {
            if (map != null) {
              MapInfoWindowAdapter mapInfoWindowAdapter = new MapInfoWindowAdapter(NearbyStopsActivity.this,
                  modeBasedStops.get(listViewAdapters.get(viewPager.getCurrentItem()).getMaxRouteNames()),
                  middleLat + "," + middleLon);
                map.setInfoWindowAdapter(mapInfoWindowAdapter);
                map.setOnInfoWindowClickListener(this);
                map.setOnMarkerClickListener(this);
            }
        } catch (Exception e){
            TransUtils.logBreadcrumb(TAG, "Exception caught during updating map info window.");
            TRFLog.d(TAG, "Exception caught during updating map info window.");
            e.printStackTrace();
        }
    }

    /**
     * False selects the location-pin drawable used for the map centre, and true selects the thumb
     * drawable used for the user's position.
     */
    private BitmapDescriptor pinIcon (boolean happyPath){
        BitmapDescriptor bitmapDescriptor;
        if (!happyPath){
            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_location_map_pin);
        } else bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_map_loaction_thumb);
        return bitmapDescriptor;
    }

    /**
     * Puts the toolbar in place with an up arrow and no default title. With no modes it shows a
     * dialog that finishes the activity. With exactly one mode, the title names that mode and the
     * tab indicator is hidden.
     */
    private void initActionBar() {
        indicator = (TabPageIndicator) findViewById(R.id.indicator);
        TextView title= (TextView) toolbar.findViewById(R.id.title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_light);
        if (modeBasedStops.size() == 0) {
            Utils.showDialog(this, "No Transport Mode Availble in your City. App setup Issue. Please reinstall.", "Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        finish();
                    }
                });
        } else if (modeBasedStops.size() == 1){
            title.setText(getString(R.string.nearby)+" "+ TransUtils.getModeName(modeNames.get(0))+" "+getString(R.string.stops));
            indicator.setVisibility(View.GONE);
        }

    }

    /**
     * Looks up the warning strip views and the pager, then sets up the sliding panel. buildPages
     * depends on all of these.
     */
    private void initViews() {
        layoutNearbyWarn = (LinearLayout) findViewById(R.id.layoutNearbyWarn);
        warnHeader_1 = (TextView) findViewById(R.id.lblNearByHeading1);
        warnHeader_2 = (TextView) findViewById(R.id.lblNearByHeading2);
        btnYes = (Button) findViewById(R.id.btnNearByYes);
        btnNo = (Button) findViewById(R.id.btnNearByNo);
        btnGoTo = (Button) findViewById(R.id.btnNearByGoTo);
        viewPager = (ViewPager) findViewById(R.id.pager);
        initSlidingPanel();
    }

    /**
     * Sets the panel's height from the map_height dimension, registers this activity for panel
     * events, finds the progress view and takes the map fragment. setupMap later loads the map
     * into that fragment.
     */
    private void initSlidingPanel() {

        Crashlytics.log(TAG+" Initializing UI Middle Bar ");
        slidingPanelLayout = (SlidingUpPanelLayoutNearBy) findViewById(R.id.slidingLayout);
        slidingPanelLayout.setEnableDragViewTouchEvents(true);

        slidingPanelLayout.setPanelHeight(getResources().getDimensionPixelSize(R.dimen.map_height));
        headerView = LayoutInflater.from(this)
            .inflate(R.layout.transparent_header_view_nearby, null, false);
        slidingPanelLayout.setPanelSlideListener(this);

        transparentView = findViewById(R.id.transparentView);

        spaceView = headerView.findViewById(R.id.space);
        addressText = (TextView) headerView.findViewById(R.id.txtNearByLastAddress);
        LinearLayout progressLayout = (LinearLayout) findViewById(R.id.progress_container_id);

        LinearLayout emptyView = (LinearLayout) findViewById(R.id.lyt_empty_view);



        RelativeLayout container = (RelativeLayout) findViewById(R.id.slidingContainer);

        progressContainer = (RelativeLayout)findViewById(R.id.progress_nearby);

        hideSpacePlaceholder();
        mapFragment =
            (TouchableMapFragment) getSupportFragmentManager().findFragmentById(R.id.support_frag_map_nearby);

    }

    private void onCameraIdle() {

    }

    /**
     * Shows the header's space view and hides the separate transparent view over the map.
     */
    private void hideSpacePlaceholder() {
        spaceView.setVisibility(View.VISIBLE);
        transparentView.setVisibility(View.GONE);

    }



    /**
     * Returns a camera update centred on userLocation at the AppConstants.DEFAULT_LIMIT zoom. It
     * returns null when there is no centre or no location permission, or when building the update
     * throws, and setupMap then leaves the camera alone.
     */
    public CameraUpdate buildCameraUpdate() {

        CameraUpdate cameraUpdate = null;
        try {
            if (getCenterLatLng() != null && hasLocationPermission()) {
                cameraUpdate = (CameraUpdateFactory.newLatLngZoom(getCenterLatLng(), AppConstants.DEFAULT_LIMIT.intValue()));

            }
        } catch (NullPointerException e){
            TransUtils.logBreadcrumb(TAG,"NPE caught in nearbystops Cameraupdatefactory.");
            e.printStackTrace();
        } catch (Exception e){
            TransUtils.logBreadcrumb(TAG,"Exception caught in nearbystops Cameraupdatefactory.");
            e.printStackTrace();
        }
        return cameraUpdate;
    }

    /**
     * Loads the map once, because later calls find map already set. On ready it turns off the
     * location layer and built-in controls and creates the traffic helper with traffic off. When a
     * camera update is available, it stores that centre for every page, places the location pin
     * and moves the camera there.
     */
    private void setupMap() {
        if (map == null) {

            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override public void onMapReady(GoogleMap googleMap) {
                    map = googleMap;

                    map.setMyLocationEnabled(false);

                    map.getUiSettings().setCompassEnabled(false);
                    map.getUiSettings().setZoomControlsEnabled(false);
                    map.getUiSettings().setMyLocationButtonEnabled(false);
                    map.getUiSettings().setMapToolbarEnabled(false);

                    mTRFMapUtil = new TRFMapUtil(map, NearbyStopsActivity.this);

                    mTRFMapUtil.toggleTrafficData(false);
                    CameraUpdate cameraUpdate = buildCameraUpdate();

                    if (cameraUpdate != null) {
                      LatLng latLng = getCenterLatLng();

                        // Every page gets the same first centre, so each page has a centre before
                        // it has results of its own.
                        fillPageCenters(latLng);
                        addLocationMarker(getCenterLatLng(), pendingCenter);
                        map.moveCamera(cameraUpdate);
                    }

                      // The camera listener is attached only after a one-second delay. The
                      // moveCamera above is therefore not caught by it and does not count as a
                      // user pan.
                      if (!mapReadyHandled) {
                          Handler h = new Handler();
                          h.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  mapReadyHandled = true;
                                  attachMapStateListener();
                              }
                          }, 1000);
                      }


                }
            });
        }
    }

    /**
     * Writes the same centre for each page index from 0 to one less than the number of pages.
     * Nothing is written when no pages have been built.
     */
    private void fillPageCenters(LatLng latLng) {
        int pages = listViewArrayList.size();
        for (int i = 0; i < pages; i++){
            centersByPage.put(i,latLng);
        }
    }

    /**
     * Builds new loading, network-error and no-trips footer views and stores them in the three
     * footer fields. Each call replaces the fields' earlier views, so each page's FooterHolder
     * keeps the references needed to remove its own footers.
     */
    private void createFooters() {
        loadingFooter = new LinearLayout(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        loadingFooter.setLayoutParams(params);
        loadingFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        ProgressBar progressBar = new ProgressBar(this,null,android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate( true );
        progressBar.setVisibility( View.VISIBLE );
        TextView tvLoading = new TextView(this);
        tvLoading.setText(" Please wait...");
        loadingFooter.addView(progressBar);
        loadingFooter.addView(tvLoading);


        networkErrorFooter  = new LinearLayout(this);
        networkErrorFooter.setLayoutParams(params);
        networkErrorFooter.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(getApplicationContext());
        imageView.setBackgroundResource(R.drawable.ic_empty_indicator_signal);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        networkErrorFooter.addView(imageView);


        noTripsFooter = new LinearLayout(this);
        noTripsFooter.setLayoutParams(params);
        noTripsFooter.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView errorIcon= new ImageView(getApplicationContext());
        errorIcon.setBackgroundResource(R.drawable.ic_no_nearby_trips);
        errorIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        noTripsFooter.addView(errorIcon);
    }

  /**
   * Maps a page index to its StopsAdapter2. Entries are added in buildPages in the same order as
   * listViewArrayList.
   */
  private HashMap<Integer, StopsAdapter2> listViewAdapters = new HashMap<Integer, StopsAdapter2>();

    /**
     * Builds one ListView page per mode id, in modeIds order. Each page gets a header, a loading
     * footer while its list is empty, a FooterHolder tag, an adapter and click and touch
     * listeners. The pages then go into the pager, and the tab indicator is attached only when
     * there are several modes. Finally onPageSelected starts loading the first page.
     */
    private void buildPages() {

        ArrayList<String> tabTitles = new ArrayList<String>();
        ListView listView = null;
        for (int mode : modeIds) {
            listView =  (ListView) getLayoutInflater().inflate(R.layout.listview_nearby, null, false);

            // The headerView field is replaced on each pass, so after the loop it holds the last
            // page's header.
            headerView = LayoutInflater.from(this).inflate(R.layout.transparent_header_view_nearby, null, false);

            listView.addHeaderView(headerView);

            FooterHolder footerHolder = new FooterHolder(headerView);
            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            // The lists are still empty from initModes at this point, so each page starts with a
            // loading footer and a filled FooterHolder.
            if (modeBasedStops.get(mode).size() == 0) {
                createFooters();
                listView.addFooterView(loadingFooter);
                footerHolder.setFooters(loadingFooter, networkErrorFooter, noTripsFooter);
            }
          listView.setTag(footerHolder);



          // userLocation is passed as it stands when the pages are built, which is before any
          // location has been received.
          StopsAdapter2 adapter =
              new StopsAdapter2(this, modeBasedStops.get(mode), userLocation, modeNames.get(mode),mode);

            listView.setAdapter(adapter);



          listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
              try {
                  List<Stops> stopsList =
                      listViewAdapters.get(viewPager.getCurrentItem()).getStops();
                  // Row 0 is the header, so the stop index is one less than the list position.
                  // Position 3, for example, opens stopsList.get(2), and a tap on the header does
                  // nothing.
                  if (position > 0 && stopsList.size() != 0) {
                      launchStop(stopsList.get(position - 1),viewPager.getCurrentItem());
                  }
              } catch (IndexOutOfBoundsException e){
                  TransUtils.logBreadcrumb(TAG,"IOB exception on list item clicked - stop selection");
                  TRFLog.d(TAG,"IOB exception on list item clicked - stop selection");
                  e.printStackTrace();
              } catch (Exception e){
                  TransUtils.logBreadcrumb(TAG,"Exception on list item clicked - stop selection");
                  TRFLog.d(TAG,"Exception on list item clicked - stop selection");
                  e.printStackTrace();

              }
            }
          });

        // Returning true consumes the touch, so the list does not scroll. It handles touches
        // itself only while the panel is expanded and no map drag is in progress.
        listView.setOnTouchListener(new AbsListView.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                return panelTouchAllowed || !slidingPanelLayout.isExpanded();
            }
        });

        listViewArrayList.add(listView);

            // The page index is the list's position in listViewArrayList, so adapters, footers,
            // centres and request ids all share the same index.
            int position = listViewArrayList.size() - 1;
            listViewAdapters.put(position, adapter);
            tabTitles.add(modeNames.get(mode));
        }


        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(this, listViewArrayList, tabTitles);
        viewPager.setAdapter(tabPagerAdapter);

        // Only the last list built is registered as the panel's scrollable view.
        slidingPanelLayout.setScrollableView(listView, 0);

        if (modeNames.size() > 1) {
          indicator.setForceShowTitle(true);
          indicator.setViewPager(viewPager);
          indicator.setVisibility(View.VISIBLE);
          indicator.setOnPageChangeListener(this);
        }

        // Up to three pages on each side stay in memory, so their lists and footers keep their
        // state while the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        onPageSelected(viewPager.getCurrentItem());
    }

    /**
     * Opens StopActivity for a stop. It passes the stop converted by toStop and the page's search
     * centre as "lat,lon". A null stop gives a toast instead.
     */
    private void launchStop(Stops stop, int page) {
        if (stop == null) {
            Crashlytics.log(TAG+" launchStopActivity() stop obj is null for location="
                + userLocation);
            Toast.makeText(this, "Stop details are not available. Please try again later.",
                Toast.LENGTH_SHORT).show();
        } else {

            Bundle bundle = new Bundle();
            bundle.putParcelable("intent_params_stop", toStop(stop,page));
            Intent intent = new Intent(this, StopActivity.class);
            intent.putExtras(bundle);


            LatLng latLng = centersByPage.get(page);

            intent.putExtra("nearByLocation",latLng.latitude+","+latLng.longitude);
            Crashlytics.log(TAG+" Launching Stop Activity in Nearby Results -> launchStopActivity() ");

            startActivity(intent);

        }
    }

    /**
     * Copies the list model into the Stop parcel. The mode id comes from the page adapter's
     * getMaxRouteNames, the mode name from its getDirection, and each route gets those same two
     * values.
     */
    private Stop toStop(Stops stop, int page) {

        Stop newS = new Stop();
        newS.setId(String.valueOf(stop.getCustomid()));
        newS.setName(String.valueOf(stop.getName()));
        newS.setLat(String.valueOf(stop.getLat()));
        newS.setLon(String.valueOf(stop.getLon()));
        newS.setDistance(String.valueOf(stop.getDistance()));
        newS.setAgencyid(String.valueOf(stop.getAgencyV2Id()));
        newS.setModeid(String.valueOf(listViewAdapters.get(page).getMaxRouteNames()));

      newS.setModename(String.valueOf(listViewAdapters.get(page).getDirection()));


        List<Route> bRoutes = buildRoutes(stop,newS.getModeid(),newS.getModename());

        newS.setRoutes(bRoutes);

      return newS;
    }

    /**
     * Builds one Route per entry of the stop's routes, copying id and names and adding the given
     * mode id and name. An empty route list gives an empty result.
     */
    private List<Route> buildRoutes(Stops stop, String modeid, String modename) {
        List<Route> currentRoute = new ArrayList<Route>();

        List<Routes> routes = stop.getRoutes();

        for (Routes route : routes) {
            Route cRoute = new Route();
            cRoute.setRouteid(String.valueOf(route.getCustomid()));
            cRoute.setLongname(route.getLongname());
            cRoute.setShortname(route.getShortname());
            cRoute.setModeid(modeid);
            cRoute.setModename(modename);

            currentRoute.add(cRoute);
        }

        return currentRoute;
    }

    /**
     * Markers are added only after the map is ready, and each one is kept in markers so the next
     * redraw can remove it.
     */
    private void addStopMarker(Stops stop, boolean happyPath, String direction) {
        LatLng stopLatLng = new LatLng(stop.getLat(), stop.getLon());
        if (map != null) {
          markers.add(createStopMarker(stopLatLng, stop.getCustomid(), happyPath,direction));
        }
    }

    /**
     * The marker title is the stop's custom id. onInfoWindowClick matches a clicked marker back to
     * its stop by that title.
     */
    private Marker createStopMarker(LatLng stopLatLng, String stopCustomId, boolean happyPath, String direction) {

        BitmapDescriptor bitmapDescriptor;

            bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_indicator_location_map_stop);

        return map.addMarker(new MarkerOptions()
            .position(stopLatLng)
            .title(stopCustomId)
            .icon(bitmapDescriptor)
            );
    }


    public void onTasksStarted() {


    }

    /**
     * Handles a finished task on the UI thread. A successful result is used only when it belongs
     * to the page's newest request. Returned stops are appended per mode with their agency id,
     * distances are recomputed, and the page is refreshed and, if shown, redrawn. Empty,
     * network-error and not-found results swap in the matching footer, and any exception is
     * logged.
     */
    @Override public void onResult(ApiTask task) {
        progressContainer.setVisibility(View.GONE);

        try {

            if (task instanceof NearbyStopsTask) {

              NearbyStopsTask nearbyStopsTask = (NearbyStopsTask) task;
                // Success is used only when the task's getPageSize value equals the request id
                // last stored for its page. For any other value, nothing in this branch runs.
                if (nearbyStopsTask.getResultCode() == ApiTask.ResultCode.SUCCESS &&
                        nearbyStopsTask.getPageSize() == requestIds.get(nearbyStopsTask.getPageIndex())) {
              Crashlytics.log(TAG+" Nearby Response processed without errors ");
              modes = nearbyStopsTask.getNearbyResponse().getModes();

              if (modes.size()>0)
              {
                  removeFooters(nearbyStopsTask.getPageIndex());
                  // The page's centre comes from the task's reported coordinates, and
                  // computeDistances below reads it.
                  centersByPage.put(nearbyStopsTask.getPageIndex(), new LatLng(nearbyStopsTask.getLongitude(), nearbyStopsTask.getLatitude()));

              for (Modes mode : modes) {
                  for (AgenciesV2 agencies : mode.getAgencies()){
                      agenciesV2ById.put(agencies.getId(), agencies);
                      // Stops are appended, not replaced, so lists are emptied by clearStopLists
                      // or myLocation before a new search.
                      modeBasedStops.get(mode.getId()).addAll(assignAgency(agencies.getStops(),agencies.getId()));
                  }
                  // Distances for each returned mode are measured from the centre of the page that
                  // made the request.
                  computeDistances(mode.getId(), nearbyStopsTask.getPageIndex());
              }



                refreshAdapter(nearbyStopsTask.getPageIndex());

                // Results for a page that is not on screen only update its list. Its map is drawn
                // when onPageSelected finds the list non-empty.
                if (viewPager.getCurrentItem() != nearbyStopsTask.getPageIndex()) {

                } else {
                    updateInfoWindow();

                    showStopsFor(viewPager.getCurrentItem(), centersByPage.get(nearbyStopsTask.getPageIndex()));
                }

              } else {
                  removeFooters(nearbyStopsTask.getPageIndex());
                  listViewArrayList.get(nearbyStopsTask.getPageIndex()).addFooterView(
                      ((FooterHolder) listViewArrayList.get(nearbyStopsTask.getPageIndex()).getTag()).getEmptyView());
              }

            }
            else if (nearbyStopsTask.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {

                Crashlytics.log(TAG+" Network Error in Nearby ");
                  removeFooters(nearbyStopsTask.getPageIndex());
                  listViewArrayList.get(nearbyStopsTask.getPageIndex()).addFooterView(
                      ((FooterHolder) listViewArrayList.get(nearbyStopsTask.getPageIndex()).getTag()).getErrorView());

            } else if (nearbyStopsTask.getResultCode() == ApiTask.ResultCode.NEAREST_STOP_NOT_FOUND) {
                Crashlytics.log(TAG+" Nearest stop not found ");

                  removeFooters(nearbyStopsTask.getPageIndex());
                  listViewArrayList.get(nearbyStopsTask.getPageIndex()).addFooterView(
                      ((FooterHolder) listViewArrayList.get(nearbyStopsTask.getPageIndex()).getTag()).getEmptyView());
            }
        } else if (task instanceof FeedbackRequestTask) {

        }
        } catch (Exception e){
            TransUtils.logBreadcrumb(TAG, "Exception caught while processing the nearby response.");
            TRFLog.e(TAG, "Exception caught while processing the nearby response.");
            e.printStackTrace();


        }
    }

    /**
     * Removes only the footers held by the page's FooterHolder, and only from pages that received
     * them in buildPages or onPageSelected.
     */
    private void removeFooters(int pageIndex) {
        FooterHolder holder = (FooterHolder)listViewArrayList.get(pageIndex).getTag();
        // hasFooters stays true once set, so later calls remove the same three views again.
        // ListView.removeFooterView returns false for a view it does not hold.
        if (holder.hasFooters()) {
            if (holder.getLoadingView() != null) {
                listViewArrayList.get(pageIndex).removeFooterView(holder.getLoadingView());
            }
            if (holder.getErrorView() != null) {
                listViewArrayList.get(pageIndex).removeFooterView(holder.getErrorView());
            }
            if (holder.getEmptyView() != null) {
                listViewArrayList.get(pageIndex).removeFooterView(holder.getEmptyView());
            }
        }

    }

    /**
     * Sets the agency id on each stop in place and returns the same list.
     */
    private List<Stops> assignAgency(List<Stops> stops, int id) {
      for (Stops stop : stops) {
          stop.setAgencyV2Id(id);
      }
        return stops;
    }

    /**
     * Recomputes the distance and travel text for every stop in the mode's list, including earlier
     * ones, from the given page's centre. It then stores a new sorted set of the distances. Equal
     * distances collapse to one entry, which does not change last().
     */
    private void computeDistances(int id, int pageIndex) {
      ArrayList<Stops> stops = modeBasedStops.get(id);
      LatLng centerPoint = centersByPage.get(pageIndex);
      TreeSet<Float> distances = new TreeSet<Float>();
      for (Stops stop : stops) {
          float distance = Utility.getDistanceByLatLngs(centerPoint.latitude, centerPoint.longitude, stop.getLat(), stop.getLon());
          stop.setDistance(distance);
          stop.setTravelTime(formatTravelTime(distance, stop));
          distances.add(distance);
      }


        distancesByMode.put(id, distances);

    }

  /**
   * Divides the distance by 83.333336 metres per minute (5 km/h) and rounds. 1000 m gives "12 mins
   * walk". Anything over 20 minutes shows whole kilometres instead, so 2000 m gives 24 minutes and
   * becomes "2 kms away".
   */
  private String formatTravelTime(float distance, Stops stop) {
        // walking pace in metres per minute
        long mins= Math.round(distance/ 83.333336F);
      if (mins > 20) return String.valueOf(Math.round(distance/1000)) +" kms away"; else
        return mins+" mins walk";
  }

    /**
     * Takes the loading footer held in the field out of the page's list and notifies the page's
     * adapter. ListView wraps an adapter in a HeaderViewListAdapter once headers or footers are
     * added, hence the unwrapping. A missing page index or any other failure is only logged.
     */
    private void refreshAdapter(int pageIndex) {

        try {
          HeaderViewListAdapter headerViewListAdapter =
              (HeaderViewListAdapter) listViewArrayList.get(pageIndex).getAdapter();
          StopsAdapter2 adapter = (StopsAdapter2) headerViewListAdapter.getWrappedAdapter();
          listViewArrayList.get(pageIndex).removeFooterView(loadingFooter);
          adapter.notifyDataSetChanged();
        } catch (IndexOutOfBoundsException e){
            TransUtils.logBreadcrumb(TAG, "IOB Exception caught during updating list for modes.");
            TRFLog.e(TAG, "IOB Exception caught during updating list for modes.");
            e.printStackTrace();
        } catch (Exception e){
            TransUtils.logBreadcrumb(TAG, "Exception caught during updating list for modes.");
            TRFLog.e(TAG, "Exception caught during updating list for modes.");
            e.printStackTrace();
        }

    }

  @Override public void onProgress(ApiTask task) {

  }

    @Override public void onStart() {
        super.onStart();

    }

    @Override public void onTaskStarted() {
    }

    @Override public void onStop() {
        super.onStop();


    }

    /**
     * Geocoder lookups block, so this runs on its own thread and posts the text back with
     * runOnUiThread. Address lines are joined with no separator. An empty result leaves the shown
     * address unchanged, as does null, which a geocoder with no backend returns.
     */
    private void reverseGeocode(final int maxResults, final boolean isMyLocation) {
        final Geocoder coder = new Geocoder(this, Locale.getDefault());

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    // The coordinates are read when the thread runs, so the lookup uses the centre
                    // current at that moment.
                    List<Address> addresses = coder.getFromLocation(middleLat, middleLon, maxResults);
                    if (addresses == null || addresses.size() == 0) return;
                    final Address location = addresses.get(0);
                    String addressStr = "";
                    // The loop includes getMaxAddressLineIndex itself; an address whose index is
                    // -1 gives an empty string.
                    for (int i = 0; i <= location.getMaxAddressLineIndex(); i++) {
                        addressStr += location.getAddressLine(i);
                    }
                    final String returnValue = addressStr;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAddress(returnValue, isMyLocation);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Must be called on the UI thread, which is why reverseGeocode posts it with runOnUiThread.
     */
    private void showAddress(String address, boolean isMyLocation) {
        addressText.setText(address);

          if (!isMyLocation){
              addressText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_indicator_location_pin_title), null,null, null);

          } else {
              addressText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_indicator_my_location_selected),null,null,null);

          }

    }

    /**
     * Parses userLocation, which must be a "lat,lon" string, and keeps the result in centerLatLng.
     */
    public LatLng getCenterLatLng() {
      String[] currentLocation = userLocation.split(",");
        centerLatLng = Utils.convertStringsToLatLng(currentLocation[0], currentLocation[1]);
        return centerLatLng;
    }

    /** True while the map follows the user's own location rather than a point picked on it. */
    public boolean isCurrentLocation() {
        return followMyLocation;
    }

    public boolean isPendingCenter() {
        return pendingCenter;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelCollapsed(View panel) {
    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    /**
     * Blocks the camera reload for the move the click causes, then finds the stop in the current
     * page's list whose custom id equals the marker title. Markers with no matching stop, such as
     * the location pins, do nothing.
     */
    @Override
    public void onInfoWindowClick(Marker marker) {
      suppressCameraUpdate = true;
        Stops selectedStop = null;
        try {
            for (Stops stop : modeBasedStops.get(listViewAdapters.get(viewPager.getCurrentItem()).getMaxRouteNames())) {
                if (stop.getCustomid().equals(marker.getTitle())) {
                    selectedStop = stop;
                    break;

                }
            }
        } catch (Exception e){
            TRFLog.e(TAG, "Exception caught in onInfoWindowClick");
            TransUtils.logBreadcrumb(TAG, "Exception caught in onInfoWindowClick");
            e.printStackTrace();

        }
        if (selectedStop != null) {
            openWalkingInstructions(selectedStop);
        }

    }

    /**
     * Opens WalkingInstructionsActivity with the stop under "stopName" and the page's search
     * centre as "lat,lon".
     */
    private void openWalkingInstructions(Stops selectedStop) {

        Bundle params = new Bundle();
      Point point = new Point();

      String[] latlon = userLocation.split(",");
      point.setLat(latlon[0]);
        point.setLon(latlon[1]);
        params.putParcelable("stopName",toStop(selectedStop,viewPager.getCurrentItem()));
        Intent intent = new Intent(this, WalkingInstructionsActivity.class);
        intent.putExtras(params);

      LatLng latLng = centersByPage.get(viewPager.getCurrentItem());

      intent.putExtra("nearByLocation",latLng.latitude+","+latLng.longitude);

        startActivity(intent);

    }

    /**
     * Returning false keeps the map's default click handling, which opens the info window and
     * centres the camera on the marker. The flag set above keeps that camera move from starting a
     * new search.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
      suppressCameraUpdate = true;
        TRFLog.d("NB","Marker clicked");
        return false;
    }

  /**
   * Does something only after a pan. It hides any warning strip, follows the user again, empties
   * all stop lists and searches from userLocation for the current page.
   */
  public void myLocation(View view) {

      if (!followMyLocation) {
          if (layoutNearbyWarn.getVisibility() == View.VISIBLE){
              layoutNearbyWarn.setVisibility(View.GONE);
          }
        followMyLocation = true;
          TRFLog.d("NB","move to my location");
          clearStopLists();
        requestNearby(false, null, viewPager.getCurrentItem());
      }
    }

  City currentCity;
    private String defaultLocation;

    /**
     * A fix from LocationFetcher becomes userLocation as "lat,lon", and a city-checked search from
     * that position starts for the current page.
     */
    @Override public void onLocationReceived(Location location) {

        userLocation = location.getLatitude()+","+location.getLongitude();
        loadStops(true, false, viewPager.getCurrentItem());
    }

    /**
     * Closes the auto-request dialog when one is showing, then loads the map.
     */
    @Override
    public void onPermissionGranted(Permission permission) {
        switch (permission) {
            case LOCATION:
                if (permissionManager.isAutoRequest()) {
                    permissionManager.dismissDialog();
                }
                setupMap();
                break;
        }
    }

    /**
     * In auto-request mode the manager is asked to request again or explain. Otherwise the map is
     * loaded anyway, and buildCameraUpdate then returns no centre.
     */
    @Override
    public void onPermissionDeclined(Permission permission) {
        switch (permission) {
            case LOCATION:
                if (permissionManager.isAutoRequest()) {
                    permissionManager.dismissDialog();
                    permissionManager.requestOrExplain(permission);
                } else {
                    setupMap();
                }
                break;
        }
    }

    /**
     * Results are forwarded so the permission manager can call onPermissionGranted or
     * onPermissionDeclined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Attached as each list's tag, it keeps that page's own footer views, so removeFooters can
     * detach them even after createFooters has replaced the shared fields.
     */
    class FooterHolder {

      View headerView;
      View iView;
      View errorView;
      View emptyView;
        private boolean footersAttached = false;

        public FooterHolder(View headerView) {
            this.headerView = headerView;
        }


        public void setFooters(View loadingFooter, View networkErrorFooter, View tripsFooter) {
            this.iView = loadingFooter;
            this.errorView = networkErrorFooter;
            this.emptyView = tripsFooter;
            footersAttached = true;
        }

        public View getLoadingView() {
            return iView;
        }
        public View getErrorView() {
            return errorView;
        }
        public View getEmptyView() {
            return emptyView;
        }

        public boolean hasFooters() {
            return footersAttached;
        }


    }

}
