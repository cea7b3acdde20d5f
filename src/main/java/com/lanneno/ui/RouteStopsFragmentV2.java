/*
 * Lists a route's stops with one marked as current. Stops and position come from the fragment
 * arguments and from setStops, and they are rebound on every resume. newInstance stores the list
 * and index, readArguments restores them in onCreate, and onCreateView lays out the views for
 * dialog or embedded mode before populateList binds the adapter. Listeners from the host activity
 * and the parent fragment receive stop taps and map window taps. An empty list ends population
 * after the empty state is shown, and the progress bar inside the progress container is hidden
 * along with it.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.google.android.gms.maps.MapsInitializer;
import com.lanneno.R;
import com.lanneno.adapter.RouteStopsAdapter;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;
import com.lanneno.utils.TransUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteStopsFragmentV2 extends DialogFragment implements AdapterView.OnItemClickListener {

    private List<Stop> stops;
    private int currentStop;
    private ListView stopsList;
    private LinearLayout progressContainer;
    private LinearLayout mapWindow;
    private LinearLayout emptyView;
    private LinearLayout bodyLayout;

    //region Callback for notifying to the listeners about events
    private Context activity;
    /**
     * Rebuilt on each attach; notifyMapWindowClicked iterates it without a null check and relies
     * on onAttach having run before the view, and so before any click.
     */
    private List<StopsV2Listener> listeners;

    public interface StopsV2Listener {
        void onStopSelected(RouteStopsFragmentV2 fragment, Stop stop);

        void onMapWindowClicked();
    }

    //region newInstance() on class
    public static RouteStopsFragmentV2 newInstance(ArrayList<Stop> stops, int currentStopPosition) {
        RouteStopsFragmentV2 frag = new RouteStopsFragmentV2();
        Bundle args = new Bundle();
        args.putInt("current_stop", currentStopPosition);
        args.putParcelableArrayList("stops_list", stops);
        frag.setArguments(args);
        return (frag);
    }
    //endregion

    //region onAttach() implementation.
    @Override
    public void onAttach(Activity activity) {
        // The cast requires a FragmentActivity host.
        this.activity = (FragmentActivity) activity;

        listeners = new ArrayList<StopsV2Listener>();
        if (activity instanceof StopsV2Listener) {
            StopsV2Listener listener = (StopsV2Listener) activity;
            listeners.add(listener);
        }

        if (getParentFragment() != null && getParentFragment() instanceof StopsV2Listener) {
            listeners.add((StopsV2Listener) getParentFragment());
        }

        super.onAttach(activity);
    }
    //endregion

    //region onCreate() implementation.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity().getApplicationContext());

        //Start in the IN state
        state = SlideState.IN;

        //read the arguments here in oncreate of fragment
        readArguments();
    }

    /**
     * A missing bundle leaves stops null and currentStop 0, and a missing current_stop key also
     * gives 0. Stops passed to setStops before onCreate are overwritten here, because populateList
     * had no view to bind them to then.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        TRFLog.d("RouteStopsFragmentV2", "bundle data is " + bundle);
        if (bundle != null) {
            stops = bundle.getParcelableArrayList("stops_list");
            currentStop = bundle.getInt("current_stop");
        }
    }

    //endregion

    //region onCreateView() implementation.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_stops_v2, null);

        stopsList = (ListView) view.findViewById(R.id.list_route_stops);
        progressContainer = (LinearLayout) view.findViewById(R.id.progress_container_id);
        // progressBar lives inside progressContainer and is hidden together with it by showList
        // and showEmptyState.
        progressBar = (ProgressBar) progressContainer.findViewById(R.id.progress_route_stop);
        emptyView = (LinearLayout) view.findViewById(R.id.lyt_empty_view);
        bodyLayout = (LinearLayout) view.findViewById(R.id.ll_body_route_stops);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        Integer margin = Utils.getDpInPxUnits(getActivity(),8);

        params.setMargins(margin, margin, margin, margin);

        emptyView.setLayoutParams(params);
        emptyView.setPadding(0, margin, 0, margin);
        emptyView.setBackgroundColor(Color.WHITE);

        mapWindow = (LinearLayout) view.findViewById(R.id.container_route_detail_map_window);

        // Dialog mode sizes and centres the progress container and hides the map window; embedded
        // mode gives the list margins and wires the map window to the listeners.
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

            stopsList.setLayoutParams(layoutParams);
            mapWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TRFLog.d("RouteStopsFragmentV2","Map window clicked in stops fragment.....!!!");
                    notifyMapWindowClicked();
                }
            });
        }

        // Binds the argument stops at once; onResume binds them again.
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


    protected SlideState state;
    private ProgressBar progressBar;

    @Override
    public void onResume() {
        // Every resume rebuilds the adapter for a non-empty list, so stops replaced while paused
        // appear without an explicit call.
        super.onResume();

        // Refresh stops
        refreshStops();
    }

    //region onSaveInstanceState() implementation.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stops from setStops are not saved, so after recreation the list shows the stops given to
        // newInstance.
        super.onSaveInstanceState(outState);
    }
    //endregion

    // Sets the stops and refreshes the list, or shows the empty state when there are none
    public void setStops(final List<Stop> stops, int currentStop) {
        // For null or empty input this must only be called after onCreateView, because
        // showEmptyState touches the views without null checks. The previous stops are replaced.
        if (stops == null || stops.size() == 0) {
            this.stops = stops;
            showEmptyState();
        } else {
            TRFLog.d("RouteStopsFragmentV2","Stops not null in setStops.");
            this.stops = stops;
            this.currentStop = currentStop;
            populateList();
        }
    }

    private void populateList() {
        // Does nothing before onCreateView or with null stops; an empty list shows the empty state
        // and returns without binding.
        if (stopsList != null && stops != null) {
            if (stops.size() == 0) {
                showEmptyState();
                return;
            }

            RouteStopsAdapter adapter;
            if (getShowsDialog()) {
                // Each mode returns early while the BaseActivity host is inactive, leaving the
                // previous adapter and views in place; the next onResume tries again.
                if (((BaseActivity) getActivity()).isActivityActive()) {
                    adapter = new RouteStopsAdapter(getActivity(), stops, currentStop,
                            RouteStopsAdapter.StopTimeMode.WITH_TIME);
                } else {
                    return;
                }

            } else {
                if (((BaseActivity) getActivity()).isActivityActive()) {
                    adapter = new RouteStopsAdapter(getActivity(), stops, currentStop,
                            RouteStopsAdapter.StopTimeMode.WITHOUT_TIME);
                } else {
                    return;
                }
            }
            stopsList.setAdapter(adapter);
            // register the listener for stopsList click
            stopsList.setOnItemClickListener(this);

            if (getShowsDialog()) {
                // The dialog's switch to the list is posted to the looper and runs later; showList
                // rechecks attachment first.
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
    }

    private void showList() {
        if (getActivity() != null && isAdded()) {
            progressContainer.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            stopsList.setVisibility(View.VISIBLE);
        }
    }

    private void notifyMapWindowClicked() {
        // Notifies in insertion order: the activity first, then the parent fragment.
        for (StopsV2Listener listener :
                listeners) {
            listener.onMapWindowClicked();
        }
    }

    private void notifyStopSelected(Stop stop) {
        if (listeners != null) {
            for (StopsV2Listener listener : listeners) {
                listener.onStopSelected(this, stop);
            }
        }
    }

    /**
     * Hides the progress container, its bar and the list, then passes both containers and the two
     * no-trips messages to TransUtils.showError.
     */
    private void showEmptyState() {
        progressContainer.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        stopsList.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        TransUtils.showError(getActivity(), progressContainer, emptyView,
                getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
    }

    //region onCreateDialog() method
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // The existing attributes are copied so that only width and height change, to fill the
        // screen.
        params.copyFrom(dialog.getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);

        return dialog;
    }
    //endregion


    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // position maps straight into stops, since the adapter is built from the same list.
        notifyStopSelected(stops.get(position));
    }

    /**
     * Public so that hosts can rebind; null or empty stops are skipped, so the empty state is not
     * redrawn here.
     */
    public void refreshStops() {
        if (stops != null && stops.size() != 0) {
            populateList();
        }
    }

    /**
     * Three slide states; this class assigns only IN, in onCreate.
     */
    protected enum SlideState {
        SLIDING, OUT, IN
    }
}
