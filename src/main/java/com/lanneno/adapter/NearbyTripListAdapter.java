/*
 * Feeds a list view with trips split into a nearby section and an other section, each led by a
 * header row that appears only when its section has trips. In filterable mode the constructor
 * indexes the trips by a text key and copies them into the visible lists. The inner filter then
 * matches an upper-cased search string as a substring of each key and swaps the matches into the
 * visible lists, after which the count listener and the list are notified. getCount and getView
 * read the same section sizes (the lists passed in without filtering, the visible lists with it),
 * so the rows they describe line up.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NearbyTripListAdapter extends BaseAdapter implements Filterable{

    /**
     * Chosen once in the constructor and not changed afterwards; WITH_FILTER makes counts and rows
     * come from the visible lists, WITHOUT_FILTER from the lists passed in.
     */
    private enum FilterMode{
        WITH_FILTER,
        WITHOUT_FILTER
    }


    private String filterText = "";
    private FilterMode filterMode;
    /**
     * Search index built by indexTrips in filterable mode only. Because these are maps, trips
     * sharing a key keep only the last one put, so once a filter has run at most one trip per key
     * can be shown.
     */
    private HashMap<String, Trip> nearbyTripsByKey;
    private HashMap<String, Trip> otherTripsByKey;
    /**
     * Filled by performFiltering and handed to publishResults through these fields rather than
     * through FilterResults.
     */
    private ArrayList<Trip> filteredNearbyTrips;
    private ArrayList<Trip> filteredOtherTrips;
    private String nearbyHeader;
    private String otherHeader;
    private String modeName;
    private Context context;
    private Activity activity;
    private ArrayList<Trip> nearbyTrips;
    private ArrayList<Trip> otherTrips;
    private ArrayList<Trip> visibleNearbyTrips; // visibleTrips can be used for switching data between filter and non filter list
    private ArrayList<Trip> visibleOtherTrips;

    /**
     * Sizes of the lists passed in, fixed at construction; rows are counted from them only in
     * WITHOUT_FILTER mode.
     */
    private int nearbyCount;
    private int otherCount;

    private OnCountChangedListener countListener;

    /**
     * Receives the visible section sizes after each published filter; it is not called for the
     * initial data.
     */
    public interface OnCountChangedListener{
        void onCountChanged(int nearybyCount, int otherCount);
    }


    /**
     * The context must be an Activity, because it is cast here and used to inflate rows, and both
     * lists must be non-null because their sizes are read at once. They are kept by reference.
     * indexTrips depends on modeName, so it must run after modeName is chosen, as it does here.
     */
    public NearbyTripListAdapter(Context mContext, ArrayList<Trip> nearbyTrips, ArrayList<Trip> otherTrips, boolean isFilterable, OnCountChangedListener listener) {
        this.context = mContext;
        this.activity = (Activity)context;
        this.nearbyTrips = nearbyTrips;
        this.otherTrips = otherTrips;
        this.countListener = listener;
        nearbyCount = nearbyTrips.size();
        otherCount = otherTrips.size();
        filteredNearbyTrips = new ArrayList<>();
        filteredOtherTrips = new ArrayList<>();
        visibleNearbyTrips = new ArrayList<>();
        visibleOtherTrips = new ArrayList<>();
        // Mode comes from the first nearby trip, or the first other trip when there are none
        // nearby; with both lists empty it stays null, so no headers are set and nothing is
        // indexed.
        if (nearbyCount > 0){
            modeName = nearbyTrips.get(0).getModename();
        }else if (otherCount > 0){
            modeName = otherTrips.get(0).getModename();
        }


        if (isFilterable){
            filterMode = FilterMode.WITH_FILTER;
            indexTrips();
        }else {
            filterMode = FilterMode.WITHOUT_FILTER;
        }
        // check for null
        if (modeName != null) {
            // Only these five mode names get header text; any other mode leaves both headers null,
            // and createHeaderView then shows null text.
            if (modeName.equals("BUS")) {
                nearbyHeader = "NEARBY BUSES";
                otherHeader = "ALL OTHER BUSES";
            } else if (modeName.equals("RAIL")) {
                nearbyHeader = "NEARBY TRAINS";
                otherHeader = "ALL OTHER TRAINS";
            } else if (modeName.equals("METRO")){
                nearbyHeader = "NEARBY METRO TRAINS";
                otherHeader = "ALL OTHER METRO TRAINS";
            }else if (modeName.equals("MONORAIL")){
                nearbyHeader = "NEARBY MONORAILS";
                otherHeader = "ALL OTHER MONORAILS";
            }else if (modeName.equals("TRAM")){
                nearbyHeader = "NEARBY TRAMS";
                otherHeader = "ALL OTHER TRAMS";
            }
        }

    }

    @Override
    public int getCount() {
        // With 3 nearby and 2 other trips this gives (3+1)+(2+1)=7 rows; an empty section adds no
        // header, so 0 nearby and 2 other gives 3.
        int size = 0;
        if (filterMode == FilterMode.WITHOUT_FILTER) {
            if (nearbyCount > 0) {
                // 1 : for header
                size += nearbyCount + 1;
            }

            if (otherCount > 0) {
                // 1 : for header
                size += otherCount + 1;
            }
        }else {
            if (visibleNearbyTrips.size() > 0) {
                // 1 : for header
                size += visibleNearbyTrips.size() + 1;
            }
            if (visibleOtherTrips.size() > 0) {
                // 1 : for header
                size += visibleOtherTrips.size() + 1;
            }
        }
        return size;
    }

    /**
     * Rows are not exposed as items; a bound trip is instead reached through the source stop
     * view's tag set in bindTripRow.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;


        // Header rows are inflated without a tag, so a recycled header comes back with no holder;
        // discarding it here forces a fresh trip row instead of reading a null holder.
        if (rowView == null || view.getTag() == null) {
            rowView = null;
        }
        TripViewHolder holder;
        if (rowView == null) {
            rowView = ((Activity)context).getLayoutInflater().inflate(R.layout.item_nearby_plans, null);
            holder = new TripViewHolder();
            holder.shortNameView = (TextView) rowView.findViewById(R.id.text_mode_short_name);
            holder.sourceStopView = (TextView) rowView.findViewById(R.id.text_nearby_source_stop);
            holder.destinationStopView = (TextView) rowView.findViewById(R.id.text_nearby_destination_stop);
            rowView.setTag(holder);
        }

        holder = (TripViewHolder)rowView.getTag();

        // sizes of the lists currently shown, matching getCount()
        int nearbySize = filterMode == FilterMode.WITHOUT_FILTER ? nearbyCount : visibleNearbyTrips.size();
        int otherSize = filterMode == FilterMode.WITHOUT_FILTER ? otherCount : visibleOtherTrips.size();

        // Position mapping with 3 nearby and 2 other trips: 0 is the nearby header, 1 to 3 use
        // nearby index i-1, 4 (nearbySize+1) is the other header, and 5 to 6 use other index
        // i-nearbySize-2, that is 0 and 1. Header positions replace rowView, so the holder fetched
        // above goes unused for them.
        if (nearbySize > 0){
            if (i == 0){ // show header row.
                rowView = createHeaderView(nearbyHeader, activity);
            } else if (i == nearbySize + 1){ //  show header row.
                rowView = createHeaderView(otherHeader, activity);
            } else if (i < nearbySize + 1){
                if (filterMode == FilterMode.WITHOUT_FILTER){
                    bindTripRow(nearbyTrips.get(i - 1), holder);
                } else {
                    bindTripRow(visibleNearbyTrips.get(i - 1), holder);
                }
            }else {
                if (filterMode == FilterMode.WITHOUT_FILTER){
                    if ((otherTrips != null) && otherTrips.size() > 0) {
                        bindTripRow(otherTrips.get(i - nearbySize - 2), holder);
                    }
                }else {
                    if ((visibleOtherTrips != null) && visibleOtherTrips.size() > 0) {
                        bindTripRow(visibleOtherTrips.get(i - nearbySize - 2), holder);
                    }
                }
            }
        }else if (otherSize > 0){
            if (i == 0) {
                rowView = createHeaderView(otherHeader, activity);
            } else {
                if (filterMode == FilterMode.WITHOUT_FILTER){
                    bindTripRow(otherTrips.get(i - 1), holder);
                } else {
                    bindTripRow(visibleOtherTrips.get(i - 1), holder);
                }
            }

        }

        return rowView;
    }

    /**
     * Inflates a fresh header row on every call and sets no tag, which is what lets getView
     * recognise a recycled header and not reuse it.
     */
    private View createHeaderView(String headerString, Activity context){
        View dividerRow = context.getLayoutInflater().inflate(R.layout.item_nearby_trips_header, null);
        TextView headerTitleView = (TextView)dividerRow.findViewById(R.id.text_nearby_trip_header);
        headerTitleView.setText(headerString);
        return dividerRow;
    }

    /**
     * Expects non-null source and destination stops; the only path that drops trips lacking them
     * is non-bus indexing in indexTrips. The trip is stored on the source stop view's tag so code
     * handling the row can recover it.
     */
    private void bindTripRow(Trip trip, TripViewHolder holder){
        holder.shortNameView.setText(trip.getShortname());
        holder.sourceStopView.setText(trip.getSourcestop().getName());
        holder.destinationStopView.setText(trip.getDestinationstop().getName());
        holder.sourceStopView.setTag(trip);
    }

    /**
     * Returns null after logging when the adapter was built non-filterable, so callers must check
     * the result before filtering.
     */
    @Override
    public Filter getFilter() {
        TripFilter filter = null;
        if (filterMode == FilterMode.WITHOUT_FILTER){
            TRFLog.e("NearbyTripListAdapter", "Filter called on non filterable adapter");
        } else {
            filter = new TripFilter();
        }
        return filter;
    }


    /**
     * Follows the Android Filter contract: performFiltering runs on a worker thread, and
     * publishResults runs on the UI thread afterwards.
     */
    private class TripFilter extends  Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Upper-cased with the English locale to match non-bus keys, which are upper-cased the
            // same way; bus keys are stored as getShortname returns them, so a bus matches only if
            // its short name contains the upper-cased text as is. The constraint must be non-null.
            // An empty constraint is contained in every key, so it brings back every indexed trip.
            String searchText = constraint.toString().toUpperCase(Locale.ENGLISH);

            // Perform filtering.
            filteredNearbyTrips = new ArrayList<>();
            filteredOtherTrips = new ArrayList<>();

            // iterate over the keys
            Iterator nearbyTripsIterator =nearbyTripsByKey.entrySet().iterator();
            // HashMap iteration order is unspecified, so matches may come out in a different order
            // from the lists passed in.
            while(nearbyTripsIterator.hasNext()){
                Map.Entry pair = (Map.Entry)nearbyTripsIterator.next();
                String pseudoHash = (String)pair.getKey();
                TRFLog.d(pseudoHash, "pseudo hash was"+pseudoHash);
                if(pseudoHash.contains(searchText)) {
                    TRFLog.d("NearbyTripListAdapter", "Filtered!!!!"+((Trip)pair.getValue()).getLongname());
                    filteredNearbyTrips.add((Trip)pair.getValue());
                }
            }

            Iterator otherTripsIterator =otherTripsByKey.entrySet().iterator();
            while(otherTripsIterator.hasNext()){
                Map.Entry pair = (Map.Entry)otherTripsIterator.next();
                String pseudoHash = (String)pair.getKey();
                TRFLog.d(pseudoHash, "pseudo hash was"+pseudoHash);
                if(pseudoHash.contains(searchText)) {
                    TRFLog.d("NearbyTripListAdapter", "Filtered!!!!"+((Trip)pair.getValue()).getLongname());
                    filteredOtherTrips.add((Trip)pair.getValue());
                }
            }


            // Results travel through the fields, so null is returned and publishResults ignores
            // its results argument.
            return null;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The visible lists now point at the lists built by the last performFiltering, and
            // getCount and getView read them after notifyDataSetChanged.
            visibleNearbyTrips = filteredNearbyTrips;
            visibleOtherTrips = filteredOtherTrips;

            // The constraint is cast, so it must be a String or null here; any other CharSequence
            // would throw ClassCastException.
            filterText = (String)constraint;
            notifyCountListener();
            notifyDataSetChanged();
        }

    }

    /**
     * Reports the visible sizes, which in filterable mode are the filtered counts; no listener
     * means no call.
     */
    private void notifyCountListener(){
        if (countListener != null){
            countListener.onCountChanged(visibleNearbyTrips.size(), visibleOtherTrips.size());
        }
    }

    /**
     * Cached as the trip row's tag so the three text views are looked up only when a row is
     * inflated.
     */
    static class TripViewHolder {
        public TextView shortNameView;
        public TextView sourceStopView;
        public TextView destinationStopView;
    }

    /**
     * Fills both the key maps and the visible lists, so before any filtering the visible lists
     * hold every indexable trip.
     */
    private void indexTrips(){

        nearbyTripsByKey = new HashMap<>();
        otherTripsByKey = new HashMap<>();

        if (modeName != null) {
            // Bus trips are keyed by short name alone, and every bus trip is indexed and made
            // visible.
            if (modeName.equals("BUS")) {
                for (Trip trip : nearbyTrips) {
                    nearbyTripsByKey.put(trip.getShortname(), trip);
                    visibleNearbyTrips.add(trip);
                }
                for (Trip trip : otherTrips) {
                    otherTripsByKey.put(trip.getShortname(), trip);
                    visibleOtherTrips.add(trip);
                }

            } else {


                // Other modes are keyed by source and destination joined with a tilde and
                // upper-cased, so stops Central and Airport give CENTRAL~AIRPORT, and a search for
                // AIRPORT matches it. A trip missing either stop is left out of both the map and
                // the visible list.
                for (Trip trip : nearbyTrips) {
                    if ((trip.getSourcestop() != null) && (trip.getDestinationstop() != null)) {
                        String pseudoHash = trip.getSourcestop().getName() + "~" + trip.getDestinationstop().getName();
                        nearbyTripsByKey.put(pseudoHash.toUpperCase(Locale.ENGLISH), trip);
                        visibleNearbyTrips.add(trip);
                    }
                }

                for (Trip trip : otherTrips) {
                    if ((trip.getSourcestop() != null) && (trip.getDestinationstop() != null)) {
                        String pseudoHash = trip.getSourcestop().getName() + "~" + trip.getDestinationstop().getName();
                        otherTripsByKey.put(pseudoHash.toUpperCase(Locale.ENGLISH), trip);
                        visibleOtherTrips.add(trip);
                    }
                }

            }
        }

    }

}
