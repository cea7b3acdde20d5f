/*
 * Shows each RouteDetails2 as a row whose nested legsList lists that item's summaries through a
 * FilterableListAdapter built with the item_transit_leg layout. Rows bind through data binding
 * under the same variable id that the nested adapter receives. Nested lists share the pool of the
 * RecyclerView passed to the constructor.
 */
package com.ralrobex.lanneno.planner.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.FilterableListAdapter;

import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.TransitOptionBinding;

/**
 * Adapt a RecyclerView to an observable list with the help of a layout and variable id
 * Current implementation assumes each row has one item
 */
public class PlannerLegAdapter extends RecyclerView.Adapter {

    private ObservableList<RouteDetails2> items;
    private int layoutId;
    private int variableId;
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LegViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * view supplies the shared view pool and the context for the nested layout managers.
     */
    public PlannerLegAdapter(RecyclerView view, ObservableList<RouteDetails2> items, int layoutId, int variable) {
        this.recyclerView = view;
        this.items = items;
        this.layoutId = layoutId;
        this.variableId = variable;
    }

    public LegViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new LegViewHolder(view);
    }

    public void bindItem(LegViewHolder holder, int position) {
        holder.binding.setVariable(variableId, items.get(position));

        RecyclerView nestedRecyclerView = holder.binding.legsList;

        // Only a FilterableListAdapter is expected on legsList; any other adapter type would fail
        // this cast.
        FilterableListAdapter nestedAdapter = (FilterableListAdapter) nestedRecyclerView.getAdapter();
        nestedRecyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());

        // A reused row still holds the adapter from its previous item, so that adapter is dropped
        // before a fresh one is built for this position.
        if (nestedAdapter != null) {
            // Detach the previous adapter before rebinding.
            nestedRecyclerView.setAdapter(null);
        }

        if (holder.binding.legsList != null) {
            holder.binding.legsList.setAdapter(new FilterableListAdapter<>(
                    items.get(position).getSummaries(),
                    variableId,
                    R.layout.item_transit_leg));
            // The nested list's size changes with the number of summaries, so it must remeasure
            // when its content changes.
            holder.binding.legsList.setHasFixedSize(false);

            // A new vertical manager is installed on every bind, replacing whatever manager the
            // reused row had.
            holder.binding.legsList.setLayoutManager(
                    new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        }

        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        return this.layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class LegViewHolder extends RecyclerView.ViewHolder {
        private TransitOptionBinding binding;

        public LegViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }
    }
}
