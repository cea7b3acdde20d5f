/*
 * Shows a searchable list of transit trips for one mode and agency, and opens the route details
 * screen for the trip the user taps. onCreate reads the mode and agency from the intent extras and
 * builds the views. When a cached routes file for the agency exists, it reads that file on a
 * background task and hands the trips to RoutesSuggestionAdapter. Each edit to the search box runs
 * the adapter's filter, and the adapter answers through onResults, which switches between the
 * list, the no-internet error and the go-to-planner panel. Scrolling to the bottom of the list
 * reruns the filter and asks for extra results.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.lanneno.R;
import com.lanneno.adapter.RoutesSuggestionAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.TripSearchTask;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.io.File;
import java.util.List;

public class RoutesSuggestionsActivity extends BaseActivity implements
        TextWatcher, View.OnClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, RoutesSuggestionAdapter.SuggestionListener {
    private List<Trip> trips;

    private EditText searchInput;
    private TextView noResultTitle,noResultMessage;
    private LinearLayout progressContainer, emptyView;
    private ProgressBar progressBar;
    private ImageView clearButton;
    private ImageView backButton;
    private LinearLayout gotoPlannerContainer;

    private ListView routesList;
    /**
     * Text of the latest query handed to the filter. onResults drops result callbacks whose
     * constraint differs from it.
     */
    private String lastFilterText;

    private String modeId;
    private String modeName;
    private Agency agency;

    private String resultRequestName;

    private RoutesSuggestionAdapter adapter;

    /**
     * End position (first visible item plus visible count) at which the last extra-results request
     * was made. It starts at 0, and an empty list also ends at 0, so an empty list requests
     * nothing.
     */
    private int lastScrollEnd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readIntentExtras();
        initViews();
   }

 

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills modeId, modeName and agency from the extras. A missing agency becomes one with empty
     * id and short name, and a missing mode name becomes empty, so later file names and intent
     * extras get an empty value instead of null. With no extras at all, the mode defaults to RAIL.
     */
    private void readIntentExtras() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
        	modeId = arguments.getString("intent_param_mode_id");
            resultRequestName = arguments
                    .getString("paramResultRequestName");
            agency = (Agency) arguments.get("intent_param_agency");
            modeName = arguments.getString("modeNameId");
            if (agency == null) {
                agency = new Agency();
                agency.setId("");
                agency.setShortname("");
            }
            if (modeName == null) {
                modeName = "";
            }
        } else {
        	modeId = "RAIL";
            agency = new Agency();
            agency.setId("");
            agency.setShortname("");
            modeName = "";
        }
    }

    /**
     * Inflates the layout and wires the listeners. The list stays hidden until a query runs, and
     * the soft keyboard is forced open so the user can type at once.
     */
    private void initViews() {
        setContentView(R.layout.activity_routes_suggestions);

        routesList = (ListView) findViewById(R.id.list_filtered_routes_suggestions);
        routesList.setOnItemClickListener(this);
        routesList.setOnScrollListener(this);
        searchInput = (EditText) findViewById(R.id.edittext_routes_suggestion);
        searchInput.setEnabled(false);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);
        emptyView = (LinearLayout) findViewById(R.id.lyt_empty_view);
        backButton = (ImageView) findViewById(R.id.img_routes_suggestion_back);
        backButton.setOnClickListener(this);

        clearButton = (ImageView) findViewById(R.id.img_routes_suggestions_cross_btn);
        clearButton.setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.progress_routes_suggestion_text_loader);

        gotoPlannerContainer = (LinearLayout) findViewById(R.id.container_goto_planner);
        noResultTitle = (TextView) findViewById(R.id.tv_stops_no_result);
        noResultMessage = (TextView) findViewById(R.id.tv_stops_no_result_);
        noResultTitle.setText(String.format(getString(R.string.schedule_no_bus_number)));
        noResultMessage.setText(String.format(getString(R.string.schedule_no_bus)));
        findViewById(R.id.btn_schedule_gotoplanenr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPlannerState();
                openPlanner();
            }
        });

        // A mode id outside these five keeps the layout's default hint.
        if(modeId.equals("BUS")){
        	searchInput.setHint(getString(R.string.hint_route_suggestion_bus));
        }else if(modeId.equals("RAIL")){
        	searchInput.setHint(getString(R.string.hint_route_suggestion_train));
        }else if(modeId.equals("METRO")){
        	searchInput.setHint(getString(R.string.hint_route_suggestion_metro));
        }else if(modeId.equals("MONORAIL")){
        	searchInput.setHint(getString(R.string.hint_route_suggestion_mono));
        }else if(modeId.equals("TRAM")){
        	searchInput.setHint(getString(R.string.hint_route_suggestion_tram));
        }
        
        
        adapter = new RoutesSuggestionAdapter(this,
                trips, modeId, agency, true);
        routesList.setAdapter(adapter);

        // The read is asynchronous, so trips reach the adapter only when its onResult runs, after
        // initViews has returned.
        loadCachedRoutes();

        routesList.setVisibility(View.GONE);

        searchInput.setEnabled(true);
        searchInput.addTextChangedListener(this);
        searchInput.requestFocus();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * The cache file name is the agency short name, then "_routes", then the city data suffix.
     * When the file is missing nothing is read, and the adapter keeps the trips it was built with.
     */
    private void loadCachedRoutes() {
        String filename = agency.getShortname() + "_routes" + TransUtils.getCityDataSuffix();
        String filePath = TransUtils.getRouteFilePath(this, agency.getShortname(), filename);
        if (new File(filePath).exists()) {
            // The box is dimmed to half opacity and disabled during the read. Any finished read
            // sets alpha back to 1 and re-enables it.
            searchInput.setEnabled(false);
            searchInput.setAlpha(0.5f);
            TripSearchTask task = new TripSearchTask(this, filePath);
            ApiAsyncTask asyncTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
                @Override
                public void onProgress(DownloadTask task) {

                }

                @Override
                public void onLoadStart() {

                }

                @Override
                public void onResult(DownloadTask task) {
                    searchInput.setEnabled(true);
                    searchInput.setAlpha(1.0f);
                    // Only a TripSearchTask with SUCCESS status updates the adapter. Any other
                    // outcome just restores the box's opacity and enabled state.
                    if (task instanceof TripSearchTask) {
                        TripSearchTask searchTask = (TripSearchTask) task;
                        if (searchTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                            String suggestion = "";
                            List<Trip> trips = searchTask.getTrips();
                            if (searchTask.getTrips().size() > 1) {
                                suggestion = trips.get(1).getShortname() + ", "
                                        + trips.get(0).getShortname();
                            } else if (searchTask.getTrips().size() > 0) {
                                suggestion = trips.get(0).getShortname();
                            }
                            if(modeId.equals("BUS")){
                            	searchInput.setHint(getString(R.string.hint_route_suggestion_bus));
                            }else if(modeId.equals("RAIL")){
                            	searchInput.setHint(getString(R.string.hint_route_suggestion_train));
                            }else if(modeId.equals("METRO")){
                            	searchInput.setHint(getString(R.string.hint_route_suggestion_metro));
                            }else if(modeId.equals("MONORAIL")){
                            	searchInput.setHint(getString(R.string.hint_route_suggestion_mono));
                            }else if(modeId.equals("TRAM")){
                            	searchInput.setHint(getString(R.string.hint_route_suggestion_tram));
                            }
                            // Marks the adapter as working from the local list before handing it
                            // every trip read from the file.
                            adapter.setLocalOnly(true);
                            adapter.setAllTrips( searchTask.getTrips());
                        }
                    }
                }
            });
            asyncTask.execute(task);

        }
    }


    /**
     * Logs a planner-opened analytics event for the Timetable page, then starts the planner with
     * the mode name and flags saying the request came from a suggestion screen without a stop.
     */
    private void openPlanner() {
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this).setPage("Timetable").build(AnalyticsEvent.OPENED), this);

        Intent intent = new Intent(this, PlannerActivityM.class);
        intent.putExtra("modeNameId", modeName);
        intent.putExtra("requestFromStopSuggestionActivity", true);
        intent.putExtra("hasStop", false);
        startActivity(intent);
    }

    /**
     * Called by the adapter after a filter run. Results are applied only when the constraint is
     * empty, no query was recorded yet, or the constraint matches lastFilterText ignoring case.
     * For example, after typing 12 and then 123, a late result for 12 is dropped because
     * lastFilterText is already 123.
     */
    @Override
    public void onResults(int resultCount, String constraint) {


        if (!(Utils.isNullOrEmpty(constraint) ||
                Utils.isNullOrEmpty(lastFilterText) ||
                constraint.equalsIgnoreCase(lastFilterText)))
            return;
        // With no matches, being online with a query shows the planner panel instead of the list,
        // and being offline shows the no-internet error.
        if (resultCount == 0) {
            if (Utils.isConnectedToInternet(this)) {
                if (constraint == null || constraint.length() == 0)
                    ;//do nothing
                else {
                    gotoPlannerContainer.setVisibility(View.VISIBLE);
                    routesList.setVisibility(View.GONE);
                }
            } else {
                TransUtils.showNoInternetError(this, progressBar, emptyView);
            }
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                routesList.setVisibility(View.VISIBLE);
            } else
                routesList.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
        // Recomputes the planner panel so it shows only for zero results while online; the
        // empty-box check below can still force it visible.
        if(resultCount ==0 && Utils.isConnectedToInternet(this)){
          gotoPlannerContainer.setVisibility(View.VISIBLE);   
        }else{
            gotoPlannerContainer.setVisibility(View.GONE);
        }
        // The clear button follows whether the box has text once a result arrives, because
        // afterTextChanged hides it while a filter runs.
        if (TextUtils.isEmpty(searchInput.getText())) {
            clearButton.setVisibility(View.INVISIBLE);
            gotoPlannerContainer.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text hides the list, the planner panel and the clear button, and runs no filter.
        // Any other text shows the spinner and the list, and filters without extra results.
        if (s.length() == 0) {
            gotoPlannerContainer.setVisibility(View.GONE);
            routesList.setVisibility(View.GONE);
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            gotoPlannerContainer.setVisibility(View.GONE);
            routesList.setVisibility(View.VISIBLE);

            applyFilter(s, false);

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_routes_suggestion_back:
                finish();
                break;
            case R.id.btn_schedule_gotoplanenr:
                openPlanner();
                break;
            case R.id.img_routes_suggestions_cross_btn:
                // Setting empty text goes through afterTextChanged, which hides the list and the
                // panels.
                searchInput.setText("");
                break;


        }
    }

  

    /**
     * Passes both stops and the route as parcelable extras, then finishes this screen so going
     * back from the details screen skips the search.
     */
    private void openRouteDetails( Stop fromStop, Stop toStop, Route route) {
    	Intent detailsIntent = new Intent(this, RouteDetailsActivityV2.class);

    	Bundle args = new Bundle();

    	args.putParcelable("intent_params_source_stop", fromStop);
    	args.putParcelable("intent_params_destination_stop", toStop);
    	args.putParcelable("intent_params_route", route);
    	detailsIntent.putExtras(args);

    	startActivity(detailsIntent);
    	finish();

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


        // Builds a Route from the tapped trip. Its agency carries only the id from
        // getAutoSuggestAgencyId, or the screen's agency when the trip has none. Only routesList
        // registers this listener.
        Route routeToPass = new Route();
        Agency agencyToPass = new Agency();
        Trip tripToPass = null;

        if (adapterView == routesList) {
            // Position i indexes displayedTrips, the filtered list the adapter shows, not the full
            // trip list.
            tripToPass = adapter.displayedTrips.get(i);

            routeToPass.setRouteid(tripToPass.getRouteid());
            routeToPass.setModename(modeId);
            routeToPass.setShortname(tripToPass.getShortname());
            routeToPass.setLongname(tripToPass.getLongname());
            routeToPass.setSourcestop(tripToPass.getSourcestop());
            routeToPass.setDestinationstop(tripToPass.getDestinationstop());
            agencyToPass.setId(tripToPass.getAutoSuggestAgencyId() != null ? tripToPass.getAutoSuggestAgencyId() : agency.getId());
            routeToPass.setAgency(agencyToPass);
        }    
            openRouteDetails(tripToPass.getSourcestop(), tripToPass.getDestinationstop(), routeToPass);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }



    /**
     * Records the query for onResults and sets the adapter's extra-results flag before starting
     * the filter, so this run sees the flag it was requested with.
     */
    private void applyFilter(Editable s, boolean fetchExtra) {
        lastFilterText = s.toString();
        adapter.setFetchExtra(fetchExtra);
        adapter.getFilter().filter(s.toString());
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // For example, first item 10 with 8 visible gives 18. With 18 items the end is reached and
        // lastScrollEnd becomes 18, so further scrolls ending at 18 do nothing until the list
        // grows.
        int scrollEnd = firstVisibleItem + visibleItemCount;

        // reaching the end of the list requests more results once per new end position
        if (scrollEnd == totalItemCount &&
                lastScrollEnd != scrollEnd) {

            lastScrollEnd = scrollEnd;
            applyFilter(searchInput.getEditableText(), true);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Any change of scroll state hides the keyboard.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key; every other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

 
 
      
      
    private void resetPlannerState() {
    }

}
