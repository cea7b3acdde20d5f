/*
 * Lists driving routes for the route planner. loadRoutes runs a RouteTravelTimeWs on an
 * ApiTaskRunner with this fragment as listener. onTaskStarted shows the spinner. onResult either
 * stores the returned routes behind a RouteListAdapter or shows the no-results text and clears the
 * host's drive-requested flag. Tapping a row logs an analytics event and opens TRFMapActivity with
 * the whole route list and the tapped index. One shared instance is reused, and its view fields
 * are nulled when the view is destroyed, so task callbacks check them before use.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.adapter.RouteListAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.maps.Refreshable;
import com.lanneno.model.RouteSearchRquest;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.RouteTravelTimeWs;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.model.TRFRoute;

import java.util.ArrayList;

public class NPlannerResultDriveFragment extends Fragment implements AdapterView.OnItemClickListener, ApiTaskRunner.TaskListener {
    private ProgressBar progressBar;
    private ListView resultsList;
    private TextView noResultsView;
    private ArrayList<TRFRoute> routes;
    /**
     * Set on attach only when the host implements Refreshable, and cleared on detach.
     */
    private Refreshable listener;
    /**
     * Static, so the fragment and its last loaded routes outlive any single host activity.
     */
    private static NPlannerResultDriveFragment instance;

    /**
     * Returns one shared instance, created on the first call. Later calls reuse it, so routes
     * carry over between uses.
     */
    public static NPlannerResultDriveFragment getInstance() {
        if (instance == null)
            instance = new NPlannerResultDriveFragment();
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof Refreshable)
            listener = (Refreshable) activity;
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views lets task callbacks that arrive after the layout is gone skip UI work
        // instead of touching discarded views.
        resultsList = null;
        progressBar = null;
        noResultsView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.frag_planner_result_drive, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        resultsList = (ListView) rootView
                .findViewById(R.id.lv_planner_results_drive);
        progressBar = (ProgressBar) rootView
                .findViewById(R.id.loading_progress_drive);
        noResultsView = (TextView) rootView
                .findViewById(R.id.tv_no_results);
        resultsList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Result numbers are 1-based, so tapping the first row reports "1".
        AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(getActivity())
                .setResultNo(String.valueOf(position + 1))
                .setResultTypeViewed("Drive Result")
                .build(AnalyticsEvent.RESULT_DETAILS_VIEWED), getActivity());
        openMap(position);
    }

    private void openMap(int position) {
        Intent i = new Intent(getActivity(), TRFMapActivity.class);

        Bundle b = new Bundle();
        // The same list goes in under "TRF_ROUTE_LIST" both directly and inside the bundle, and
        // the tapped index under "TRF_ROUTE_AT", so the map screen can start at that route.
        b.putSerializable("TRF_ROUTE_LIST", routes);
        b.putInt("TRF_ROUTE_AT", position);

        i.putExtra("TRF_FROM_SCREEN", "MAP_ROUTE");
        i.putExtra("TRF_ROUTE_LIST", routes);
        i.putExtras(b);
        startActivity(i);
    }

    // hide resultText and show progressbar; call ws and hide progressBar in
    // onResult method.
    public void loadRoutes(RouteSearchRquest routesearch, Context c) {
        TRFLog.d("Drive Frag",
                "inside loadroutesearch in Drive Frag.");
        new ApiTaskRunner(this).execute(new RouteTravelTimeWs(routesearch, c));
    }

    /**
     * true shows the no-results text and hides the list, false shows the list; the spinner is
     * hidden either way. It dereferences the views without null checks, so it must only be called
     * while the view exists.
     */
    public void showResults(boolean hideResultText) {
        TRFLog.d("JOKER",
                "Reached hide result value :" + hideResultText);
        if (hideResultText) {
            progressBar.setVisibility(View.GONE);
            resultsList.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            resultsList.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTaskStarted() {
        try {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (noResultsView != null) {
                noResultsView.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
            TRFLog.e("Drive",
                    "npe in drive while showing progressbar.");
            TransUtils.logBreadcrumb("Drive",
                    "npe in drive while showing progressbar.");
            e.printStackTrace();
        } catch (Exception e) {
            TRFLog.e("Drive",
                    "Exception in drive while showing progressbar.");
            TransUtils.logBreadcrumb("Drive",
                    "Exception in drive while showing progressbar.");
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ApiTask task) {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (NullPointerException e) {
            TRFLog.e("Drive",
                    "npe in drive while hiding progressbar.");
            TransUtils.logBreadcrumb("Drive",
                    "npe in drive while hiding progressbar.");
            e.printStackTrace();
        } catch (Exception e) {
            TRFLog.e("Drive",
                    "Exception in drive while hiding progressbar.");
            TransUtils.logBreadcrumb("Drive",
                    "Exception in drive while hiding progressbar.");
            e.printStackTrace();
        }

        // On success the task's route list replaces the stored one; the adapter is attached only
        // if the list view still exists.
        if (task.getResultCode() == ApiTask.ResultCode.SUCCESS) {
            try {
                routes = new ArrayList<>();
                routes = ((RouteTravelTimeWs) task).getRoutes();
                RouteListAdapter adapter = new RouteListAdapter(
                        getActivity(),
                        R.layout.item_planner_result_drive, routes);
                if (resultsList != null)
                    resultsList.setAdapter(adapter);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
                if (noResultsView != null)
                    noResultsView.setVisibility(View.VISIBLE);
            }

        } else {
            // The host's drive-requested flag is cleared before the view check, so this happens
            // even when the view is gone.
            if (getActivity() instanceof PlannerResultActivity) {
                ((PlannerResultActivity) getActivity())
                        .setDriveRequested(false);
            }
            if (noResultsView == null)
                return;
            // Every failure code, including server and network errors, ends with the no-results
            // text shown.
            if (task.getResultCode() == ApiTask.ResultCode.UNEXPECTED_SERVER_RESPONSE) {
                noResultsView.setVisibility(View.VISIBLE);
            } else if (task.getResultCode() == ApiTask.ResultCode.NETWORK_ERROR) {
                noResultsView.setVisibility(View.VISIBLE);
            } else {
                noResultsView.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onProgress(ApiTask task) {

    }
}
