/*
 * Shows trip suggestions as rows with a short name, source and destination stops and speed and
 * ladies icons, and, when built for filtering, finds matches as the user types. A constructor flag
 * fixes the mode: without filtering, rows come straight from sourceTrips and getFilter returns
 * null. With filtering, rows come from displayedTrips, which stays empty until a filter pass
 * publishes. Each pass takes one of three branches chosen by localOnly and fetchExtra, leaves its
 * matches in matchedTrips and records its query in upperQuery. publishResults then swaps the
 * matches into displayedTrips, sets filterText for highlighting and reports counts to the context
 * when it implements SuggestionListener.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.task.ApiTask;
import com.lanneno.task.AutoSuggestTask;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class RoutesSuggestionAdapter extends BaseAdapter implements Filterable {

    public interface SuggestionListener {
        public void onResults(int count, String query);
    }

    /**
     * Fixed at construction; getCount, getView and getFilter all branch on it.
     */
    private enum FilterMode {
        WITH_FILTER, WITHOUT_FILTER
    }

    private Context context;
    private SuggestionListener listener;
    public List<Trip> allTrips; // searched locally when localOnly is set
    public List<Trip> sourceTrips; // set by constructor
    public List<Trip> displayedTrips; // displayed on UI, could be all/filter
    public List<Trip> matchedTrips; // results of the last filtering pass
    private FilterMode filterMode;
    /**
     * Read once from preferences, empty when unset, and sent with every remote suggestion request.
     */
    private String currentCityName;
    private String transportMode;
    private String filterText = "";
    private SuggestionFilter cachedFilter;
    private Agency agency;
    /**
     * Uppercased query of the most recently started pass; publishResults drops the results of any
     * pass whose query no longer equals it.
     */
    private String upperQuery;
    /**
     * Switches remote passes from a fresh start search to one that merges newly fetched trips into
     * the current matches.
     */
    private boolean fetchExtra = false;
    /**
     * Created on the thread that builds the adapter, so the list refreshes posted by
     * publishResults run on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * When true, passes search allTrips in memory, and this branch takes precedence over
     * fetchExtra.
     */
    private boolean localOnly = false;

    /**
     * Adapter to manage results from autosuggest task
     *
     * @param context  Use with an activity which implements
     *                 {@linkplain com.lanneno.adapter.RoutesSuggestionAdapter.SuggestionListener},
     *                 so callbacks can be returned for query/result count.
     * @param allTrips trips shown when the adapter does not filter
     * @param filter   should adapter filter or not
     */
    public RoutesSuggestionAdapter(Context context, List<Trip> allTrips,
                                   String transportMode, boolean filter) {
        this.context = context;
        sourceTrips = allTrips;
        // Starts empty, so a filtering adapter shows no rows until the first pass publishes.
        this.displayedTrips = new ArrayList<Trip>();
        this.matchedTrips = new ArrayList<Trip>();

        this.transportMode = transportMode;
        this.currentCityName = SharedPreferenceConnector.readString(context, "currentCityName", "");

        if (filter)
            filterMode = FilterMode.WITH_FILTER;
        else
            filterMode = FilterMode.WITHOUT_FILTER;
        if (this.context instanceof SuggestionListener)
            listener = (SuggestionListener) this.context;

    }
    /**
     * The remote filter branches read agency.getId(), so a filtering adapter that is not localOnly
     * needs this constructor.
     */
    public RoutesSuggestionAdapter(Context context, List<Trip> allTrips,
                                   String transportMode,Agency agency, boolean filter) {

        this(context,allTrips,transportMode,filter);
        this.agency=agency;
        TRFLog.d("RoutesSuggestionAdapter","Selected agency id for bus 3333 : "+ this.agency);
    }

    @Override
    public int getCount() {

        // Counts from the same list that getView binds from in each mode.
        if (filterMode == FilterMode.WITHOUT_FILTER)
            return sourceTrips.size();
        else
            return displayedTrips.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        SuggestionViewHolder viewHolder = null;
        Trip trip = null;

        // A view is reused only when it carries a holder tag; otherwise a new row is inflated and
        // tagged.
        if (view != null)
            if (view.getTag() != null)
                viewHolder = (SuggestionViewHolder) view.getTag();
        if (viewHolder == null) {
            view = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_routes_suggestions, null);
            viewHolder = new SuggestionViewHolder();
            viewHolder.shortnameView = (TextView) view
                    .findViewById(R.id.text_mode_short_name);
            viewHolder.sourceView = (TextView) view
                    .findViewById(R.id.text_nearby_source_stop);
            viewHolder.destinationView = (TextView) view
                    .findViewById(R.id.text_nearby_destination_stop);
    		viewHolder.separatorView = (View) view.findViewById(R.id.seperator);
    		viewHolder.planTimeTypeView = (View) view.findViewById(R.id.plan_time_type);
    		viewHolder.fastIcon = (ImageView) view.findViewById(R.id.img_route_type_fast);
    		viewHolder.ladiesIcon = (ImageView) view.findViewById(R.id.img_route_type_ladiesspl);

            view.setTag(viewHolder);
        }

        viewHolder = (SuggestionViewHolder) view.getTag();
        
        // A position past the end of the current list leaves trip null, and the view is then
        // returned without binding.
        if (filterMode == FilterMode.WITH_FILTER) {
            if (displayedTrips.size() > position)
                trip = displayedTrips.get(position);
        } else {
            if (sourceTrips.size() > position)
                trip = sourceTrips.get(position);
        }
               
        if(null != trip) {
            
        	// Only BUS rows show the short name with its plan-time view and separator; other modes
        	// hide those views and leave the short name text untouched.
        	if(this.transportMode.equals("BUS")) {
        		viewHolder.planTimeTypeView.setVisibility(View.VISIBLE);
        		viewHolder.separatorView.setVisibility(View.VISIBLE);
        		viewHolder.shortnameView.setText(trip.getShortname());
        	} else {
        			viewHolder.planTimeTypeView.setVisibility(View.GONE);
        			viewHolder.separatorView.setVisibility(View.GONE);
        	}
        	
        	// With filtering, BUS rows highlight the query in the short name, while other modes
        	// highlight it in the source and destination names. Each highlight colours the first
        	// case-insensitive occurrence, starting at its index and running for
        	// filterText.length() characters. For example, source "Andheri" with filter "dh"
        	// colours characters 2 to 4.
        	if (filterMode == FilterMode.WITH_FILTER) {
                if (this.transportMode.equals("BUS")) {

                	String allTrips = trip.getShortname();
                	int strtInd = allTrips.toString().toUpperCase().indexOf(
                	filterText.toString().toUpperCase());
                	Spannable spInd = new SpannableString(allTrips);
                	if (strtInd != -1)
                	spInd.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                	R.color.tmp_ui_blue)), strtInd, strtInd + filterText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	viewHolder.shortnameView.setText(spInd);
                	
	                viewHolder.sourceView.setText(trip.getSourcestop()
	                        .getName());
	                viewHolder.destinationView.setText(trip
	                        .getDestinationstop().getName());
	                        
                } else {
                	
                	String source = trip.getSourcestop().getName();
                	int strtInd = source.toString().toUpperCase().indexOf(
                	filterText.toString().toUpperCase());
                	Spannable spInd = new SpannableString(source);
                	if (strtInd != -1)
                	spInd.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                	R.color.tmp_ui_blue)), strtInd, strtInd + filterText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                	viewHolder.sourceView.setText(spInd);
	                String destination = trip.getDestinationstop().getName();
	                int strtIndD = destination.toUpperCase(Locale.ENGLISH).indexOf(
	                		filterText.toUpperCase(Locale.ENGLISH));
	            	Spannable spIndD = new SpannableString(destination);
	            	if (strtIndD != -1)
	            		spIndD.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.tmp_ui_blue)),
	            				strtIndD, strtIndD + filterText.length(),	Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	            	viewHolder.destinationView.setText(spIndD);
                }
        	} else {
                viewHolder.sourceView.setText(trip.getSourcestop().getName());
                viewHolder.destinationView.setText(trip.getDestinationstop()
                        .getName());
            
        	}            

            // Both icons are hidden first so a recycled row does not keep icons from a previous
            // trip.
            viewHolder.fastIcon.setVisibility(View.GONE);
            viewHolder.ladiesIcon.setVisibility(View.GONE);

            if(null != trip.getLongname()) {
	            // The long name is split on hyphens: the second part picks the speed icon, and
	            // exactly three parts shows the ladies icon. "A-Semi Fast-B" gives A, Semi Fast,
	            // B, so both the semi-fast icon and the ladies icon show; a long name without a
	            // hyphen shows neither.
	            String longnamearray []= trip.getLongname().split("-");
	            if(longnamearray.length > 1) {
	            	if(longnamearray[1].equalsIgnoreCase("Fast")) {
	            		viewHolder.fastIcon.setVisibility(View.VISIBLE);
	            		viewHolder.fastIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_speed_fast));
	            	} else if (longnamearray[1].equalsIgnoreCase("Semi Fast")) {
	            		viewHolder.fastIcon.setVisibility(View.VISIBLE);
	            		viewHolder.fastIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_speed_semi));
	            	} else if (longnamearray[1].equalsIgnoreCase("Slow")) {
	            		viewHolder.fastIcon.setVisibility(View.VISIBLE);
	            		viewHolder.fastIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_indicator_speed_slow));
	            	}
	            }
	            
	            if (longnamearray.length == 3) {
	            	viewHolder.ladiesIcon.setVisibility(View.VISIBLE);
	            }
            }
        }

        return view;
    }

    static class SuggestionViewHolder {
        public TextView shortnameView;
        public TextView sourceView;
        public TextView destinationView;
        public View separatorView;
        public View planTimeTypeView;
        public ImageView fastIcon;
        public ImageView ladiesIcon;
    }
    
    @Override
    public Filter getFilter() {


        // A non-filtering adapter logs an error and returns null here.
        if (filterMode == FilterMode.WITHOUT_FILTER) {
            TRFLog.e("RoutesSuggestionAdapter",
                    "Filter called on non filterable adapter");
            return null;
        } else {
            if (cachedFilter == null)
                cachedFilter = new SuggestionFilter();
            return cachedFilter;
        }

    }

    /**
     * The real results travel through adapter fields: matchedTrips, routesById and upperQuery. The
     * FilterResults carry the pass's matched list and map size. Filter runs performFiltering on a worker thread and
     * publishResults on the UI thread.
     */
    private class SuggestionFilter extends Filter {

        @Override
        protected void publishResults(final CharSequence query, FilterResults result) {

            // Ignore results of queries that have since been replaced
            if (query.toString().toUpperCase().equals(upperQuery)) {
                // An empty result replaces a non-empty display only for a one-character query;
                // otherwise the old rows stay and the listener just gets a count of 0. Typing
                // "12X" with no match while results for "12" are shown keeps those rows, but a
                // first character with no match empties the list.
                if (localOnly) {
                    if (matchedTrips.size() == 0 && displayedTrips.size() != 0 && query.length() != 1) {
                        notifyListener(matchedTrips.size(), query.toString());
                    } else {
                        // The copy keeps the displayed list separate from matchedTrips, which
                        // later passes reassign and read.
                        displayedTrips = new ArrayList<Trip>(matchedTrips);
                        filterText = (String) query;
                        notifyListener(displayedTrips.size(), query.toString());
                        // The refresh is posted rather than run inline, so it happens in a later
                        // message on the handler's thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    if (fetchExtra) {
                        // routesById is rebuilt on every pass and only filled after a successful
                        // fetch; its size arrives as the result count. A zero count here means the
                        // display is left as it was.
                        if (result == null || result.count == 0)
                            return;
                        // result.values is this pass's matchedTrips, which after a successful
                        // fetch holds the copied and new trips in route-id insertion order. The
                        // swap, highlight text, listener call and refresh all run together after
                        // 100 ms.
                        final List<Trip> fetchedTrips = (List<Trip>) result.values;
                        handler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                displayedTrips = new ArrayList<Trip>(
                                        fetchedTrips);
                                filterText = (String) query;
                                notifyListener(displayedTrips.size(),
                                        query.toString());
                                notifyDataSetChanged();
                            }
                        }, 100);
                    } else {
                        // Same keep-or-replace rule as the local branch, except that
                        // displayedTrips changes at once while the refresh is posted 100 ms later.
                        if (matchedTrips.size() == 0 && displayedTrips.size() != 0 && query.length() != 1) {
                            notifyListener(matchedTrips.size(), query.toString());
                        } else {
                            displayedTrips = new ArrayList<Trip>(matchedTrips);
                            filterText = (String) query;
                            notifyListener(displayedTrips.size(), query.toString());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            }, 100);
                        }
                    }
                }

            }

        }

        @Override
        protected FilterResults performFiltering(CharSequence query) {
            // Runs on Filter's worker thread and writes adapter fields that publishResults later
            // reads.
            FilterResults ret = new FilterResults();
            // Recorded before any work, so a newer pass overwrites it and the publish step of this
            // older pass is skipped.
            upperQuery = query.toString().toUpperCase();
            // Reset on every pass; only a successful fetchExtra pass fills it, so the other
            // branches report a count of 0.
            routesById = new LinkedHashMap<String, Trip>();

            if (localOnly) {
                matchedTrips = new ArrayList<Trip>();

                // Case-insensitive substring match on short names in the English locale; allTrips
                // must have been set with setAllTrips first.
                for (int i = 0; i < allTrips.size(); i++) {
                    if (allTrips.get(i).getShortname().toLowerCase(Locale.ENGLISH).contains(query.toString().toLowerCase(Locale.ENGLISH))) {
                        matchedTrips.add(allTrips.get(i));
                    }
                }
            } else {
                // Passes 20 and false to AutoSuggestTask where the start branch passes 10 and
                // true; both send the lowercased query.
                if (fetchExtra) {
                    TRFLog.d("RoutesSuggestionAdapter", "Fetching extra results ");
                    routesById = new LinkedHashMap<String, Trip>();
                    AutoSuggestTask autoSuggestTask = null;

                    TRFLog.d("RoutesSuggestionAdapter","Selected agency id for bus 4444 : "+agency.getId());
                    autoSuggestTask = new AutoSuggestTask(context,
                            currentCityName, transportMode, agency.getId(), 20, query.toString().toLowerCase(), false);

                    autoSuggestTask.execute();
                    // Only a SUCCESS code read after execute() returns changes matchedTrips. On
                    // any other code the previous matches stay and the map stays empty, so
                    // publishResults ignores the pass.
                    if (autoSuggestTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                        // Current matches are copied and put in first, keyed by route id, and
                        // fetched trips are added only for route ids not yet present.
                        // LinkedHashMap keeps insertion order, so matches R1, R2 plus fetched R2,
                        // R3 give R1, the copied R2, then R3.
                        List<Trip> filtered_trips_proxy = copyTrips(matchedTrips);
                        for (Trip trip : filtered_trips_proxy) {
                            routesById.put(trip.getRouteid(), trip);
                        }

                        List<Trip> newTrips = TransUtils
                                .parseTrips(autoSuggestTask
                                        .getSuggestResponse());
                        for (Trip trip : newTrips) {
                            if (!routesById.containsKey(trip.getRouteid()))
                                routesById.put(trip.getRouteid(), trip);
                        }
                        matchedTrips = new ArrayList<Trip>(routesById.values());
                    }

                    TRFLog.e("Stats for nerds(2) .....",
                            "filtered_trips_proxy " + matchedTrips.size() + "\n"
                                    + "uniquesFilteredTripsProxy "
                                    + routesById.size() + "\n" + "filtered_trips"
                                    + displayedTrips.size());
                } else {

                    TRFLog.d("RoutesSuggestionAdapter", "Fetching start results ");

                    // Starts from an empty list, so a failed request leaves no matches for this
                    // query.
                    matchedTrips = new ArrayList<Trip>();
                    AutoSuggestTask autoSuggestTask = null;

                    TRFLog.d("RoutesSuggestionAdapter","Selected agency id for bus 5555 : "+agency.getId());
                        autoSuggestTask = new AutoSuggestTask(context, currentCityName, transportMode, agency.getId(), 10, query.toString().toLowerCase(), true);

                    autoSuggestTask.execute();
                    if (autoSuggestTask.getResultCode() == ApiTask.ResultCode.SUCCESS) {
                        matchedTrips.addAll(TransUtils.parseTrips(autoSuggestTask.getSuggestResponse()));
                    }

                    TRFLog.d("Stats for nerds(1) .....",
                            "filtered_trips_proxy " + matchedTrips.size() + "\n" + "filtered_trips" + displayedTrips.size());
                }

            }
            // Results are kept in the adapter's fields and also passed on for this pass
            ret.values = matchedTrips;
            // The count is the merged map's size, not the list's size, so local and start passes
            // report 0 even when they have matches; only the fetchExtra branch of publishResults
            // reads it.
            ret.count = routesById.size();
            return ret;
        }

    }

    /**
     * Builds new Trip and Stop objects carrying only the route id, long and short names, agency id
     * and each stop's id and name. The string fields go through "" + value, so a null becomes the
     * text "null". Both stops are dereferenced, so each trip needs a source and a destination
     * stop.
     */
    private List<Trip> copyTrips(
            List<Trip> all_trips) {

        List<Trip> copiedTrips = new ArrayList<Trip>();

        for (Trip allTrips : all_trips) {

            Trip trip = new Trip();
            trip.setRouteid("" + allTrips.getRouteid());
            trip.setLongname("" + allTrips.getLongname());
            trip.setShortname("" + allTrips.getShortname());
            trip.setAutoSuggestAgencyId("" + allTrips.getAutoSuggestAgencyId());

            Stop sourceStop = new Stop();
            sourceStop.setId(allTrips.getSourcestop().getId());
            sourceStop.setName(allTrips.getSourcestop().getName());
            trip.setSourcestop(sourceStop);

            Stop endStop = new Stop();
            endStop.setId(allTrips.getDestinationstop().getId());
            endStop.setName(allTrips.getDestinationstop().getName());
            trip.setDestinationstop(endStop);

            copiedTrips.add(trip);

        }

        return copiedTrips;
    }

    private void notifyListener(int count, String query) {
        if (listener != null) {
            listener.onResults(count, query);
        }
    }

    /**
     * Maps route id to trip for the current pass; shared between performFiltering and the count it
     * reports.
     */
    private LinkedHashMap<String, Trip> routesById;

    /**
     * Takes effect on the next filter pass. localOnly is checked first, so fetchExtra matters only
     * when localOnly is false.
     */
    public void setFetchExtra(boolean extra) {
        fetchExtra = extra;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    /**
     * The list searched by local passes, separate from the sourceTrips passed to the constructor.
     */
    public void setAllTrips(List<Trip> allTrips) {
        this.allTrips = allTrips;
    }
}
