/*
 * Lists a route's stops with one marked as current, either as a full-screen dialog or embedded in
 * a parent, and reports stop taps and map window taps to every registered listener. Listeners are
 * gathered in onAttach from the host activity and the parent fragment, each added only if it
 * implements StopSelectionListener. Stops come only through the three setters. populateList binds
 * them from onCreateView or from a setter, once the view exists. Dialog mode shows stop times and
 * hides the map window; embedded mode omits the times and makes the map window clickable.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.google.android.gms.maps.MapsInitializer;
import com.lanneno.R;
import com.lanneno.adapter.RouteStopsAdapter;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class RouteStopsFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private List<Stop> stops;
    private int currentStop;
    private ListView stopsList;
    private LinearLayout progressContainer;
    private LinearLayout mapWindow;
    private LinearLayout emptyView;

    //region Callback for notifying to the listeners about events
    private List<StopSelectionListener> listeners;

    public interface StopSelectionListener {
        void onStopSelected(RouteStopsFragment fragment, Stop stop);

        void onMapWindowClicked();
    }
    //endregion

    //region newInstance() on class
    public static RouteStopsFragment newInstance() {
        // No arguments are stored, so stops must be supplied later through a setter.
        RouteStopsFragment frag = new RouteStopsFragment();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return (frag);
    }
    //endregion

    //region onAttach() implementation.
    @Override
    public void onAttach(Activity activity) {
        listeners = new ArrayList<StopSelectionListener>();
        if (activity instanceof StopSelectionListener) {
            StopSelectionListener listener = (StopSelectionListener) activity;
            listeners.add(listener);
        }

        // A parent fragment that implements the interface is notified as well, after the activity.
        if (getParentFragment() != null && getParentFragment() instanceof StopSelectionListener) {
            listeners.add((StopSelectionListener) getParentFragment());
        }

        super.onAttach(activity);
    }
    //endregion

    //region onCreate() implementation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity().getApplicationContext());
    }
    //endregion

    //region onCreateView() implementation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_stops, null);

        stopsList = (ListView) view.findViewById(R.id.list_route_stops);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container_id);
        emptyView = (LinearLayout) view.findViewById(R.id.lyt_empty_view);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same 8 value is used for the outer margins and the vertical padding of the empty
        // view.
        Integer margin = Utils.getDpInPxUnits(getActivity(),8);
        params.setMargins(margin, margin, margin, margin);

        emptyView.setLayoutParams(params);
        emptyView.setPadding(0, margin, 0, margin);
        emptyView.setBackgroundColor(Color.WHITE);

        mapWindow = (LinearLayout) view.findViewById(R.id.container_route_detail_map_window);

        // True when the fragment is shown as a dialog rather than placed in a container; this
        // decides the layout, the adapter's time mode and the map window.
        if (getShowsDialog()) {
            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();

            // set the layout params so that dialog is in middle of screen
            Integer width = Utils.getDpInPxUnits(getActivity(), metrics.widthPixels);
            Integer height = Utils.getDpInPxUnits(getActivity(), metrics.heightPixels);
            Integer margins = Utils.getDpInPxUnits(getActivity(),40);

            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(width, height);
            layoutParams.setMargins(margins, margins, margins, margins);
            layoutParams.gravity = Gravity.CENTER;

            // In dialog mode only the progress container is sized and centred, and the map window
            // is hidden, so it gets no click listener.
            progressContainer.setLayoutParams(layoutParams);
            progressContainer.setGravity(Gravity.CENTER);
            mapWindow.setVisibility(View.GONE);
        } else {
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams
                            (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                                    .MATCH_PARENT);
            Integer margins = Utils.getDpInPxUnits(getActivity(),8);
            layoutParams.setMargins(margins, margins, margins, margins);

            // In embedded mode the list fills the parent with an 8 margin.
            stopsList.setLayoutParams(layoutParams);
            mapWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyMapWindowClicked();
                }
            });
        }

        // Binds any stops that a setter stored before the view existed.
        populateList();

        return view;
    }
    //endregion

    //region onActivityCreated state
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() instanceof RoutesDetailsActivity) {
            // Do nothing
        }
    }
    //endregion

    //region onSaveInstanceState() implementation.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // stops and currentStop are not saved, so after recreation the list stays unbound until a
        // setter runs.
        super.onSaveInstanceState(outState);
    }
    //endregion

    // Sets the stops and refreshes the list, or shows the empty state when there are none
    public void setStops(final List<Stop> stops, int currentStop) {
        // For empty input the old stops and position are kept and only the empty state is shown;
        // before onCreateView that does nothing, because showEmptyState needs progressContainer.
        if (stops == null || stops.size() == 0) {
            showEmptyState();
        } else {
            this.stops = stops;
            this.currentStop = currentStop;
            populateList();
        }
    }

    /**
     * Stores the stops without rebinding, so the visible list keeps the old adapter until
     * populateList next runs, for example from onCreateView; empty input shows the empty state as
     * setStops does.
     */
    public void setStopsSilently(final List<Stop> stops, int currentStop) {
        if (stops == null || stops.size() == 0) {
            showEmptyState();
        } else {
            this.stops = stops;
            this.currentStop = currentStop;
        }
    }

    /**
     * Behaves exactly as setStops.
     */
    public void setStopsAndRefresh(final List<Stop> stops, int index) {
        if (stops == null || stops.size() == 0) {
            showEmptyState();
        } else {
            this.stops = stops;
            this.currentStop = index;
            populateList();
        }
    }

    private void populateList() {
        // Without stops nothing happens. The else branch runs only when stops is set before the
        // view exists; showEmptyState then finds no progressContainer and does nothing.
        if (stopsList != null && stops != null) {
            if (stops.size() == 0) {
                showEmptyState();
            }

            // The host must be a BaseActivity; while it is inactive, the adapter is not replaced
            // and showList is not called.
            if (((BaseActivity) getActivity())
                    .isActivityActive()) {

                RouteStopsAdapter adapter;
                if (getShowsDialog()) {
                    adapter = new RouteStopsAdapter(getActivity(), stops, currentStop,
                            RouteStopsAdapter.StopTimeMode.WITH_TIME);
                } else {
                    adapter = new RouteStopsAdapter(getActivity(), stops, currentStop,
                            RouteStopsAdapter.StopTimeMode.WITHOUT_TIME);
                }
                stopsList.setAdapter(adapter);
                // register the listener for stopsList click
                stopsList.setOnItemClickListener(this);

                if (getShowsDialog()) {
                    // In dialog mode the switch from progress to list is posted to the current
                    // thread's looper and runs after the current work; showList rechecks
                    // attachment, because the fragment may be detached by then.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            showList();
                        }
                    });

                } else {
                    showList();
                }
            }
        } else if (stops != null) {
            showEmptyState();
        }
    }

    private void showList() {
        // Guards the posted call, which may run after the fragment has left its activity.
        if (getActivity() != null && isAdded()) {
            progressContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            stopsList.setVisibility(View.VISIBLE);
        }
    }

    private void notifyMapWindowClicked() {
        if (listeners != null) {
            for (StopSelectionListener listener : listeners) {
                listener.onMapWindowClicked();
            }
        }
    }

    private void notifyStopSelected(Stop stop) {
        if (listeners != null) {
            for (StopSelectionListener listener : listeners) {
                listener.onStopSelected(this, stop);
            }
        }
    }

    private void showEmptyState() {
        // progressContainer is null before onCreateView, so this does nothing then.
        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
            stopsList.setVisibility(View.GONE);

            emptyView.setVisibility(View.VISIBLE);
            TransUtils.showError(getActivity(), progressContainer, emptyView,
                    getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
        }
    }

    //region onCreateDialog() method
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature is requested here, before the dialog's content view is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        android.view.WindowManager.LayoutParams params =
                new android.view.WindowManager.LayoutParams();
        // The existing window attributes are copied so that only width and height change, to fill
        // the screen.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        params.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);

        return dialog;
    }
    //endregion

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position indexes stops directly, which holds because the adapter is built from this same
        // list and no header rows are added here.
        notifyStopSelected(stops.get(position));
    }
}
