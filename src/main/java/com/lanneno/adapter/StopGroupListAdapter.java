/*
 * Drives an expandable list of stops grouped under headers, with a filter that narrows each group
 * by the typed text and highlights the match in shown names. groups holds all data and
 * filteredGroups what is shown; the filter builds new groups from groups off the UI thread, then
 * publishResults stores filterText for highlighting, swaps filteredGroups, passes the match count
 * to the listener and refreshes. Bus mode also matches and shows area names; other modes show
 * joined agency names. Views are inflated through the context as an Activity, and the listener is
 * that context when it implements FilterResultListener.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.model.GroupStops;
import com.lanneno.ui.utils.CustomTypefaceSpan;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class StopGroupListAdapter extends BaseExpandableListAdapter implements Filterable {

    private static final String TAG = StopGroupListAdapter.class.getCanonicalName() ;

    static class StopSuggestionHolder {
        public TextView nameText ;
        public TextView areaText ;
        public TextView agencyText ;
    }

    private Context context;
    public List<GroupStops> groups;
    /**
     * Starts as the same list as groups and is replaced by each published filter result.
     */
    public List<GroupStops> filteredGroups ;

    private CustomTypefaceSpan highlightSpan ;
    /**
     * Empty until a filter is published or setFilterText runs; any non-empty value hides the group
     * headers.
     */
    private String filterText = "" ;
    private FilterResultListener resultListener ;
    private Mode mode;
    private StopGroupFilter filter ;

    public StopGroupListAdapter(Context context, List<GroupStops> groups, Mode mode) {
        this.context = context;
        this.groups = groups;
        this.filteredGroups = groups ;
        this.mode = mode;
        if (context instanceof FilterResultListener)
            resultListener = (FilterResultListener)context;
        // The font file name comes from a string resource and is loaded from the assets fonts
        // folder.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_medium));
        highlightSpan = new CustomTypefaceSpan(font, context.getResources().getColor(R.color.col_brand));
    }

    @Override
    public Object getChild(int groupId, int childId) {
        // getChild and getGroup return null and both id methods return 0, so stop data is reached
        // only through filteredGroups.
        return null;
    }

    @Override
    public long getChildId(int groupId, int childId) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        // Holders are created only for new views; recycled views keep theirs in the tag.
        if (convertView == null) {

            convertView =  ((Activity)context).getLayoutInflater().inflate(R.layout.item_stop_suggestion_timetable, null);

            StopSuggestionHolder holder = new StopSuggestionHolder() ;
            holder.nameText = (TextView)convertView.findViewById(R.id.stop_name);
            holder.areaText = (TextView)convertView.findViewById(R.id.area_name);
            holder.agencyText = (TextView)convertView.findViewById(R.id.agency_name);
            convertView.setTag(holder);
        }

        StopSuggestionHolder holder = (StopSuggestionHolder)convertView.getTag();

        String stopName = filteredGroups.get(groupPosition).getStops().get(childPosition).getName() ;
        // Finds the first case-insensitive occurrence of the filter text, for example "Central
        // Station" with "sta" gives 8, so the span covers characters 8 to 11. An empty filter
        // gives 0 and a zero-length span.
        int highlightPos = stopName.toString().toUpperCase().indexOf(filterText.toString().toUpperCase()) ;
        Spannable text = new SpannableString(stopName);
        if (highlightPos != -1)
            text.setSpan(highlightSpan, highlightPos, highlightPos + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.nameText.setText(text);

        // Bus rows show the highlighted area name and hide the agency line; other modes hide the
        // area line and show agencies.
        if (mode != null && mode.getName().equals("BUS")) {

            String areaName = filteredGroups.get(groupPosition).getStops().get(childPosition).getAreaName();
            int areaHighlightPos = areaName.toString().toUpperCase().indexOf(filterText.toString().toUpperCase());
            Spannable AreaText = new SpannableString(areaName);
            if (areaHighlightPos != -1)
                AreaText.setSpan(highlightSpan, areaHighlightPos, areaHighlightPos + filterText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // An empty area name hides the area line instead of leaving a blank one.
            if (!Utils.isNullOrEmpty(areaName)) {
                holder.areaText.setText(AreaText);
                holder.areaText.setVisibility(View.VISIBLE);
            } else
                holder.areaText.setVisibility(View.GONE);

            // Clearing and hiding the agency line matters because a recycled view may come from a
            // non-bus row.
            holder.agencyText.setText("");
            holder.agencyText.setVisibility(View.GONE);

        } else {

            holder.areaText.setVisibility(View.GONE);
            String agency = TransUtils.joinAgencyNames(filteredGroups.get(groupPosition).getStops().get(childPosition).getAgencies());
            holder.agencyText.setVisibility(View.VISIBLE);
            holder.agencyText.setText(agency);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts come from the filtered groups, so they follow the last published result.
        return filteredGroups.get(groupPosition).getStops().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return filteredGroups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = ( (Activity) context).getLayoutInflater().inflate(R.layout.item_stop_suggestion_timetable_header, null);

            ItineraryAdapter.LabelHolder holder = new ItineraryAdapter.LabelHolder() ;
            holder.label = (TextView)convertView.findViewById(R.id.header) ;

            convertView.setTag(holder);
        }

        ItineraryAdapter.LabelHolder header = (ItineraryAdapter.LabelHolder) convertView.getTag() ;
        // Headers hide while any filter text is set or when a group has no stops, so filtered
        // results read as one run of stops.
        if ((filterText != null && filterText.length() > 0) || (filteredGroups.get(groupPosition).getStops() != null && filteredGroups.get(groupPosition).getStops().size() == 0)) {
            header.label.setVisibility(View.GONE);
        } else {
            header.label.setText(filteredGroups.get(groupPosition).getGroupName());
            header.label.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // Created once and reused on later calls.
        if (filter == null)
            filter = new StopGroupFilter();
        return filter;
    }

    private class StopGroupFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();
            // An empty constraint restores the full groups, with the count summed over every
            // group's stops.
            if (constraint != null && constraint.length() == 0) {
                results.count = 0;
                for (GroupStops group : groups)
                    results.count += group.getStops().size();
                results.values = groups;


            } else {
                // Each source group yields one unnamed group in the same order, even with no
                // matches, so positions stay aligned with groups.
                ArrayList<GroupStops> nGroups = new ArrayList<GroupStops>();
                int matchCount = 0;

                for (int i = 0; i < groups.size(); i++) {

                    nGroups.add(new GroupStops());
                    nGroups.get(nGroups.size() - 1).setGroupName("");
                    nGroups.get(nGroups.size() - 1).setStops(new ArrayList<Stop>());
                    if(mode != null && mode.getName().equals("BUS")) {

                        filterGroupStops(i, constraint, nGroups);

                    } else {

                        // Stops whose names start with the text are added first, then those
                        // containing it elsewhere, so "PARK" puts "Park Road" before "Hyde Park"
                        // within a group.
                        for (Stop stop : groups.get(i).getStops()) {
                            if (stop.getName().toUpperCase().startsWith(constraint.toString().toUpperCase()))//this condition should check the string match only from the beginning of the string
                                nGroups.get(nGroups.size() - 1).getStops().add(stop);
                        }

                        for (Stop stop : groups.get(i).getStops()) {
                            // The startsWith check keeps stops from the first pass from being
                            // added twice.
                            if (stop.getName().toUpperCase().contains(constraint.toString().toUpperCase()) && !stop.getName().toUpperCase().startsWith(constraint.toString().toUpperCase()))//this condition should give residual stops
                                nGroups.get(nGroups.size() - 1).getStops().add(stop);
                        }

                    }

                    // Totals kept stops across all groups for the listener.
                    matchCount += nGroups.get(nGroups.size() - 1).getStops().size();

                }

                results.count = matchCount;
                results.values = nGroups;
            }

            return results;
        }

        protected void publishResults(CharSequence constraint, FilterResults results) {

            // NOTE: this function is *always* called from the UI thread.
            filterText = (String) constraint;
            // filterText is set just before this, so getChildView highlights with the new text
            // once the list refreshes.
            filteredGroups = (List<GroupStops>) results.values;
            // The listener hears the count before the list is redrawn.
            notifyFilterResults(results.count, constraint);
            notifyDataSetChanged();
        }

    }

    /**
     * Does nothing unless the context implements FilterResultListener.
     */
    private void notifyFilterResults(int count, CharSequence constraint) {
        if (resultListener != null)
            resultListener.onFilterResults(count, constraint);
    }

    /**
     * Bus variant of the two-pass match: a stop passes first if its name or area name starts with
     * the text, then, skipping those, if either contains it. It appends to the last group in
     * nGroups, so the caller must add that group first.
     */
    private void filterGroupStops(int i, CharSequence constraint, ArrayList<GroupStops> nGroups) {

        for (Stop stop : groups.get(i).getStops()) {
            // filter by stop name and area name
            if (stop.getName().toUpperCase().startsWith(constraint.toString().toUpperCase()) ||
                    stop.getAreaName().toUpperCase().startsWith(constraint.toString().toUpperCase())) //this condition should check the string match only from the beginning of the string
                nGroups.get(nGroups.size() - 1).getStops().add(stop);
        }

        for (Stop stop : groups.get(i).getStops()) {
            if (stop.getName().toUpperCase().startsWith(constraint.toString().toUpperCase()) ||
                    stop.getAreaName().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                continue;
            if (stop.getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                    stop.getAreaName().toUpperCase().contains(constraint.toString().toUpperCase())) //this condition should give residual stops
                nGroups.get(nGroups.size() - 1).getStops().add(stop);
        }

    }

    /**
     * Only affects highlighting and header visibility on the next draw; it neither runs the filter
     * nor refreshes the list.
     */
    public void setFilterText(String constraint) {

        this.filterText = constraint ;
    }

    /**
     * Implemented by the hosting Activity to receive the number of stops left after each filter
     * pass.
     */
    public interface FilterResultListener {
        public void onFilterResults(int count, CharSequence constraint) ;
    }
}
