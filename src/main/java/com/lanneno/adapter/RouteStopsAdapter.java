/*
 * Draws the stops of a route as a vertical timeline, one row per stop, with progress shown
 * relative to currentStopIndex. Each getView call inflates a fresh marker layout (start,
 * intermediate or end, chosen by position) into the row's image container. Stops before the
 * current one get grey markers and lines, and a current intermediate stop gets the my-location
 * icon. In WITH_TIME mode the row also shows the stop's arrival time, and the current stop's time
 * and name are tinted with text_query.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.google.android.gms.maps.MapsInitializer;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.List;

/**
 * Adapter listing the stops of a route
 * 
 */
public class RouteStopsAdapter extends BaseAdapter {

    /**
     * Chooses whether rows show the arrival-time column.
     */
    public enum StopTimeMode {
        WITH_TIME, WITHOUT_TIME
    }

    private Context context;
    private List<Stop> stops;
    /**
     * Index of the stop treated as current: rows before it are drawn grey, and the row at it is
     * highlighted.
     */
    private int currentStopIndex;
    private StopTimeMode timeMode;

    public RouteStopsAdapter(Context context, List<Stop> stops, int currentStopIndex, StopTimeMode timeMode) {
        // Initializes the Maps SDK with the application context before any row is drawn.
        MapsInitializer.initialize(context.getApplicationContext());
        this.context = context;
        this.stops = stops;
        this.currentStopIndex = currentStopIndex;
        this.timeMode = timeMode;

    }

    @Override
    public int getCount() {
        return stops.size();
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

        View view;
        ImageView icon;
        Stop stop = stops.get(position);

        if(convertView == null) {
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_route_stops, null);
            ViewHolder holder = new ViewHolder();
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.container_route_details_stop_images);
            holder.timeContainer = (LinearLayout) convertView.findViewById(R.id.container_route_details_stop_time);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_route_details_stop_time);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_route_details_stop_name);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        /*
         * Start, intermediate and end stops use different layouts
         */
        int numStops = stops.size();
        // numStops now holds the last valid position. Example with 5 stops: it is 4, so position 0
        // uses the start layout, 4 the end layout, and 1 to 3 the intermediate layout. With a
        // single stop, position 0 takes the start branch because that branch is tested first.
        numStops--;

        // The start and end branches never test position == currentStopIndex, so a current stop at
        // either end keeps its S or E marker instead of the location icon.
        if(position == 0) { // First Stop has S Marker
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.stop_start, null);
           
            icon = (ImageView) view.findViewById(R.id.img_route_details_stop_start);

            // The start stop turns grey as soon as currentStopIndex is above 0.
            if (position < currentStopIndex) {
                /* Get the line and set its color to grey */

                View versionSpecificLine = (View) view.findViewById(R.id.line);

                versionSpecificLine.setBackgroundColor(context.getResources().getColor(R.color.col_tab_border2));
                icon.setImageBitmap(TransUtils.createGreyFilledMarkerBitmap(context, 'S')); // Grey start icon
            } else {
                icon.setImageBitmap(TransUtils.createFilledMarkerBitmap(context, 'S'));
            }

        } else if(position >= numStops) { // Last Stop has E Marker
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.stop_end, null);
            icon = (ImageView) view.findViewById(R.id.img_route_details_stop_end);

            // The end stop turns grey only when currentStopIndex is beyond the last position.
            if (position < currentStopIndex) {
                icon.setImageBitmap(TransUtils.createGreyFilledMarkerBitmap(context, 'E')); // Grey end icon
            } else {
                icon.setImageBitmap(TransUtils.createFilledMarkerBitmap(context, 'E'));
            }

        } else { // layout for intermediate stops
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.stop_intermediate, null);
            icon = (ImageView) view.findViewById(R.id.img_route_details_stop_intermediate);

            // Example with currentStopIndex 2: positions 0 and 1 are grey, 2 shows the location
            // icon and a line in text_my_location, and 3 shows a coloured marker numbered 3.
            if (position == currentStopIndex) {
            	// The current stop uses the my-location icon
            	
            	 View versionSpecificLine = (View) view.findViewById(R.id.line);
                 versionSpecificLine.setBackgroundColor(context.getResources().getColor(R.color.text_my_location));
                 icon.setImageResource(R.drawable.ic_indicator_my_location_selected);

            } else if (position < currentStopIndex ) {

                /* Get the line and set its color to grey */

                View versionSpecificLine = (View) view.findViewById(R.id.line);

                versionSpecificLine.setBackgroundColor(context.getResources().getColor(R.color.col_tab_border2));
                // Markers are numbered by list position, so the first intermediate stop shows 1.
                icon.setImageBitmap(TransUtils.createGreyNumberedMarkerBitmap(context, position));

            } else {
                icon.setImageBitmap(TransUtils.createNumberedMarkerBitmap(context, position));
            }
        }

        // Rows are recycled, so the old marker must be removed first; otherwise markers would pile
        // up in the container.
        holder.imageContainer.removeAllViews();
        holder.imageContainer.addView(view);


        // Visibility is set in both branches because a recycled row may come from either state.
        if (this.timeMode == StopTimeMode.WITHOUT_TIME) {
            holder.timeContainer.setVisibility(View.GONE);
        } else {
            holder.timeContainer.setVisibility(View.VISIBLE);

            /*
             * Highlight the time of the current stop.
             */

           
            if(position == this.currentStopIndex) {
            	   // The arrival time is converted by Utils to AM/PM text, and the current stop's
            	   // time gets a colour span over its full length.
            	   Spannable text = new SpannableString(Utils.convertGarrerelServerTimeToAmPmTime(stop.getArrivaltime(), true));
                   text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_query)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                   holder.timeText.setText(text);
            }
            else
            	holder.timeText.setText(Utils.convertGarrerelServerTimeToAmPmTime(stop.getArrivaltime(), true));
        }

        

            // In the else branch, plain setText replaces any span left on a recycled row.
            if(position == this.currentStopIndex) {
                Spannable text = new SpannableString(stop.getName());
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_query)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(text);
            } else {
                holder.nameText.setText(stop.getName());
            }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout imageContainer;
        LinearLayout timeContainer;
        TextView timeText;
        TextView nameText;
    }
}
