/*
 * Lets the user pick a timetable stop from a searchable, grouped list and returns the chosen stop
 * to the caller as the "stop" extra. onCreate reads the intent extras, builds the toolbar search
 * bar and the expandable list with its footer, then loads recent searches and starts a stop load.
 * The load reads local stop files through StopLoadTask when Mode.allAgenciesStopsFileExists is
 * true; otherwise non-bus modes run a StopListTask, and bus mode runs an auto-suggest query on
 * each edit. Every successful result ends in showStopGroups, which refills the shared groups list
 * with a "recent" group and an "other" group. The executor lives from onCreate or onResume until
 * onPause, and stopsLoaded decides whether a resume reloads.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.R;
import com.lanneno.adapter.StopGroupListAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.StopLoadTask;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.AutoSuggestBusTask;
import com.lanneno.task.StopListTask;
import com.lanneno.model.GroupStops;
import com.lanneno.model.RecentSearchStopsTimetable;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself for every callback it uses: edits of the search field, clicks on the clear and
 * planner buttons, list scrolling and child taps, adapter filter results, and ApiTaskRunner start
 * and result events.
 */
public class StopSuggestionsTimetableActivity extends BaseActivity implements TextWatcher, View.OnClickListener,
        AbsListView.OnScrollListener, ExpandableListView.OnChildClickListener,
        StopGroupListAdapter.FilterResultListener, ApiTaskRunner.TaskListener {

    private static final String TAG = StopSuggestionsTimetableActivity.class.getCanonicalName();

    /**
     * Loaded once for the current city and mode. showStopGroups uses it to lift matching stops
     * into the first group, and onChildClick uses it to find an older row for the chosen stop.
     */
    private List<RecentSearchStopsTimetable> recentSearches;
    /**
     * Comes from the extras. It feeds the offline check, the id lookup in groupStopsByAgency and,
     * when no single agency is set, the name in the no-results message.
     */
    private List<Agency> agencies;

    private Toolbar toolbar;

    private EditText searchEditText;
    private ProgressBar searchProgress;
    private ImageView clearButton;

    private LinearLayout progressContainer;
    private View noResultsView;
    private LinearLayout noStopsContainer;

    private TextView line1Text;
    private TextView line2Text;

    private Button gotoPlannerButton;

    private ExpandableListView stopsListView;
    private StopGroupListAdapter adapter;

    /**
     * Cleared and refilled in place by showStopGroups and resetResults rather than replaced, so
     * the instance handed to the adapter in setupListAdapter stays the one being changed.
     */
    private List<GroupStops> groups = new ArrayList<GroupStops>();

    /**
     * Only one of these two is set from the extras; openPlanner forwards sourceStop if present,
     * else destStop.
     */
    private Stop sourceStop;
    private Stop destStop;

    private boolean isStartingPoint;
    private Mode mode;
    /**
     * When set, the bus load and the auto-suggest query use only this agency, and
     * groupStopsByAgency keeps only stops served by it.
     */
    private Agency agency;
    private String cityName = "";

    /**
     * A two-thread pool that is null between onPause and the next onResume; onResume uses that
     * null to know it must rebuild the pool.
     */
    private ExecutorService executor;
    /**
     * Holds the runner for either the stop list or the latest auto-suggest query, so a new query
     * can cancel the previous one before starting.
     */
    private ApiTaskRunner currentTask;
    private ApiAsyncTask searchTask;
    /**
     * Set when a load delivers a result (success or failure) or when bus mode skips the preload; a
     * false value makes onResume run searchStops again.
     */
    private boolean stopsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = Executors.newFixedThreadPool(2);
        // Order matters: setupViews and its adapter and search bar read mode, which
        // readIntentExtras sets, and loadData reads cityName, which setupViews reads from
        // preferences.
        readIntentExtras();
        setupViews();
        loadData();
    }

    private void loadRecentSearches() {
        // mode must be non-null here; the query is keyed by city name and mode name.
        recentSearches = DatabaseManager2.getInstance(this)
                .getRecentStops(cityName, mode.getName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After onCreate the pool already exists, so the first onResume does nothing; only a
        // resume following onPause enters this branch.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
            // If a pause cancelled the first load before it finished, the load starts over on the
            // new pool.
            if (!stopsLoaded) {
                searchStops();
            }
        }
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isStartingPoint = bundle.getBoolean("isStartingPoint");
            if (bundle.containsKey("stop")) {
                // The stop passed in is the other end of the trip: when choosing the starting
                // point, it is kept as the destination.
                if (isStartingPoint) {
                    destStop = bundle.getParcelable("stop");
                } else {
                    sourceStop = bundle.getParcelable("stop");
                }
            }
            // Read unconditionally; much of the class calls mode.getName() without a null check.
            mode = bundle.getParcelable("mode");

            if (bundle.containsKey("agencies")) {
                agencies = bundle.getParcelableArrayList("agencies");
            }
            if (bundle.containsKey("agency")) {
                agency = bundle.getParcelable("agency");
            }
        }
    }


    private void setupViews() {
        setContentView(R.layout.activity_stop_suggestions_timetable);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);
        stopsListView = (ExpandableListView) findViewById(R.id.list_stops);
        stopsListView.setOnScrollListener(this);

        // Hidden until a task reports that it has started.
        progressContainer.setVisibility(View.GONE);

        // The key "currentCityName" falls back to an empty string when unset.
        cityName = SharedPreferenceConnector
                .readString(this, "currentCityName", "");
        setupListAdapter();
        setupSearchBar();
    }

    private void setupListAdapter() {
        // A fresh list is created here, so the expand loop below runs over whatever the adapter
        // reports for an empty list.
        groups = new ArrayList<GroupStops>();
        adapter = new StopGroupListAdapter(this, groups, mode);
        // The footer is added before setAdapter, an order that older Android list views required
        // for footers.
        setupFooter();
        stopsListView.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++)
            stopsListView.expandGroup(i);
        // Stays hidden until showResults has at least one group to show.
        stopsListView.setVisibility(View.GONE);
    }

    private void setupSearchBar() {
        searchEditText = (EditText) toolbar.findViewById(R.id.edittext_stops_suggestion);
        searchProgress = (ProgressBar) toolbar.findViewById(R.id.progress_stops_suggestion_text_loader);
        clearButton = (ImageView) toolbar.findViewById(R.id.img_stops_suggestions_cross_btn);

        // Must come before the getSupportActionBar calls below, which act on this toolbar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_holo);

        searchProgress.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        searchEditText.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
        if (!Utils.isNullOrEmpty(mode.getName()) && mode.getName().equals("BUS"))
            searchEditText.setHint(getResources().getString(R.string.search_for_bus_stop));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is routed to back navigation; other items go to the superclass.
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        // TextWatcher calls onTextChanged before afterTextChanged for each edit. In bus mode
        // without local files the online query starts there; in every other case filterStops
        // filters the adapter here. The two conditions are exact complements, so each edit takes
        // exactly one path.
        filterStops(s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TRFLog.d("JOKER", "onTextChanged called");
        // Re-evaluated on every keystroke rather than cached.
        boolean isBusOffline = Mode.allAgenciesStopsFileExists(this, agencies);

        if (mode != null && mode.getName().equals("BUS") && !isBusOffline) {
            searchBusStopsOnline(s.toString());
            // Hands the query to the adapter without running its filter; the bus results arrive
            // later through onResult.
            adapter.setFilterText(s.toString());
        }

    }

    private void filterStops(Editable s) {
        boolean isBusOffline = Mode.allAgenciesStopsFileExists(this, agencies);
        if ((mode == null || !mode.getName().equals("BUS") || isBusOffline)
                && adapter != null) {
            adapter.getFilter().filter(s.toString());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_timetable_gotoplanner:
                goToPlanner();
                openPlanner();
                break;
            case R.id.img_stops_suggestions_cross_btn:
                // Setting empty text fires the watcher, which hides the clear button and runs the
                // filter or online search with an empty query.
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // This toggles the soft keyboard, so its effect depends on whether the keyboard is
                // already showing.
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
                // Restores the default footer text, which onFilterResults may have replaced with
                // the no-results message.
                line1Text.setText(getString(R.string.timetable_bottom_station_found_line1));
                line2Text.setText(getString(R.string.timetable_bottom_station_found_line2));
                break;
        }
    }

    private void loadData() {
        // Recent searches are read synchronously before any load starts, so showStopGroups always
        // has them when a result arrives.
        loadRecentSearches();
        searchStops();
    }

    private void searchStops() {
        boolean isBusOffline = Mode.allAgenciesStopsFileExists(this, agencies);
        if (isBusOffline) {
            StopLoadTask localStopLoadTask;
            // Only bus mode restricts the local load to the selected agency; other modes pass a
            // null agency.
            if (mode != null && mode.getName() != null && mode.getName().equals("BUS")) {
                localStopLoadTask = new StopLoadTask(this, cityName, mode.getName(), agency);
            } else {
                localStopLoadTask = new StopLoadTask(this, cityName, mode.getName(), null);
            }

            searchTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
                @Override
                public void onProgress(DownloadTask task) {

                }

                @Override
                public void onLoadStart() {
                    progressContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onResult(DownloadTask task) {
                    progressContainer.setVisibility(View.GONE);
                    // Marked loaded even on failure, so a later resume does not retry.
                    stopsLoaded = true;
                    if (task instanceof StopLoadTask) {
                        StopLoadTask stopLoadTask = (StopLoadTask) task;
                        if (stopLoadTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                            Map<String, Stop> stopMap = stopLoadTask.getStops();
                            // showStopGroups matches recent searches against this map's keys, so
                            // the keys are treated as stop names.
                            showStopGroups(stopMap);
                        } else {
                            resetResults();
                        }
                    }
                }
            });
            searchTask.executeOnExecutor(executor, new DownloadTask[]{localStopLoadTask});
        } else {
            // Uses the id of the first loaded city, or an empty string when none load.
            List<City> cities = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
            String cityId = "";
            if (cities != null && cities.size() > 0) {
                cityId = cities.get(0).getId();
            }

            if (mode != null && mode.getName().equals("BUS")) {
                // No preload for buses online: results come per keystroke from
                // searchBusStopsOnline. Setting the flag keeps onResume from calling this again.
                stopsLoaded = true;
                // Will get bus stops using an auto suggest service call
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1);
            } else {
                // Non-bus modes fetch the full stop list for the city and mode id; the result
                // arrives in onResult(ApiTask).
                StopListTask stopListTask = new StopListTask(this, cityId, mode.getId());
                currentTask = new ApiTaskRunner(this);
                currentTask.executeOnExecutor(executor, new ApiTask[]{stopListTask});
            }
        }
    }

    private void searchBusStopsOnline(String query) {
        TRFLog.d("JOKER", "Bus online - get bus stop using elastic");

        // The query is lowercased before sending; the false flag and the limit of 10 are passed as
        // they stand.
        AutoSuggestBusTask autoSuggestBusTask = new AutoSuggestBusTask(this, cityName,
                mode.getName(), query.toLowerCase(), agency.getId(), false, 10);
        // The older runner is asked to stop before the newer one is started.
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        currentTask = new ApiTaskRunner(this);
        currentTask.executeOnExecutor(executor, new ApiTask[]{autoSuggestBusTask});
    }


    private void showResults() {
        // Only acts when there is at least one group. showStopGroups always adds two, so results
        // reaching it from there are always shown.
        if (groups != null && groups.size() > 0) {
            adapter.notifyDataSetChanged();
            stopsListView.setOnChildClickListener(this);
            stopsListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    // Consuming group clicks keeps the groups from collapsing.
                    return true;
                }
            });
            stopsListView.setVisibility(View.VISIBLE);
            // Expanded again after each data change so every stop stays visible.
            for (int i = 0; i < adapter.getGroupCount(); i++)
                stopsListView.expandGroup(i);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    private void showNoResults() {
        // Message priority: the selected agency's name; otherwise city plus mode name for MONORAIL
        // and METRO; otherwise the first entry of agencies.
        if (agency != null) {
            line1Text.setText(getString(R.string.timetable_no_station_found_line1, agency.getName()));
        } else {
            if (mode.getName().equals("MONORAIL")) {
                line1Text.setText(getString(R.string.timetable_no_station_found_line1, cityName + " " + TransUtils.getModeName(mode.getName())));
            } else if (mode.getName().equals("METRO")) {
                line1Text.setText(getString(R.string.timetable_no_station_found_line1, cityName + " " + TransUtils.getModeName(mode.getName())));
            } else {
                line1Text.setText(getString(R.string.timetable_no_station_found_line1, agencies.get(0).getName()));
            }
        }
        line2Text.setText(getString(R.string.timetable_no_station_found_line2));
        noStopsContainer.setVisibility(View.VISIBLE);
    }

    private void showDefaultMessage() {
        line1Text.setText(getString(R.string.timetable_bottom_station_found_line1));
        line2Text.setText(getString(R.string.timetable_bottom_station_found_line2));
        noStopsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        TransUtils.hideKeyboard(this, this.getCurrentFocus());
        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
        if (executor != null) {
            // Tasks are cancelled and the pool shut down on every pause, and the executor is set
            // to null so onResume builds a new one. Stops already shown stay in the adapter;
            // searchStops runs again on resume only if the first load had not finished.
            executor.shutdownNow();
            try {
                // Waits at most one millisecond; the finally block clears the executor whether or
                // not the wait is interrupted.
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                executor = null;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                final int groupPosition, final int childPosition, long id) {

        TRFLog.d("JOKER", "child clicked at position :" + childPosition);
        // Reads from adapter.filteredGroups, so the positions match the filtered list on screen
        // rather than groups.
        final Stop stop = adapter.filteredGroups.get(groupPosition).getStops().get(childPosition);

        int tempRecentId = 0;
        // Looks for a recent row with the same stop name; if several match, the last one wins, and
        // 0 means none.
        for (int i = 0; i < recentSearches.size(); i++) {
            if (recentSearches.get(i).getStopName().equals(stop.getName())) {
                tempRecentId = recentSearches.get(i).getId();
            }
        }
        // The group position serves as stopType: group 0 holds recent stops and group 1 holds the
        // others.
        saveRecentSearch(stop, groupPosition, tempRecentId);

        Intent returnIntent = new Intent();
        returnIntent.putExtra("stop", stop);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();

        return true;
    }

    private void saveRecentSearch(final Stop stop, final int stopType, final int tempRecentId) {
        // The database writes run on a separate thread while the activity finishes right away
        // without waiting.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Picking from the other group with five or more recents deletes the last loaded
                // entry first. For example, with five recents, picking a new stop deletes entry
                // four, then adds one, leaving five.
                if (stopType == 1 && recentSearches.size() >= 5) {
                    DatabaseManager2.getInstance(StopSuggestionsTimetableActivity.this).deleteRecentStop(recentSearches.get(recentSearches.size() - 1).getId());
                }
                // Removes the older row for the same stop name so the re-added row replaces it
                // instead of duplicating it.
                if (tempRecentId > 0) {
                    DatabaseManager2.getInstance(StopSuggestionsTimetableActivity.this).deleteRecentStop(tempRecentId);
                }

                // The new row stores only the city, mode name and stop name.
                RecentSearchStopsTimetable recentSearchStopsTimetable = new RecentSearchStopsTimetable();
                recentSearchStopsTimetable.setCityName(cityName);
                recentSearchStopsTimetable.setModeName(mode.getName());
                recentSearchStopsTimetable.setStopName(stop.getName());

                DatabaseManager2.getInstance(StopSuggestionsTimetableActivity.this).addRecentStop(recentSearchStopsTimetable);
            }
        }).start();
    }

    @Override
    public void onFilterResults(int numberOfItems, CharSequence query) {
        Log.d(">>>>>>>>>>>>>>>>>", "Posting results" + numberOfItems);

        // Zero matches shows the no-results message only for a non-empty query; an empty query
        // with zero items changes nothing.
        if (numberOfItems == 0) {
            if (query != null && query.length() != 0) {
                showNoResults();
                stopsListView.setPadding(0, 0, 0, 0);
            }
        } else if (numberOfItems > 0) {
            // Clearing the query with items present expands all groups again and restores the
            // default footer text.
            if (query == null || query.length() == 0) {
                for (int i = 0; i < adapter.getGroupCount(); i++)
                    stopsListView.expandGroup(i);
                showDefaultMessage();
                stopsListView.setPadding(0, 0, 0, 0);
            } else {
                noStopsContainer.setVisibility(View.GONE);
                // While a query is active the list is indented by 56 dp, converted to pixels; the
                // other cases reset the padding to zero.
                stopsListView.setPadding(Utils.getDpInPxUnits(this, 56), 0, 0, 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any change of scroll state hides the keyboard.
        TransUtils.hideKeyboard(this, this.getCurrentFocus());
    }

    private void goToPlanner() {
    }

    private void openPlanner() {

        // Logs an OPENED analytics event for the "Timetable" page before starting the planner.
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this)
                .setPage("Timetable").build(AnalyticsEvent.OPENED), this);
        Intent returnIntent = new Intent(this, PlannerActivityM.class);

        if (sourceStop != null) {
            returnIntent.putExtra("sourceStop", sourceStop);
        } else if (destStop != null) {
            returnIntent.putExtra("destStop", destStop);
        }
        startActivity(returnIntent);
    }

    private void setupFooter() {
        // Inflated with no parent and attached as the list footer; it holds the no-stops message
        // and the planner button.
        ViewGroup footerView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.layout_no_results_gotoplanner, null);

        noResultsView = footerView;
        noStopsContainer = (LinearLayout) footerView.findViewById(R.id.no_stops_found);

        line1Text = (TextView) footerView.findViewById(R.id.line1);
        line2Text = (TextView) footerView.findViewById(R.id.line2);

        gotoPlannerButton = (Button) footerView.findViewById(R.id.btn_timetable_gotoplanner);

        line1Text.setText(getString(R.string.timetable_bottom_station_found_line1));
        line2Text.setText(getString(R.string.timetable_bottom_station_found_line2));
        gotoPlannerButton.setOnClickListener(this);
        stopsListView.addFooterView(noResultsView);
    }

    @Override
    public void onTaskStarted() {
        // Called by ApiTaskRunner for both the stop list and the auto-suggest tasks.
        progressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResult(ApiTask task) {
        progressContainer.setVisibility(View.GONE);
        if (task instanceof StopListTask) {
            StopListTask stopListTask = (StopListTask) task;
            // Set before checking the result code, so a failed list also counts as loaded.
            stopsLoaded = true;
            if (stopListTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                groupStopsByAgency(TransUtils.convertTimetableStops(stopListTask.getResponse().getStop()));
            } else {
                resetResults();
            }
        } else if (task instanceof AutoSuggestBusTask) {
            // Auto-suggest results never touch stopsLoaded; each query simply replaces the groups.
            AutoSuggestBusTask autoSuggestBusTask = (AutoSuggestBusTask) task;
            if (autoSuggestBusTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                groupStopsByAgency(TransUtils.toStopsFromBusStops(autoSuggestBusTask.getBusResponse().getHits().getHits()));
            } else {
                resetResults();
            }
        }
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    private void groupStopsByAgency(List<Stop> stops) {

        // Keyed by stop name, so a later stop with the same name replaces an earlier one.
        Map<String, Stop> stopMap = new HashMap<>();
        Map<String, Agency> agencyMap = new HashMap<>();
        for (int i = 0; i < agencies.size(); i++) {
            agencyMap.put(agencies.get(i).getId(), agencies.get(i));
        }
        for (int i = 0; i < stops.size(); i++) {
            Stop stop = stops.get(i);
            // A stop with a null id list keeps whatever agencies it already had, which the check
            // below then reads.
            if (stop.getAgencyIdList() != null) {
                stop.setAgencies(new ArrayList<Agency>());
                for (int j = 0; j < stop.getAgencyIdList().size(); j++) {
                    // With a selected agency, only that agency can be attached. For example, ids
                    // [A, B] with agency B give [B]; without one, every id found in agencyMap is
                    // attached.
                    if (agency != null) {
                        if (stop.getAgencyIdList().get(j).equals(agency.getId())) {
                            stop.getAgencies().add(agency);
                        }
                    } else if (agencyMap.containsKey(stop.getAgencyIdList().get(j))) {
                        stop.getAgencies().add(agencyMap.get(stop.getAgencyIdList().get(j)));
                    }
                }
            }
            // Stops left with no matching agency are dropped from the results.
            if (stop.getAgencies().size() > 0) {
                stopMap.put(stop.getName(), stop);
            }
        }
        showStopGroups(stopMap);
    }


    private void showStopGroups(Map<String, Stop> stopMap) {
        groups.clear();
        List<Stop> otherStops = new ArrayList<Stop>(stopMap.values());
        // Sorted by Stop.chronologicalOrder before recent stops are taken out.
        Collections.sort(otherStops, Stop.chronologicalOrder);
        List<Stop> recentStops = new ArrayList<Stop>();
        // Recent stops keep the order of recentSearches; each name found in the map moves from the
        // other group to the recent group.
        for (int i = 0; i < recentSearches.size(); i++) {
            String stopName = recentSearches.get(i).getStopName();
            if (stopMap.containsKey(stopName)) {
                recentStops.add(stopMap.get(stopName));
                otherStops.remove(stopMap.get(stopName));
            }
        }
        // The recent group is always added, even when empty, so the other stops are always group
        // 1.
        GroupStops groupStops1 = new GroupStops();
        if (mode.getName().equals("BUS")) {
            groupStops1.setGroupName(getString(R.string.recently_searched_bus_stops));
        } else {
            groupStops1.setGroupName(getString(R.string.recently_searched_stations));
        }
        groupStops1.setStops(recentStops);
        groups.add(groupStops1);

        GroupStops groupStops2 = new GroupStops();
        // The second group is titled "all other" when recent stops exist, and "all" otherwise.
        if (recentStops.size() > 0) {
            if (mode.getName().equals("BUS")) {
                groupStops2.setGroupName(getString(R.string.all_other_stops, TransUtils.getModeName(mode.getName())));
            } else {
                groupStops2.setGroupName(getString(R.string.all_other_stations, TransUtils.getModeName(mode.getName())));
            }
        } else {
            if (mode.getName().equals("BUS")) {
                groupStops2.setGroupName(getString(R.string.all_stops, TransUtils.getModeName(mode.getName())));
            } else {
                groupStops2.setGroupName(getString(R.string.all_stops, TransUtils.getModeName(mode.getName())));
            }
        }
        Collections.sort(otherStops, Stop.chronologicalOrder);
        groupStops2.setStops(otherStops);
        groups.add(groupStops2);
        showResults();
    }

    /**
     * Clears the groups, refreshes the adapter and shows the no-results message; the list's
     * visibility is left as it was.
     */
    private void resetResults() {
        groups.clear();
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++)
            stopsListView.expandGroup(i);
        showNoResults();
    }
}
