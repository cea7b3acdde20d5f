/*
 * Shows the timetable of journeys for one route leg at a boarding point, on the date given in the
 * arguments. onCreate reads the arguments and parses the leg start time into calendar.
 * onCreateView shows the loader and calls startLoading, which picks one of two paths by the
 * offline flag: a RouteTripsTask run through ApiAsyncTask, or a ScheduleListTask run through
 * ApiTaskRunner whose trips pass through filterTrips. On a successful result, each listener hides
 * the loader and hands the trips to showResults, which builds an ItineraryAdapter from the first
 * trip. Tasks run on a two-thread pool that onPause cancels and discards.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.adapter.ItineraryAdapter;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.RouteTripsTask;
import com.lanneno.model.Leg;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.utils.TransUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RouteResultsListFragment extends Fragment {
    private static final String TAG = RouteResultsListFragment.class.getCanonicalName();
    private LinearLayout loaderLayout;
    private ListView resultsList;
    private ApiAsyncTask routeTask;
    private ApiTaskRunner loadTask;
    private Leg leg;
    private Agency agency;
    /**
     * Passed unchanged to RouteTripsTask, so only the offline path uses it.
     */
    private int pageType;
    /**
     * Date of the leg, taken from legStartTime; it is also passed as the reference calendar to
     * every filterTrips call.
     */
    private Calendar calendar;
    private ItineraryAdapter adapter;
    private Activity activity;
    private String startTime;
    private boolean offlineMode;
    private String legLabel;
    private String boardingPointId;
    private String routeId;
    /**
     * Two-thread pool that both task kinds run on; it is null between onPause and the next
     * onResume or startLoading.
     */
    private ExecutorService executor;

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Created here, before onCreateView calls startLoading; onPause discards it, so onResume
        // and startLoading recreate it when null.
        executor = Executors.newFixedThreadPool(2);

        routeId = arguments.getString("legRouteId");
        boardingPointId = arguments.getString("legBoardingPointId");
        agency = arguments.getParcelable("agency");
        leg = (Leg) arguments.get("leg");
        pageType = arguments.getInt("pageType");
        startTime = arguments.getString("legStartTime");
        offlineMode = arguments.getBoolean("isOffline");

        calendar = Calendar.getInstance();
        try {
            // If the start time fails to parse, the stack trace is printed and calendar keeps the
            // current time from Calendar.getInstance(), so loading proceeds for now rather than
            // for the leg's date.
            calendar.setTime(AppConstants.DATE_TIME_FORMAT.parse(startTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // onPause sets executor to null, so a fragment resumed after a pause gets a fresh pool
        // here; loading is not restarted, because only onCreateView calls startLoading.
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stops_results_list, container, false);

        loaderLayout = (LinearLayout) view.findViewById(R.id.lltransferloader);
        resultsList = (ListView) view.findViewById(R.id.list_transferresults);
        // The list starts hidden and the loader visible; the result listeners later hide the
        // loader, and showResults reveals the list.
        resultsList.setVisibility(View.GONE);
        loaderLayout.setVisibility(View.VISIBLE);

        // Loading must start after both views are found, because the listeners touch loaderLayout
        // and resultsList.
        startLoading();

        return view;
    }

    /**
     * Does nothing for a null or empty list. Only the first trip is used: its itinerary and
     * selected position feed the adapter along with the agency colour. A visibleJourneys of -1
     * skips the scroll; any other value, for example 3, scrolls to the first trip's selected item
     * position, not to row 3.
     */
    private void showResults(List<Trip> list, int visibleJourneys, Route route) {
        if (list != null && list.size() > 0) {
            adapter =
                    new ItineraryAdapter(activity, list.get(0).getItinerary(),
                            list.get(0).getSelectedItemPosition(),
                            visibleJourneys, agency.getAgencyColor(), legLabel, leg, route);
            resultsList.setAdapter(adapter);
            resultsList.setVisibility(View.VISIBLE);

            // Scroll to the selected journey
            if (visibleJourneys != -1) {
                resultsList.setSelection(list.get(0).getSelectedItemPosition());
            }
        }
    }

    private void startLoading() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }

        if (offlineMode) {
            // Start route loading for the calendar
            RouteTripsTask task =
                    new RouteTripsTask(activity, calendar, pageType, routeId, boardingPointId,
                            agency);
            routeTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
                @Override
                public void onProgress(DownloadTask result) {

                }

                @Override
                public void onLoadStart() {
                    showLoader();
                }

                @Override
                public void onResult(DownloadTask result) {

                    loaderLayout.setVisibility(View.GONE);

                    // onResult receives the generic DownloadTask, so the cast is guarded; any
                    // other type, or a status other than SUCCESS, leaves both the loader and the
                    // list hidden.
                    if (result instanceof RouteTripsTask) {
                        RouteTripsTask task = (RouteTripsTask) result;

                        if (task.getStatus() == DownloadTask.ResultCode.SUCCESS) {
                            Route route = task.getResult();
                            // Nothing is shown when the first trip has an empty itinerary

                            if ((route.getTrips() == null || route.getTrips().size() <= 0
                                    || route.getTrips().get(0).getItinerary() == null || route
                                    .getTrips().get(0).getItinerary().size() != 0)) {
                                // Trace of the guard: with no trips, showResults is reached but
                                // ignores the empty list; with a first itinerary of 2 entries, or
                                // a null one, the trips are passed on; only a first itinerary of
                                // size 0 skips them. The selected day's trip count becomes
                                // visibleJourneys.
                                showResults(route.getTrips(), route.getSelectedDayTripCount(),
                                        route);
                            }
                        }
                    }
                }
            });
            // Runs the task on the fragment's own pool; routeTask is kept so onPause can cancel
            // it.
            routeTask.executeOnExecutor(executor, task);
        } else {
            // Start loading trips for the calendar in online mode
            loadTrips(calendar);
        }
    }

    /**
     * Loads trips for the selected date.
     */
    private void loadTrips(Calendar calendar) {
        // Online request keyed by agency id, route id, boarding point and the calendar passed in,
        // which startLoading always gives as the field.
        ScheduleListTask task =
                new ScheduleListTask(activity, agency.getId(), routeId, boardingPointId, calendar);
        loadTask = new ApiTaskRunner(new ApiTaskRunner.TaskListener() {
            @Override
            public void onProgress(ApiTask result) {

            }

            @Override
            public void onTaskStarted() {
                showLoader();
            }

            @Override
            public void onResult(ApiTask result) {
                loaderLayout.setVisibility(View.GONE);

                // The cast assumes this runner only delivers the ScheduleListTask created above.
                ScheduleListTask task = (ScheduleListTask) result;
                if (task.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                    List<Trip> trips = task.getResponse().getTrip();
                    // Filters by the calendar the task carries and keeps journeys starting that
                    // day.
                    List<Trip> filteredTrips = filterTrips(trips, task.getCalendar(), true);
                    // Trace: a null filtered list, or a first trip with an empty itinerary, shows
                    // nothing; a first trip with 4 itinerary entries is shown, and its selected
                    // position doubles as visibleJourneys, so the list scrolls there unless that
                    // position is -1.
                    if (filteredTrips == null
                            || (filteredTrips.size() > 0
                            && filteredTrips.get(0).getItinerary() != null
                            && filteredTrips.get(0).getItinerary().size() == 0)) {
                        // Nothing is shown when the first trip has an empty itinerary
                    } else {
                        if (filteredTrips != null && filteredTrips.size() > 0) {
                            showResults(filteredTrips,
                                    filteredTrips.get(0).getSelectedItemPosition(),
                                    task.getRoute());
                        }
                    }
                }
            }
        });
        // loadTask is kept so onPause can cancel it.
        loadTask.executeOnExecutor(executor, task);
    }

    /**
     * Filters the list of trips by the given date.
     *
     * @param trips                       the list of trips to filter
     * @param calendar                    the date to filter by
     * @param showJourneysStartingThisDay whether to keep journeys starting on this day
     * @return the filtered list of trips
     */
    private List<Trip> filterTrips(List<Trip> trips, Calendar calendar,
                                   boolean showJourneysStartingThisDay) {

        // The date string comes from the argument, while the field calendar is passed separately,
        // so both must be set before filtering.
        String currentDate = TransUtils.formatDate(calendar);

        List<Trip> filteredTrips = TransUtils.buildItineraries(trips, currentDate,
                this.calendar, showJourneysStartingThisDay);

        return filteredTrips;
    }

    /**
     * Shows the loader and hides all other views.
     */
    private void showLoader() {
        resultsList.setVisibility(View.GONE);

        loaderLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pending task is cancelled with interruption and its reference dropped before the
        // pool is shut down.
        if (routeTask != null) {
            routeTask.cancel(true);
            routeTask = null;
        }
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (executor != null) {
            // shutdownNow interrupts running work; the 1 ms wait barely blocks the UI thread, and
            // the finally block nulls the field even when interrupted, so the next onResume or
            // startLoading builds a new pool.
            executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            finally {
                executor = null;
            }
        }
    }

    /**
     * Must only be called after onCreateView has set both views; it shows the loader without
     * starting any load.
     */
    public void resetToLoader() {
        loaderLayout.setVisibility(View.VISIBLE);
        resultsList.setVisibility(View.GONE);
    }
}
