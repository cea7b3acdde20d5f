/*
 * Supplies the map's info window for markers whose title equals a stop's custom id. The stops are
 * indexed into a HashMap once, at construction. One inflated view serves every marker, and
 * getInfoWindow rewrites its texts on each call, so it always shows the marker drawn last. Markers
 * titled "My Location" or "Map Center", and titles with no matching stop, get null, which leaves
 * the map to its default window.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.lanneno.R;
import com.lanneno.model.Stops;

import java.util.HashMap;
import java.util.List;

public class MapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private Context context;
    private Activity activity;
    private String selectedRoute;
    List<Stops> stops;
    /**
     * Keyed by getCustomid(); if two stops share an id, the later one in the list wins.
     */
    HashMap<String, Stops> stopsByCustomId;
    private View infoView;
    private TextView nameText;
    private TextView routeNamesText;
    private TextView walkTimeText;
    private ImageButton navigateButton;

    public MapInfoWindowAdapter(Context context, List<Stops> stops, String selectedRoute) {
        this.context = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) this.context;
        this.stops = stops;
        this.selectedRoute = selectedRoute;
        indexStops();

        // Inflated a single time with no parent and reused for every marker rather than built per
        // call.
        infoView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.dialog_map_navigation, null);
        nameText = (TextView) infoView.findViewById(R.id.text_dialog_map_nav_name);
        routeNamesText = (TextView) infoView.findViewById(R.id.text_dialog_map_nav_route_names);
        walkTimeText = (TextView) infoView.findViewById(R.id.text_dialog_map_nav_walk_time);
        navigateButton = (ImageButton) infoView.findViewById(R.id.img_button_navigate);
    }

    private void indexStops() {
        // The map is created only if it is missing, so a second call adds to the existing entries
        // and overwrites duplicates.
        if (this.stopsByCustomId == null) {
            this.stopsByCustomId = new HashMap<>();
        }

        for (Stops s : stops) {
            stopsByCustomId.put(s.getCustomid(), s);
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here as well means any marker that getInfoWindow rejects gets the map's
        // default window.
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Stays null unless a stop matches; it is a local that hides the shared infoView field.
        View infoView = null;
        // The titles "My Location" and "Map Center" (any case), and titles that match no stop,
        // return null, so those markers get the default window.
        if (!marker.getTitle().equalsIgnoreCase("My Location") && !marker.getTitle().equalsIgnoreCase("Map Center")) {
            Stops stop = stopsByCustomId.get(marker.getTitle());

            if (stop != null) {
                nameText.setText(stop.getName());
                // Route names are always hidden in this window.
                routeNamesText.setVisibility(View.GONE);
                walkTimeText.setText(stop.getTravelTime());
                infoView = this.infoView;
            }
        }
        return infoView;
    }
}
