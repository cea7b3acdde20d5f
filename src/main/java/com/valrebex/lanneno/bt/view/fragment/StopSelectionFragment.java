/*
 * Screen where the user picks a start and an end stop for a Route, or a single stop in
 * "penalty_stop" mode, from a filterable RecyclerView list. Arguments "TAG" and "STOPINFO" set
 * selectionMode and route. The injected presenter loads stops and returns them through showStops,
 * which fills StopsAdapter. Typing in the search box filters the adapter, and the adapter reports
 * the filtered size to onPositionChanged to toggle the no-results text. Picking a stop updates
 * route and labels, and Continue becomes enabled only when the two stop names differ. Results go
 * to the host activity through StopSelectionCallback.
 */
package com.valrebex.lanneno.bt.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.fragment.BaseFragment;
import com.valrebex.di.StopSelectionInjector;
import com.valrebex.fernando.bt.view.adapter.UsersLayoutManager;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.ui.view.AnchorView;
import com.valrebex.lanneno.ui.view.CustomFontEditText;
import com.valrebex.lanneno.ui.view.StopsView;
import com.valrebex.lanneno.bt.view.adapter.StopsAdapter;
import com.zallevik.IStop;
import com.lanneno.R;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * TextWatcher drives search filtering, AnchorView receives taps on the search field's drawables,
 * OnPositionChangedListener receives filtered list sizes, and StopsView receives presenter
 * callbacks.
 */
public class StopSelectionFragment extends BaseFragment implements TextWatcher,
        AnchorView, StopsAdapter.OnPositionChangedListener, StopsView {

    @Inject
    Agency2 agency;
    @Inject
    StopListPresenter presenter;
    @Inject
    StopsAdapter stopsAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchBusStop)
    CustomFontEditText etBusStop;
    @BindView(R.id.listBusStops)
    RecyclerView lvBusStops;
    @BindView(R.id.no_results_found)
    TextView tvNoResultsFound;
    @BindView(R.id.llrgstartend)
    LinearLayout llrgstartend;
    @BindView(R.id.rlStartStop)
    RelativeLayout rlStartStop;
    @BindView(R.id.rlEndStop)
    RelativeLayout rlEndStop;
    @BindView(R.id.rlStartStopName)
    RelativeLayout rlStartStopName;
    @BindView(R.id.rlEndStopName)
    RelativeLayout rlEndStopName;
    @BindView(R.id.startline)
    View vStart;
    @BindView(R.id.endline)
    View vEnd;
    @BindView(R.id.tvReset)
    TextView tvReset;
    @BindView(R.id.tvStartStopName)
    TextView tvStartStopName;
    @BindView(R.id.tvEndStopName)
    TextView tvEndStopName;
    @BindView(R.id.btnContinue)
    TextView btnContinue;
    /**
     * One of "start", "end" or "penalty_stop", always compared ignoring case; it decides which end
     * of the route a tapped stop fills.
     */
    private String selectionMode;
    /**
     * Comes from the "STOPINFO" argument; initSelectionState or restoreSelectionState replaces
     * null with an empty Route.
     */
    private Route route;
    /**
     * Set only when the host activity implements StopSelectionCallback and cleared in onDetach, so
     * every use checks it for null.
     */
    private StopSelectionCallback callback;
    private Unbinder unbinder;
    protected StopsAdapter.OnStopSelectedListener stopItemClickListener = new StopsAdapter.OnStopSelectedListener() {
        @Override
        public void onStopSelected(IStop stop) {
            // Start mode stores the stop as the origin, shows its name and marks it in the
            // adapter.
            if (selectionMode.equalsIgnoreCase("start")) {
                route.setFromStop(stop);
                tvStartStopName.setText(stop.getAliasName());
                stopsAdapter.setStartStop(stop);
                // Skips the refresh while the RecyclerView is computing layout, since RecyclerView
                // throws IllegalStateException on adapter changes during that pass; lvBusStops is
                // also null after unbind.
                if (lvBusStops != null && !lvBusStops.isComputingLayout()) {
                    stopsAdapter.notifyDataSetChanged();
                }
                // Auto-advances when no destination is chosen yet: tapping stop A in start mode
                // with an empty end switches to end mode and highlights the end tab, so the next
                // tap picks the destination.
                if (route.getToStop().getAliasName() == null || route.getToStop().getAliasName().isEmpty()) {
                    rlEndStop.setSelected(true);
                    vEnd.setVisibility(View.VISIBLE);

                    rlStartStop.setSelected(false);
                    vStart.setVisibility(View.GONE);
                    selectionMode = "end";
                    // The adapter receives the mode string here, as it does in the tab click
                    // handlers.
                    stopsAdapter.setSearchQuery(selectionMode);
                }
                // Validation runs only when both names are non-empty, because validateStops
                // compares them directly.
                if (route.getFromStopDetail().getAliasName() != null && !route.getFromStopDetail().getAliasName().isEmpty()
                        && route.getToStop().getAliasName() != null && !route.getToStop().getAliasName().toString().isEmpty()) {
                    validateStops();
                }
            }
            else if (selectionMode.equalsIgnoreCase("end")) {
                route.setToStop(stop);
                tvEndStopName.setText(stop.getAliasName());
                stopsAdapter.setEndStop(stop);
                if (lvBusStops != null && !lvBusStops.isComputingLayout()) {
                    stopsAdapter.notifyDataSetChanged();
                }
                if (route.getFromStopDetail().getAliasName() != null && !route.getFromStopDetail().getAliasName().isEmpty()
                        && route.getToStop().getAliasName() != null && !route.getToStop().getAliasName().toString().isEmpty()) {
                    validateStops();
                }
            }
            else if (selectionMode.equalsIgnoreCase("penalty_stop")) {
                if (callback != null && stop != null)
                    callback.onStopSelected(stop);
            }

            // Clearing the search text fires afterTextChanged, which filters the adapter again
            // with an empty query.
            etBusStop.setText("");
        }
    };


    /**
     * Retaining the instance keeps selectionMode and route across activity recreation, while the
     * views are still rebuilt.
     */
    public StopSelectionFragment() {
        setRetainInstance(true);
    }

    /**
     * The bundle is expected to carry the "TAG" and "STOPINFO" keys read in readArguments.
     */
    public static StopSelectionFragment newInstance(Bundle bundle) {
        StopSelectionFragment fragment = new StopSelectionFragment();

        fragment.setArguments(bundle);

        return fragment;
    }


    private void setupToolbar() {
        getHostActivity().setSupportActionBar(toolbar);
        getHostActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        getHostActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getHostActivity().getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    private AppCompatActivity getHostActivity() {
        // The cast requires an AppCompatActivity host; otherwise setupToolbar fails with
        // ClassCastException.
        return ((AppCompatActivity) getActivity());
    }

    /**
     * The no-results text appears only for a non-blank query with zero matches: query "xy" with 0
     * matches hides the list, while an empty query keeps the list visible even at size 0.
     */
    @Override public void onPositionChanged(int listSize) {
        if (etBusStop.getText().toString() != null && etBusStop.getText().toString().trim().length() > 0)
            if (listSize == 0) {
                tvNoResultsFound.setVisibility(View.VISIBLE);
                lvBusStops.setVisibility(View.GONE);
            } else {
                tvNoResultsFound.setVisibility(View.GONE);
                lvBusStops.setVisibility(View.VISIBLE);
            }
        else {
            tvNoResultsFound.setVisibility(View.GONE);
            lvBusStops.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (stopsAdapter != null) {
            stopsAdapter.getFilter().filter(s);
        }
    }

    @Override public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof StopSelectionCallback) {
            callback = (StopSelectionCallback) activity;
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens here so presenter and stopsAdapter exist before onViewCreated uses
        // them.
        getHost(StopSelectionInjector.class).inject(this);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_stop_selection, container, false);
        // The unbinder is kept to release these views in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        setupToolbar();
        rlStartStop.setEnabled(true);
        rlEndStop.setEnabled(true);
        // Drawable taps on the search field are routed to attachTo.
        etBusStop.setDrawableClickListener(this);
        etBusStop.addTextChangedListener(this);
        return view;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read first so setupRecyclerView can mark the route's stops, and setView
        // comes before presenter.start so showStops has a view to call.
        readArguments();
        setupRecyclerView();

        presenter.setView(this);

        // presenter.start() runs only on a fresh creation. When restoring from saved state, the
        // selection is applied again from the retained fields further below.
        if (savedInstanceState == null) {
            initSelectionState();
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etBusStop.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Only validateStops enables Continue; on a fresh start it stays disabled until a stop is
        // picked, even if route already holds both stops.
        btnContinue.setEnabled(false);
        if (savedInstanceState != null) {
            restoreSelectionState();
        }
    }

    /**
     * Like initSelectionState, but it tolerates a null mode, does not restart the presenter, and
     * validates when both names are present.
     */
    private void restoreSelectionState() {
        if (selectionMode != null && selectionMode.equalsIgnoreCase("start")) {
            rlStartStop.setSelected(true);
            vStart.setVisibility(View.VISIBLE);
            vEnd.setVisibility(View.GONE);
        } else if (selectionMode != null && selectionMode.equalsIgnoreCase("end")) {
            rlEndStop.setSelected(true);
            vEnd.setVisibility(View.VISIBLE);
            vStart.setVisibility(View.GONE);
        }
        // With no retained route, an empty one is created and the label updates are skipped.
        if (route == null) {
            route = new Route();
            return;
        }
        boolean hasFrom = route.getFromStopDetail() != null && route.getFromStopDetail().getAliasName() != null
                && !route.getFromStopDetail().getAliasName().isEmpty();
        boolean hasTo = route.getToStop() != null && route.getToStop().getAliasName() != null
                && !route.getToStop().getAliasName().isEmpty();
        if (hasFrom) {
            tvStartStopName.setText(route.getFromStopDetail().getAliasName());
        }
        if (hasTo) {
            tvEndStopName.setText(route.getToStop().getAliasName());
        }
        if (hasFrom && hasTo) {
            validateStops();
        }
    }

    @Override public void onResume() {
        super.onResume();

        // Paired with onLoadFinished in onPause, so loading is tracked only while the screen is
        // resumed.
        presenter.onLoadStarted();
    }

    @Override public void onPause() {
        super.onPause();

        presenter.onLoadFinished();
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which the null check on lvBusStops in the
        // stop listener tolerates.
        unbinder.unbind();
    }

    @Override public void onDestroy() {
        super.onDestroy();

        // Because the instance is retained, onDestroy does not run on a configuration change, so
        // the presenter survives rotation.
        presenter.dispose();
    }

    @Override public void onDetach() {
        super.onDetach();

        callback = null;
    }

    @Override public void showLoading() {
        // Uses the activity's indeterminate progress feature rather than a view in this layout.
        getActivity().setProgressBarIndeterminateVisibility(true);
    }

    @Override public void hideLoading() {
        getActivity().setProgressBarIndeterminateVisibility(false);
    }

    @Override public void showEmptyState() {
    }

    @Override public void hideEmptyState() {

    }

    @Override public void showMessage(String message) {

    }

    @Override public Context getViewContext() {
        // The application context feeds the layout manager and the same-stop toast.
        return getActivity().getApplicationContext();
    }

    @Override public void showStops(Collection<IStop> stops) {
        // Re-runs the adapter setup so start and end marks follow the current route before the new
        // stops arrive.
        setupRecyclerView();
        if (stopsAdapter != null) {
            // The cast needs the presenter to deliver a List; any other Collection throws
            // ClassCastException.
            this.route.setStops((List<IStop>) stops);
            stopsAdapter.setStops(stops, selectionMode);
        }
        // Penalty mode needs neither the start/end row nor Continue, so both are hidden.
        if (selectionMode.equalsIgnoreCase("penalty_stop")) {
            llrgstartend.setVisibility(View.GONE);
            btnContinue.setVisibility(View.GONE);
        }
    }

    private void readArguments() {
        Bundle args = getArguments();

        // Both values are read only when "TAG" is present; otherwise mode and route keep their
        // current values.
        if (args != null && args.containsKey("TAG")) {
            selectionMode = args.getString("TAG");
            route = (Route) args.get("STOPINFO");
        }
    }

    /**
     * Called from onViewCreated, showStops and Reset; each call installs a new layout manager,
     * reattaches the adapter and marks the start and end stops from route.
     */
    private void setupRecyclerView() {
        stopsAdapter.setItemSelectListener(stopItemClickListener);
        lvBusStops.setLayoutManager(new UsersLayoutManager(getViewContext()));
        lvBusStops.setAdapter(stopsAdapter);
        stopsAdapter.setPositionListener(this);
        if (route != null) {
            stopsAdapter.setStartStop(route.getFromStopDetail());
            stopsAdapter.setEndStop(route.getToStop());
        }
    }

    private void initSelectionState() {
        // Highlights the tab matching the mode, starts the presenter, then shows any stop names
        // route already carries.
        if (selectionMode.equalsIgnoreCase("start")) {
            rlStartStop.setSelected(true);
            vStart.setVisibility(View.VISIBLE);
            vEnd.setVisibility(View.GONE);
        } else if (selectionMode.equalsIgnoreCase("end")) {
            rlEndStop.setSelected(true);
            vEnd.setVisibility(View.VISIBLE);
            vStart.setVisibility(View.GONE);
        }
        if (presenter != null)
            presenter.start();

        if (route != null) {
            if (route.getFromStopDetail() != null && route.getFromStopDetail().getAliasName() != null
                    && !route.getFromStopDetail().getAliasName().isEmpty()) {
                tvStartStopName.setText(route.getFromStopDetail().getAliasName());
            }
            if (route.getToStop() != null && route.getToStop().getAliasName() != null && !route.getToStop().getAliasName().isEmpty()) {
                tvEndStopName.setText(route.getToStop().getAliasName());
            }
        } else {
            // An empty Route is created so later selections have an object to write to.
            route = new Route();
        }
    }

    /**
     * Tab clicks only change the mode and the highlight; the chosen stops stay as they are.
     */
    @OnClick(R.id.rlStartStop) void onLayoutStartClick() {
        if (!rlStartStop.isSelected()) {
            rlStartStop.setSelected(true);
            vStart.setVisibility(View.VISIBLE);

            rlEndStop.setSelected(false);
            vEnd.setVisibility(View.GONE);
        }
        stopsAdapter.setSearchQuery("start");
        selectionMode = "start";

    }

    @OnClick(R.id.rlEndStop) void onLayoutEndClick() {
        if (!rlEndStop.isSelected()) {
            rlStartStop.setSelected(false);
            vStart.setVisibility(View.GONE);

            rlEndStop.setSelected(true);
            vEnd.setVisibility(View.VISIBLE);
        }
        stopsAdapter.setSearchQuery("end");
        selectionMode = "end";
    }

    @OnClick(R.id.tvReset) void onTextViewResetClick() {
        // Reset only re-runs the adapter setup; it clears neither route's stops nor the labels.
        setupRecyclerView();
    }

    @OnClick(R.id.btnContinue) void onContinueBtnClick() {
        // Only null stop objects are checked here; equal names are blocked earlier because
        // validateStops keeps the button disabled.
        if (callback != null && route.getFromStopDetail() != null && route.getToStop() != null) {
            callback.onRouteSelected(route);
        }
    }

    /**
     * Implemented by the host activity: onStopSelected serves penalty mode and onRouteSelected the
     * Continue button.
     */
    public interface StopSelectionCallback {
        void onStopSelected(IStop stop);

        void onRouteSelected(Route arguments);
    }

    /**
     * Only a tap on the right-side drawable of the search field acts, clearing the text and so
     * resetting the filter.
     */
    @Override public void attachTo(View view, AnchorView.Side side) {
        switch (view.getId()) {
            case R.id.searchBusStop:
                switch (side) {
                    case RIGHT:
                        etBusStop.setText("");
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    private void validateStops() {
        // Compares alias names with equals: a start and end both named "Central" show a toast and
        // leave Continue disabled.
        if (route.getFromStopDetail().getAliasName().equals(route.getToStop().getAliasName())) {
            Toast.makeText(getViewContext(), R.string.metro_same_stop_error_string, Toast.LENGTH_SHORT).show();
            btnContinue.setEnabled(false);
        } else {
            btnContinue.setEnabled(true);
        }
    }
}
