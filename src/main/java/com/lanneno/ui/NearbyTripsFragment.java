/*
 * Lists trips for one transit mode in near and far groups and filters them from a search box.
 * onCreate reads the mode and both lists from the arguments and keeps their sizes. onCreateView
 * sets up the empty view, the mode-specific hint and text, and a NearbyTripListAdapter that
 * reports filtered counts back through onCountChanged. Text edits start the adapter's filter and
 * show a loader, which onCountChanged hides. A trip chosen from the list, or built from the result
 * of request 112, is passed to the host if the host implements TripSelectionListener.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.adapter.NearbyTripListAdapter;
import com.lanneno.maps.TripSelectionListener;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;

public class NearbyTripsFragment extends Fragment implements TextWatcher, AdapterView.OnItemClickListener, NearbyTripListAdapter.OnCountChangedListener {

    private String modeName;

    private ArrayList<Trip> nearTrips;
    private ArrayList<Trip> farTrips;
    private int nearCount;
    private int farCount;

    private LinearLayout emptyView;
    private ListView tripListView;
    private EditText searchBox;
    private ImageView clearButton;
    private ProgressBar loader;

    private NearbyTripListAdapter tripAdapter;
    private TripSelectionListener selectionListener;

    private Stop sourceStop;
    private Stop destinationStop;
    private Stop currentStop;

    private Route route;
    private Agency agency;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement TripSelectionListener, the listener stays null and
        // selectTrip does nothing.
        if (activity instanceof TripSelectionListener) {
            selectionListener = (TripSelectionListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        modeName = getArguments().getString("modeName");
        nearTrips = getArguments().getParcelableArrayList("near_trips_list");
        farTrips = getArguments().getParcelableArrayList("far_trips_list");
        // The counts stay 0 for a null or empty list. afterTextChanged uses this to skip
        // filtering.
        if (nearTrips != null && nearTrips.size() > 0) {
            nearCount = nearTrips.size();
        }
        if (farTrips != null && farTrips.size() > 0) {
            farCount = farTrips.size();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.layt_nearby_mode_list, null);

        tripListView = (ListView) root.findViewById(R.id.list_nearby_plans_fragment);
        searchBox = (EditText) root.findViewById(R.id.et_search_nearby_transport);
        clearButton = (ImageView)root.findViewById(R.id.img_trips_suggestions_cross_btn);
        loader = (ProgressBar)root.findViewById(R.id.progress_trips_suggestion_text_loader);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NearbyTripsFragment.this.clearSearch();
            }
        });

        emptyView = (LinearLayout) root.findViewById(R.id.lyt_empty_view);
        ImageView emptyImg = (ImageView) root.findViewById(R.id.img_err);
        TextView emptyTxt = (TextView) root.findViewById(R.id.msg_err2);
        // The empty view is shown when both lists are null or both are empty. A mix, such as a
        // null near list with an empty far list, falls through and shows the list.
        if (nearTrips == null && farTrips == null) {
            emptyView.setVisibility(View.VISIBLE);
            tripListView.setVisibility(View.GONE);
        } else if (nearTrips != null && nearTrips.size() == 0 && farTrips != null && farTrips.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tripListView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            tripListView.setVisibility(View.VISIBLE);
        }
        // Only these five mode names set a hint and empty text. Any other name keeps the layout's
        // defaults.
        if (modeName.equals("BUS")) {
            searchBox.setHint("Search for nearby buses");
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_bus));
            emptyTxt.setText("There are no buses around you.");
        } else if (modeName.equals("RAIL")) {
            searchBox.setHint("Search for nearby trains");
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_train));
            emptyTxt.setText("There are no trains around you.");
        } else if (modeName.equals("METRO")) {
            searchBox.setHint("Search for nearby metros");
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_metro));
            emptyTxt.setText("There are no metros around you.");
        } else if (modeName.equals("MONORAIL")) {
            searchBox.setHint("Search for nearby monorails");
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_monorail));
            emptyTxt.setText("There are no monorails around you.");
        } else if (modeName.equals("TRAM")) {
            searchBox.setHint("Search for nearby trams");
            emptyImg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_indicator_tram));
            emptyTxt.setText("There are no trams around you.");
        }

        searchBox.addTextChangedListener(this);
        // Both lists go to the adapter as they are, even when null. This fragment is the listener
        // for filtered counts.
        tripAdapter = new NearbyTripListAdapter(getActivity(), nearTrips, farTrips, true, this);
        tripListView.setAdapter(tripAdapter);

        tripListView.setOnItemClickListener(this);

        return root;
    }

    private void selectTrip(Trip trip) {
        if (selectionListener != null) {
            selectionListener.onTripSelected(trip);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The trip comes from the tag on the row's text_nearby_source_stop child. Rows without
        // that child are ignored.
        View clickedView = view.findViewById(R.id.text_nearby_source_stop);
        if (clickedView != null) {
            selectTrip((Trip)clickedView.getTag());
        }
    }

    private void clearSearch() {
        if (searchBox != null) {
            // Setting empty text fires afterTextChanged, which runs the filter again with an empty
            // query.
            searchBox.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 112 with RESULT_OK is handled, and then data and "paramRoute" must be
        // present. A new Trip is built from the returned stops, this fragment's mode and the route
        // id, and then passed to the host.
        switch (requestCode) {
            case 112:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        sourceStop = (Stop) data.getExtras().get("paramSourceStop");
                        destinationStop = (Stop) data.getExtras().get("paramDestinationStop");
                        route = (Route) data.getExtras().get("paramRoute");
                        agency = route.getAgency();
                        currentStop = sourceStop;

                        Trip selectedTrip = new Trip();
                        selectedTrip.setSourcestop(sourceStop);
                        selectedTrip.setDestinationstop(destinationStop);
                        selectedTrip.setModename(modeName);
                        selectedTrip.setRouteid(route.getRouteid());
                        selectTrip(selectedTrip);
                        break;
                }
                break;
        }
    }

    @Override
    public void onCountChanged(int neartrip, int fartrip) {
        TRFLog.d("Nearby Trips Fragment", "onPostFilter >>>>>>>>>>" + neartrip + "," + fartrip +"<<<<<<<<<");
        // Both counts at zero show the empty view. Otherwise the list is restored only if the
        // empty view was showing.
        if (neartrip == 0 && fartrip == 0) {
            emptyView.setVisibility(View.VISIBLE);
            tripListView.setVisibility(View.GONE);
        } else {
            if(emptyView.getVisibility() == View.VISIBLE)
            {
                emptyView.setVisibility(View.GONE);
                tripListView.setVisibility(View.VISIBLE);
            }
        }
        // Ends the loading state that afterTextChanged started.
        loader.setVisibility(View.GONE);
        clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * Only afterTextChanged reacts to edits; the other two TextWatcher methods do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Either list may be null here. When both are null or empty there is nothing to filter, so no
        // loader is shown.
        if (nearCount == 0 && farCount == 0) {
            return;
        }
        // The loader stays visible until the filter reports through onCountChanged.
        loader.setVisibility(View.VISIBLE);
        tripAdapter.getFilter().filter(editable);
    }
}
