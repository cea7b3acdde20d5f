/*
 * Feeds agency suggestions to a filterable list such as an auto-complete field, ranking and
 * highlighting them against the typed text. The Filter's performFiltering runs off the UI thread
 * and returns agencies whose names start with the query, followed by those that contain it
 * elsewhere. publishResults then runs on the UI thread: it stores the query and the result list,
 * tells the optional listener and redraws. getView reads those two fields, so each row's highlight
 * matches the query that produced the current list.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.lanneno.R;
import com.lanneno.ui.utils.CustomTypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class AgencyAutoCompleteAdapter extends BaseAdapter implements Filterable {


    private static final String TAG = AgencyAutoCompleteAdapter.class.getCanonicalName();
    private Context context;
    private OnFilterResultListener listener;

    public List<Agency> agencies;
    /**
     * Starts as the same list object as agencies, so all agencies show before the first filter
     * run; publishResults replaces it with each result.
     */
    public List<Agency> filteredAgencies;

    private CustomTypefaceSpan highlightSpan;
    /**
     * Query behind the current filteredAgencies, written by publishResults and read by getView to
     * place the highlight.
     */
    private String lastQuery = "";

    public AgencyAutoCompleteAdapter(Context context, List<Agency> agencies) {
        this.context = context;
        this.agencies = agencies;
        filteredAgencies = agencies;

        // Only a context implementing OnFilterResultListener receives result counts; otherwise
        // listener stays null and notifyListener does nothing.
        if(context instanceof OnFilterResultListener) {
            listener = (OnFilterResultListener) context;
        }
        // Builds the highlight span once, from the font asset named by R.string.roboto_medium and
        // the col_brand color; every row reuses this one span.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + context.getString(R.string.roboto_medium));
        highlightSpan = new CustomTypefaceSpan(tf, context.getResources().getColor(R.color.col_brand));
    }

    @Override
    public int getCount() {
        return filteredAgencies.size();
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
        // Recycled rows keep their ViewHolder in the tag, so views are looked up only when a row
        // is first inflated; the cast requires the context to be an Activity.
        if(convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_agency_suggestion_timetable, null);
            ViewHolder holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.agency_name);
            holder.shortNameView = (TextView) convertView.findViewById(R.id.agency_shortname);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        Agency agency = filteredAgencies.get(position);
        String name = agency.getName();

        // Case-insensitive match: for the name "Metro Transit" and the query "tra", "METRO
        // TRANSIT".indexOf("TRA") is 6, so characters 6 to 9 get the highlight; a name without the
        // query shows unstyled.
        int start = name.toString().toUpperCase().indexOf(lastQuery.toString().toUpperCase());
        Spannable highlight = new SpannableString(name);
        if(start != -1) {
            highlight.setSpan(highlightSpan, start, start + lastQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.nameView.setText(highlight);
        holder.shortNameView.setText(agency.getShortname());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and reused for every later query.
        if(filter == null) {
            filter = new AgencyFilter();
        }
        return filter;
    }

    private AgencyFilter filter;

    private void notifyListener(int count, CharSequence query) {
        if(listener != null) {
            listener.onFilterResults(count, query);
        }
    }

    static class ViewHolder {
        public TextView nameView;
        public TextView shortNameView;

    }

    public interface OnFilterResultListener {
        public void onFilterResults(int count, CharSequence query);
    }

    private class AgencyFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty query restores the complete list object itself, not a copy.
            if(constraint != null && constraint.length() == 0) {
                results.count = agencies.size();
                results.values = agencies;
            } else {
                // Example: with "Transit Co", "Metro Transit" and "Bus Lines" and the query "tr",
                // the first pass adds Transit Co, the second adds Metro Transit, and Bus Lines is
                // dropped; the startsWith exclusion in the second pass keeps prefix matches from
                // appearing twice.
                ArrayList<Agency> matches = new ArrayList<>();
                // Names starting with the query come first
                for(Agency agency : agencies) {
                    if(agency.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        matches.add(agency);
                    }
                }
                // Then names containing it elsewhere
                for(Agency agency : agencies) {
                    if(agency.getName().toUpperCase().contains(constraint.toString().toUpperCase())
                            && !agency.getName().toUpperCase().startsWith(constraint.toString().toUpperCase())) {
                        matches.add(agency);
                    }
                }
                results.count = matches.size();
                results.values = matches;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // lastQuery is set before notifyDataSetChanged so the redraw highlights with the new
            // query rather than the previous one.
            lastQuery = (String) constraint;
            filteredAgencies = (List<Agency>) results.values;
            // The listener hears the result count before the list redraws.
            notifyListener(results.count, constraint);
            notifyDataSetChanged();
        }
    }
}
