package com.lanneno.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recycler view that manages empty state View.
 */
public class EmptyRecyclerView extends RecyclerView {

    private View emptyView;

    /**
     * Only a full onChanged() refreshes the empty state; item range notifications such as inserts
     * or removals leave visibility as it was.
     */
    private AdapterDataObserver adapterObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Set empty View
     *
     * @param emptyView New empty View
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Add adapter to Recycler View and register for listener
     *
     * @param adapter Adapter to set
     */
    @Override
    public void setAdapter(Adapter adapter) {
        // Detach from the outgoing adapter first, so its later changes stop toggling this view's
        // visibility.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(adapterObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterObserver);
        }
        super.setAdapter(adapter);
        // Setting an adapter does not fire onChanged(), so the state is refreshed here directly.
        updateEmptyState();
    }

    /**
     * Manage visiblity for empty View and Recycler View
     */
    private void updateEmptyState() {
        // Does nothing until both an empty view and an adapter are set. setEmptyView() does not
        // refresh, so the state shows on the next adapter set or change.
        if (emptyView != null && getAdapter() != null) {
            final boolean emptyViewVisible = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }
}
