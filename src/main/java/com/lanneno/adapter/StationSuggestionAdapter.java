/*
 * The adapter shows a working copy of the station list, while allStations keeps the caller's full
 * list. Each filter pass therefore searches every station, not just the rows left from the last
 * pass. The filter builds its matches in performFiltering, on Filter's worker thread, and
 * publishResults replaces the shown rows on the UI thread. The start and end stations in the
 * suggestion holder are compared by id in getView to pick the bold rows.
 */
package com.lanneno.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lanneno.agency.nmmt.model.StationInfo;
import com.lanneno.agency.nmmt.model.StationSuggestionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists a route's stations, filtered by the typed text; the chosen start and end stations are
 * shown in bold.
 */
public class StationSuggestionAdapter extends ArrayAdapter<StationInfo> {

    private final List<StationInfo> allStations;
    private StationSuggestionHolder suggestionHolder;

    public StationSuggestionAdapter(Context context, ArrayList<StationInfo> stations, StationSuggestionHolder suggestionHolder) {
        // The rows get a copy of the list, because clear() and addAll() during filtering would
        // otherwise empty the caller's list and allStations with it.
        super(context, android.R.layout.simple_list_item_1, new ArrayList<>(stations));
        this.allStations = stations;
        this.suggestionHolder = suggestionHolder;
    }

    /**
     * Does not notify the adapter, so bold rows change only when the list next redraws.
     */
    public void setSuggestionHolder(StationSuggestionHolder suggestionHolder) {
        this.suggestionHolder = suggestionHolder;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        StationInfo station = getItem(position);
        row.setText(station.getStationName());
        // Compares ids, not objects, so a different StationInfo instance for the same station
        // still shows in bold.
        boolean chosen = suggestionHolder != null
                && ((suggestionHolder.getStartStop() != null && suggestionHolder.getStartStop().getId() == station.getId())
                || (suggestionHolder.getEndStop() != null && suggestionHolder.getEndStop().getId() == station.getId()));
        row.setTypeface(null, chosen ? Typeface.BOLD : Typeface.NORMAL);
        return row;
    }

    /**
     * Keeps the stations whose name contains the text, ignoring case; empty text keeps all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<StationInfo> matches = new ArrayList<>();
                // Example: "  Vashi " becomes "vashi". Null or blank text becomes "", which every
                // name contains, so all stations stay.
                String query = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ENGLISH);
                for (StationInfo station : allStations) {
                    // Stations with a null name are never kept, even for an empty query.
                    if (station.getStationName() != null
                            && station.getStationName().toLowerCase(Locale.ENGLISH).contains(query)) {
                        matches.add(station);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<StationInfo>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
