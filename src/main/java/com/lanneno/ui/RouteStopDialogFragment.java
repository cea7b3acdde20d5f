/*
 * Dialog that lists a route's stops with one marked as selected, and forwards taps on a map window
 * to the host activity. Stops arrive through setStops, which may run before or after the view
 * exists. populateStops binds them only once both the list view and the stops are present, so
 * onCreateView calls it again. The host must be a BaseActivity, and the adapter is set only while
 * that activity reports itself active.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.google.android.gms.maps.MapsInitializer;
import com.lanneno.R;
import com.lanneno.adapter.RouteStopsAdapter;

import java.util.List;

public class RouteStopDialogFragment extends DialogFragment {
    private static final String TAG = null;
    private List<Stop> stops;
    private int selectedIndex;
    private ListView stopsList;
    private LinearLayout progressContainer;
    private LinearLayout mapWindow;

    /**
     * Set only when the host implements MapClickListener; otherwise map window taps are ignored.
     */
    private MapClickListener listener;

    //region onAttach() implementation.
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof MapClickListener) {
            listener = (MapClickListener) activity;
        }

        super.onAttach(activity);
    }
    //endregion

    //region onCreate() implementation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Maps is initialised with the application context before the view is built.
        MapsInitializer.initialize(getActivity().getApplicationContext());
    }
    //endregion

    //region onCreateView() implementation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout attributes are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_route_stops, null);

        stopsList = (ListView) view.findViewById(R.id.list_route_stops);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container_id);
        mapWindow = (LinearLayout) view.findViewById(R.id.container_route_detail_map_window);
        mapWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMapWindowClicked();
            }
        });

        populateStops();

        return view;
    }
    //endregion

    //region onSaveInstanceState() implementation.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the superclass state is saved; stops and selectedIndex are not, so after recreation
        // nothing is listed until setStops runs again.
        super.onSaveInstanceState(outState);
    }
    //endregion

    //region Populate Stops
    // Before onCreateView the stops are kept and shown when the view is built.
    public void setStops(List<Stop> stops, int selectedIndex) {
        this.stops = stops;
        this.selectedIndex = selectedIndex;
        populateStops();
    }

    private void populateStops() {
        // Both checks let this run from setStops before onCreateView, or from onCreateView before
        // setStops; whichever of the two calls comes second binds the list.
        if (stopsList != null && stops != null) {
            // The list is made visible even when the adapter step below is skipped.
            showList();

            // The cast needs a BaseActivity host; when the fragment is detached or the host is
            // inactive, no new adapter is set.
            if (getActivity() != null && isAdded() && ((BaseActivity) getActivity())
                    .isActivityActive()) {
                RouteStopsAdapter adapter = new RouteStopsAdapter(getActivity(), stops,
                        selectedIndex, RouteStopsAdapter.StopTimeMode.WITHOUT_TIME);
                stopsList.setAdapter(adapter);
            }
        }
    }

    private void showList() {
        progressContainer.setVisibility(View.GONE);
        stopsList.setVisibility(View.VISIBLE);
    }
    //endregion

    private void onMapWindowClicked() {
        if (listener != null) {
            listener.onMapWindowClicked();
        }
    }

    //region Interface to notify about map click
    public interface MapClickListener {
        /**
         * Called once for each tap on the map window.
         */
        void onMapWindowClicked();
    }
    //endregion
}
