/*
 * Lists the stops of one route as a vertical strip, drawing a start, intermediate or end marker
 * for each row and greying stops before the current one. When filterable, the constructor builds
 * sortedStops, mapping upper-case stop names to stops in route order, and fills filteredStops with
 * every named stop. StopNameFilter keeps the entries whose key contains the typed text, and
 * publishResults swaps filteredStops, refreshes and reports the new count to a FilterCountListener
 * context. Without filtering, rows come straight from stops and getFilter returns null.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class StopListAdapter extends BaseAdapter implements Filterable {

    private Context context ;
    /**
     * Compared with each stop's position number to choose greyed, highlighted or normal styling.
     */
    private int currentStopPosition;
    public List<Stop> stops;
    public List<Stop> filteredStops;
    private TreeMap<String, Stop> sortedStops;
    private String filterText = "";
    private String routeTitle ;
    private FilterMode filterMode ;
    /**
     * Set only to WITHOUT_TIME, so every row hides its time container.
     */
    private TimeDisplayMode displayMode;

    public enum TimeDisplayMode {
        WITH_TIME,
        WITHOUT_TIME
    }

    static class StopRowHolder {
        LinearLayout timeContainer;
        LinearLayout imagesContainer ;
        TextView timeText ;
        TextView nameText ;
    }

    private enum FilterMode  {
        WITH_FILTER,
        WITHOUT_FILTER
    }

    private FilterCountListener countListener ;

    public StopListAdapter(Context context, List<Stop> stops ,String title, boolean filterable, final int currentStopPosition) {
        this.context = context ;
        this.stops = stops;
        // Stays empty unless buildStopIndex fills it.
        filteredStops = new ArrayList<>();
        this.routeTitle = title ;
        this.currentStopPosition = currentStopPosition;
        displayMode = TimeDisplayMode.WITHOUT_TIME ;

        // The index is built only for filterable adapters, and the filter relies on it.
        if (filterable) {
            buildStopIndex();
            filterMode = FilterMode.WITH_FILTER;
        } else
            filterMode = FilterMode.WITHOUT_FILTER;

        if (context instanceof FilterCountListener) {
            countListener = (FilterCountListener)context;
        }

    }

    @Override
    public int getCount() {
        // When filterable, the count before any filter equals the number of stops with a non-null
        // name.
        return filterMode == FilterMode.WITHOUT_FILTER ? stops.size() : filteredStops.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or distinct id is exposed; callers work from stops or filteredStops.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Stop currentStop = null ;
        // Indexes the same list that getCount sized.
        if (filterMode == FilterMode.WITH_FILTER) {
            currentStop = filteredStops.get(position);
        } else
            currentStop = stops.get(position);


        if (convertView != null && convertView.getTag() != null) {

        }

        return bindStopRow(currentStop, convertView, position);

    }

    private View bindStopRow(final Stop stop, View convertView, final int position) {

        View view = convertView ;

        // The end marker uses the full route size, not the row count, so a filtered row keeps its
        // route marker. With 10 stops, position 0 gets the start marker, 1 to 8 intermediate, 9
        // the end.
        int listSize = stops.size() ;
        // Position numbers are stored as strings; a non-numeric one throws NumberFormatException
        // here.
        int positionNumber = Integer.parseInt(stop.getPositionNumber()) ;

        if (view == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.item_route_stops, null);

            StopRowHolder holder = new StopRowHolder() ;
            holder.imagesContainer = (LinearLayout)view.findViewById(R.id.container_route_details_stop_images);
            holder.timeContainer = (LinearLayout)view.findViewById(R.id.container_route_details_stop_time);
            holder.timeText = (TextView)view.findViewById(R.id.text_route_details_stop_time);
            holder.nameText = (TextView)view.findViewById(R.id.text_route_details_stop_name);
            view.setTag(holder);

        }

        StopRowHolder holder =  (StopRowHolder) view.getTag() ;
        // Removes the marker left on a recycled row before adding the new one.
        holder.imagesContainer.removeAllViews();
        View separator = view.findViewById(R.id.separtator_grey);
        // Re-shown on every bind because an end-stop row that is recycled has it hidden.
        if (separator != null)
            separator.setVisibility(View.VISIBLE);
        View startImageView = null;
        // With currentStopPosition 3, stops 0 to 2 are greyed, intermediate stop 3 gets the
        // location indicator, and later stops are drawn normally.
        if (positionNumber == 0) {
            // Start stop
            startImageView  = ((Activity)context).getLayoutInflater().inflate(R.layout.stop_start, null);
            ImageView imgTileIcon = (ImageView)startImageView.findViewById(R.id.img_route_details_stop_start);
            if (positionNumber < currentStopPosition) {
                startImageView.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.col_tab_border2));
                imgTileIcon.setImageBitmap(TransUtils.createGreyFilledMarkerBitmap(context, 'S'));
            } else
                imgTileIcon.setImageBitmap(TransUtils.createFilledMarkerBitmap(context, 'S'));
        }
        else if (positionNumber < listSize-1){
            // Intermediate stops
            startImageView = ((Activity)context).getLayoutInflater().inflate(R.layout.stop_intermediate, null);
            ImageView imgTileIcon = (ImageView)startImageView.findViewById(R.id.img_route_details_stop_intermediate);
            // The current stop uses the location indicator and line colour instead of a number.
            if (positionNumber == currentStopPosition) {
                startImageView.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.text_my_location));
                startImageView.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.text_my_location));
                imgTileIcon.setImageResource(R.drawable.ic_indicator_my_location_selected  );
            } else if (positionNumber < currentStopPosition) {
                startImageView.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.col_tab_border2));
                startImageView.findViewById(R.id.line).setBackgroundColor(context.getResources().getColor(R.color.col_tab_border2));
                imgTileIcon.setImageBitmap(TransUtils.createGreyNumberedMarkerBitmap(context, positionNumber));
            } else
                imgTileIcon.setImageBitmap(TransUtils.createNumberedMarkerBitmap(context, positionNumber));

        } else {

            // END stop
            startImageView = ((Activity)context).getLayoutInflater().inflate(R.layout.stop_end, null);
            ImageView imgTileIcon = (ImageView)startImageView.findViewById(R.id.img_route_details_stop_end);
            // The end stop is greyed only when the current stop lies past it.
            if (positionNumber < currentStopPosition)
                imgTileIcon.setImageBitmap(TransUtils.createGreyFilledMarkerBitmap(context,'E'));
            else
                imgTileIcon.setImageBitmap(TransUtils.createFilledMarkerBitmap(context,'E'));
            if (separator != null)
                separator.setVisibility(View.GONE);

        }

        holder.imagesContainer.addView(startImageView);

        if (displayMode == TimeDisplayMode.WITHOUT_TIME) {
            holder.timeContainer.setVisibility(View.GONE);
        }

        // The current stop's name is drawn in true black through a span.
        if (positionNumber == currentStopPosition) {
            Spannable text = new SpannableString(stop.getName());
            text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_true_black)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(text);
        } else
            holder.nameText.setText(stop.getName());

        return view ;

    }

    @Override
    public Filter getFilter() {

        // A new filter is made on each call; a non-filterable adapter logs and returns null.
        Filter filter = null;
        if (filterMode == FilterMode.WITHOUT_FILTER)
            TRFLog.e("StopChangeAdapter", "Filter called on non filterable adapter");
        else
            filter = new StopNameFilter();

        return filter;
    }

    private class StopNameFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Keys are upper-cased names, so upper-casing the token makes the contains check
            // case-insensitive; iteration follows the comparator, so matches come out in route
            // order.
            String filterToken = constraint.toString().toUpperCase();
            // Matches go back to publishResults through FilterResults.
            List<Stop> matches = new ArrayList<Stop>();
            for (Map.Entry<String, Stop> entry : sortedStops.entrySet()) {
                if (entry.getKey().contains(filterToken))
                    matches.add(entry.getValue());
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {

            // NOTE: this function is *always* called from the UI thread.
            filteredStops = (List<Stop>) results.values;

            // Remember the current filter text
            filterText = (String) constraint;

            notifyDataSetChanged();
            // Reports the count after the list refresh.
            reportFilteredCount();
        }
    }

    private void reportFilteredCount() {
        if (countListener != null)
            countListener.onFilteredCountChanged(filteredStops.size());

    }

    private void buildStopIndex() {

        sortedStops = new TreeMap<>();

        final HashMap<String, Stop> upperNameMap = new HashMap<>();

        for (Stop stop : stops) {
            if (stop.getName() != null) {
                // Stops with the same upper-case name share one key and the last one wins, while
                // filteredStops still gets every named stop.
                upperNameMap.put(stop.getName().toString().toUpperCase(), stop);
                filteredStops.add(stop);
            }
        }

        // With no named stops the empty, naturally ordered map is kept.
        if (upperNameMap.size() > 0) {
            // Orders the upper-cased stop names by their position on the route
            Comparator orderedComparator = new Comparator() {

                @Override
                public int compare(Object lhs, Object rhs) {
                    String lhsStr = (String) lhs;
                    String rhsStr = (String) rhs;
                    return compareStopKeys(lhsStr, rhsStr);
                }
                public int compareStopKeys (String key1, String key2) {
                    Stop origIndexKey1 = upperNameMap.get(key1);
                    Stop origIndexKey2 = upperNameMap.get(key2);
                    // Returns 1 when the left key's stop is at an equal or later position,
                    // otherwise -1, so keys sort by ascending route position; both keys must be in
                    // upperNameMap.
                    return Integer.parseInt(origIndexKey1.getPositionNumber()) >= Integer.parseInt(origIndexKey2.getPositionNumber())
                            ? 1
                            : -1;
                }
            };
            sortedStops = new TreeMap<String, Stop>(orderedComparator);
            // putAll sorts each key by the position looked up in upperNameMap.
            sortedStops.putAll(upperNameMap);
        }
    }


    /**
     * Implemented by the hosting context to learn how many stops remain after each filter pass.
     */
    public interface FilterCountListener {
        public void onFilteredCountChanged(int count);
    }
}
