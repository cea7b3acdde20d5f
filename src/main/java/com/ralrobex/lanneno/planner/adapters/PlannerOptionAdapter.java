/*
 * Binds each RouteSummary as a card that holds three nested vertical lists. transitModels shows
 * the summary's departures through a PlannerLegAdapter. Two header lists show the selected items
 * of the first and last legs' JourneyPicker through ObservableListAdapters. Every bind replaces
 * the nested adapters, layout managers and divider decorations on a card that may be reused, so
 * the previous item's state is torn down first. All nested lists draw from the outer
 * RecyclerView's pool, and the same variable id is passed down to every level.
 */
package com.ralrobex.lanneno.planner.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.ObservableListAdapter;

import com.ralrobex.lanneno.planner.detail.RouteSummary;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.PlannerSummaryBinding;

/**
 * Adapt a RecyclerView to an observable list with the help of a layout and variable id
 * Current implementation assumes each row has one item
 */
public class PlannerOptionAdapter extends RecyclerView.Adapter {

    private ObservableList<RouteSummary> items;
    private int layoutId;
    private int variableId;
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OptionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * view supplies the shared view pool and the context used for the nested managers and
     * dividers.
     */
    public PlannerOptionAdapter(RecyclerView view, ObservableList<RouteSummary> items, int layoutId, int variable) {
        this.recyclerView = view;
        this.items = items;
        this.layoutId = layoutId;
        this.variableId = variable;
    }

    public OptionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new OptionViewHolder(view);
    }

    public void bindItem(OptionViewHolder holder, int position) {
        holder.binding.setVariable(variableId, items.get(position));

        RecyclerView nestedRecyclerView = holder.binding.transitModels;
        // transitModels is only ever given a PlannerLegAdapter below, so a non-null adapter means
        // this card was bound before.
        PlannerLegAdapter nestedAdapter = (PlannerLegAdapter) nestedRecyclerView.getAdapter();
        nestedRecyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());

        // Cleanup runs only for a card that was bound before. Each header list then carries
        // exactly the one divider added last time, at index zero, and removing it keeps dividers
        // from piling up across rebinds.
        if (nestedAdapter != null) {
            // Detach the previous adapters before rebinding.
            nestedRecyclerView.setAdapter(null);
            if (holder.binding.legHeader.recyclerView != null) {
                holder.binding.legHeader.recyclerView.setAdapter(null);
                holder.binding.legHeader.recyclerView.removeItemDecoration(holder.binding.legHeader.recyclerView.getItemDecorationAt(0));
            }
            if (holder.binding.accessHeader.recyclerView != null) {
                holder.binding.accessHeader.recyclerView.setAdapter(null);
                holder.binding.accessHeader.recyclerView.removeItemDecoration(holder.binding.accessHeader.recyclerView.getItemDecorationAt(0));
            }
        }
        // The leg adapter gets transitModels itself as its parent list, so the legsList rows
        // created under it share the same pool too; its rows inflate item_transit_option.
        nestedRecyclerView.setAdapter(new PlannerLegAdapter(holder.binding.transitModels,
                items.get(position).getDepartures(),
                R.layout.item_transit_option,
                variableId));
        nestedRecyclerView.setHasFixedSize(false);

        nestedRecyclerView.setLayoutManager(new LinearLayoutManager(
                recyclerView.getContext(), LinearLayoutManager.VERTICAL, false));

        if (holder.binding.legHeader.recyclerView != null) {
            // The upper header follows the first leg's picker and the lower one below follows the
            // last leg's. Each shows its picker's selected items with item_access_egress.
            JourneyPicker journeyPicker = items.get(position).getFirstLeg();
            ObservableListAdapter nestedHeaderAdapter =
                    new ObservableListAdapter<>(
                            journeyPicker.getSelectedItems(),
                            journeyPicker,
                            variableId,
                            R.layout.item_access_egress,
                            false,
                            -1);
            // The adapter is registered with the picker on every bind, so the same picker receives
            // a new adapter each time the card is rebound.
            journeyPicker.registerAdapter(nestedHeaderAdapter);

            holder.binding.legHeader.recyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());
            holder.binding.legHeader.recyclerView.setAdapter(nestedHeaderAdapter);

            // One divider is added per bind, matching the single removal at index zero when the
            // card is rebound.
            DividerItemDecoration headerDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            Drawable verticalDivider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider_decoration);
            headerDecoration.setDrawable(verticalDivider);
            holder.binding.legHeader.recyclerView.addItemDecoration(headerDecoration);

            holder.binding.legHeader.recyclerView.setLayoutManager(new LinearLayoutManager(
                    recyclerView.getContext(), LinearLayoutManager.VERTICAL, false
            ));
            holder.binding.legHeader.recyclerView.setHasFixedSize(false);
        }

        if (holder.binding.accessHeader.recyclerView != null) {
            // Same setup as the first-leg list, driven by the last leg's picker.
            JourneyPicker journeyPicker = items.get(position).getLastLeg();
            ObservableListAdapter nestedFooterAdapter =
                    new ObservableListAdapter<>(
                            journeyPicker.getSelectedItems(),
                            journeyPicker,
                            variableId,
                            R.layout.item_access_egress,
                            false,
                            -1);
            journeyPicker.registerAdapter(nestedFooterAdapter);

            holder.binding.accessHeader.recyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());
            holder.binding.accessHeader.recyclerView.setAdapter(nestedFooterAdapter);

            DividerItemDecoration footerDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
            Drawable verticalDivider = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.divider_decoration);
            footerDecoration.setDrawable(verticalDivider);
            holder.binding.accessHeader.recyclerView.addItemDecoration(footerDecoration);

            holder.binding.accessHeader.recyclerView.setLayoutManager(new LinearLayoutManager(
                    recyclerView.getContext(), LinearLayoutManager.VERTICAL, false
            ));
            holder.binding.accessHeader.recyclerView.setHasFixedSize(false);
        }

        // Applies the pending binding changes now, so the card shows this item's values at once
        // instead of on the next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout id doubles as the single view type, which keeps pooled holders apart from
        // other adapters' layouts.
        return this.layoutId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected class OptionViewHolder extends RecyclerView.ViewHolder {
        private PlannerSummaryBinding binding;

        public OptionViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }
    }
}
