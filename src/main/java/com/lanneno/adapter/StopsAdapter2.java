/*
 * Lists nearby stops, one row per Stops entry, showing the stop name, up to two route long names
 * and the walking time. Rows are reused only when the recycled view carries a StopViewHolder tag;
 * otherwise a new row is inflated and its text views cached in a holder. The route column is built
 * by buildRouteNames, while direction and maxRouteNames are only stored for callers to read back.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.model.Routes;
import com.lanneno.model.Stops;
import com.lanneno.utils.TransUtils;

import java.util.ArrayList;

/**
 * Class that acts as a bridge for the nearby stops between the data (eg Stops)
 * and the views presented on the screen (eg List Item)
 *
 */
public class StopsAdapter2 extends BaseAdapter {

    private Context context;

    private Activity activity;

    ArrayList<Stops> stops;

    private String direction;

    private int maxRouteNames;

    private String routeName;

    public StopsAdapter2(
            Context context, ArrayList<Stops> stops, String routeName, String direction, int maxRouteNames) {
        super();
        this.context = context;
        this.routeName = routeName;
        activity = (Activity) context;
        this.stops = stops;

        this.direction = direction;
        this.maxRouteNames = maxRouteNames;
    }

    @Override
    public int getCount() {
        // One row per stop in the list given to the constructor.
        return stops.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always 0, so the stop behind a row has to be
        // read from getStops by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = null;
        // A convertView without a tag is not treated as reusable, and a fresh row is inflated in
        // its place.
        if ((convertView != null && convertView.getTag() != null)) {
            row = convertView;
        }
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(R.layout.item_nearby_stops, null);
            StopViewHolder holder = new StopViewHolder();
            holder.stopNameText = (TextView) row.findViewById(R.id.text_nearby_stop_name);
            holder.routeNamesText = (TextView) row.findViewById(R.id.text_nearby_route_names);
            holder.walkTimeText = (TextView) row.findViewById(R.id.text_nearby_walk_time);
            row.setTag(holder);
        }
        final Stops stop = stops.get(position);
        StopViewHolder holder = (StopViewHolder) row.getTag();
        holder.stopNameText.setText(stop.getName());
        holder.routeNamesText.setText(buildRouteNames(stop));
        holder.walkTimeText.setText(stop.getTravelTime());
        return row;
    }

    /**
     * Builds the route names text of a stop: at most two names, followed by
     * ".." when there are more than two.
     */
    private String buildRouteNames(Stops stop) {
        StringBuilder sb = new StringBuilder();
        int counter = 0;
        int routesCount = stop.getRoutes().size();
        // Trace: routes A, B, C append "A", then "\n" because A is not last, then "B", then "\n.."
        // because there are more than two, and stop, giving "A\nB\n.."; A, B gives "A\nB", only A
        // gives "A", and no routes give "".
        for (Routes route: stop.getRoutes()) {
            String longname = TransUtils.removeUnusualSuffix(route.getLongname());
            sb.append(longname);
            if (counter > 0) {
                if (routesCount > 2) {
                    sb.append("\n");
                    sb.append("..");

                }
                break;
            } else if (counter != (routesCount - 1)) {
                sb.append("\n");
            }
            counter++;
        }
        return sb.toString();
    }


    public String getDirection() {
        return direction;
    }

    public int getMaxRouteNames() {
        return maxRouteNames;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes to it show after
     * notifyDataSetChanged.
     */
    public ArrayList<Stops> getStops() {
        return stops;
    }

    /**
     * The Card View holder
     */
    static class StopViewHolder {

        public TextView stopNameText;

        public TextView routeNamesText;

        public TextView walkTimeText;
    }
}
