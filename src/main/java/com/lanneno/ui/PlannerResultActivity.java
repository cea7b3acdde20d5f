/*
 * Shows trip-planner results between two stops: the stops and options come from the launching
 * intent, an NPlanRequest is built from them and run through ApiTaskRunner, and the returned plans
 * are laid out as ViewPager pages. Each user change updates shared fields and then calls
 * searchPlans again, which rebuilds the request from those fields. The changes are Now, a later or
 * arrive-by time from TimetableChangeTimeActivity, a preference filter, or a mode toggle, and the
 * fields are the timestamps, preference and mode lists. The loadingPlans flag is set when a task
 * starts and cleared on its result; while it is set, a second search cannot start and the filter
 * buttons do nothing. A response either fills the pager and is saved to search history, shows an
 * empty screen with a feedback link, or, for out-of-bounds codes, closes the screen with the code
 * as its result.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.adapter.PlannerFilterAdapter;
import com.lanneno.adapter.PlannerResultPagerAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.db.DatabaseManager;
import com.lanneno.maps.Refreshable;
import com.lanneno.model.NFeedbackRequest;
import com.lanneno.model.NPlanRequest;
import com.lanneno.model.NPlanResponse;
import com.lanneno.model.Plan;
import com.lanneno.model.PlannerFavLocation;
import com.lanneno.model.Plans;
import com.lanneno.model.RouteSearchRquest;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.PlannerTask;
import com.lanneno.ui.utils.LayoutDialog;
import com.lanneno.ui.utils.TimeTableTabPageIndicator;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.PlannerUtils;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.velnorex.common.json.JsonUtils2;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own listener for pager page changes, clicks, planner task callbacks and result-list
 * scrolling, so all of these flows meet in the fields below.
 */
public class PlannerResultActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        Refreshable, ApiTaskRunner.TaskListener, NPlannerResultFragment.PlannerScrollListener {
    private Toolbar toolbar;
    private TextView fromLocationText, toLocationText, selectedTimeText;
    private RelativeLayout timeSelectionLayout;
    private Button nowButton, changeButton;
    private FrameLayout pagerFrame;
    private LinearLayout pagerLayout;
    private ViewPager pager;
    private ProgressBar loadingProgress;
    private RelativeLayout emptyContainer;
    private TextView noResultText, newRouteText;
    private RelativeLayout filterLayout;

    /**
     * Modes of the current city from ScheduleLoader; the mode filter buttons are tagged with their
     * index into this list, so its order must not change after addModeFilterButtons runs.
     */
    private List<Mode> modes;
    /**
     * Plans from the latest successful response, handed whole to the pager adapter in showResults.
     */
    private List<Plan> planList;

    private Stop sourceStop, destinationStop;
    /**
     * Both timestamps use the yyyyMMddHHmmss pattern; at most one of them is normally set, since
     * choosing depart-later clears arrival and arrive-by clears departure.
     */
    private String modeId, departDateTimeStamp, arrivalDateTimeStamp;
    private PlannerResultPagerAdapter resultsPagerAdapter;
    /**
     * Gives the time part shown after the day label, for example ", 06:45 PM".
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat(", hh:mm a");
    /**
     * Index of the visible pager page; index 2 is handled as the drive page throughout the click
     * and page callbacks.
     */
    private int currentPage = 0;
    private Calendar selectedCalendar;
    /**
     * Holds "Time_Later" or "Time_Arrive_by" from the time picker result, or null for a departure
     * at the current time.
     */
    private String timeSection = null;
    /**
     * driveRequested stops the drive fragment from reloading routes each time its page is
     * reselected; isForDrive makes showResults open on the last page and is cleared after the
     * first drive load.
     */
    private boolean modeFilterApplied, driveRequested, isForDrive;
    private LayoutDialog disclaimerDialog;
    /**
     * Preference code sent with every plan request; it only ever takes values from preferenceCodes
     * or the same "LT" default.
     */
    private String preference = "LT";

    private Button moreButton;
    private PopupWindow filterPopup;
    /**
     * The two arrays are parallel: the option shown at index i in the popup sends
     * preferenceCodes[i].
     */
    private String[] filterOptions = {"Earliest Arrival", "Minimum Transfers"};
    private String[] preferenceCodes = {"LT", "FT"};
    /**
     * True from onTaskStarted until onResult, and checked by searchPlans and the filter clicks so
     * requests never overlap.
     */
    private boolean loadingPlans = false;
    /**
     * Position of the last option chosen in the popup, used to pre-select it when the popup is
     * shown again.
     */
    private int filterOptionIndex = 0;
    private String analyticsAction, analyticsLabel;
    /**
     * Mode ids actually sent with the request; it is rebuilt from filteredModeListForPlan on every
     * mode toggle.
     */
    private List<String> modeListForPlan;
    /**
     * Mode ids the user has toggled on; it keeps its contents across searches while
     * modeListForPlan is cleared and refilled.
     */
    private List<String> filteredModeListForPlan;
    /**
     * requestType, resultSuccess, favLocationUsed, mapType and timeChanged only feed the
     * RESULTS_FETCHED analytics event; logSearchFeedback resets some of them after each response.
     */
    private String requestType = "Fresh";
    private boolean timeChanged;
    private String resultSuccess = "Yes";
    /**
     * selectedTime uses HH:mm and is split on the colon when it returns from the time picker; both
     * strings are also passed to the picker as its starting values.
     */
    private String selectedTime, selectedDate;
    private String mapType;
    private String favLocationUsed = "No";
    /**
     * filterMoreButton is looked up with the same id as moreButton, so both fields point at the
     * same button.
     */
    private Button filterMoreButton, lessTimeFilterButton, fewTransfersFilterButton;
    private LinearLayout modeFilterLayout, filterButtonsLayout;


    /**
     * The order of the setup calls matters: views must exist before setSelectedTimeNow updates the
     * time label, and readIntentExtras and initModes must run before the real search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planner_result);
        initViews();
        setupActionBar();
        // This runs refreshTimeDisplay and so searchPlans, but sourceStop is still null here, so
        // no request is sent yet.
        setSelectedTimeNow();
        readIntentExtras();
        initModes();
        initDepartTimestamp();
        // First real search; it uses the departure timestamp just set to the current time and
        // whatever mode list initModes built.
        searchPlans();
        // The filter views are set up after the search starts; filteredModeListForPlan is created
        // here only if initModes did not already create it for a timetable mode.
        initFilterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK with no data tells the caller the user left normally, as opposed to
        // showErrorStatus, which adds an error code extra.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * The feedback link and the filter bar stay hidden until a response decides between the empty
     * screen and the results.
     */
    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        fromLocationText = (TextView) findViewById(R.id.tv_from_location);
        toLocationText = (TextView) findViewById(R.id.tv_to_location);
        selectedTimeText = (TextView) findViewById(R.id.selected_time);
        timeSelectionLayout = (RelativeLayout) findViewById(R.id.rl_time_selection);
        nowButton = (Button) timeSelectionLayout.findViewById(R.id.now_button);
        changeButton = (Button) timeSelectionLayout.findViewById(R.id.change_button);
        pagerFrame = (FrameLayout) findViewById(R.id.fl_pager);
        pagerLayout = (LinearLayout) findViewById(R.id.ll_pager);
        pager = (ViewPager) findViewById(R.id.pager);
        emptyContainer = (RelativeLayout) findViewById(R.id.rl_empty_container);
        noResultText = (TextView) findViewById(R.id.tv_no_result);
        newRouteText = (TextView) findViewById(R.id.tv_new_route);
        newRouteText.setVisibility(View.GONE);
        filterLayout = (RelativeLayout) findViewById(R.id.rl_planner_filter);
        filterLayout.setVisibility(View.GONE);
        moreButton = (Button) findViewById(R.id.btn_more);
        nowButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        newRouteText.setOnClickListener(this);
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getString returns null for an absent key, so an intent without these keys
        // replaces the "Fresh" and "No" defaults with null.
        if (bundle != null) {
            sourceStop = bundle.getParcelable("starting_point");
            destinationStop = bundle.getParcelable("destination_point");
            requestType = bundle.getString("search-type");
            favLocationUsed = bundle.getString("fav_location_used");
            modeId = bundle.getString("modeId");
            mapType = bundle.getString("map-type");
            isForDrive = bundle.getBoolean("is_for_drive");
        }
    }

    /**
     * Fills modeListForPlan with either the single mode id passed in or every mode of the current
     * city; a given mode id also switches on modeFilterApplied so buildPlanRequest sends just that
     * mode.
     */
    private void initModes() {
        if (sourceStop != null) {
            modeListForPlan = new ArrayList<>();
            DatabaseManager.init(getApplicationContext());
            String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
            modes = ScheduleLoader.loadModes(this, cityName, DownloadTask.formatVersion);
            // With a timetable mode the id also goes into filteredModeListForPlan, so later mode
            // toggles start from that selection and its button is shown as selected.
            if (modeId != null && modeId.length() > 0) {
                modeFilterApplied = true;
                modeListForPlan.add(modeId);
                if (filteredModeListForPlan == null)
                    filteredModeListForPlan = new ArrayList<>();
                filteredModeListForPlan.add(modeId);
                TRFLog.d("JOKER", "mode from timetable added.");
            } else if (modes != null) {
                for (Mode mode : modes) {
                    modeListForPlan.add(mode.getId());
                }
            }
        } else {
            modeListForPlan = new ArrayList<>();

            DatabaseManager.init(getApplicationContext());
            String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
            modes = ScheduleLoader.loadModes(this, cityName, DownloadTask.formatVersion);

            // Without a source stop, an empty or absent mode list means the city has no modes, and
            // the screen is closed through the dialog.
            if (modes != null && modes.size() != 0) {
                if (modeId != null && modeId.length() > 0) {
                    modeFilterApplied = true;
                    modeListForPlan.add(modeId);
                } else {
                    for (Mode mode : modes) {
                        modeListForPlan.add(mode.getId());
                    }
                }
            } else {
                // finish() is only called from the dialog button, so the activity stays open until
                // the user confirms.
                Crashlytics.log("PlannerResultActivity initModesForSearchedLocationOrCurrentCity() modes list null for the city=" + cityName);
                Utils.showDialog(PlannerResultActivity.this,
                        "No Transport Mode Availble in your City. App setup Issue. Please reinstall.", "Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                PlannerResultActivity.this.finish();
                            }
                        });
            }
        }
    }

    private void initDepartTimestamp() {
        // Sets the first search to depart now; arrivalDateTimeStamp was already cleared through
        // setSelectedTimeNow.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        departDateTimeStamp = format.format(Calendar.getInstance().getTime());
    }

    // ------------------------------------------------
    // - Planner Service

    private void searchPlans() {
        // Rebuilds and sends a request from the current fields; both stops are required, and any
        // call made while a request is running is dropped rather than queued.
        if (sourceStop == null || destinationStop == null)
            return;

        if (loadingPlans) {
            TRFLog.d("PlannerResultActivity", "MetroProducts is being fetched for previous planner request.");
            return;
        }

        // Hides the old results while the new request runs; showResults makes them visible again.
        pagerLayout.setVisibility(View.GONE);
        Crashlytics.log("PlannerResultActivity Source= " + sourceStop.getName() + " Destination= " + destinationStop.getName());
        // The labels are filled before buildPlanRequest because it reads the source and
        // destination place names back from these TextViews.
        showStopLabel(fromLocationText, sourceStop);
        showStopLabel(toLocationText, destinationStop);
        fetchPlans(buildPlanRequest());
    }


    private void showStopLabel(final TextView label, final Stop stop) {
        // Uses the saved favourite tag as the label when one matches the stop by name, and the
        // stop name otherwise.
        final PlannerFavLocation plannerLocation = findFavLocation(stop);
        if (plannerLocation != null && plannerLocation.getStopTag() != null) {
            TRFLog.d("PlannerResultActivity", "setting fav tag for from location");
            label.setText(plannerLocation.getStopTag());
        } else {
            label.setText(stop.getName());
        }
    }


    /**
     * Scans the saved favourite locations of the current city and returns the first whose stop
     * name equals the given stop's name exactly; it returns null when there is no match or the
     * stop has no name.
     */
    private PlannerFavLocation findFavLocation(Stop stop) {
        PlannerFavLocation matchedLocation = null;
        final DatabaseManager databaseManager = DatabaseManager.getInstance(this);
        String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        final List<PlannerFavLocation> plannerFavLocations = databaseManager.getPlannerFavLocations(cityName);
        for (PlannerFavLocation pfl : plannerFavLocations) {
            if (stop != null && stop.getName() != null && pfl != null && pfl.getStop() != null && pfl.getStop().getName() != null && stop.getName().equals(pfl.getStop().getName())) {
                matchedLocation = pfl;
                break;
            }
        }
        return matchedLocation;
    }

    /**
     * Makes the search depart at the current time and clears both the arrival timestamp and the
     * time section, so the next request carries only a departure.
     */
    private void resetDepartureToNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        departDateTimeStamp = format.format(Calendar.getInstance().getTime());
        arrivalDateTimeStamp = null;
        timeSection = null;
        TRFLog.d("PlannerResultActivity", "mDepartDateTimeStamp now  btn :" + departDateTimeStamp);
    }

    private void applyTimeSection() {
        // With no time section the timestamps are left as they are.
        if (!Utils.isNullOrEmpty(timeSection)) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            // For example, a picked time of 18:45 on a given day becomes a departure timestamp
            // ending in 184500 for Time_Later, or the same value as the arrival timestamp for
            // Time_Arrive_by, with the other timestamp cleared.
            if ("Time_Later".equalsIgnoreCase(timeSection)) {
                departDateTimeStamp = format.format(selectedCalendar.getTime());
                arrivalDateTimeStamp = null;
            } else if ("Time_Arrive_by".equalsIgnoreCase(timeSection)) {
                arrivalDateTimeStamp = format.format(selectedCalendar.getTime());
                departDateTimeStamp = null;
            }
            TRFLog.d("PlannerResultActivity", "mDepartDateTimeStamp chng  btn :" + departDateTimeStamp);
            TRFLog.d("PlannerResultActivity", "mArrivalDateTimeStamp chng btn :" + arrivalDateTimeStamp);
        }
    }

    /**
     * Assembles the request entirely from activity state: the city id, the stop coordinates or
     * place ids, the time, the place labels, the preference and the mode ids.
     */
    private NPlanRequest buildPlanRequest() {
        TRFLog.d("PlannerResultActivity", "Creating planner request");
        NPlanRequest request = new NPlanRequest();
        final String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        final List<City> cities = ScheduleLoader.loadCities(this, cityName, 2);
        // The first city returned for the stored city name gives the id; with no match the request
        // carries "0".
        final String cityId = (cities != null && cities.size() > 0) ? cities.get(0).getId() : "0";
        request.setCityId(cityId);
        List<List<Double>> points = new ArrayList<>();
        List<Double> sourcePoints = new ArrayList<>();
        List<Double> destinationPoints = new ArrayList<>();

        // Without coordinates the server resolves the place id
        if (Utils.isNullOrEmpty(sourceStop.getLat())
                || Utils.isNullOrEmpty(sourceStop.getLon())) {
            request.setSourcePlaceId(sourceStop.getPlaceId());
        } else {
            sourcePoints.add(Double.parseDouble(sourceStop.getLat()));
            sourcePoints.add(Double.parseDouble(sourceStop.getLon()));
        }
        if (Utils.isNullOrEmpty(destinationStop.getLat())
                || Utils.isNullOrEmpty(destinationStop.getLon())) {
            request.setDestinationPlaceId(destinationStop.getPlaceId());
        } else {
            destinationPoints.add(Double
                    .parseDouble(destinationStop.getLat()));
            destinationPoints.add(Double.parseDouble(destinationStop
                    .getLon()));
        }
        // The points list always holds two entries, source then destination; an entry is an empty
        // list when that stop is sent by place id instead.
        points.add(sourcePoints);
        points.add(destinationPoints);
        request.setPoints(points);
        request.setResultPerLocalTransport("3");

        // Only non-empty timestamps are sent, so an arrive-by search carries no departure time and
        // the other way round.
        if (!Utils.isNullOrEmpty(departDateTimeStamp)) {
            request.setDepartureTime(departDateTimeStamp);
        }
        if (!Utils.isNullOrEmpty(arrivalDateTimeStamp)) {
            request.setArrivalTime(arrivalDateTimeStamp);
        }
        request.setUserId("1");
        request.setDeviceId("1");

        // The names come from the labels, so a favourite tag shown by showStopLabel is sent
        // instead of the stop name.
        String sourcePlace = fromLocationText.getText().toString();
        String destinationPlace = toLocationText.getText().toString();
        // A label such as "My Location (Park Street)" is reduced to "Park Street", the text
        // between the first opening and the first closing bracket.
        if (sourcePlace.contains("My Location (")) {
            int srtIndx = sourcePlace.indexOf("(");
            int lastIndx = sourcePlace.indexOf(")");
            sourcePlace = sourcePlace.substring(srtIndx + 1, lastIndx);
            TRFLog.d("PlannerResultActivity", sourcePlace);
        }
        if (destinationPlace.contains("My Location (")) {
            int srtIndx = destinationPlace.indexOf("(");
            int lastIndx = destinationPlace.indexOf(")");
            destinationPlace = destinationPlace.substring(srtIndx + 1,
                    lastIndx);
            TRFLog.d("PlannerResultActivity", destinationPlace);
        }
        request.setSourcePlace(sourcePlace);
        request.setDestinationPlace(destinationPlace);

        // Both local transport options are always requested.
        List<String> localTransport = new ArrayList<>();
        localTransport.add("WALK_ONLY");
        localTransport.add("AUTO_AND_CAB");
        request.setLocalTransport(localTransport);

        request.setPreference(preference);

        // Only an applied mode filter with at least one id narrows the modes; otherwise, including
        // after every mode toggle has been undone, all of the city's modes are sent.
        if (modeListForPlan != null && modeListForPlan.size() > 0 && modeFilterApplied) {
            request.setMode(modeListForPlan);
        } else {
            City currentCity = null;
            // currentCity is null at this point, so the modes always come from the stored city
            // name.
            List<Mode> allModes = currentCity != null ? ScheduleLoader.loadModes(this, currentCity.getName(), DownloadTask.formatVersion)
                    : ScheduleLoader.loadModes(this, SharedPreferenceConnector.readString(this, "currentCityName", ""), DownloadTask.formatVersion);

            ArrayList<String> localModes = new ArrayList<>();
            if (allModes != null) {
                for (Mode mode : allModes) {
                    localModes.add(mode.getId());
                }
            }
            // When no modes load, the three ids "0", "1" and "2" are sent so the mode list is
            // never empty.
            if (localModes.size() == 0) {
                localModes.add("0");
                localModes.add("1");
                localModes.add("2");
            }
            request.setMode(localModes);
        }

        TRFLog.d("PlannerResultActivity", "Plan request :" + JsonUtils2.toJson(request));
        Crashlytics.log("PlannerResultActivity Plan request created.");
        return request;
    }

    private void fetchPlans(NPlanRequest request) {
        Crashlytics.log("PlannerResultActivity made request for Plans from server");
        TRFLog.d("PlannerResultActivity", "Sending planner request...to get plans");
        // The runner reports back through onTaskStarted and onResult on this activity.
        new ApiTaskRunner(this).execute(new PlannerTask(this, request));
    }

    @Override
    public void onTaskStarted() {
        showLoading();
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    @Override
    public void onResult(ApiTask task) {
        TRFLog.d("PlannerResultActivity", "Planner Web service returned results.");
        // The flag is cleared before the response is handled so a search started from the result
        // handling is not dropped.
        loadingPlans = false;
        hideLoading();
        if (task instanceof PlannerTask) {
            handlePlannerResponse((PlannerTask) task);
        }
    }

    // ------------------------------------------------
    // - Click Listener

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_button:
                // On the drive page the time buttons do nothing, since that page always uses the
                // current time.
                if (currentPage != 2) {
                    driveRequested = false;
                    trackTimeOption("Now");
                    setSelectedTimeNow();
                }
                break;
            case R.id.change_button:
                if (currentPage != 2) {
                    trackTimeOption("Later");
                    openTimeChange();
                }
                break;
            case R.id.btn_more:
                // The popup is not offered while a search is running, because choosing an option
                // starts another search.
                if (loadingPlans) {
                    TRFLog.d("PlannerResultActivity", "MetroProducts is being fetched for previous planner request - filter btn clicked.");
                    return;
                }
                showFilterPopup(v);
                break;
            case R.id.tv_new_route:
                openFeedback();
                break;

            // Filter
            case R.id.btn_less_time_filter:
                // Like the other filter buttons, these two are ignored while a search is running.
                if (loadingPlans) {
                    TRFLog.d("PlannerResultActivity", "MetroProducts is being fetched for previous planner request - filter btn clicked.");
                    return;
                }
                lessTimeFilterButton.setSelected(true);
                fewTransfersFilterButton.setSelected(false);
                applyPreferenceFilter(0);
                break;
            case R.id.btn_few_transfers_filter:
                if (loadingPlans) {
                    TRFLog.d("PlannerResultActivity", "MetroProducts is being fetched for previous planner request - filter btn clicked.");
                    return;
                }
                lessTimeFilterButton.setSelected(false);
                fewTransfersFilterButton.setSelected(true);
                applyPreferenceFilter(1);
                break;
            case R.id.btn_filter_mode:
                driveRequested = false;
                if (loadingPlans) {
                    TRFLog.d("PlannerResultActivity", "MetroProducts is being fetched for previous planner request - filter btn clicked.");
                    return;
                }
                // The tag holds the index set in addModeFilterButtons, for example "1" selects
                // modes.get(1).
                int index = Integer.parseInt(v.getTag().toString());
                TRFLog.d("PlannerResultActivity", "Mode clicked for filtering at position :" + index);
                Mode mode = modes.get(index);
                if (mode != null)
                    applyModeFilter(null, mode, v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        TRFLog.d("-------------------------------------", "-------------on result called---------------");
        super.onActivityResult(requestCode, resultCode, data);
        TRFLog.d("PlannerResultActivity", "Reached here...requestCode :" + requestCode);
        TRFLog.d("PlannerResultActivity", "Reached here...resultCode :" + resultCode);
        switch (requestCode) {
            // 115 is the request code used by openTimeChange for the time picker.
            case 115:
                if (resultCode == RESULT_OK) {
                    driveRequested = false;
                    timeChanged = true;
                    // The picker returns the time as HH:mm, the date string, and the time section
                    // that decides between depart-later and arrive-by.
                    selectedTime = data.getExtras().getString("resultKeyTime");
                    selectedDate = data.getExtras().getString("resultKeyDate");
                    timeSection = data.getExtras().getString("resultKeyTimeSection");
                    TRFLog.d("PlannerResultActivity", "selected date and time :" + selectedTime + "::" + selectedDate);
                    TRFLog.d("PlannerResultActivity", "selected time section :" + timeSection);
                    // For "18:45" the split gives hour 18 and minute 45, which are set on the
                    // picked day.
                    String[] split = selectedTime.split(":");
                    selectedCalendar = Calendar.getInstance();
                    // If the date does not parse, the hour and minute are skipped too, so the
                    // calendar keeps the current time and refreshTimeDisplay normally takes the
                    // Now branch.
                    try {
                        selectedCalendar.setTime(AppConstants.DATE_FORMAT_DAY.parse(selectedDate));
                        selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                        selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    PlannerUtils.isAfterNow(selectedCalendar);
                    // Updates the buttons and label and starts a new search with the new time.
                    refreshTimeDisplay();
                }
                break;
        }
    }

    private void setSelectedTimeNow() {
        // Sets the calendar and both picker strings to the current moment so the picker opens at
        // now next time.
        selectedCalendar = Calendar.getInstance();
        selectedTime = new SimpleDateFormat("HH:mm").format(selectedCalendar.getTime());
        selectedDate = AppConstants.DATE_FORMAT_DAY.format(selectedCalendar.getTime());
        refreshTimeDisplay();
    }

    /**
     * Sets the Now or Later button state, updates the timestamps to match, writes the time label
     * and then starts a search; each time change flows through here.
     */
    private void refreshTimeDisplay() {
        Calendar now = Calendar.getInstance();
        // Matches on hour of day, minute and day of month only. On a match the screen
        // treats the choice as Now and resets the timestamps to the current time.
        if (selectedCalendar.get(Calendar.HOUR_OF_DAY) == now.get(Calendar.HOUR_OF_DAY)
                && selectedCalendar.get(Calendar.MINUTE) == now
                .get(Calendar.MINUTE)
                && selectedCalendar.get(Calendar.DATE) == now
                .get(Calendar.DATE)) {
            changeButton.setSelected(false);
            nowButton.setSelected(true);
            resetDepartureToNow();
        } else {
            changeButton.setSelected(true);
            nowButton.setSelected(false);
            applyTimeSection();
        }
        // For a same-day arrive-by at 18:45 the label reads the upper-cased arrive-by and today
        // strings followed by ", 06:45 PM".
        if (selectedCalendar.get(Calendar.DATE) == now.get(Calendar.DATE)) {
            if (!Utils.isNullOrEmpty(timeSection) && timeSection.equalsIgnoreCase("Time_Arrive_by")) {
                selectedTimeText.setText(getString(R.string.arrive_by).toUpperCase() + " " + getString(R.string.today).toUpperCase() + timeFormat.format(selectedCalendar.getTime()));
            } else {
                selectedTimeText.setText(getString(R.string.today).toUpperCase() + timeFormat.format(selectedCalendar.getTime()));
            }
        } else {
            // On other days the ordinal suffix from TransUtils is quoted into the pattern as
            // literal text right after the two-digit day.
            String ordinal = TransUtils.getOrdinalSuffix(selectedCalendar.get(Calendar.DAY_OF_MONTH));
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd'" + ordinal + "' MMM, hh:mm a");
            if (!Utils.isNullOrEmpty(timeSection) && timeSection.equalsIgnoreCase("Time_Arrive_by")) {
                selectedTimeText.setText(getString(R.string.arrive_by).toUpperCase() + " " + dateFormat.format(selectedCalendar.getTime()));
            } else {
                selectedTimeText.setText(dateFormat.format(selectedCalendar.getTime()));
            }
        }
        // Every call searches again, but searchPlans drops it when a stop is absent or a request
        // is already running.
        searchPlans();
    }

    private void openTimeChange() {
        Intent intent = new Intent(this, TimetableChangeTimeActivity.class);
        if (!Utils.isNullOrEmpty(selectedTime)) {
            intent.putExtra("resultKeyTime", selectedTime);
        }
        if (!Utils.isNullOrEmpty(selectedDate)) {
            intent.putExtra("resultKeyDate", selectedDate);
        }
        intent.putExtra("resultKeySender", "Sender_Planner");
        // The sender extra identifies this screen to the picker; the result comes back in
        // onActivityResult under code 115.
        startActivityForResult(intent, 115);
    }

    private void showLoading() {
        // The first load shows the empty container as the loading area; on a later load it is
        // already visible, and the no-result texts are hidden so only the progress bar shows.
        if (emptyContainer.getVisibility() != View.VISIBLE)
            emptyContainer.setVisibility(View.VISIBLE);
        else {
            noResultText.setVisibility(View.GONE);
            newRouteText.setVisibility(View.GONE);
        }

        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // Set here rather than in fetchPlans, so the guard in searchPlans takes effect once the
        // runner reports the start.
        loadingPlans = true;
    }

    private void hideLoading() {
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        loadingPlans = false;
    }

    private List<Plan> buildPlanList(NPlanResponse nPlanResponse, NPlanRequest planRequest) {
        // Stamps each walk, auto and cab option with the request that produced it, and returns an
        // empty list when the response or its plans are absent.
        List<Plan> plans = new ArrayList<>();
        if (nPlanResponse != null) {
            List<Plan> responsePlans = nPlanResponse.getPlans();
            if (responsePlans != null && responsePlans.size() > 0) {
                // Both lists are created once per plan, so each plan keeps only its own items.
                // Auto-only and auto-and-cab items are both added to tempAuto.
                for (Plan plan : responsePlans) {
                    List<Plans> tempWalk = new ArrayList<>();
                    List<Plans> tempAuto = new ArrayList<>();
                    List<Plans> planWalk = plan.getWalkOnly();
                    if (planWalk != null && planWalk.size() > 0) {
                        for (Plans planWalkItem : planWalk) {
                            // Each option keeps the request it came from so later screens can
                            // reuse its parameters.
                            planWalkItem.setPlanRequest(planRequest);
                            tempWalk.add(planWalkItem);
                        }
                        plan.setWalkOnly(tempWalk);
                    }

                    List<Plans> planAuto = plan.getAutoOnly();
                    if (planAuto != null && planAuto.size() > 0) {
                        for (Plans planAutoItem : planAuto) {
                            planAutoItem.setPlanRequest(planRequest);
                            tempAuto.add(planAutoItem);
                        }
                        plan.setAutoOnly(tempAuto);
                    }

                    List<Plans> planCab = plan.getAutoAndCab();
                    if (planCab != null && planCab.size() > 0) {
                        for (Plans planCabItem : planCab) {
                            planCabItem.setPlanRequest(planRequest);
                            tempAuto.add(planCabItem);
                        }
                        plan.setAutoAndCab(tempAuto);
                    }

                    plans.add(plan);
                }
            }
        }

        // A first plan with no list of a given kind borrows the second plan's list: for example
        // plans [A without walk options, B with walk list W] leaves A and B sharing W.
        if (plans.size() > 1 && plans.get(0).getWalkOnly() == null)
            plans.get(0).setWalkOnly(plans.get(1).getWalkOnly());
        if (plans.size() > 1 && plans.get(0).getAutoOnly() == null)
            plans.get(0).setAutoOnly(plans.get(1).getAutoOnly());
        if (plans.size() > 1 && plans.get(0).getAutoAndCab() == null)
            plans.get(0).setAutoAndCab(plans.get(1).getAutoAndCab());

        return plans;
    }

    // -------------------------------------------------------------
    // - Display Results Methods

    private void showNoResults() {
        TRFLog.d("PlannerResultActivity", "No results for planner...121212121");
        // The feedback link shown here opens the feedback screen with the current stops and times.
        pagerFrame.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.VISIBLE);
        noResultText.setVisibility(View.VISIBLE);
        newRouteText.setVisibility(View.VISIBLE);
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Recreates the pager adapter from planList on each successful response and selects the
     * remembered page, or the last page when the screen was opened for driving.
     */
    private void showResults() {
        emptyContainer.setVisibility(View.GONE);
        filterLayout.setVisibility(View.VISIBLE);
        pagerFrame.setVisibility(View.VISIBLE);
        pagerLayout.setVisibility(View.VISIBLE);
        TRFLog.d("PlannerResultActivity", "Displaying planner results.");
        Crashlytics.log("PlannerResultActivity - Displaying planner results.");
        try {
            resultsPagerAdapter = new PlannerResultPagerAdapter(
                    getSupportFragmentManager(), planList, R.id.pager);

            // The offscreen limit equals the page count, so every result page stays alive while
            // the user swipes.
            pager.setOffscreenPageLimit(resultsPagerAdapter.getCount());
            pager.setAdapter(resultsPagerAdapter);
        } catch (Exception e) {
            Crashlytics.log("PlannerResultActivity Exception occured in mpager.setAdapter ");
        }
        TimeTableTabPageIndicator indicator = (TimeTableTabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(this);
        indicator.setVisibility(View.VISIBLE);
        // A screen opened for driving starts on the last page; selecting it reaches the drive
        // branch of onPageSelected, which clears isForDrive.
        if (isForDrive) {
            currentPage = resultsPagerAdapter.getCount() - 1;
        }
        indicator.setCurrentItem(currentPage);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Kept so the time buttons can tell whether the drive page is showing.
        currentPage = position;
        TRFLog.d("PlannerResultActivity", "mCurrentPage in onPageSelected :" + currentPage);

        // The walk-results event is sent only when the page title equals "WALK" in any case.
        if (resultsPagerAdapter != null && resultsPagerAdapter.getPageTitle(currentPage).toString().equalsIgnoreCase("WALK")) {
            TRFLog.d("PlannerResultActivity", "Pushing planner walk results viewed.");
            logWalkPageViewed();
        }
        // The drive page hides the filter bar and the Change button, because drive routes use
        // neither a preference nor a later time.
        if (position == 2) {
            TRFLog.d("PlannerResultActivity", "drive page selected in onPageSelected.");
            filterLayout.setVisibility(View.GONE);
            changeButton.setVisibility(View.GONE);
            // A later time chosen on another page is reset to now, which also starts a new plan
            // search, and the disclaimer explains why the drive tab uses the current time.
            if (changeButton.isSelected()) {
                changeButton.setSelected(false);
                nowButton.setSelected(true);
                setSelectedTimeNow();
                showDriveDisclaimer();
            }

            AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this).build(AnalyticsEvent.DRIVE_RESULTS_VIEWED), this);

            // The cast relies on page 2 always being the drive fragment.
            final NPlannerResultDriveFragment driveFragment = (NPlannerResultDriveFragment) resultsPagerAdapter.getItem(position);
            TRFLog.d("PlannerResultActivity", "driveRequested value in onPageSelected :" + driveRequested);
            // Routes are loaded only once until driveRequested is cleared by a time change, a Now
            // press or a filter change; on other visits the fragment just shows what it already
            // has.
            if (!driveRequested) {
                setDriveRequested(true);
                if (driveFragment != null) {
                    // When the screen was opened for driving, the load is posted with a 300 ms
                    // delay on the main thread, and isForDrive is cleared so it happens only once.
                    if (isForDrive) {
                        isForDrive = false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        driveFragment.loadRoutes(buildRouteSearchRequest(),
                                                PlannerResultActivity.this);
                                    }
                                }, 300);
                            }
                        });
                    } else {
                        driveFragment.loadRoutes(buildRouteSearchRequest(), this);
                    }
                }
            } else if (driveRequested) {
                driveFragment.showResults(false);
            }
        } else {
            filterLayout.setVisibility(View.VISIBLE);
            changeButton.setVisibility(View.VISIBLE);

        }
    }

    private RouteSearchRquest buildRouteSearchRequest() {
        RouteSearchRquest routeSearchRequest = new RouteSearchRquest();
        // Coordinates are joined as "lat,lon" strings; after saveRecentSearch they can also come
        // from the planner response for stops that were given by place id.
        routeSearchRequest.setDestinationLatLng(destinationStop.getLat() + "," + destinationStop.getLon());
        routeSearchRequest.setSourceLatLng(sourceStop.getLat() + "," + sourceStop.getLon());
        routeSearchRequest.setDestinationName(destinationStop.getName());
        routeSearchRequest.setSourceName(sourceStop.getName());
        return routeSearchRequest;
    }

    public Stop getSourceStop() {
        return sourceStop;
    }

    public Stop getDestinationStop() {
        return destinationStop;
    }

    // ------------------------------------------------
    // - Filter Methods

    private void initFilterViews() {
        // With more than one mode the mode buttons and the more-options button are shown; with one
        // mode or none the two preference buttons replace them and start on the less-time option.
        filterMoreButton = (Button) findViewById(R.id.btn_more);
        modeFilterLayout = (LinearLayout) findViewById(R.id.ll_mode_filter);
        filterButtonsLayout = (LinearLayout) findViewById(R.id.ll_filter_buttons);
        lessTimeFilterButton = (Button) findViewById(R.id.btn_less_time_filter);
        fewTransfersFilterButton = (Button) findViewById(R.id.btn_few_transfers_filter);

        filterMoreButton.setOnClickListener(this);
        lessTimeFilterButton.setOnClickListener(this);
        fewTransfersFilterButton.setOnClickListener(this);

        if (modes != null && modes.size() > 1) {
            modeFilterLayout.setVisibility(View.VISIBLE);
            filterButtonsLayout.setVisibility(View.GONE);
            filterMoreButton.setVisibility(View.VISIBLE);
        } else {
            modeFilterLayout.setVisibility(View.GONE);
            filterButtonsLayout.setVisibility(View.VISIBLE);
            filterMoreButton.setVisibility(View.GONE);
            lessTimeFilterButton.setSelected(true);
            fewTransfersFilterButton.setSelected(false);
        }
        // initModes may already have created this list and added a timetable mode, which is kept.
        if (filteredModeListForPlan == null)
            filteredModeListForPlan = new ArrayList<>();
        addModeFilterButtons();
    }

    private void addModeFilterButtons() {
        // Inflates one button per mode in list order and tags it with its index so onClick can
        // find the mode again.
        int count = modes != null ? modes.size() : 0;
        modeFilterLayout.removeAllViews();
        if (count != 0) {
            float weight = 1 / count;
        }
        for (int i = 0; i < count; i++) {
            String modeName = modes.get(i).getName();
            View buttonView = getLayoutInflater().inflate(R.layout.item_planner_filter_mode_button, null);
            Button modeButton = (Button) buttonView.findViewById(R.id.btn_filter_mode);
            modeButton.setText(TransUtils.getModeName(modeName));
            // The index is stored as a string and parsed back in onClick.
            modeButton.setTag("" + i);
            // The mode passed from a timetable starts selected, matching its entry in
            // filteredModeListForPlan.
            if (modeId != null && modeId.length() > 0 && modes.get(i).getId().equals(modeId)) {
                modeButton.setSelected(true);
            }
            modeButton.setOnClickListener(this);
            modeFilterLayout.addView(buttonView);
        }
    }

    /**
     * Toggles one mode in the user's selection, updates that button's selected state, copies the
     * selection into modeListForPlan and searches again.
     */
    public void applyModeFilter(String preferenceId, Mode mode, View buttonView) {
        modeFilterApplied = true;
        if (modeListForPlan == null)
            modeListForPlan = new ArrayList<>();
        TRFLog.d("PlannerResultActivity", "before filter ----mModeListForPlan size :" + modeListForPlan.size());

        // modeListForPlan is cleared first and then filled only from filteredModeListForPlan
        // below.
        modeListForPlan.clear();
        if (mode == null)
            initModes();
        boolean isModeFound = false;

        TRFLog.d("PlannerResultActivity", "Filter mode list 11111----mFilteredModeListForPlan size :" + filteredModeListForPlan.size());
        // When the selection already has ids, the tapped mode is added if absent or removed if
        // present; when empty, it is simply added.
        if (filteredModeListForPlan.size() != 0) {
            for (String existingMode : filteredModeListForPlan) {
                if (existingMode.equalsIgnoreCase(mode.getId())) {
                    isModeFound = true;
                    break;
                }
            }

            // Only adding a mode sends the filter analytics event; removing it does not.
            if (!isModeFound) {
                TRFLog.d("PlannerResultActivity", "Selected mode added to filter mode list.");
                filteredModeListForPlan.add(mode.getId());
                toggleButtonSelected((Button) buttonView);
                analyticsAction = "Planner result";
                analyticsLabel = mode.getName();
                trackEvent(analyticsAction, analyticsLabel);
            } else {
                // Removing the last selected mode leaves both lists empty, and buildPlanRequest
                // then sends all of the city's modes.
                filteredModeListForPlan.remove(mode.getId());
                toggleButtonSelected((Button) buttonView);
            }
            TRFLog.d("PlannerResultActivity", "After filter ----mFilteredModeListForPlan size :" + filteredModeListForPlan.size());
        } else {
            analyticsAction = "Planner result";
            analyticsLabel = mode.getName();
            trackEvent(analyticsAction, analyticsLabel);
            filteredModeListForPlan.add(mode.getId());
            toggleButtonSelected((Button) buttonView);
        }
        modeListForPlan.addAll(filteredModeListForPlan);
        // A non-empty preference id also replaces the preference; onClick passes null, so the
        // preference is unchanged there.
        if (!Utils.isNullOrEmpty(preferenceId)) {
            preference = preferenceId;
        }
        searchPlans();
    }

    private void showFilterPopup(View anchorView) {
        // A new popup is built on each press, so its selected row comes only from
        // filterOptionIndex.
        filterPopup = new PopupWindow(this);
        // the drop down list is a list view
        View view = getLayoutInflater().inflate(R.layout.layout_planner_popup_filter_options, null);
        filterPopup.setContentView(view);
        ListView listView = (ListView) view.findViewById(R.id.lv_planner_filter_options);
        PlannerFilterAdapter adapter = new PlannerFilterAdapter(this, filterOptions,
                new PlannerFilterAdapter.OptionClickListener() {
                    @Override
                    public void onOptionClick(int position, boolean isChecked) {
                        // Choosing an option searches right away and remembers the position for
                        // the next time the popup opens.
                        applyPreferenceFilter(position);
                        filterOptionIndex = position;
                        filterPopup.dismiss();
                    }
                });
        adapter.setSelectedPosition(filterOptionIndex);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        // set on item selected
        listView.setOnItemClickListener(new PlannerItemClickListener());
        filterPopup.setFocusable(true);
        filterPopup.setWidth(TransUtils.dpToPx(this, 240));
        filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        filterPopup.setOutsideTouchable(true);
        TRFLog.d("PlannerResultActivity", "..............density...... :" + getResources().getDisplayMetrics().densityDpi);
        // The popup is placed from the bottom-right corner of the window, offset by the anchor's
        // left and top plus 32 dp.
        filterPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.RIGHT, -anchorView.getLeft(), anchorView.getTop() + TransUtils.dpToPx(this, 32));
    }

    public void setDriveRequested(boolean driveRequested) {
        this.driveRequested = driveRequested;
    }

    private void applyPreferenceFilter(int position) {
        // Clearing driveRequested makes the drive page load routes again the next time it is
        // selected.
        driveRequested = false;
        setPreferenceByIndex(position);
        moreButton.setSelected(true);
        analyticsAction = "Planner filter";
        // The position must be 0 or 1, since it indexes filterOptions directly for the analytics
        // label.
        analyticsLabel = filterOptions[position];
        trackEvent(analyticsAction, analyticsLabel);
        searchPlans();
    }

    /**
     * Index 0 gives "LT", index 1 gives "FT", and any other index falls back to "LT".
     */
    private void setPreferenceByIndex(int index) {
        switch (index) {
            case 0:
                preference = preferenceCodes[0];
                break;
            case 1:
                preference = preferenceCodes[1];
                break;
            default:
                preference = "LT";
        }
        TRFLog.d("PlannerResultActivity", "Preference for plan selected : " + preference);
    }

    /**
     * Handles taps on the popup list rows: a short fade plays on the row, the preference is
     * applied and the popup closed.
     */
    public class PlannerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Context context = view.getContext();
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            animation.setDuration(10);
            view.startAnimation(animation);
            applyPreferenceFilter(position);
            filterPopup.dismiss();
        }
    }

    private void toggleButtonSelected(Button button) {
        if (button.isSelected())
            button.setSelected(false);
        else
            button.setSelected(true);
    }

    // ------------------------------------------------
    // - Feedback

    private void openFeedback() {
        // The feedback screen gets the current labels and times as one request extra.
        NFeedbackRequest feedbackRequest = buildFeedbackRequest();
        Intent intent = new Intent(this, NFeedBackActivity.class);
        intent.putExtra("iFeedBackReq", feedbackRequest);
        startActivity(intent);
    }

    private void trackTimeOption(String timeOption) {
    }

    // ------------------------------------------------
    // - Analytics

    private void logWalkPageViewed() {
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this).build(AnalyticsEvent.WALK_RESULTS_VIEWED), this);
    }

    private void trackEvent(String category, String action) {
        // The category and action strings are sent with this screen's name to the tracker.
        WizRocketTracker.trackFilterSet(this, screenName, category, action);
    }

    private void logSearchFeedback() {
        // Reports the finished search with the flags gathered since the last report, then resets
        // them so the next report starts from a fresh search with no time change and a successful
        // result.
        String isTimeChanged = timeChanged ? "Yes" : "No";
        String isFilterUsed = modeFilterApplied ? "Yes" : "No";
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this).setSearchType(requestType)
                .setFilterUsed(isFilterUsed).setStartingPoint(sourceStop.getName())
                .setResultsReturned(resultSuccess).setDestinationPoint(destinationStop.getName())
                .setFavouriteLocationUsed(favLocationUsed).setTimeChanged(isTimeChanged)
                .setLocationSelectionOnMap(mapType).build(AnalyticsEvent.RESULTS_FETCHED), this);
        timeChanged = false;
        requestType = "Fresh";
        resultSuccess = "Yes";
    }

    // Fills the missing departure or arrival time with a time ten minutes apart
    private NFeedbackRequest buildFeedbackRequest() {
        String derivedTime = null;
        NFeedbackRequest feedbackRequest = new NFeedbackRequest();
        feedbackRequest.setUser_id(TransUtils.getUserId(this));
        TRFLog.d("PlannerResultActivity", "Feedback request - mTvFromLocation :" + fromLocationText.getText().toString().trim());
        feedbackRequest.setStartpoint(fromLocationText.getText().toString().trim());
        feedbackRequest.setDestinationpoint(toLocationText.getText().toString().trim());
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Calendar now = Calendar.getInstance();
        // With neither timestamp set, departure is the current time and arrival the current time
        // minus ten minutes.
        if (Utils.isNullOrEmpty(departDateTimeStamp) && Utils.isNullOrEmpty(arrivalDateTimeStamp)) {
            String departureTime = format.format(now.getTime());
            now.add(Calendar.MINUTE, -10);
            String arrivalTime = format.format(now.getTime());
            feedbackRequest.setDeparturetime(departureTime);
            feedbackRequest.setArrivaltime(arrivalTime);
        } else if (!Utils.isNullOrEmpty(departDateTimeStamp)) {
            feedbackRequest.setDeparturetime(departDateTimeStamp);
            if (Utils.isNullOrEmpty(arrivalDateTimeStamp)) {
                try {
                    // If the stored timestamp does not parse, derivedTime stays null and the
                    // derived time is sent as null.
                    Date date = format.parse(departDateTimeStamp);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.MINUTE, -10);
                    derivedTime = format.format(cal.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                feedbackRequest.setArrivaltime(derivedTime);
            } else {
                feedbackRequest.setArrivaltime(arrivalDateTimeStamp);
            }
        } else if (!Utils.isNullOrEmpty(arrivalDateTimeStamp)) {
            // An arrive-by search gets a departure ten minutes after the arrival timestamp.
            feedbackRequest.setArrivaltime(arrivalDateTimeStamp);
            if (Utils.isNullOrEmpty(departDateTimeStamp)) {
                try {
                    Date date = format.parse(arrivalDateTimeStamp);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.add(Calendar.MINUTE, 10);
                    derivedTime = format.format(cal.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                feedbackRequest.setDeparturetime(derivedTime);
            } else {
                feedbackRequest.setDeparturetime(departDateTimeStamp);
            }
        }
        // Feedback always uses the "LT" preference, whatever filter is active.
        feedbackRequest.setPreference("LT");
        return feedbackRequest;
    }

    // ---------------------------------------------------
    // - Refreshable

    @Override
    public void onRefresh() {
        // A refresh request from a map view opens the feedback screen.
        openFeedback();
    }

    // ---------------------------------------------------
    // - Scroll Listener

    @Override
    public void onScrollStateChanged2(AbsListView view, int scrollState) {
        // While the result list scrolls, the filter bar slides down by its own height, and it
        // slides back when scrolling stops.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            filterLayout.animate().translationY(0);
        } else {
            int translationY = filterLayout.getHeight();
            filterLayout.animate().translationY(translationY);
        }
    }

    @Override
    public void onScroll2(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    // ----------------------------------------------------------
    // - Helper methods

    private void handlePlannerResponse(PlannerTask task) {
        // Turns the planner task result into one of three outcomes: results, an empty screen, or
        // finishing with an error code; the search is reported to analytics in every case.
        Crashlytics.log("PlannerResultActivity handling Planner response received from server");
        if (task.getResultCode() == ApiTask.ResultCode.SUCCESS) {
            TRFLog.d("PlannerResultActivity", "Planner result with status success.");
            planList = buildPlanList(task.getPlannerResponse(), task.getRequest());
            // A success with no plans is shown as the empty screen and is not finished with an
            // error code.
            if (planList != null && planList.size() > 0) {
                TRFLog.d("PlannerResultActivity", "Planner request success with result.");
                resultSuccess = "Yes";
                saveRecentSearch(task.getPlannerResponse());
                showResults();
            } else {
                TRFLog.d("PlannerResultActivity", "Planner request success without result.");

                String outofBoundsMsg = getResources().getString(R.string.plnr_err_msg, "source & destination location");
                showErrorStatus(ApiTask.ResultCode.SOURCE_OUTSIDE_BOUNDS, false);
            }
        } else if (task.getResultCode() == ApiTask.ResultCode.SOURCE_OUTSIDE_BOUNDS) {
            TRFLog.d("PlannerResultActivity", "SOURCE_OUTSIDE_BOUNDS");
            showErrorStatus(ApiTask.ResultCode.SOURCE_OUTSIDE_BOUNDS, true);
        } else if (task.getResultCode() == ApiTask.ResultCode.DESTINATION_OUTSIDE_BOUNDS) {
            TRFLog.d("PlannerResultActivity", "DESTINATION_OUTSIDE_BOUNDS");
            showErrorStatus(ApiTask.ResultCode.DESTINATION_OUTSIDE_BOUNDS, true);
        } else if (task.getResultCode() == ApiTask.ResultCode.BOTH_OUTSIDE_BOUNDS) {
            TRFLog.d("PlannerResultActivity", "BOTH_OUTSIDE_BOUNDS");
            showErrorStatus(ApiTask.ResultCode.BOTH_OUTSIDE_BOUNDS, true);
        } else if (task.getResultCode() == ApiTask.ResultCode.MINIMUM_TWO_POINTS) {
            TRFLog.d("PlannerResultActivity", "MINIMUM_TWO_POINTS");
            showErrorStatus(ApiTask.ResultCode.MINIMUM_TWO_POINTS, true);
        } else if (task.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {
            TRFLog.d("PlannerResultActivity", "NETWORK_ERROR");
            // Network and general errors keep the screen open with the empty view so the user can
            // change the time or filters and retry.
            showErrorStatus(ApiTask.ResultCode.NETWORK_ERROR, false);
        } else if (task.getResultCode() == ApiTask.ResultCode.ERROR) {
            TRFLog.d("PlannerResultActivity", "STATUS ERROR");
            showErrorStatus(ApiTask.ResultCode.ERROR, false);
        } else {
            TRFLog.d("PlannerResultActivity", "STATUS ERROR");
            showErrorStatus(ApiTask.ResultCode.ERROR, false);
        }
        // This runs after showErrorStatus, so a failed search is reported with resultSuccess set
        // to "No".
        logSearchFeedback();
    }

    private void showErrorStatus(ApiTask.ResultCode resultCode, boolean isFinishWithResult) {
        // Marks the search as failed for the analytics report that follows in
        // handlePlannerResponse.
        resultSuccess = "No";
        // Out-of-bounds and too-few-points codes close the screen and return the code to the
        // caller; the rest show the empty screen.
        if (isFinishWithResult) {
            Intent returnIntent = new Intent();
            // The ResultCode enum is stored as a Serializable extra under this key.
            returnIntent.putExtra("plnr_result_err_status_msg", resultCode);
            setResult(RESULT_OK, returnIntent);
            finish();
        } else {
            showNoResults();
        }
    }

    private void saveRecentSearch(NPlanResponse nPlanResponse) {
        TRFLog.d("JOKER", "adding to recent searches");
        // Stops that were sent by place id take their coordinates from the response, so the next
        // plan request and the drive route request can use coordinates.
        if (!Utils.isNullOrEmpty(sourceStop.getPlaceId()) && nPlanResponse.getSource() != null) {
            sourceStop.setLat(nPlanResponse.getSource().getLat());
            sourceStop.setLon(nPlanResponse.getSource().getLon());
            TRFLog.d("PlannerResultActivity", "got source lat lon");
        }
        if (!Utils.isNullOrEmpty(destinationStop.getPlaceId()) && nPlanResponse.getDestination() != null) {
            destinationStop.setLat(nPlanResponse.getDestination().getLat());
            destinationStop.setLon(nPlanResponse.getDestination().getLon());
            TRFLog.d("PlannerResultActivity", "got dest lat lon");
        }

        // History is written only when both stops have both coordinates.
        if (!Utils.isNullOrEmpty(sourceStop.getLat()) && !Utils.isNullOrEmpty(sourceStop.getLon())
                && !Utils.isNullOrEmpty(destinationStop.getLat()) && !Utils.isNullOrEmpty(destinationStop.getLon())) {
            final DatabaseManager databaseManager = DatabaseManager
                    .getInstance(this);
            String cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
            // The stops and the current city name are passed to addSearchHistory; the log lines
            // run only when it reports the entry was added.
            boolean isAdded = databaseManager.addSearchHistory(sourceStop,
                    destinationStop, null, cityName, 1);
            if (isAdded) {
                Crashlytics.log("PlannerResultActivity Planner src and dest added to recent successfully.");
                Crashlytics.log("PlannerResultActivity Where Source= " + sourceStop.getName() + " Destination=" + destinationStop.getName());
            }
        }
    }

    private void showDriveDisclaimer() {
        disclaimerDialog = new LayoutDialog(this,
                R.style.DialogTheme, R.layout.dialog_disclaimer_timetable);
        ((TextView) disclaimerDialog.findViewById(R.id.title))
                .setText(getResources().getString(R.string.bus_popup_title));
        ((TextView) disclaimerDialog.findViewById(R.id.line1))
                .setText(getResources().getString(R.string.drive_tab_msg));
        ((TextView) disclaimerDialog.findViewById(R.id.line2))
                .setVisibility(View.GONE);
        disclaimerDialog.findViewById(R.id.btn_ok_got_it).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        disclaimerDialog.dismiss();
                        disclaimerDialog.cancel();
                    }

                });
        // The dialog cannot be cancelled with Back, so it closes only through its button.
        disclaimerDialog.setCancelable(false);
        disclaimerDialog.show();
    }

}
