/*
 * Shows one page of planner results. Page 0 holds auto-rickshaw plans (auto-and-cab, or auto-only
 * when that list is null), and any other page holds walk-only plans, all read from the first Plan
 * passed through newInstance. Row clicks, card clicks and adapter selections all go through
 * selectPlan, which picks the plan by position and opens PlannerDetailActivity with the source and
 * destination stops from the host PlannerResultActivity. Scroll events are forwarded to the host
 * when it implements PlannerScrollListener, and a footer button asks a Refreshable host to
 * refresh.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.adapter.PlannerResultAdapter;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.maps.Refreshable;
import com.lanneno.model.Plan;
import com.lanneno.model.Plans;
import com.lanneno.utils.AnalyticsSender;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.List;

public class NPlannerResultFragment extends Fragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        PlannerResultAdapter.OnCardClickListener, PlannerResultAdapter.OnSelectionListener {
    private int pageNumber;
    private ListView listView;
    private PlannerResultAdapter adapter;
    private List<Plan> plans;

    private Refreshable listener;
    private PlannerScrollListener scrollListener;

    private FragmentActivity activity;

    private String selectedMode;

    /**
     * Host-side counterpart of AbsListView.OnScrollListener; the two scroll callbacks below pass
     * their arguments through unchanged.
     */
    public static interface PlannerScrollListener {
        void onScrollStateChanged2(AbsListView view, int scrollState);

        void onScroll2(AbsListView view, int firstVisibleItem,
                       int visibleItemCount, int totalItemCount);
    }

    /**
     * Stores the plans and page in fragment arguments, which the framework keeps across
     * recreation; onCreate reads them back, so the fragment must be created here.
     */
    public static NPlannerResultFragment newInstance(ArrayList<Plan> plans,
                                                     int pageNumber) {
        NPlannerResultFragment fragment = new NPlannerResultFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("PLAN_LIST", plans);
        args.putInt("PAGE_NUMBER", pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced directly, so a fragment built without newInstance fails
        // here.
        plans = getArguments().getParcelableArrayList("PLAN_LIST");
        pageNumber = getArguments().getInt("PAGE_NUMBER", 0);

    }

    @Override
    public void onAttach(Activity activity) {
        // The cast requires the host to be a FragmentActivity; the two listeners stay null when
        // the host lacks those interfaces.
        this.activity = (FragmentActivity) activity;
        if (activity instanceof Refreshable) {
            listener = (Refreshable) activity;
        }
        if (activity instanceof PlannerScrollListener) {
            scrollListener = (PlannerScrollListener) activity;
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_planner_result, null);
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            // Redraws rows on return to the screen in case the shared plan data changed.
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves a reference to this fragment under "mFragment" only while it is attached to the
        // host.
        if (this != null && isAdded()) {
            activity.getSupportFragmentManager().putFragment(outState, "mFragment", this);
        }
    }

    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_planner_results);
        adapter = new PlannerResultAdapter(getActivity(), plans, pageNumber,this);
        adapter.setSelectionListener(this);
        // The footer is added before setAdapter, which older ListView versions require; passing
        // false keeps it from being selectable as a result row.
        listView.addFooterView(createFooterView(), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // No header is added and the footer is not selectable, so the row position is used
        // directly as the plan index.
        selectPlan(position);
    }

    private View createFooterView() {
        View footerView = getActivity().getLayoutInflater().inflate(
                R.layout.layout_planner_suggest_new_route_button, null);
        footerView.findViewById(R.id.tv_new_route).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onRefresh();
                    }
                });
        return footerView;
    }

    /**
     * Does nothing for a null plan. Otherwise it logs which tab was viewed and passes the plan,
     * both stop names and their coordinates as "lat,lon" strings (e.g. "19.07,72.87") to
     * PlannerDetailActivity. Both stops must be non-null.
     */
    private void openPlanDetail(Stop source, Stop destination,
                                Plans plan, int position) {
        if (plan != null) {
            AnalyticsSender.sendEvent(
                            new PlannerEvent.PlannerBuilder(getActivity())
                                    .setResultNo(String.valueOf(position + 1))
                                    .setResultTypeViewed(
                                            (pageNumber == 0) ? "Auto Rickshaw Result"
                                                    : "Walk Result").build(
                                            AnalyticsEvent.RESULT_DETAILS_VIEWED),
                    getActivity());

            TRFLog.d("NPlannerResultFragment",
                    "Launching planner detail for the plan selected. ");
            Bundle b = new Bundle();
            b.putParcelable("intent_params_solution", plan);
            b.putString("intent_params_from", source.getName());
            b.putString("intent_params_from_loc",
                    source.getLat() + "," + source.getLon());
            b.putString("intent_params_to", destination.getName());
            b.putString("intent_params_to_loc", destination.getLat() + ","
                    + destination.getLon());
            // The page number goes along as "tab_position" so the detail screen knows whether a
            // rickshaw or walk plan was chosen.
            b.putInt("tab_position", pageNumber);
            Intent intent = new Intent(getActivity(), PlannerDetailActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    @Override
    public void onCardClick(int position) {
        selectPlan(position);
    }

    @Override
    public void onSelect(int position) {
        TRFLog.d("NPlannerResultFragment",
                "onPlannerSolutionHorizontalScrollClickedAt. Position: "
                        + position);
        selectPlan(position);
    }

    private void recordSelection(int position, String mode) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll2(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);

        }
    }

    /**
     * Indexes into the first Plan only. Page 0 prefers the auto-and-cab list when it is non-null,
     * so position 2 picks its third entry; other pages use the walk-only list. The host must be
     * PlannerResultActivity to supply the stops.
     */
    private void selectPlan(int position){
        Plans plan;
        if (pageNumber == 0) {
            Plan firstPlan = plans.get(0);
            if (firstPlan.getAutoAndCab() != null) {
                plan = firstPlan.getAutoAndCab().get(position);
            } else {
                plan = firstPlan.getAutoOnly().get(position);
            }
            selectedMode = "Rickshaw";
            TRFLog.d("NPlannerResultFragment",
                    "Selected plan from recommended/autoOnly: " + position);
        } else {
            plan = plans.get(0).getWalkOnly().get(position);
            selectedMode = "Walk";
            TRFLog.d("NPlannerResultFragment",
                    "Selected plan from other/walkOnly: " + position);
        }
        recordSelection(position, selectedMode);
        openPlanDetail(
                ((PlannerResultActivity) getActivity()).getSourceStop(),
                ((PlannerResultActivity) getActivity())
                        .getDestinationStop(), plan, position);
    }
}
