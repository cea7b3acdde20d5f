/*
 * Lets the user pick a route of one transit mode and returns it to the caller as the "route" extra
 * with RESULT_OK. onCreate reads the mode, the current city name from shared preferences and that
 * city's agencies. When every agency file exists, it loads the routes locally on a two-thread
 * executor. After a successful, non-empty load, typing filters the local list; otherwise typing
 * starts a delayed online auto-suggest search whose results arrive through onResult. onPause
 * cancels running work, shuts the executor down and flags an unfinished local load, which onResume
 * restarts.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.R;
import com.lanneno.adapter.RouteTimetableAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.RouteLoadTask;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.AutoSuggestTask;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RoutesSuggestionsTimetableActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, RouteTimetableAdapter.ResultsListener, ApiTaskRunner.TaskListener {

    private static final String TAG = RoutesSuggestionsTimetableActivity.class.getCanonicalName();
    private Toolbar toolbar;
    private EditText searchInput;
    private ProgressBar progressBar;
    private ImageView clearButton;

    private LinearLayout progressContainer;
    private LinearLayout noStopsContainer;
    private TextView noRouteLine1;
    private TextView noRouteLine2;
    private Button gotoPlannerButton;

    private ListView routesList;

    private RouteTimetableAdapter routesAdapter;
    private List<Route> routes = new ArrayList<>();
    private Mode mode;
    private String cityName;
    private List<Agency> agencies;
    /**
     * Running local route load. It is cleared when it delivers a result, so onPause flags only
     * loads that were cut short.
     */
    private ApiAsyncTask loadTask;
    /**
     * Set by onPause when it cancels an unfinished local load; onResume clears it and starts the
     * load again.
     */
    private boolean loadPending = false;
    /**
     * Runner of the latest online search. A newer search or onPause cancels it.
     */
    private ApiTaskRunner searchTask;
    /**
     * True only after the local load returned at least one route. It decides whether typing
     * filters locally or searches online, and which list onItemClick reads.
     */
    private boolean agenciesLoaded = false;
    /**
     * Two-thread pool shared by the local load and the online searches. onPause and onDestroy shut
     * it down and set it to null, so both starters call ensureExecutor first.
     */
    private ExecutorService executor;
    /**
     * Posts the delayed online search; removeCallbacksAndMessages(null) drops a search that is
     * still waiting.
     */
    private Handler handler;
    /**
     * Query of the latest online search, used as the sort prefix for its results.
     */
    private String busNumber;

    /**
     * Returns false for every message, so it handles nothing itself.
     */
    Handler.Callback handlerCallback =  new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments();
        handler = new Handler(handlerCallback);

        initViews();
        loadData();
    }

    /**
     * Creates the pool lazily. It is null at first and again after onPause or onDestroy.
     */
    private void ensureExecutor() {
        if (executor == null)
        executor = Executors.newFixedThreadPool(2);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recreates the pool that onPause shut down before restarting a flagged load.
        if (executor == null)
            executor = Executors.newFixedThreadPool(2);
        if (loadPending) {
            loadPending = false;
            loadAgencyRoutes();
        }
        // Without a local route list the user has to type to search online, so the keyboard is
        // shown.
        if (!agenciesLoaded) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    /**
     * The mode extra has to be present, because mode.getName() picks which agencies are loaded for
     * the city. The city name falls back to empty when the preference is missing.
     */
    private void readArguments() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            mode = arguments.getParcelable("mode");    
        }
        cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");
        agencies = ScheduleLoader.loadAgenciesSafe(this, cityName, mode.getName(), DownloadTask.formatVersion);
    }

    private void initViews() {
        setContentView(R.layout.activity_routes_suggestions_timetable);

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);
        noStopsContainer = (LinearLayout) findViewById(R.id.no_stops_found);
        noRouteLine1 = (TextView) findViewById(R.id.line1);
        noRouteLine2 = (TextView) findViewById(R.id.line2);
        gotoPlannerButton = (Button) findViewById(R.id.btn_timetable_gotoplanner);
        routesList = (ListView) findViewById(R.id.list_routes);

        routesList.setOnScrollListener(this);

        noRouteLine1.setText(getString(R.string.timetable_no_route_found_line1));
        noRouteLine2.setText(getString(R.string.timetable_no_route_found_line2));


        gotoPlannerButton.setOnClickListener(this);

        progressContainer.setVisibility(View.GONE);
        noStopsContainer.setVisibility(View.GONE);

        initToolbar();
    }

    /**
     * The search box, spinner and clear button sit inside the toolbar, which becomes the action
     * bar with an up arrow and no title.
     */
    private void initToolbar() {
        searchInput = (EditText) toolbar.findViewById(R.id.edittext_routes_suggestion);
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_routes_suggestion_text_loader);
        clearButton = (ImageView) toolbar.findViewById(R.id.img_routes_suggestions_cross_btn);

        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_holo);

        progressBar.setVisibility(View.GONE);
        clearButton.setVisibility(View.GONE);

        searchInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        switch(item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The clear button shows whenever there is text. With local routes the text only filters.
     * Otherwise, non-empty text schedules an online search, and empty text cancels a waiting
     * search and empties the list.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
        if (agenciesLoaded)
            filterRoutes(s);
        else if (s.length() > 0) {
            searchBusNumber(s.toString());
        } else {
            handler.removeCallbacksAndMessages(null);
            routes.clear();
            if (routesAdapter != null)
                routesAdapter.setRoutes(routes);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Does nothing until showRoutes or an online result has created the adapter.
     */
    private void filterRoutes(Editable s) {
        if (routesAdapter != null)
            routesAdapter.getFilter().filter(s.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_timetable_gotoplanner:
                prepareExit();
                openPlanner();
                break;
            case R.id.img_routes_suggestions_cross_btn:
                // Setting empty text runs afterTextChanged before the keyboard is reopened.
                searchInput.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                break;


        }
    }

    /**
     * Logs a planner-opened analytics event for the Timetable page and starts the planner without
     * extras; this screen stays open.
     */
    private void openPlanner() {
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this)
                .setPage("Timetable")
                .build(AnalyticsEvent.OPENED), this);

        Intent planner = new Intent(this, PlannerActivityM.class);

        startActivity(planner);
    }



    private void prepareExit() {
    }

    private void loadData() {
        loadAgencyRoutes();
    }

    /**
     * Runs the local load only when Mode.allAgenciesFileExists reports every agency file present.
     * Otherwise agenciesLoaded stays false and typing searches online.
     */
    private void loadAgencyRoutes() {

        if (Mode.allAgenciesFileExists(this, agencies)) {
            ensureExecutor();
            RouteLoadTask task = new RouteLoadTask(this, cityName, mode.getName());
            loadTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
                @Override
                public void onProgress(DownloadTask task) {

                }

                @Override
                public void onLoadStart() {
                    progressContainer.setVisibility(View.VISIBLE);
                    routesList.setVisibility(View.GONE);
                }

                @Override
                public void onResult(DownloadTask task) {
                    // Only a successful, non-empty load switches typing to local filtering;
                    // otherwise typing searches online.
                    loadTask = null;
                    progressContainer.setVisibility(View.GONE);
                    if (task instanceof RouteLoadTask) {
                        RouteLoadTask routeLoadTask = (RouteLoadTask) task;
                        if (routeLoadTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                            routes = routeLoadTask.getRoutes();
                            agenciesLoaded = routes != null && routes.size() > 0;
                            showRoutes();
                        } else {
                            showNoRoutes();
                        }
                    }

                }
            });
            // Runs on the shared pool, which onPause can shut down while the load is still
            // working.
            loadTask.executeOnExecutor(executor, task);
        } else {
            agenciesLoaded = false;
        }


    }

    /**
     * Searches routes for {@code busNumber}.
     * The request is sent half a second after the last call;
     * a newer call cancels any request still pending.
     */
    private void searchBusNumber(final String busNumber) {
        TRFLog.d("Bus online", " get bus number");
        this.busNumber = busNumber;

        // Dropping the earlier posted search before posting again makes rapid typing send one
        // request: typing 1, 12 and 123 within half a second sends only 123.
        handler.removeCallbacksAndMessages(null);
        
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// onPause may have set the pool to null while this search waited, so it is created
            	// again if needed.
            	ensureExecutor();
                // The query is lower-cased for the request, while busNumber keeps the typed case
                // for sorting.
                AutoSuggestTask searchTask = new AutoSuggestTask(RoutesSuggestionsTimetableActivity.this,
                        cityName, mode.getName(), "0", 20, busNumber.toLowerCase(), false);
                // A previous runner is cancelled before the new one starts.
                if (RoutesSuggestionsTimetableActivity.this.searchTask != null)
                    RoutesSuggestionsTimetableActivity.this.searchTask.cancel(true);
                RoutesSuggestionsTimetableActivity.this.searchTask = new ApiTaskRunner(RoutesSuggestionsTimetableActivity.this);
                RoutesSuggestionsTimetableActivity.this.searchTask.executeOnExecutor(executor, searchTask);
            }
        }, 500);


    }

    /**
     * Only a non-empty list creates the adapter, enables the box, wires taps and shows the
     * keyboard. An empty list leaves the screen unchanged.
     */
    private void showRoutes() {

        if (routes != null && routes.size() > 0) {

        	searchInput.setEnabled(true);
            routesAdapter = new RouteTimetableAdapter(this, routes);
            routesList.setAdapter(routesAdapter);
            routesList.setOnItemClickListener(this);
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }

    }

    private void showNoRoutes() {
        noStopsContainer.setVisibility(View.VISIBLE);
        routesList.setVisibility(View.GONE);
    }




    @Override
    protected void onPause() {
        // Stops background work when the screen leaves the foreground. A cancelled local load is
        // flagged for onResume, while an online search is simply dropped.
        super.onPause();

        TransUtils.hideKeyboard(RoutesSuggestionsTimetableActivity.this, getCurrentFocus());

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
            loadPending = true;
        }

        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }

        if (executor != null) {
            executor.shutdownNow();
            try {
                // Waits at most 1 ms for the pool to stop. The finally block sets it to null even
                // when the wait is interrupted.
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
        // Also removes a search still waiting on the handler, so no request is started after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // With local routes, the position indexes the adapter's filtered displayedRoutes. With
        // online results, it indexes routes, the list the adapter was last given.
        if (agenciesLoaded)
            data.putExtra("route", routesAdapter.displayedRoutes.get(position));
        else
            data.putExtra("route", routes.get(position));

        setResult(RESULT_OK, data);

        finish();
    }

    @Override
    public void onResults(int resultCount, CharSequence constraint) {
        Log.d(">>>>>>>>>>>>>>>>>", "Posting results" + resultCount);
        if (resultCount == 0) {
            if (constraint == null || constraint.length() == 0) {
                //do nothing
            } else {
                showNoRoutes();
                routesList.setVisibility(View.GONE);
            }
        } else if (resultCount > 0) {
            if (constraint == null || constraint.length() == 0) {
                routesList.setVisibility(View.GONE);
            } else {
                routesList.setVisibility(View.VISIBLE);
            }

            noStopsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        TransUtils.hideKeyboard(RoutesSuggestionsTimetableActivity.this, getCurrentFocus());
    }

    @Override
    public void onTaskStarted() {
        progressContainer.setVisibility(View.VISIBLE);
        routesList.setVisibility(View.GONE);
    }

    @Override
    public void onResult(ApiTask task) {
        // On success the response becomes routes for this city and mode, sorted with the typed
        // number first. The routes go into a new adapter the first time and into the existing
        // adapter after that. A failed search just shows the list as it was.
        progressContainer.setVisibility(View.GONE);
        routesList.setVisibility(View.VISIBLE);
        if (task.getResultCode() == ApiTask.ResultCode.SUCCESS) {
            if (task instanceof AutoSuggestTask) {
                AutoSuggestTask suggestTask = (AutoSuggestTask) task;
                routes = TransUtils.toRoutes(suggestTask.getSuggestResponse(), this, cityName, mode.getName(), agencies);
                Collections.sort(routes, new RouteShortNameComparator(busNumber));
                if (routesAdapter == null) {
                    TRFLog.d("Bus online", " received bus number");
                    routesAdapter = new RouteTimetableAdapter(this, routes);
                    routesList.setAdapter(routesAdapter);
                    routesList.setOnItemClickListener(this);
                } else {
                    routesAdapter.setRoutes(routes);
                }
            }
        }
    }

    @Override
    public void onProgress(ApiTask task) {

    }

    /**
     * Orders routes by short name, putting routes whose short name
     * starts with {@code prefix} first.
     */
    class RouteShortNameComparator implements Comparator {

        private final String prefix;

        @Override
        public int compare(Object lhs, Object rhs) {
            // Raw Comparator, so each argument is cast to Route.
            return compareRoutes( (Route)lhs, (Route)rhs);
        }

        RouteShortNameComparator(String prefix) {
            this.prefix = prefix;
        }

        /**
         * With prefix 12, the routes 3, 12A and 120 sort as 120, 12A, 3. Route 3 goes last because
         * only the other two start with 12, and 120 comes before 12A because the character 0 sorts
         * before A. The prefix match is case-sensitive.
         */
        public int compareRoutes( Route first, Route second ) {

            if ( first.getShortname().startsWith( this.prefix ) &&
                    !(second.getShortname().startsWith( this.prefix )) ) {
                return -1;
            }
            else if ( second.getShortname().startsWith( this.prefix ) &&
                    !(first.getShortname().startsWith( this.prefix )) )  {
                return 1;
            }
            else {
                return first.getShortname().compareTo( second.getShortname() );
            }
        }
    }
}
