/*
 * Lets the user pick a bus route for a company, then a source and a destination stop on it, and
 * returns all three to the caller. The "page" extra picks the route source. In A-to-B search mode,
 * GetRoutesFromAToB runs on a single-thread executor and answers through onRoutesAToBPostExecute.
 * In every other mode, TicketPresenter fetches the company's routes and answers through
 * onRouteListObtained. Both fill a BusRouteSelectionAdapter that the search box filters. Choosing
 * a route asks the presenter for its details; onRouteDetailsObtained opens
 * BusStopSelectionActivity for a result, and onActivityResult sets the route's direction and
 * returns route and stops with RESULT_OK.
 */
package com.lanneno.agency.best.mticketing.ui;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanneno.R;
import com.lanneno.agency.TicketPresenter;
import com.lanneno.agency.TicketView;
import com.lanneno.agency.best.mticketing.adapter.BusRouteSelectionAdapter;
import com.lanneno.agency.best.mticketing.models.Route;
import com.lanneno.agency.best.mticketing.models.Stop;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.mticketing.utils.TicketingConstants;
import com.lanneno.agency.best.searchatob.asynctask.GetRoutesFromAToB;
import com.lanneno.event.clevertap.CleverTapTracker;
import com.lanneno.event.v2.Event;
import com.lanneno.event.v2.EventFactory;
import com.lanneno.event.v2.OtherProductEvent;
import com.ralrobex.data.core.model.RecentTicketDataModel;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.ralrobex.domain.agency.Agency2;
import com.lanneno.ui.utils.CustomFontEditText;
import com.lanneno.ui.utils.OnEdgeClickListener;
import com.lanneno.ui.utils.BusRouteItemClickListener;
import com.lanneno.utils.ProgressDialogUtils;

import java.util.HashMap;
import java.util.List;
import com.zallevik.IRoute;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Activity used for Route Selection.
 */
public class BusRouteSelectionActivity extends AppCompatActivity
        implements TextWatcher, AdapterView.OnItemClickListener, TicketView, BusRouteSelectionAdapter.BusRouteSelectionFilterListener,
        GetRoutesFromAToB.RoutesAToBListener, OnEdgeClickListener {

    /**
     * Request code for BusStopSelectionActivity; onActivityResult only handles results carrying
     * this code.
     */
    public static final int SOURCE_DESTINATION_STOP_SELECTION = 2;

    /**
     * Edit text for entering the Bus Number
     */
    private CustomFontEditText etBusNumber;

    /**
     * List view to show the list of Bus Number
     */
    private ListView lvBusNumber;

    private Toolbar toolbar;
    private TextView tvNoResultsFound;
    private LinearLayout loaderHolder;

    private BusRouteSelectionAdapter busRouteSelectionAdapter;
    private TicketPresenter ticketPresenter;

    private Route selectedRoute;
    private Stop selectedSourceStop, selectedDestinationStop;
    /**
     * Mode selector compared against TicketingConstants.PAGE_BEST_SEARCH_A_TO_B; it decides how
     * routes are loaded and how a route tap is handled.
     */
    private int page;

    // Variable to fetch and show the Bus Number from A to B
    private String fromStopId, toStopId;
    /**
     * Resolved from the "company" extra; its name prefixes every tracking event name this screen
     * sends.
     */
    private Company company;

    /**
     * Single-thread executor that runs the A-to-B AsyncTask; onDestroy shuts it down and clears
     * the reference.
     */
    private ExecutorService executorService;

    private GetRoutesFromAToB getRoutesFromAToBAsyncTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_busroute_selection);

        ticketPresenter = new TicketPresenter();
        ticketPresenter.associateView(this);

        // Restores the selected route early; fetchBundledData below restores it again together
        // with the stops.
        if (savedInstanceState != null) {
            selectedRoute = (Route) savedInstanceState.get("Route");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("page")) {
                page = bundle.getInt("page");
            }
            if (bundle.containsKey("from") && bundle.containsKey("to")) {
                fromStopId = bundle.getString("from");
                toStopId = bundle.getString("to");
            }

            if(bundle.containsKey("company")){
                company = Company.getCompanyByName(bundle.getString("company"));
            }


            // Throws only when extras exist but carry no resolvable company name; with no extras
            // at all, this check is skipped.
            if (company == null) {
                throw new RuntimeException("Company is missing.");
            }
        }
        // Has to run after ticketPresenter is created, because both of its branches call the
        // presenter.
        fetchBundledData(savedInstanceState);


        etBusNumber = (CustomFontEditText) findViewById(R.id.searchBusNumber);
        lvBusNumber = (ListView) findViewById(R.id.listBusNumbers);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tvNoResultsFound = (TextView) findViewById(R.id.no_results_found);
        loaderHolder = (LinearLayout) findViewById(R.id.progress_bar);

        initToolbar();

        tvNoResultsFound.setVisibility(View.GONE);

        etBusNumber.addTextChangedListener(this);
        etBusNumber.setDrawableClickListener(this);

        executorService = Executors.newFixedThreadPool(1);

        // Only one loader runs: the A-to-B task in search mode, otherwise the presenter's route
        // list for the agency matching the company name.
        if (page == TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
            getRoutesFromAToBAsyncTask = new GetRoutesFromAToB(this, fromStopId, toStopId);
        getRoutesFromAToBAsyncTask.executeOnExecutor(executorService, null);
        } else {
            ticketPresenter.fetchRouteListFor(Agency2.findByName(company.getCompanyName()));
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back);
    }

    @Override
    public void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2, final long arg3) {

        // Acts only outside A-to-B mode; in A-to-B mode a route leaves this screen through
        // onBuyTicketClick instead.
        if (page != TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
            ticketPresenter.sendRouteSelectionEvent("Route: " + busRouteSelectionAdapter.filteredRoutes.get(arg2).getRouteId(), company.getCompanyName() + "_MTicket_Bus_Route_Clicked");
            setBusRouteSelected((Route) busRouteSelectionAdapter.filteredRoutes.get(arg2));
        }
    }

    /**
     * Sets the selected Bus Route.
     *
     * @param selectedRoute the Route.
     */
    private void setBusRouteSelected(final Route selectedRoute) {
        // Kept in a field because onRouteDetailsObtained, goToBusStopSelection and
        // onActivityResult all read it later.
        this.selectedRoute = selectedRoute;

        sendOtherProductEvent(OtherProductEvent.UITapValues.BT_BUS_NUMBER_SELECTED);
        // The presenter's answer comes back through onRouteDetailsObtained, which opens stop
        // selection.
        ticketPresenter.fetchRouteDetailsFor(selectedRoute, page, fromStopId, toStopId);
        ticketPresenter.sendRouteSelectionEvent("Selected Route:" + selectedRoute.getRouteId(), company.getCompanyName() + "_MTicket_Bus_Number_Selected");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled stop selection leaves this activity open with its current route selection.
        if (RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case SOURCE_DESTINATION_STOP_SELECTION:
                Bundle bundle = data.getExtras();
                selectedSourceStop = (Stop) bundle.get("start_stop");
                selectedDestinationStop = (Stop) bundle.get("end_stop");

                HashMap<String, String> properties = new HashMap<String, String>();

                if (selectedSourceStop != null) {
                    properties.put("extra_param_1", "Selected Source Stop:" + selectedSourceStop.getBusStopName());
                }
                if (selectedDestinationStop != null) {
                    properties.put("extra_param_2", "Selected Destination Stop:" + selectedDestinationStop.getBusStopName());
                }

                if (selectedSourceStop != null && selectedDestinationStop != null && selectedRoute != null) {
                    // The direction comes from comparing stage numbers: source stage 7 and
                    // destination stage 3 give 7 > 3, so the route is set to down; equal stages
                    // count as not down.
                    if (selectedSourceStop.getStageNumber() > selectedDestinationStop.getStageNumber()) {
                        selectedRoute.setDownDirection(true);
                    } else {
                        selectedRoute.setDownDirection(false);
                    }
                }
                CleverTapTracker.with(this).track(company.getCompanyName() + "_MTicket_Source_Destination_Stop_Selected",
                        BusRouteSelectionActivity.class.getName(),
                        "UI", properties);

                // Returns the route with its direction updated, plus both stops, and closes this
                // screen.
                Intent i = new Intent();
                i.putExtra("routes", selectedRoute);
                i.putExtra("start_stop", selectedSourceStop);
                i.putExtra("end_stop", selectedDestinationStop);
                setResult(RESULT_OK, i);
                finish();

                break;
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int position, final int numberOfCharsReplaced, final int countOfNewCharsInserted) {
        /*
         * Do Nothing.
         */
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int position, final int numberOfCharsReplaced, final int countOfNewCharsInserted) {
        /*
         * Do Nothing.
         */
    }

    /**
     * Typing before the route list has loaded is ignored; filtered results are reported back
     * through onPostFilter.
     */
    @Override
    public void afterTextChanged(final Editable editable) {
        if (busRouteSelectionAdapter != null) {
            busRouteSelectionAdapter.getFilter().filter(editable);
        }
    }

    /**
     * Shows the Error while fetching the Bus Routes.
     */
    private void showGetRouteFailError() {
        Toast.makeText(this, getString(R.string.err_getting_routes), Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the "No routes found" message for route search entry from A to B
     */
    private void showGetRouteAToBFailError() {
        // Sends the current search text as a no-result event, then shows the "no results" text.
        sendOtherProductEvent();
        tvNoResultsFound.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean followed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                followed = super.onOptionsItemSelected(item);
                break;
        }
        return followed;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sends two events: the search-entry event and a back-press tap event.
        sendOtherProductEvent();
        sendOtherProductEvent(OtherProductEvent.UITapValues.BT_BUS_NUMBER_BACK_PRESS);
        finish();
    }

    /**
     * Records the current search text, or the literal string "null" when the field is empty.
     */
    private void sendOtherProductEvent() {
        Event<OtherProductEvent> otherProductEvent = EventFactory.getOtherProductEvent(getApplicationContext());
        otherProductEvent.properties().setRouteSearchEntryNoResult(etBusNumber.getText().toString().length() > 0 ?
                etBusNumber.getText().toString() : "null");
        otherProductEvent.send();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause sends the search-entry event, whether or not any results were found.
        sendOtherProductEvent(); // Send the event on for route search no result.
    }

    @Override
    protected void onDestroy() {

        // Cancels the A-to-B task and dismisses the progress dialog it opened if the task has not
        // reached FINISHED.
        if (getRoutesFromAToBAsyncTask != null) {
            getRoutesFromAToBAsyncTask.cancel(true);
            if (getRoutesFromAToBAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
                ProgressDialogUtils.dismiss();
            }
        }

        if (executorService != null) {
            // shutdownNow interrupts the worker; the wait is only 1 ms, and the field is cleared
            // even if the wait is interrupted.
            executorService.shutdownNow();
            try {
                executorService.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                executorService = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPostFilter(final int count) {
        // A blank or whitespace-only query always shows the list; a non-blank query with zero
        // matches shows "no results", hides the list and sends the search-entry event.
        if (etBusNumber.getText().toString() != null && etBusNumber.getText().toString().trim().length() > 0) {
            if (count == 0) {
                sendOtherProductEvent();
                tvNoResultsFound.setVisibility(View.VISIBLE);
                lvBusNumber.setVisibility(View.GONE);
            } else {
                tvNoResultsFound.setVisibility(View.GONE);
                lvBusNumber.setVisibility(View.VISIBLE);
            }
        } else {
            tvNoResultsFound.setVisibility(View.GONE);
            lvBusNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBuyTicketClick(Route route) {
        // In A-to-B mode the tapped route goes straight to BestBuyTicketActivity with the page and
        // stop ids; this activity stays on the back stack.
        ticketPresenter.sendRouteSelectionEvent("Route: " + route.getRouteId(), company.getCompanyName() + "_Search_A_To_B_Bus_Route_Clicked");

        Intent intent = new Intent(this, BestBuyTicketActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("routes", route);
        intent.putExtra("from", fromStopId);
        intent.putExtra("to", toStopId);
        startActivity(intent);
    }

    @Override
    public void onRoutesAToBPreExecute() {
        // The dialog opened here is closed in onRoutesAToBPostExecute, or in onDestroy if the task
        // is still unfinished.
        ProgressDialogUtils.show(true, this, "");
    }

    @Override
    public void onRoutesAToBPostExecute(Object result) {
        ProgressDialogUtils.dismiss();

        // A null result counts as failure and an empty list as no routes; both show the "no
        // results" text, but each sends a different route-list event.
        if (result != null) {
            List<Route> routeList = (List<Route>) result;
            ticketPresenter.sendRouteSelectionEvent("Total Routes Fetched:" + routeList.size(), company.getCompanyName() + "_From_A_To_B_Bus_Route_List");
            if (routeList.size() == 0) {
                showGetRouteAToBFailError();
            } else {
                tvNoResultsFound.setVisibility(View.GONE);
                populateList(routeList);
            }
        } else {
            ticketPresenter.sendRouteSelectionEvent("Routes From A To B Fail:", company.getCompanyName() + "_From_A_To_B_Bus_Route_List");
            showGetRouteAToBFailError();
        }
    }

    private void populateList(List<Route> routes) {
        if (page == TicketingConstants.PAGE_BEST_SEARCH_A_TO_B) {
            // Both branches build the same adapter; the detour through List<?> is needed because
            // Java generics do not let List<Route> be cast directly to List<IRoute>.
            busRouteSelectionAdapter = new BusRouteSelectionAdapter(BusRouteSelectionActivity.this, (List<IRoute>) (List<?>) routes, page);
        } else {
            busRouteSelectionAdapter = new BusRouteSelectionAdapter(BusRouteSelectionActivity.this, (List<IRoute>) (List<?>) routes, page);
        }
        lvBusNumber.setAdapter(busRouteSelectionAdapter);
        // Row clicks go through BusRouteItemClickListener, which is given this activity.
        lvBusNumber.setOnItemClickListener(new BusRouteItemClickListener(this));
    }

    @Override
    public void onClick(View view, OnEdgeClickListener.Edge type) {
        switch (view.getId()) {

            case R.id.searchBusNumber:
                switch (type) {
                    case RIGHT:
                        // Tapping the right edge of the search field clears it, and
                        // afterTextChanged then refilters back to the full list.
                        etBusNumber.setText("");
                }
                break;
        }
    }

    @Override
    public void onRouteListObtained(List<Route> routeList) {
        // An empty route list shows a toast and leaves the list unpopulated; the tracking event
        // still records the count.
        loaderHolder.setVisibility(View.GONE);
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("extra_param_1", "Total Routes Fetched:" + routeList.size());

        if (routeList.size() == 0) {
            showGetRouteFailError();
        } else {
            populateList(routeList);
        }
        CleverTapTracker.with(this).track(company.getCompanyName() + "_MTicket_Bus_Route_List",
                BusRouteSelectionActivity.class.getName(),
                "UI", properties);
    }

    /**
     * These TicketView callbacks are not used by this screen.
     */
    @Override
    public void onFareCalculated(TicketInfo ticketInfo, double fareCalculated, RecentTicketDataModel recentTickets) {

    }

    @Override
    public void onConductorFound() {

    }

    @Override
    public void onNoConductorNearby(String driverName, String vehicleNumber, boolean isTripStopped, String errorMessage) {

    }

    @Override
    public void onRouteDetailsObtained(Object routeDetailsObject, int ticketType) {
        // Details that are null or have no stops do nothing; otherwise stop selection opens,
        // starting with the source stop.
        if (routeDetailsObject == null || ((TicketInfo) routeDetailsObject).getRoute().getStops().size() == 0) {

        } else {
            goToBusStopSelection(TicketingConstants.SOURCE_STOP_SELECTION);
        }
    }

    /**
     * Checks the stops of the selectedRoute field rather than the details object, and passes along
     * the stops already chosen, which are null on a first pass.
     */
    private void goToBusStopSelection(final int sourceEndSelectionType) {
        if (selectedRoute == null) {
            showSelectBusError();
        } else if (selectedRoute.getStops() == null) {
            showSelectBusError();
        } else if (selectedRoute.getStops().size() == 0) {
            showSelectBusError();
        } else {
            Intent intent = new Intent(this, BusStopSelectionActivity.class);
            intent.putExtra("routes", selectedRoute);
            intent.putExtra("start_stop", selectedSourceStop);
            intent.putExtra("end_stop", selectedDestinationStop);
            intent.putExtra("sourceDestinationSelection", sourceEndSelectionType);
            intent.putExtra("page", page);
            startActivityForResult(intent, SOURCE_DESTINATION_STOP_SELECTION);
        }
    }

    private void showSelectBusError() {
        Toast.makeText(this, getString(R.string.select_bus_number), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        storeBundleData(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * These keys must match the ones fetchBundledData reads back.
     */
    private void storeBundleData(Bundle bundle) {
        bundle.putParcelable("Route", selectedRoute);
        bundle.putParcelable("SourceStop", selectedSourceStop);
        bundle.putParcelable("DestinationStop", selectedDestinationStop);
    }

    /**
     * Restoring from saved state copies route and stops into the presenter's TicketInfo; a fresh
     * start with "routes", "from" and "to" extras requests that route's details at once.
     */
    private void fetchBundledData(Bundle bundle) {
        if (bundle != null) {
            selectedRoute = (Route) bundle.get("Route");
            selectedSourceStop = (Stop) bundle.get("SourceStop");
            selectedDestinationStop = (Stop) bundle.get("DestinationStop");
            ticketPresenter.getTicketInfo().setRoute(selectedRoute);
            ticketPresenter.getTicketInfo().setFromStop(selectedSourceStop);
            ticketPresenter.getTicketInfo().setToStop(selectedDestinationStop);
        } else {
            Bundle args = getIntent().getExtras();
            if (args != null) {
                if (args.containsKey("page")) {
                    page = args.getInt("page");
                }
                if (args.containsKey("routes") && args.containsKey("from") && args.containsKey("to")) {
                    selectedRoute = (Route) args.get("routes");
                    fromStopId = args.getString("from");
                    toStopId = args.getString("to");
                    ticketPresenter.fetchRouteDetailsFor(selectedRoute, page, fromStopId, toStopId);
                }
            }
        }
    }

    /**
     * Sends a tap event carrying the enum's value.
     */
    private void sendOtherProductEvent(OtherProductEvent.UITapValues uiTapValue) {
        Event<OtherProductEvent> otherProductEvent = EventFactory.getOtherProductEvent(getApplicationContext());
        otherProductEvent.properties().setUITaps(uiTapValue.getValue());
        otherProductEvent.send();
    }
}
