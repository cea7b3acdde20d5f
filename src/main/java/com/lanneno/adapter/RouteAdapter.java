/*
 * Shows a list of transit routes whose schedules are fetched lazily, in batches of five, and adds
 * a row only after that route's first trip arrives. The constructor indexes every route by id in
 * routeEntries and starts the first batch. ApiTaskRunner then calls onProgress for each finished
 * ScheduleListTask, which either stores the trip and its upcoming times and appends the route to
 * loadedRoutes, or removes the route from routes. Binding the last loaded row asks for the next
 * batch, but only after onResult has reopened the loadPending gate. Rows also manage favourites in
 * the local database and report load state to a context that implements LoadListener.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.ui.MapActivity;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouteAdapter extends BaseAdapter implements ApiTaskRunner.TaskListener {

    private static final String TAG_TEXT_ROUTE_CARD_FROM = "tag_text_route_card_from";
    private static final String TAG_TEXT_ROUTE_CARD_TO = "tag_text_route_card_to";
    private static final String TAG_TEXT_ROUTE_CARD_TRIPS = "tag_text_route_card_trips";
    private static final String TAG_TEXT_ROUTE_CARD_HOPS = "tag_text_route_card_hops";
    private static final String TAG_TEXT_ROUTE_CARD_TRACK_LIVE = "tag_text_route_card_track_live";
    private List<Route> routes;
    private Context context;
    private Agency agency;
    private ListView listView;
    private String location;
    /**
     * Keyed by route id and filled once, for every route, at construction; an entry stays even
     * after its route is dropped from routes.
     */
    private HashMap<String, RouteEntry> routeEntries = new HashMap<String, RouteEntry>();
    /**
     * Routes in the order their trips arrived. Row positions index into this list, and its size
     * always matches loadedCount because both change together.
     */
    private List<Route> loadedRoutes = new ArrayList<Route>();
    private int loadedCount = 0;
    /**
     * The most schedule requests started at once; the last batch shrinks to whatever is left. For
     * example, 12 routes with no failures give batches of 5, 5 and 2.
     */
    private final int batchSize = 5;
    private Stop boardingStop;
    private String queryDate;
    private String queryTime;
    private String queryMode;
    private BoardingMode boardingMode;
    /**
     * Gate for loadNextBatch, true when no batch is running. It is cleared when a batch starts and
     * set again in onResult, and updateState reads it to tell the listener whether loading is
     * done.
     */
    private boolean loadPending = true;
    private HashMap<String, Boolean> selectionFlags = new HashMap<String, Boolean>();
    private static final String TAG_TEXT_ROUTE_CARD_UNUSUAL = "tag_text_route_card_unusual";
    /**
     * Runner of the most recent batch, replaced each time a new batch starts.
     */
    public ApiTaskRunner loadTask;
    private static final String TAG_CONTAINER_ROUTE_CARD_NO_REAL_TIME = "tag_container_route_card_no_real_time";

    /**
     * Starts the first schedule batch at once. A null boardingStop selects the request that uses
     * the query mode instead of a stop.
     */
    public RouteAdapter(Context context, List<Route> routes, Agency agency, Stop boardingStop, ListView listView, String date, String time, String mode) {
        this.context = context;
        this.routes = routes;
        this.agency = agency;
        this.listView = listView;
        this.boardingMode = BoardingMode.WITH_BOARDING;
        this.boardingStop = boardingStop;
        this.queryDate = date;
        this.queryTime = time;
        this.queryMode = mode;
        buildRouteIndex();
        loadNextBatch();
    }

    /**
     * Only return the loaded routes, so we can lazy-load more in batches.
     */
    @Override
    public int getCount() {
        return loadedCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // reaching the last loaded row triggers loading of the next batch
        if (position + 1 == loadedCount) {
            // While a batch is still running the loadPending gate makes this call do nothing, so
            // scrolling back and forth over the last row starts at most one new batch.
            loadNextBatch();
        }

        // Row views and their holder are built only on first inflation; recycled views keep the
        // holder in their tag.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(R.layout.item_route_card_wrapper_version_2, null);
            RouteViewHolder holder = new RouteViewHolder();
            holder.routeShortName = (TextView) convertView.findViewById(R.id.text_route_card_route_shortname);
            holder.fromText = (TextView) convertView.findViewById(R.id.text_route_card_from);
            holder.toText = (TextView) convertView.findViewById(R.id.text_route_card_to);
            holder.likesText = (TextView) convertView.findViewById(R.id.text_route_card_likes);
            holder.realTimeArrivalText = (TextView) convertView.findViewById(R.id.text_route_card_real_time_arrival);
            holder.tripsText = (TextView) convertView.findViewById(R.id.text_route_card_trips);
            holder.modeIcon = (ImageView) convertView.findViewById(R.id.img_route_card_mode_icon);
            holder.optionsIcon = (ImageView) convertView.findViewById(R.id.img_route_options);
            holder.moreOptionsText = (TextView) convertView.findViewById(R.id.txt_more_route_options);
            holder.walkTimeLayout = (LinearLayout) convertView.findViewById(R.id.lyt_walk_time);
            holder.boardingStopText = (TextView) convertView.findViewById(R.id.text_route_card_boarding_stop);
            holder.walkTimeText = (TextView) convertView.findViewById(R.id.text_route_card_walk_time);
            holder.arrivalTimeLayout = (RelativeLayout) convertView.findViewById(R.id.lyt_arrival_time);
            // The favourite button container is hidden once, at inflation; the add and added icons
            // are still toggled for each row below.
            convertView.findViewById(R.id.container_fav_buttons).setVisibility(View.GONE);
            holder.addToFavIcon = (ImageView) convertView.findViewById(R.id.image_button_add_to_fav);
            holder.addedToFavIcon = (ImageView) convertView.findViewById(R.id.image_button_added_to_fav);
            holder.fastIcon = (ImageView) convertView.findViewById(R.id.img_route_type_fast);
            holder.slowIcon = (ImageView) convertView.findViewById(R.id.img_route_type_slow);
            holder.semiFastIcon = (ImageView) convertView.findViewById(R.id.img_route_type_semi_fast);
            holder.ladiesSpecialIcon = (ImageView) convertView.findViewById(R.id.img_route_type_ladiesspl);
            holder.superFastIcon = (ImageView) convertView.findViewById(R.id.img_route_type_super_fast);
            holder.unusualWarningText = (TextView) convertView.findViewById(R.id.tv_route_unusual_warning);
            holder.noRealTimeLayout = (LinearLayout) convertView.findViewById(R.id.lyt_no_real_time_arrival);
            holder.trackLiveText = (TextView) convertView.findViewById(R.id.tv_route_track_live_location);
            // Card margins are applied only on inflation: medium on the left, top and right and
            // none at the bottom, so stacked cards share a single gap.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_medium);
            layoutParams.setMargins(margin, margin, margin, 0);
            View routeCardLayout = convertView.findViewById(R.id.lyt_parent_route_card);
            routeCardLayout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }

        RouteViewHolder holder = (RouteViewHolder) convertView.getTag();

        // The position indexes loadedRoutes, not routes, because routes also holds routes whose
        // schedules have not arrived yet.
        Route route = loadedRoutes.get(position);
        // buildRouteIndex made an entry for every route given to the constructor; its trip and
        // itineraries are the parts onRouteTripLoaded fills in.
        RouteEntry routeEntry = routeEntries.get(route.getRouteid());
        Trip trip = routeEntry.trip;
        Route theRoute = routeEntry.route;
        // A missing trip is logged to Crashlytics, with the boarding stop name when there is one.
        // The row then goes on with empty stop texts and the added-to-favourites state.
        if (trip == null) {
            if (boardingStop != null) {
                Crashlytics.log("RouteAdapter getView() Trip trip obj is null for boarding stop=" + boardingStop.getName() + " location=" + location);
            } else {
                Crashlytics.log("RouteAdapter getView() Trip trip obj is null and boardingStop obj is null too for location=" + location);
            }
        }

        if (routeEntry.trip != null && Utils.isNullOrEmpty(routeEntry.trip.getLongname())) {
            if (TransUtils.isUnusualService(routeEntry.trip.getLongname())) {
                holder.unusualWarningText.setVisibility(View.VISIBLE);
            } else {
                holder.unusualWarningText.setVisibility(View.GONE);
            }
        } else {
            holder.unusualWarningText.setVisibility(View.GONE);
        }
        // Arrival time, walk time and the trips separator are hidden on every bind, so a recycled
        // row never keeps them from an earlier route.
        holder.arrivalTimeLayout.setVisibility(View.GONE);

        View listPadding = convertView.findViewById(R.id.seprtr_route_card_trips);
        listPadding.setVisibility(View.GONE);

        // tags let the rows be found again once their schedules are loaded
        holder.fromText.setTag(TAG_TEXT_ROUTE_CARD_FROM + theRoute.getRouteid());
        holder.toText.setTag(TAG_TEXT_ROUTE_CARD_TO + theRoute.getRouteid());
        holder.tripsText.setTag(TAG_TEXT_ROUTE_CARD_TRIPS + theRoute.getRouteid());
        // The options icon and the more-options text carry the trip object itself rather than a
        // string tag. The text stays invisible but keeps its space in the layout.
        holder.optionsIcon.setTag(trip);
        holder.noRealTimeLayout.setTag(TAG_CONTAINER_ROUTE_CARD_NO_REAL_TIME + theRoute.getRouteid());
        holder.trackLiveText.setTag(TAG_TEXT_ROUTE_CARD_TRACK_LIVE + theRoute.getRouteid());
        holder.unusualWarningText.setTag(TAG_TEXT_ROUTE_CARD_UNUSUAL + theRoute.getRouteid());

        holder.moreOptionsText.setTag(trip);
        holder.moreOptionsText.setClickable(true);
        holder.moreOptionsText.setVisibility(View.INVISIBLE);

        // The short route name is shown only when the mode is BUS, compared without case; other
        // modes show only the mode icon.
        if (theRoute.getModename().equalsIgnoreCase("BUS")) {
            holder.routeShortName.setText(theRoute.getShortname());
            holder.routeShortName.setVisibility(View.VISIBLE);
        } else {
            holder.routeShortName.setVisibility(View.GONE);
        }

        holder.modeIcon.setImageResource(TransUtils.getModeIcon(theRoute.getModename()));
        holder.walkTimeLayout.setVisibility(View.GONE);

        if (trip != null && trip.getSourcestop() != null) {
            holder.fromText.setText(trip.getSourcestop().getName());
        } else {
            holder.fromText.setText("");
        }

        if (trip != null && trip.getDestinationstop() != null) {
            holder.toText.setText(trip.getDestinationstop().getName());
        } else {
            holder.toText.setText("");
        }
        final String agencyId = agency.getId();
        final String routeId = theRoute.getRouteid();

        // Until the schedule arrives, itineraries is null and the trips text stays blank;
        // onRouteTripLoaded later fills the same view through its tag.
        if (routeEntry.itineraries != null) {
            holder.tripsText.setText(formatTimes(routeEntry.itineraries));
        } else {
            holder.tripsText.setText("");
        }

        // This check shows the unusual-service warning when the trip's long name is present and
        // flagged. A present but unflagged name leaves the visibility set earlier.
        if (trip != null && !Utils.isNullOrEmpty(trip.getLongname())) {
            if (TransUtils.isUnusualService(trip.getLongname())) {
                holder.unusualWarningText.setVisibility(View.VISIBLE);
            }
        } else {
            holder.unusualWarningText.setVisibility(View.GONE);
        }

        // A trip that is not a favourite shows the add icon; a favourite trip, or a null trip,
        // shows the added icon. Both icons carry the trip for their click handlers, and a null tag
        // makes a handler show an error toast instead.
        if (trip != null && !isFavourite(trip)) {
            holder.addedToFavIcon.setVisibility(View.GONE);
            holder.addedToFavIcon.setTag(trip);
            holder.addToFavIcon.setVisibility(View.VISIBLE);
            holder.addToFavIcon.setTag(trip);
        } else {
            holder.addToFavIcon.setVisibility(View.GONE);
            holder.addToFavIcon.setTag(trip);
            holder.addedToFavIcon.setVisibility(View.VISIBLE);
            holder.addedToFavIcon.setTag(trip);
        }

        // Listeners are set on every bind and replace those of the row's previous route. The trip
        // is read from the clicked view's tag at click time, not captured here.
        holder.addToFavIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Trip trip = (Trip) v.getTag();
                if (trip != null) {
                    addFavourite(trip, v);
                } else {
                    Toast.makeText(v.getContext(), "Sorry! Error adding Favourite.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        holder.addedToFavIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Trip thisTrip = (Trip) v.getTag();
                if (thisTrip != null) {
                    removeFavourite(thisTrip, v);
                } else {
                    Toast.makeText(v.getContext(), "Sorry! Error removing Favourite.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        if (trip != null && TransUtils.isFastService(trip.getLongname())) {
            holder.fastIcon.setVisibility(View.VISIBLE);
        } else {
            holder.fastIcon.setVisibility(View.GONE);
        }

        if (trip != null && TransUtils.isSlowService(trip.getLongname())) {
            holder.slowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.slowIcon.setVisibility(View.GONE);
        }

        if (trip != null && TransUtils.isSemiFastService(trip.getLongname())) {
            holder.semiFastIcon.setVisibility(View.VISIBLE);
        } else {
            holder.semiFastIcon.setVisibility(View.GONE);
        }

        // This check runs after the fast and slow checks because it overrides both icons: for a
        // ladies service, slow and fast are shown only by the ladies-specific tests.
        if (trip != null && TransUtils.isLadiesService(trip.getLongname())) {

            holder.ladiesSpecialIcon.setVisibility(View.VISIBLE);
            if (TransUtils.isSlowLadiesService(trip.getLongname())) {
                holder.slowIcon.setVisibility(View.VISIBLE);
            } else {
                holder.slowIcon.setVisibility(View.GONE);
            }

            if (TransUtils.isFastLadiesService(trip.getLongname())) {
                holder.fastIcon.setVisibility(View.VISIBLE);
            } else {
                holder.fastIcon.setVisibility(View.GONE);
            }
        } else {
            holder.ladiesSpecialIcon.setVisibility(View.GONE);
        }

        if (trip != null && TransUtils.isSuperFastService(trip.getLongname())) {
            holder.superFastIcon.setVisibility(View.VISIBLE);
        } else {
            holder.superFastIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Creates one RouteEntry per route, keyed by route id; when two routes share an id, only the
     * later route's entry is kept.
     */
    private void buildRouteIndex() {
        for (Route route : routes) {
            RouteEntry entry = new RouteEntry();
            entry.route = route;
            routeEntries.put(route.getRouteid(), entry);
        }
    }


    // starts schedule requests for the next batch of routes that are not loaded yet
    private void loadNextBatch() {
        // Checking and clearing the gate here keeps to one batch at a time. With no routes left it
        // returns after clearing the gate, and no task is started.
        if (loadPending) {
            loadPending = false;
            ApiTask[] tasks;
            // Sizing example: with 12 routes and loadedCount 10, 10 + 5 exceeds 12, so the array
            // holds 12 - 10 = 2 tasks. The loop bound below matches the array length in both
            // branches.
            if (loadedCount + batchSize > routes.size()) {
                if ((routes.size() - loadedCount) < 1) {
                    return;
                }
                tasks = new ApiTask[routes.size() - loadedCount];
            } else {
                tasks = new ApiTask[batchSize];
            }

            for (int iTask = 0; iTask < batchSize && iTask < (routes.size() - loadedCount); iTask++) {
                // Starting at index loadedCount works because failed routes are removed from
                // routes, which leaves the loaded ones in front. For example, 12 routes with one
                // failure in the first batch leave 11 routes and loadedCount 4, so the next batch
                // starts at the sixth original route.
                Route route = routes.get(loadedCount + iTask);

                // With a known boarding stop the request asks for times at that stop; without one
                // it uses the query mode instead.
                if (boardingStop != null) {
                    tasks[iTask] = new ScheduleListTask(context, agency, route, boardingStop, queryDate, queryTime);
                } else {
                    tasks[iTask] = new ScheduleListTask(context, agency, route, queryDate, queryTime, queryMode);
                }
            }

            loadTask = new ApiTaskRunner(this);
            loadTask.execute(tasks);
        }
    }

    /**
     * The hosting context implements this to follow load progress. Each notify method below does
     * nothing when the context does not implement it.
     */
    public interface LoadListener {
        void onFirstRoute();

        void onNoRoutes();

        void onLoadingDone();

        void onLoading();
    }

    /*
     * Per-route state: the route and its loaded trip and itineraries.
     */
    private class RouteEntry {
        public Route route;
        public Trip trip;
        public List<Itinerary> itineraries;
        /**
         * Set true only when a non-empty trip list arrived; onRouteTripLoaded uses it to tell the
         * first loaded route apart from a dropped one.
         */
        public boolean loaded = false;
    }

    /**
     * Chooses which itinerary time formatTimes prints: the stop time for WITH_BOARDING and the
     * start time for WITHOUT_BOARDING.
     */
    public enum BoardingMode {
        WITH_BOARDING, WITHOUT_BOARDING
    }

    /**
     * Per-row cache of child views, stored in the row's tag so getView does not search for them
     * again.
     */
    static class RouteViewHolder {
        public TextView routeShortName;
        public TextView fromText;
        public TextView toText;
        public TextView likesText;
        public TextView realTimeArrivalText;
        public TextView tripsText;
        public TextView unusualWarningText;
        public ImageView modeIcon;
        public ImageView optionsIcon;
        public TextView moreOptionsText;
        public LinearLayout walkTimeLayout;
        public LinearLayout noRealTimeLayout;
        public TextView boardingStopText;
        public TextView trackLiveText;
        public TextView walkTimeText;
        public RelativeLayout arrivalTimeLayout;
        public ImageView fastIcon, slowIcon, semiFastIcon, ladiesSpecialIcon, superFastIcon;
        public ImageView addToFavIcon, addedToFavIcon;
    }

    @Override
    public void onTaskStarted() {
        updateState();
    }

    @Override
    public void onResult(ApiTask task) {
        // Reopens the gate so that reaching the last row can start the next batch. updateState
        // then reports onLoadingDone because the flag is now true. If no route has a trip yet,
        // the next batch is started, or onNoRoutes is reported when no route is left.
        loadPending = true;
        updateState();
        if (loadedCount == 0) {
            if (routes.isEmpty()) {
                notifyNoRoutes();
            } else {
                loadNextBatch();
            }
        }
    }

    /**
     * True reports onLoadingDone, false reports onLoading.
     */
    private void updateState() {
        if (loadPending) {
            notifyLoadingDone();
        } else {
            notifyLoading();
        }
    }

    @Override
    public void onProgress(ApiTask task) {
        // Only successful tasks and those whose status message is TRIP_NOT_FOUND are handled.
        // Other failures drop the route from the list without counting it.
        if (task instanceof ScheduleListTask) {
            ScheduleListTask scheduleListTask = (ScheduleListTask) task;
            if (scheduleListTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                onRouteTripLoaded(scheduleListTask);
            } else {
                if (scheduleListTask.getResponse() != null
                        && scheduleListTask.getResponse().getStatusmessage().equals("TRIP_NOT_FOUND")) {
                    onRouteTripLoaded(scheduleListTask);
                } else {
                    // The route is found through routeEntries, so the same object that routes
                    // holds is the one removed.
                    this.routes.remove(routeEntries.get(scheduleListTask.getRoute().getRouteid()).route);
                }
            }
        }
    }

    // routes without any trip are removed from the list
    private void onRouteTripLoaded(ScheduleListTask scheduleListTask) {
        // A task whose route id has no entry is skipped, and the first-route check at the end then
        // fails as well.
        RouteEntry entry = routeEntries.get(scheduleListTask.getRoute().getRouteid());
        if (entry != null) {
            if (scheduleListTask.getResponse().getTrip() == null) {
                this.routes.remove(routeEntries.get(scheduleListTask.getRoute().getRouteid()).route);
                entry.loaded = false;
            } else {

                if (scheduleListTask.getResponse().getTrip().size() == 0) {
                    this.routes.remove(routeEntries.get(scheduleListTask.getRoute().getRouteid()).route);
                    entry.loaded = false;
                } else {

                    // Only the first trip is kept. Its up and down itineraries are joined, up
                    // first, so the row lists up times before down times within the five-time
                    // limit.
                    entry.trip = scheduleListTask.getResponse().getTrip().get(0);
                    entry.itineraries = new ArrayList<Itinerary>();
                    entry.itineraries.addAll(entry.trip.getUp());
                    entry.itineraries.addAll(entry.trip.getDown());

                    String routeId = entry.trip.getRouteid();
                    String agencyId = scheduleListTask.getAgency().getId();
                    String modeName = entry.trip.getModename();

                    // update the row of this route if it is currently shown
                    TextView fromText = (TextView) listView.findViewWithTag(TAG_TEXT_ROUTE_CARD_FROM + scheduleListTask.getRoute().getRouteid());
                    if (fromText != null) {
                        fromText.setText(entry.trip.getSourcestop().getName());
                    }
                    TextView toText = (TextView) listView.findViewWithTag(TAG_TEXT_ROUTE_CARD_TO + scheduleListTask.getRoute().getRouteid());
                    if (toText != null) {
                        toText.setText(entry.trip.getDestinationstop().getName());
                    }
                    TextView tripsText = (TextView) listView.findViewWithTag(TAG_TEXT_ROUTE_CARD_TRIPS + scheduleListTask.getRoute().getRouteid());
                    if (tripsText != null) {
                        tripsText.setText(formatTimes(entry.itineraries));
                    }
                    TextView hopsText = (TextView) listView.findViewWithTag(TAG_TEXT_ROUTE_CARD_HOPS + scheduleListTask.getRoute().getRouteid());
                    if (hopsText != null) {
                        hopsText.setText(entry.trip.getHoponcountWithoutUpdatingCache());
                    }
                    TextView trackLiveText = (TextView) listView.findViewWithTag(TAG_TEXT_ROUTE_CARD_TRACK_LIVE + scheduleListTask.getRoute().getRouteid());
                    LinearLayout noRealTimeText = (LinearLayout) listView.findViewWithTag(TAG_CONTAINER_ROUTE_CARD_NO_REAL_TIME + scheduleListTask.getRoute().getRouteid());
                    if (trackLiveText != null && noRealTimeText != null) {
                        // The hop-on count string is parsed as an integer. Above zero, the
                        // track-live link is shown, opening the map for this route, and the
                        // no-real-time notice is hidden; zero or below does the reverse. Both
                        // views must be found, or neither changes.
                        if (Integer.parseInt(entry.trip.getHoponcountWithoutUpdatingCache()) > 0) {
                            trackLiveText.setVisibility(View.VISIBLE);
                            trackLiveText.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    openMapActivity(agencyId, routeId, modeName);
                                }

                            });
                            noRealTimeText.setVisibility(View.GONE);
                        } else {
                            trackLiveText.setVisibility(View.GONE);
                            noRealTimeText.setVisibility(View.VISIBLE);
                        }

                    }

                    TextView unusualText = (TextView) listView.findViewWithTag(RouteAdapter.TAG_TEXT_ROUTE_CARD_UNUSUAL + entry.trip.getRouteid());
                    if (unusualText != null) {
                        if (!Utils.isNullOrEmpty(entry.trip.getLongname())) {
                            if (TransUtils.isUnusualService(entry.trip.getLongname())) {
                                unusualText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            unusualText.setVisibility(View.GONE);
                        }
                    }


                    // The counter, the loaded flag and loadedRoutes change together, so getCount
                    // and the getView positions agree before notifyDataSetChanged redraws the
                    // list.
                    ++loadedCount;
                    entry.loaded = true;
                    loadedRoutes.add(entry.route);
                    notifyDataSetChanged();
                }
            }
        }


        // notify listeners that the first route has been loaded
        if (loadedCount == 1 && entry != null && entry.loaded) {
            // A loadedCount of 1 together with this entry being loaded means this call added the
            // very first row.
            notifyFirstRoute();
        }
    }

    // joins at most five upcoming times into a comma-separated list
    private String formatTimes(List<Itinerary> upcomingSchedule) {
        StringBuilder schedule = new StringBuilder();
        String maxCount = "5";
        int count = Integer.parseInt(maxCount);
        List<Itinerary> itineraries = upcomingSchedule;
        int iItinerary = 0;

        for (Itinerary entry : itineraries) {
            if (boardingMode == BoardingMode.WITHOUT_BOARDING) {
                // Utils turns server times into am/pm text; boardingMode decides which time field
                // is read.
                schedule.append(Utils.convertGarrerelServerTimeToAmPmTime(entry.getStarttime(), false));
            } else {
                schedule.append(Utils.convertGarrerelServerTimeToAmPmTime(entry.getStoptime(), false));
            }

            // The break comes after appending, so the separator appears only between times. For
            // example, seven itineraries give five times joined by four commas, and an empty list
            // returns an empty string.
            if (iItinerary == upcomingSchedule.size() - 1 || iItinerary == count - 1) {
                break;
            }

            schedule.append(", ");
            ++iItinerary;

        }

        return schedule.toString();

    }

    private void addFavourite(Trip trip, View view) {
        // The favourite is stored with the agency, the boarding stop and the current city name
        // from shared preferences, which is empty when unset. saveTrip's result only picks the
        // message: true means added, false is shown as already present. Either way, the sibling
        // added icon is found through the parent view and shown, and the clicked add icon is
        // hidden.
        if (DatabaseManager.getInstance(context).saveTrip(trip, agency,
                boardingStop, SharedPreferenceConnector.readString(context, "currentCityName", ""))) {

            Toast.makeText(context, "Trip added to your favourites",
                    Toast.LENGTH_SHORT).show();

        } else
            Toast.makeText(context, "Trip already in Favourites",
                    Toast.LENGTH_SHORT).show();

        ((View) view.getParent())
                .findViewById(R.id.image_button_added_to_fav).setVisibility(
                View.VISIBLE);
        view.setVisibility(View.GONE);

    }

    private void removeFavourite(Trip selectedTrip, View view) {
        // A bare Route holding only the trip's route id and the agency is passed as the removal
        // key. The success toast appears only when removal returns true, but the icons are swapped
        // either way.
        Route route = new Route();
        route.setRouteid(selectedTrip.getRouteid());
        route.setAgency(agency);

        if (DatabaseManager.getInstance(context).removeRoute(route,
                SharedPreferenceConnector.readString(context, "currentCityName", ""))) {
            Toast.makeText(context, "Trip removed from Favourites",
                    Toast.LENGTH_SHORT).show();
        }

        ((View) view.getParent())
                .findViewById(R.id.image_button_add_to_fav).setVisibility(
                View.VISIBLE);
        view.setVisibility(View.GONE);

    }


    private boolean isFavourite(Trip routeTrip) {
        // Looks up the trip by agency id and the current city name, the same city key that the
        // save and remove calls use.
        return DatabaseManager.getInstance(context).hasTripForAgency(routeTrip, agency.getId(),
                SharedPreferenceConnector.readString(context, "currentCityName", ""));

    }

    public void notifyFirstRoute() {
        if (context instanceof LoadListener) {
            ((LoadListener) context).onFirstRoute();
        }
    }

    public void notifyLoadingDone() {
        if (context instanceof LoadListener) {
            ((LoadListener) context).onLoadingDone();
        }
    }

    public void notifyLoading() {
        if (context instanceof LoadListener) {
            ((LoadListener) context).onLoading();
        }
    }


    public void notifyNoRoutes() {
        if (context instanceof LoadListener) {
            ((LoadListener) context).onNoRoutes();
        }
    }

    private void openMapActivity(final String agencyId, String routeId, final String mode) {

        // MapActivity receives the agency id, route id and mode name as string extras under these
        // keys.
        Intent mapIntent = new Intent(context, MapActivity.class);
        Bundle extras = new Bundle();
        extras.putString("intent_param_agencyid", agencyId);
        extras.putString("intent_param_routeid", routeId);
        extras.putString("intent_param_modename", mode);
        mapIntent.putExtras(extras);
        context.startActivity(mapIntent);

    }

    /**
     * Read only by the Crashlytics messages logged when a row's trip is missing.
     */
    public void setLocation(String location) {
        this.location = location;
    }


}
