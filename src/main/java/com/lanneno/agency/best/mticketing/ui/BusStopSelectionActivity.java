/*
 * Lets the user pick a start and an end bus stop, then hands both back to the calling screen as
 * the activity result. On the A-to-B search page it loads every stop of an agency in the
 * background, sorts them by name, and builds the list adapter in the load callback. On other pages
 * it builds the adapter straight from the stops of a route passed in the intent. Each list tap
 * goes through onItemClick, which fills the start stop first and then switches to end-stop mode.
 * When both stops are set and differ, it calls setResult and finishes. refreshUI redraws the
 * shared selection state after each change, and typing in the search box filters the adapter,
 * whose callback toggles a no-results view.
 */
package com.lanneno.agency.best.mticketing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.zallevik.IStop;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.adapter.BusStopSelectionAdapter;
import com.lanneno.agency.best.mticketing.asynctask.GetCSVFileListAsyncTask;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BusStopSelectionActivity extends AppCompatActivity implements
        TextWatcher,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        BusStopSelectionAdapter.BusStopSelectionFilterListener,
        GetCSVFileListAsyncTask.AsyncTaskListener,
        OnEdgeClickListener {

    private BusStopSelectionAdapter busStopSelectionAdapter;
    private Toolbar toolbar;
    private Route selectedRoute;
    private Stop selectedStartStop, selectedEndStop;
    private CustomFontEditText etBusStop;
    private ListView lvBusStops;
    private RelativeLayout rlStartStop, rlEndStop;
    private TextView tvReset, tvNoResultsFound;
    /**
     * 1- Start stop, 2- End stop
     */
    private int selectionType;
    /*
     * 2 - search among all stops, otherwise stops of the selected route
     * */
    private int page;
    private View vStart, vEnd;
    /**
     * Stage numbers of route stops that ignore taps. It is null when nothing is disabled, and on
     * the A-to-B page it is never filled.
     */
    private Set<Integer> disabledStageNumbers;
    /**
     * All agency stops from the background load, sorted by name in onCSVFileObtained.
     */
    private List<IStop> allStops;
    /**
     * Held so onDestroy can cancel a load that is still running.
     */
    private GetCSVFileListAsyncTask getAllStopsAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras must be read before setUpUI, because setUpUI branches on page and selectedRoute.
        // initUI must run before initToolbar, which uses the toolbar view it finds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busstop_selection);

        // get intent extras
        getIntentExtras();

        // init ui
        initUI();

        // init toolbar
        initToolbar();

        // set up ui
        setUpUI();
    }


    /**
     * Gets the intent extras
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (bundle.containsKey("page")) {
                page = bundle.getInt("page");
            }
            if (bundle.containsKey("routes")) {
                // The route and stops arrive as serialized extras and are cast back to their model
                // types. A stop passed here shows as already selected.
                selectedRoute = (Route) bundle.get("routes");
            }
            if (bundle.containsKey("start_stop")) {
                selectedStartStop = (Stop) bundle.get("start_stop");
            }
            if (bundle.containsKey("end_stop")) {
                selectedEndStop = (Stop) bundle.get("end_stop");
            }
            if (bundle.containsKey("sourceDestinationSelection")) {
                selectionType = bundle.getInt("sourceDestinationSelection");
            }
        }
    }


    /**
     * Gets the references of all the ui components
     */
    private void initUI() {
        etBusStop = (CustomFontEditText) findViewById(R.id.searchBusStop);
        lvBusStops = (ListView) findViewById(R.id.listBusStops);
        tvNoResultsFound = (TextView) findViewById(R.id.no_results_found);
        rlStartStop = (RelativeLayout) findViewById(R.id.rlStartStop);
        rlEndStop = (RelativeLayout) findViewById(R.id.rlEndStop);
        vStart = findViewById(R.id.startline);
        vEnd = findViewById(R.id.endline);
        tvReset = (TextView) findViewById(R.id.tvReset);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The search box reports taps on its drawables through onClick(View, Edge), which clears
        // the text when the right edge is tapped.
        etBusStop.setDrawableClickListener(this);
        rlStartStop.setOnClickListener(this);
        rlEndStop.setOnClickListener(this);
        tvReset.setOnClickListener(this);
    }


    /**
     * The route path fills the adapter at once. The A-to-B path leaves the adapter null until
     * onCSVFileObtained runs, so afterTextChanged and refreshUI both check for null.
     */
    private void setUpUI() {
        tvNoResultsFound.setVisibility(View.GONE);
        etBusStop.addTextChangedListener(this);
        if (page == TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
            getAllStops(Agency2.BEST);
        } else {
            // Without a route there is no stop list to show, so the screen closes with no result.
            if (selectedRoute == null) {
                finish();
                return;
            }
            // Resets the route to its upward direction before the adapter is built and refreshUI
            // works out which stops to disable.
            selectedRoute.setDownDirection(false);
            busStopSelectionAdapter = new BusStopSelectionAdapter(this, selectedRoute.getStops(), selectedStartStop, selectedEndStop, disabledStageNumbers, page);
            setDataAdapter();
            refreshUI();
        }


    }

    /**
     * Refreshes the ui based on the selectionType
     */
    private void refreshUI() {
        if (page != TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
            // The set is rebuilt from scratch each time, so clearing the start stop re-enables
            // every stop.
            disabledStageNumbers = null;
            // circular route: stops before the start stop and repeated occurrences of a stop are disabled
            if (selectedStartStop != null &&
                    selectedRoute.getFromStop().getBusStopsId().equals(selectedRoute.getToStop().getBusStopsId())) {

                // Maps each stop id to true when the id occurs more than once on the route. For
                // A,B,C,B,A that gives A=true, B=true, C=false. Every stop is put in the map, so
                // the unboxed get calls below never see null.
                Map<String, Boolean> mapDuplicate = new HashMap<>();
                for (int i = 0; i < selectedRoute.getStops().size(); i++) {
                    Stop busStop = (Stop) selectedRoute.getStops().get(i);
                    if (mapDuplicate.containsKey(busStop.getBusStopsId())) {
                        mapDuplicate.put(busStop.getBusStopsId(), true);
                    } else {
                        mapDuplicate.put(busStop.getBusStopsId(), false);
                    }
                }

                disabledStageNumbers = new HashSet<>();
                // The code treats a stop's stage number minus one as its index in the route's stop
                // list.
                if (selectedRoute.isDownDirection()) {
                    // In the down direction, every stop from the last one back to the start stop,
                    // the start stop included, is disabled. The second loop then walks from the
                    // start stop towards index 0 and disables every repeat of a duplicated id
                    // after its first sighting.
                    for (int i = selectedRoute.getStops().size(); i >= selectedStartStop.getStageNumber(); i--) {
                        disabledStageNumbers.add(selectedRoute.getStops().get(i - 1).getStageNumber());
                    }

                    List<String> duplicateCache = new ArrayList<>();
                    for (int i = selectedStartStop.getStageNumber(); i > 0; i--) {
                        Stop busStop = ((Stop) selectedRoute.getStops().get(i - 1));
                        if (mapDuplicate.get(busStop.getBusStopsId())) {
                            if (duplicateCache.contains(busStop.getBusStopsId())) {
                                disabledStageNumbers.add(busStop.getStageNumber());
                            } else {
                                duplicateCache.add(busStop.getBusStopsId());
                            }
                        }
                    }
                } else {
                    // Upward example on A,B,C,B,A with the start stop B at stage 2. This loop
                    // disables stages 1 and 2. The next loop scans from index 1: B is cached, C is
                    // not a duplicate, and the second B disables stage 4. The final A is seen for
                    // the first time in this scan, so it stays enabled, leaving C(3) and A(5)
                    // selectable.
                    for (int i = 0; i < selectedStartStop.getStageNumber(); i++) {
                        disabledStageNumbers.add(selectedRoute.getStops().get(i).getStageNumber());
                    }

                    List<String> duplicateCache = new ArrayList<>();
                    for (int i = selectedStartStop.getStageNumber() - 1; i < selectedRoute.getStops().size(); i++) {
                        Stop busStop = (Stop) selectedRoute.getStops().get(i);
                        if (mapDuplicate.get(busStop.getBusStopsId())) {
                            if (duplicateCache.contains(busStop.getBusStopsId())) {
                                disabledStageNumbers.add(busStop.getStageNumber());
                            } else {
                                duplicateCache.add(busStop.getBusStopsId());
                            }
                        }
                    }
                }
            }

            // Only reached on route pages, where setUpUI has already built the adapter.
            busStopSelectionAdapter.setDisabledStageNumbers(disabledStageNumbers);
        }
        if (busStopSelectionAdapter != null) {
            busStopSelectionAdapter.setSelectedStartStop(selectedStartStop);
            busStopSelectionAdapter.setSelectedEndStop(selectedEndStop);
            busStopSelectionAdapter.notifyDataSetChanged();
        }
        // Any selectionType other than destination, including the default 0, highlights the start
        // tab.
        if (selectionType == TicketingConstants.DESTINATION_STOP_SELECTION) {
            rlStartStop.setSelected(false);
            rlEndStop.setSelected(true);
            vStart.setVisibility(View.INVISIBLE);
            vEnd.setVisibility(View.VISIBLE);
        } else {
            rlStartStop.setSelected(true);
            rlEndStop.setSelected(false);
            vStart.setVisibility(View.VISIBLE);
            vEnd.setVisibility(View.INVISIBLE);
        }

        // The reset label turns to the brand colour only when at least one stop is selected, and
        // grey otherwise.
        tvReset.setTextColor(getResources().getColor(R.color.grey_b));
        if (selectedStartStop != null) {
            tvReset.setTextColor(getResources().getColor(R.color.col_brand));
        }
        if (selectedEndStop != null) {
            tvReset.setTextColor(getResources().getColor(R.color.col_brand));
        }

    }

    private void setDataAdapter() {
        // The click listener is set together with the adapter, so taps never reach onItemClick
        // while the adapter is still null.
        lvBusStops.setOnItemClickListener(this);
        lvBusStops.setAdapter(busStopSelectionAdapter);
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_dismiss);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        Stop selectedBusStop = (Stop) busStopSelectionAdapter.filteredStops.get(i);
        Map params = new HashMap();
        params.put("extra_param_1", "Stop: " + busStopSelectionAdapter.filteredStops.get(i).getBusStopName());

        if (page == TicketingConstants.PAGE_BEST_SEARCH_A_TO_B)

        {
            // A-to-B mode compares stops by bus stop id. Stage numbers come from routes and say
            // nothing about stops picked from the full agency list.
            CleverTapEventManager.getInstance(this).sendEvent("Best_SearchBus_Stop_Clicked", BusStopSelectionActivity.class.getName(),
                    "UI", params);

            if (selectionType == TicketingConstants.SOURCE_STOP_SELECTION) {
                tvReset.setTextColor(getResources().getColor(R.color.col_brand));
                selectedStartStop = (Stop) busStopSelectionAdapter.filteredStops.get(i);
                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_START_SELECTED);
                // After a start stop is picked, the screen moves on to picking the end stop.
                // Clearing the text refilters with an empty query, which brings back the full
                // list.
                selectionType = TicketingConstants.DESTINATION_STOP_SELECTION;
                etBusStop.setText("");
                refreshUI();

            } else {

                tvReset.setTextColor(getResources().getColor(R.color.col_brand));
                selectedEndStop = (Stop) busStopSelectionAdapter.filteredStops.get(i);
                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_END_SELECTED);
                if (selectedEndStop != null && selectedStartStop != null) {
                    // Null-safe comparison of ids: two null ids count as the same stop.
                    if (selectedEndStop.getBusStopsId() == null
                            ? selectedStartStop.getBusStopsId() == null
                            : selectedEndStop.getBusStopsId().equals(selectedStartStop.getBusStopsId())) {
                        // A duplicate end stop is dropped, while the start stop is kept, so the
                        // user stays in end-stop mode and can pick again.
                        selectedEndStop = null;
                        etBusStop.setText("");
                        refreshUI();
                        Map errorParams = new HashMap();
                        errorParams.put("extra_param_1", "Same Source And Destination Stop:" + selectedStartStop.getBusStopName());
                        CleverTapEventManager.getInstance(this).sendEvent("Best_MTicket_Same_Source_And_Destination_Stop_Selected", BusStopSelectionActivity.class.getName(),
                                "UI", errorParams);
                        Toast.makeText(this, getString(R.string.err_source_dest_cannot_be_same), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    refreshUI();
                    Intent returnIntent = new Intent();
                    // Only the two stops are returned. In A-to-B mode there is no route to send
                    // back.
                    returnIntent.putExtra("start_stop", selectedStartStop);
                    returnIntent.putExtra("end_stop", selectedEndStop);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }

        } else
        {

            CleverTapEventManager.getInstance(this).sendEvent("Best_MTicket_Stop_Clicked", BusStopSelectionActivity.class.getName(),
                    "UI", params);

            // Taps on disabled stages are ignored silently, with no analytics event for the
            // selection and no toast.
            if (disabledStageNumbers != null && disabledStageNumbers.contains(selectedBusStop.getStageNumber())) {
                return;
            }

            if (selectionType == TicketingConstants.SOURCE_STOP_SELECTION) {
                tvReset.setTextColor(getResources().getColor(R.color.col_brand));
                selectedStartStop = (Stop) busStopSelectionAdapter.filteredStops.get(i);

                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_START_SELECTED);
                selectionType = TicketingConstants.DESTINATION_STOP_SELECTION;
                etBusStop.setText("");
                // Scrolls the list to position i before refreshUI redraws it with the new disabled
                // set.
                lvBusStops.setSelection(i);
                refreshUI();

            } else {
                tvReset.setTextColor(getResources().getColor(R.color.col_brand));
                selectedEndStop = (Stop) busStopSelectionAdapter.filteredStops.get(i);

                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_END_SELECTED);
                if (selectedEndStop != null && selectedStartStop != null) {
                    // Route mode treats two stops as the same only when they share a stage number.
                    // The same stop id at another stage on a circular route still passes this
                    // check.
                    if (selectedEndStop.getStageNumber() == selectedStartStop.getStageNumber()) {
                        selectedEndStop = null;
                        etBusStop.setText("");
                        refreshUI();
                        Map errorParams = new HashMap();
                        errorParams.put("extra_param_1", "Same Source And Destination Stop:" + selectedStartStop.getBusStopName());
                        CleverTapEventManager.getInstance(this).sendEvent("Best_MTicket_Same_Source_And_Destination_Stop_Selected", BusStopSelectionActivity.class.getName(),
                                "UI", errorParams);
                        Toast.makeText(this, getString(R.string.err_source_dest_cannot_be_same), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // circular route: use the last occurrence of the start stop before the end stop
                    if (selectedRoute.getFromStop().getBusStopsId().equals(selectedRoute.getToStop().getBusStopsId())) {
                        for (int index = selectedStartStop.getStageNumber() - 1; index < selectedEndStop.getStageNumber(); index++) {
                            Stop stop = (Stop) selectedRoute.getStops().get(index);
                            if (selectedStartStop.getBusStopsId().equals(stop.getBusStopsId())) {
                                selectedStartStop = (Stop) selectedRoute.getStops().get(index);
                            }
                        }
                    }
                    refreshUI();
                    Intent returnIntent = new Intent();
                    // Route mode also returns the route, along with the start and end stops.
                    returnIntent.putExtra("routes", selectedRoute);
                    returnIntent.putExtra("start_stop", selectedStartStop);
                    returnIntent.putExtra("end_stop", selectedEndStop);
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }
            }

        }


    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (busStopSelectionAdapter != null) {
            busStopSelectionAdapter.getFilter().filter(editable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sendOtherProductEvent();
        sendOtherProductEvent(OtherProductEvent.UITapValues.BT_CLOSE_STOP);
        finish();
    }

    private void sendOtherProductEvent() {
        // Records the search text with the stop-search-entry-no-result property. An empty box is
        // sent as the literal string "null".
        Event<OtherProductEvent> event = EventFactory.getOtherProductEvent(getApplicationContext());
        event.properties().setStopSearchEntryNoResult(etBusStop.getText().toString().length() > 0 ? etBusStop.getText().toString() : "null");
        event.send();
    }

    @Override
    protected void onPause() {
        // Each pause also reports the search text, so the same text can be sent more than once per
        // visit.
        super.onPause();
        sendOtherProductEvent();
    }

    @Override
    public void onPostFilter(int resultSize) {
        if (etBusStop.getText().toString() != null && etBusStop.getText().toString().trim().length() > 0) {
            if (resultSize == 0) {
                sendOtherProductEvent();
                tvNoResultsFound.setVisibility(View.VISIBLE);
                lvBusStops.setVisibility(View.GONE);
            } else {
                tvNoResultsFound.setVisibility(View.GONE);
                lvBusStops.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoResultsFound.setVisibility(View.GONE);
            lvBusStops.setVisibility(View.VISIBLE);
        }
    }

    private void getAllStops(Agency2 agency) {
        // Request code STOP must match the case in onCSVFileObtained. THREAD_POOL_EXECUTOR lets this
        // load run alongside other AsyncTasks instead of queueing behind them.
        getAllStopsAsyncTask = new GetCSVFileListAsyncTask(this, TicketingConstants.STOP, agency);
        getAllStopsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onDestroy() {
        if (getAllStopsAsyncTask != null) {
            // Passing true allows the worker thread to be interrupted, so the load callback is not
            // meant to arrive after the screen is gone.
            getAllStopsAsyncTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onCSVFileObtained(int requestCode, Object object) {
        switch (requestCode) {
            case TicketingConstants.STOP:
                // The result object is cast unchecked to a stop list. It is then sorted in place
                // by stop name before it reaches the adapter.
                allStops = (List<IStop>) object;
                Collections.sort(allStops, new IStop.BusStopNameComparator());
                // All stops are selectable here, so no disabled set is passed.
                busStopSelectionAdapter = new BusStopSelectionAdapter(this, allStops, selectedStartStop, selectedEndStop, null, page);
                setDataAdapter();
                refreshUI();
                break;
        }
    }

    @Override
    public void onClick(View view, Edge edge) {
        switch (view.getId()) {
            case R.id.searchBusStop:
                // Only the right-edge drawable does anything: it clears the query, which refilters
                // back to the full list.
                switch (edge) {
                    case RIGHT:
                        etBusStop.setText("");
                        break;

                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlEndStop:
                // End-stop mode cannot be entered until a start stop exists, so onItemClick never
                // treats a first pick as an end stop.
                if (selectedStartStop != null) {
                    selectionType = TicketingConstants.DESTINATION_STOP_SELECTION;
                    refreshUI();
                } else {
                    Toast.makeText(this, getString(R.string.select_source_stop), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlStartStop:
                selectionType = TicketingConstants.SOURCE_STOP_SELECTION;
                refreshUI();
                break;
            case R.id.tvReset:
                // Clears both stops and returns to start-stop mode. On route pages, refreshUI then
                // re-enables every stage.
                selectedStartStop = null;
                selectedEndStop = null;
                selectionType = TicketingConstants.SOURCE_STOP_SELECTION;
                sendOtherProductEvent(OtherProductEvent.UITapValues.BT_RESET_SELECTED);
                refreshUI();
                break;
        }
    }

    private void sendOtherProductEvent(OtherProductEvent.UITapValues value) {
        // Records a single UI tap value. The no-argument overload records the search text instead.
        Event<OtherProductEvent> event = EventFactory.getOtherProductEvent(getApplicationContext());
        event.properties().setUITaps(value.getValue());
        event.send();
    }

}
