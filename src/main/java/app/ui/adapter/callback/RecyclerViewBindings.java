/*
 * Static helpers that attach an adapter and a layout manager to a RecyclerView for a given
 * ObservableList, row layout and binding variable. The short bindList overloads fill in defaults
 * and delegate to the fuller ones. Each helper acts only while the RecyclerView has no adapter, so
 * repeated calls keep the first setup. All but the FilterFunction variant also skip null or empty
 * lists.
 */
package app.ui.adapter.callback;

import android.databinding.ObservableList;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import app.ui.adapter.R;
import app.ui.adapter.FilterableListAdapter;
import app.ui.adapter.ObservableListAdapter;

public class RecyclerViewBindings {

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId) {
        // Defaults to a vertical list with no callback.
        bindList(recycler, items, layoutId, variableId, LinearLayoutManager.VERTICAL);
    }

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, int orientation) {
        bindList(recycler, items, layoutId, variableId, orientation, false, null);
    }

    /**
     * Overloads with an AdapterCallback and with a FilterFunction in the fifth place both exist,
     * so a bare null there does not compile without a cast.
     */
    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, AdapterCallback callback) {
        bindList(recycler, items, layoutId, variableId, LinearLayoutManager.VERTICAL, false, callback);
    }

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, int orientation, boolean reverse, AdapterCallback callback) {

        if (items != null && items.size() > 0 && recycler.getAdapter() == null) {
            FilterableListAdapter adapter = new FilterableListAdapter(items, variableId, layoutId, callback);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
            layoutManager.setOrientation(orientation);

            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
            // Lets an enclosing scrolling parent handle scrolling instead of the list.
            recycler.setNestedScrollingEnabled(false);

            // Called last so the receiver gets an adapter already attached to its RecyclerView.
            if (callback != null)
                callback.onAdapterReady(adapter, recycler);
        }
    }

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, FilterableListAdapter.FilterFunction filterFunction) {

        // Empty lists are accepted here, unlike the other helpers, so a filterable list can start
        // empty and fill later.
        if (items != null && recycler.getAdapter() == null) {
            FilterableListAdapter adapter = new FilterableListAdapter(items, variableId, layoutId, filterFunction);
            LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
        }
    }

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, int layoutType, int spanCount) {
        // The two grid overloads order their parameters differently: this one takes layoutType
        // before spanCount and passes them on in the seven-argument order.
        bindList(recycler, items, layoutId, variableId, spanCount, layoutType, LinearLayoutManager.VERTICAL);
    }

    public static void bindList(RecyclerView recycler, ObservableList items, int layoutId, int variableId, int spanCount, int layoutType, int orientation) {

        if (items != null && items.size() > 0 && recycler.getAdapter() == null) {
            FilterableListAdapter adapter = new FilterableListAdapter(items, variableId, layoutId);
            recycler.setLayoutManager(createLayoutManager(recycler, spanCount, layoutType, orientation));
            recycler.setAdapter(adapter);
        }
    }

    public static void bindListWithDivider(RecyclerView recycler, ObservableList items, OnItemClickListener itemClickListener, int layoutId, int variableId, boolean useObservableList, boolean selected, int selectedVariableId) {

        if (items != null && items.size() > 0 && recycler.getAdapter() == null) {
            RecyclerView.Adapter adapter;

            // itemClickListener must be non-null on this branch, since registerAdapter is called
            // on it directly; through it the listener can later reset or prepend items.
            if (useObservableList) {
                adapter = new ObservableListAdapter(items, itemClickListener, variableId, layoutId, selected, selectedVariableId);
                itemClickListener.registerAdapter((ItemsUpdater) adapter);

                DividerItemDecoration itemDecoration =
                        new DividerItemDecoration(recycler.getContext(), DividerItemDecoration.VERTICAL);
                // The divider is added only on the ObservableListAdapter path.
                itemDecoration.setDrawable(ContextCompat.getDrawable(recycler.getContext(), R.drawable.divider_decoration));
                recycler.addItemDecoration(itemDecoration);
            }
            else {
                // This branch uses neither itemClickListener nor the selected values.
                adapter = new FilterableListAdapter(items, variableId, layoutId);
            }

            LinearLayoutManager layoutManager = new LinearLayoutManager(recycler.getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(adapter);
        }
    }

    // layoutType: 1 = grid, 2 = staggered grid, anything else = linear
    private static RecyclerView.LayoutManager createLayoutManager(RecyclerView view, int spanCount, int layoutType, int orientation) {
        RecyclerView.LayoutManager layoutManager;
        switch (layoutType) {
            case 1:
                // The false argument keeps the normal item order rather than reversing the layout.
                layoutManager = new GridLayoutManager(view.getContext(), spanCount, orientation, false);
                break;
            case 2:
                layoutManager = new StaggeredGridLayoutManager(spanCount, orientation);
                break;
            default:
                layoutManager = new LinearLayoutManager(view.getContext(), orientation, false);
        }

        return layoutManager;
    }
}
