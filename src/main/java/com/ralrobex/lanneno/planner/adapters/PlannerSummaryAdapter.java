/*
 * Shows each RouteGroup as a row whose nested horizontal planList pages through the group's
 * routes, each page bound by a PlannerOptionAdapter. Groups with more than one route get a page
 * indicator, a PagerSnapHelper and a scroll listener that rebinds the page the list settles on.
 * These are kept on the holder so that a later bind of a single-route group can remove them. When
 * a row is recycled, its first visible page is saved by adapter position and restored the next
 * time that position is bound, until clearScrollPositions empties the map.
 */
package com.ralrobex.lanneno.planner.adapters;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.PageIndicatorDecoration;

import com.ralrobex.lanneno.planner.group.RouteGroup;
import com.lanneno.R;
import com.ralrobex.lanneno.databinding.PlanGroupBinding;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapt a RecyclerView to an observable list with the help of a layout and variable id
 * Current implementation assumes each row has one item
 */
public class PlannerSummaryAdapter extends RecyclerView.Adapter {

    private ObservableList<RouteGroup> items;
    private int layoutId;
    private int variableId;
    private RecyclerView recyclerView;
    /**
     * Maps an outer adapter position to the first visible page of that row's planList; written on
     * recycle and read in bindItem.
     */
    private Map<Integer, Integer> scrollPositions = new HashMap<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SummaryViewHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Payload binds fall through the base class to the full bind, so any partial update
        // rebuilds the row's nested list.
        bindWithPayloads((SummaryViewHolder) holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        saveScrollPosition((SummaryViewHolder) holder);
    }

    public void setup(RecyclerView view, ObservableList<RouteGroup> items, int layoutId, int variable) {
        this.recyclerView = view;
        this.items = items;
        this.layoutId = layoutId;
        this.variableId = variable;
    }

    public SummaryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new SummaryViewHolder(view);
    }

    public void saveScrollPosition(SummaryViewHolder holder) {
        super.onViewRecycled(holder);

        // Nothing is saved for an empty list. The cast relies on the LinearLayoutManager that
        // bindItem always installs on planList.
        if (items.size() > 0) {
            int firstVisibleItemPosition =
                    ((LinearLayoutManager)holder.binding.planList.getLayoutManager()).findFirstVisibleItemPosition();
            int itemPosition = holder.getAdapterPosition();
            scrollPositions.put(itemPosition, firstVisibleItemPosition);
        }
    }

    public void bindWithPayloads(SummaryViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    public void bindItem(SummaryViewHolder holder, int position) {
        holder.binding.setVariable(variableId, items.get(position));

        RecyclerView nestedRecyclerView = holder.binding.planList;
        nestedRecyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());

        // A fresh option adapter is built on every bind, so pages come from this group's routes
        // rather than from the previous group.
        PlannerOptionAdapter nestedAdapter = new PlannerOptionAdapter(holder.binding.planList,
                items.get(position).getRoutes(),
                R.layout.item_planner_summary,
                variableId);
        if (holder.binding.planList.getAdapter() != null) {
            holder.binding.planList.setAdapter(null);

            // Tears down pager behaviour left over from an earlier multi-route group. For example,
            // a holder that showed 3 routes and now shows 1 loses its indicator, snap helper and
            // listener, while a group of 2 or more keeps what is attached.
            if (items.get(position).getCount() == 1 && holder.binding.planList.getItemDecorationCount() > 0) {
                holder.binding.planList.removeItemDecoration(holder.binding.planList.getItemDecorationAt(0));
                holder.binding.planList.invalidateItemDecorations();
                holder.snapHelper.attachToRecyclerView(null);
                holder.binding.planList.removeOnScrollListener(holder.scrollListener);
            }
        }

        nestedRecyclerView.setAdapter(nestedAdapter);
        nestedRecyclerView.setHasFixedSize(false);

        nestedRecyclerView.setNestedScrollingEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        // Pages run side by side, and the snap helper below moves them one route at a time.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        nestedRecyclerView.setLayoutManager(layoutManager);

        // Enable snapping and the page indicator only if the list has more
        // than one item.
        if (items.get(position).getCount() > 1 && nestedRecyclerView.getItemDecorationCount() == 0) {
            // The decoration-count guard stops a rebound holder that already has an indicator from
            // gaining a second one, along with another snap helper and listener.
            nestedRecyclerView.addItemDecoration(new PageIndicatorDecoration());
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(nestedRecyclerView);
            // Kept on the holder so that the teardown branch above can later detach exactly these
            // objects.
            holder.snapHelper = snapHelper;
            holder.scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE: {
                            // Rebind the item the list settled on.
                            int position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                            // Going through the adapter reruns PlannerOptionAdapter.bindItem for
                            // the settled page, which rebuilds that page's nested lists.
                            recyclerView.getAdapter().bindViewHolder(recyclerView.findViewHolderForAdapterPosition(position), position);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
            nestedRecyclerView.addOnScrollListener(holder.scrollListener);
        }

        // Restores the page saved when a row at this adapter position was recycled. For example,
        // an entry mapping 2 to 1 scrolls the planList of the row at position 2 to its second
        // page.
        if (scrollPositions.containsKey(holder.getAdapterPosition())) {
            holder.binding.planList.scrollToPosition(
                    scrollPositions.get(holder.getAdapterPosition()));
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

    /**
     * Entries are keyed only by position, so after the group list changes they would restore pages
     * onto whatever group now sits there; clearing drops them all.
     */
    public void clearScrollPositions() {
        scrollPositions.clear();
    }

    protected class SummaryViewHolder extends RecyclerView.ViewHolder {
        private PlanGroupBinding binding;
        private PagerSnapHelper snapHelper;
        private RecyclerView.OnScrollListener scrollListener;

        public SummaryViewHolder(View v) {
            super(v);
            binding = DataBindingUtil.bind(v);
        }
    }
}
