/*
 * Lists the itineraries of a route and, when one is tapped, shows that itinerary's stops in a
 * RouteStopsFragment dialog. Itineraries come from the intent extras, from a ScheduleListTask
 * started when only a route is given, or from a DownloadedScheduleTask when the intent flags the
 * schedule as downloaded. Every task reports back through onResult, which overwrites the shared
 * fields and rebuilds the list. Stops for a tapped itinerary are read from the downloaded
 * schedule's itinerary-to-stops map, or fetched with an ItineraryTripTask whose result goes to the
 * dialog if it is still open.
 */
package com.lanneno.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.adapter.RouteArrivalAdapter;
import com.lanneno.model.DownloadedScheduleInternal;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.DownloadedScheduleTask;
import com.lanneno.task.ItineraryTripTask;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Shows the timings of all itineraries of a route
 */

public class ScheduleAllTimingsActivity extends BaseActivity implements AdapterView.OnItemClickListener, ApiTaskRunner.TaskListener {

    private Route currentRoute;
    private Itinerary currentItinerary;
    private ArrayList<Stop> currentStops;
    private DownloadedScheduleInternal downloadedSchedule;
    private ListView listView;
    private ProgressBar progressBar;
    /**
     * Stop to highlight in the stops dialog, taken from the "currentSelectedStop" extra, or 0 when
     * the "plannerDetail" extra is true.
     */
    private int selectedStopIndex;
    /**
     * Dialog opened by the latest click; onResult fills it only while it is still visible.
     */
    private RouteStopsFragment routeStopsFragment;
    private LinearLayout emptyView;
    /**
     * When true, stops come from downloadedSchedule instead of a network fetch, and onCreate loads
     * that schedule with a DownloadedScheduleTask.
     */
    private boolean isScheduleDownloaded;
    /**
     * Backing list of the adapter. Click positions index straight into it, so replacing it without
     * calling populateList would make clicks pick itineraries the list does not show.
     */
    private List<Itinerary> itineraries;
    private RouteArrivalAdapter itineraryAdapter;
    private Stop currentStop;
    private Agency currentAgency;
    private String logTag = "ScheduleAllTimingsActivity";

    /**
     * Three different ways to call it.
     * 1) Either using a route where it downloads the timings and display.
     * 2) Using a list of already downloaded timing
     * 3) Using a list passed in an extra list.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews has to run first because readIntentExtras may toggle listView and progressBar,
        // and populateList needs listView. populateList does nothing while itineraries is still
        // null, so a pending fetch fills the list later from onResult.
        initViews();
        readIntentExtras();
        populateList();

        // The downloaded schedule is reloaded even when itineraries came in the intent; the list
        // stays hidden until onResult sorts the result and redisplays it.
        if (isScheduleDownloaded) {
            new ApiTaskRunner(this).execute(new DownloadedScheduleTask(this, downloadedSchedule, itineraries,currentRoute, currentItinerary, false));
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void readIntentExtras() {
        // Without extras every field keeps its default: itineraries stays null, selectedStopIndex
        // is 0 and isScheduleDownloaded is false.
        if (getIntent().getExtras() != null) {
            itineraries = getIntent().getExtras().getParcelableArrayList("itineraries2");
            currentItinerary = getIntent().getExtras().getParcelable("currentItinerary");
            currentRoute = getIntent().getExtras().getParcelable("currentRoute");
            currentAgency = getIntent().getExtras().getParcelable("currentAgency");
            isScheduleDownloaded = getIntent().getExtras().getBoolean("isScheduleDownloaded");
            if (!(getIntent().getExtras().getBoolean("plannerDetail"))) {
                selectedStopIndex = getIntent().getExtras().getInt("currentSelectedStop");
            } else {
                selectedStopIndex = 0;
            }
        }

        // Only a route with no itinerary list starts a fetch, using today's date, the current time
        // and the selected stop. currentRoute can only be non-null here if the extras were present
        // above.
        if (itineraries == null && currentRoute != null){
            currentStop = getIntent().getExtras().getParcelable("currentSelectedStop");
            ApiTask schedListTask = new ScheduleListTask(ScheduleAllTimingsActivity.this, currentAgency, currentRoute, currentStop, TransUtils.getTodayDate(), TransUtils.getCurrentTime());
            new ApiTaskRunner(ScheduleAllTimingsActivity.this).execute(schedListTask);
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        setContentView(R.layout.fragment_route_arrival);
        listView = (ListView) findViewById(R.id.list_route_arrival);
        progressBar = (ProgressBar) findViewById(R.id.progress_route_arrival);
        emptyView = (LinearLayout) findViewById(R.id.lyt_empty_view);
    }

    /**
     * An empty list shows the error view instead of an adapter. The adapter highlights whichever
     * itinerary RoutesDetailsActivity.findCurrentItinerary returns for this same list.
     */
    private void populateList() {
        if (listView != null && itineraries != null) {
            if (itineraries.size() == 0) {
                showEmptyView();
            } else {
                showList();
                itineraryAdapter = new RouteArrivalAdapter(this, itineraries, RoutesDetailsActivity.findCurrentItinerary(itineraries));
                listView.setAdapter(itineraryAdapter);
                listView.setOnItemClickListener(this);
                itineraryAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showList() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        TransUtils.showError(this, progressBar, emptyView, getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back button; other items go to the superclass.
        boolean status = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                status = true;
                break;
            default:
                status = super.onOptionsItemSelected(item);
        }
        return status;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This local shadows the field of the same name, so a click leaves the field unchanged.
        // The position maps directly into itineraries because the adapter was built from that same
        // list.
        Itinerary currentItinerary = itineraries.get(position);
        routeStopsFragment = RouteStopsFragment.newInstance();
        routeStopsFragment.show(getSupportFragmentManager(), "stop_dialog");
        // The dialog is shown before its stops are known. With a downloaded schedule they are set
        // at once from the itinerary-to-stops map; otherwise they arrive later in onResult.
        if (isScheduleDownloaded) {
            if (currentItinerary == null) {
                currentStops = new ArrayList<Stop>();
            } else {
                currentStops = (ArrayList)downloadedSchedule.getListOfItinerariesWithStops().get(currentItinerary);
            }
            routeStopsFragment.setStops(currentStops, selectedStopIndex);
        } else {
            ApiTask apiTask = new ItineraryTripTask(this, currentAgency, currentRoute, currentItinerary);
            new ApiTaskRunner(this).execute(apiTask);
        }
    }

    @Override
    public void onTaskStarted() {
    }

    @Override
    public void onResult(ApiTask task) {
        // Every result, including ItineraryTripTask results, hides the progress bar and reveals
        // the list.
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (task instanceof DownloadedScheduleTask) {
            DownloadedScheduleTask downTask = (DownloadedScheduleTask) task;

            itineraries = downTask.getItineraries();
            downloadedSchedule = downTask.getSchedule();
            currentItinerary = downTask.getSelectedItinerary();
            currentRoute = downTask.getRoute();
            // On ERROR only a toast appears and the list is not rebuilt, although the fields above
            // already hold the task's values.
            if (downTask.getResultCode() == ApiTask.ResultCode.ERROR) {
                Toast.makeText(this, "Sorry the downloaded timetable was empty", Toast.LENGTH_SHORT).show();
                return;
            }

            // The list is sorted before populateList, so adapter rows and click positions follow
            // the same order.
            Collections.sort(itineraries, new ItineraryComparator());
            if (currentItinerary != null) {
                currentStops = (ArrayList)downloadedSchedule.getListOfItinerariesWithStops().get(currentItinerary);
            } else {
                currentStops = new ArrayList<Stop>();
            }
            populateList();
        }

        if (task != null && task instanceof ItineraryTripTask) {
            ItineraryTripTask ucTask = (ItineraryTripTask) task;
            // A dismissed dialog is left alone; a null response passes null stops to the open
            // dialog.
            if (routeStopsFragment != null && routeStopsFragment.isVisible()) {
                if(ucTask.getResponse() != null) {
                    routeStopsFragment.setStops(ucTask.getResponse().getStop(), selectedStopIndex);
                }else{
                    routeStopsFragment.setStops(null, selectedStopIndex);
                }
            }
        }

        if (task instanceof ScheduleListTask) {
            ScheduleListTask listTask = (ScheduleListTask) task;

            ApiTask.ResultCode code = listTask.getResultCode();
            if (code == ApiTask.ResultCode.SUCCESS) {
                // Only the first trip is used, with its up itineraries listed before its down
                // ones. With no trips the list is not rebuilt.
                if (listTask.getResponse().getTrip().size() > 0) {
                    Trip trip = listTask.getResponse().getTrip().get(0);
                   itineraries = new ArrayList<>();
                    itineraries.addAll(trip.getUp());
                    itineraries.addAll(trip.getDown());
                   currentItinerary = RoutesDetailsActivity.findCurrentItinerary(itineraries);
                    populateList();
                }
            } else if (code == ApiTask.ResultCode.NETWORK_ERROR) {
                // A network failure gets the no-internet screen and a debug log; any other
                // non-success code shows a generic error.
                TransUtils.showNoInternetError(this, progressBar, emptyView);

                TRFLog.d(logTag, "Network error");
            } else {
                TransUtils.showError(this, progressBar, emptyView, "Error", "Error Show Arrival times. Please try again later.");
            }

        }

    }

    @Override
    public void onProgress(ApiTask apiTask) {
    }

    /**
     * Orders itineraries with a stop time first, by stop time, then those with only a start time,
     * by start time. The rest count as equal, so a stable sort keeps their order.
     */
    public class ItineraryComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            return compareItineraries((Itinerary) o1, (Itinerary) o2);
        }

        public int compareItineraries(Itinerary first, Itinerary second) {
            String stoptime1 = first.getStoptime();
            String stoptime2 = second.getStoptime();

            String starttime1 = first.getStarttime();
            String starttime2 = second.getStarttime();

            // Example: if A has a stop time and B has only a start time, the second branch returns
            // -1 before any start times are compared, so A precedes B even when B starts earlier.
            if(stoptime1 != null && stoptime2 !=null)
                return Utils.compareGarrerelTimeStamps(stoptime1, stoptime2);
            else if(stoptime1 != null || stoptime2 != null)
                return stoptime1 != null ? -1 : 1;
            else if(starttime1 != null && starttime2 != null)
                return Utils.compareGarrerelTimeStamps(starttime1, starttime2);
            else if(starttime1 != null || starttime2 != null)
                return starttime1 != null ? -1 : 1;
            return 0;
        }
    }
}
