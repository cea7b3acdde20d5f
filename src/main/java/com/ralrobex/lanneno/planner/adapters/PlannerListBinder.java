/*
 * Wires the outer planner lists. Each method hands the list, layout and variable id to the given
 * adapter, gives the RecyclerView a vertical LinearLayoutManager, attaches the adapter and turns
 * off nested scrolling.
 */
package com.ralrobex.lanneno.planner.adapters;

import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.ralrobex.lanneno.planner.leg2.RouteOption;

public class PlannerListBinder {

    /**
     * Expects a non-null adapter, since setup is invoked on it directly.
     */
    public static void bindSummaries(RecyclerView v, ObservableList<RouteGroup> items, int layoutId, int variable, PlannerSummaryAdapter adapter) {

        adapter.setup(v, items, layoutId, variable);
        LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        v.setLayoutManager(layoutManager);

        //item list view
        v.setAdapter(adapter);

        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        v.setNestedScrollingEnabled(false);
    }

    public static void bindDays(RecyclerView v, ObservableList<RouteOption> items, int layoutId, int variable, PlannerDayAdapter adapter) {

        // A null adapter leaves the RecyclerView untouched.
        if (adapter != null) {
            adapter.setup(v, items, layoutId, variable);
            LinearLayoutManager layoutManager = new LinearLayoutManager(v.getContext());
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            v.setLayoutManager(layoutManager);

            v.setAdapter(adapter);
            v.setNestedScrollingEnabled(false);
        }
    }
}
