/*
 * Binds each RouteOption of an observable list into a row inflated from one layout, through the
 * row's data binding. Each row's nested tabList is given the outer list's recycled view pool.
 * setup must run before the RecyclerView queries the adapter, because the list, layout and
 * variable id start unset. When a row is recycled, the nested list's first visible position is
 * recorded under the row's outer adapter position.
 */
package com.ralrobex.lanneno.planner.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.databinding.TransitDetailAgencyBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapt a RecyclerView to an observable list with the help of a layout and variable id
 * Current implementation assumes each row has one item
 */
public class PlannerDayAdapter extends RecyclerView.Adapter {

    private ObservableList<RouteOption> items;
    private int layoutId;
    private int variableId;
    private RecyclerView recyclerView;
    /**
     * Maps an outer adapter position to the first visible position of that row's tabList, filled
     * when a row is recycled.
     */
    private Map<Integer, Integer> scrollPositions = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DayViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payload binds go to the base class, which falls through to the two-argument
        // onBindViewHolder, so every update rebinds the whole row.
        bindWithPayloads((DayViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        saveScrollPosition((DayViewHolder) holder);
    }

    public void setup(RecyclerView view, ObservableList<RouteOption> items, int layoutId, int variable) {
        this.recyclerView = view;
        this.items = items;
        this.layoutId = layoutId;
        this.variableId = variable;
    }

    public DayViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new DayViewHolder(view);
    }

    public void saveScrollPosition(DayViewHolder holder) {
        // The base recycle hook runs first, and no snapshot is taken while the list is empty.
        super.onViewRecycled(holder);

        if (items.size() > 0) {
            int firstVisibleItemPosition =
                    ((LinearLayoutManager)holder.binding.tabList.getLayoutManager()).findFirstVisibleItemPosition();
            int itemPosition = holder.getAdapterPosition();
            scrollPositions.put(itemPosition, firstVisibleItemPosition);
        }
    }

    public void bindWithPayloads(DayViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void bindItem(DayViewHolder holder, int position) {
        holder.binding.setVariable(variableId, items.get(position));

        RecyclerView nestedRecyclerView = holder.binding.tabList;
        // Nested rows draw from the outer list's pool. Each adapter here uses its layout id as its
        // view type, so pooled holders only go to adapters that inflate the same layout.
        nestedRecyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());

        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // There is a single view type, equal to the layout resource id; onCreateViewHolder
        // inflates layoutId regardless of the type it is given.
        return this.layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class DayViewHolder extends RecyclerView.ViewHolder {
        private TransitDetailAgencyBinding binding;

        public DayViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }
    }
}
