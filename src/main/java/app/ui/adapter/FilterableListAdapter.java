/*
 * Shows an ObservableList in a RecyclerView, inflating one layout per row and binding each item
 * into one data-binding variable. Each constructor registers a weakly held change callback on the
 * given list, so that list's mutations arrive here as notify calls. Filtering runs the
 * FilterFunction over the list given at construction and swaps the shown list for the result, so a
 * new query never narrows an earlier result. An optional AdapterCallback receives the height of
 * the last row once it is bound.
 */
package app.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import app.ui.adapter.callback.AdapterCallback;
import app.ui.adapter.callback.ResettableAdapter;

public class FilterableListAdapter<T> extends RecyclerView.Adapter implements Filterable, ResettableAdapter {
    protected ObservableList<T> items;
    /**
     * The list given at construction; filtering always starts from it, while items may point at a
     * filtered list.
     */
    private ObservableList<T> unfilteredItems;

    private final int layoutId;
    private final int variableId;
    private final WeakListChangeCallback listCallback;
    private AdapterCallback callback;
    private FilterFunction filterFunction;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public FilterableListAdapter(ObservableList<T> items, int variableId, int layoutId) {
        this.items = items;
        this.unfilteredItems = items;
        this.variableId = variableId;
        this.layoutId = layoutId;
        // The callback holds this adapter only weakly, so the observed list does not keep the
        // adapter alive.
        this.listCallback = new WeakListChangeCallback(this);
        this.items.addOnListChangedCallback(this.listCallback);
    }

    public FilterableListAdapter(ObservableList<T> items, int variableId, int layoutId, AdapterCallback callback) {
        this(items, variableId, layoutId);
        this.callback = callback;
    }

    public FilterableListAdapter(ObservableList<T> items, int variableId, int layoutId, FilterFunction filterFunction) {
        this(items, variableId, layoutId);
        this.filterFunction = filterFunction;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource doubles as the view type, so every row has the same type.
        return layoutId;
    }

    /**
     * viewType is not read; inflating without attaching leaves RecyclerView to add the row itself.
     */
    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new BindingViewHolder(view);
    }

    public void bindViewHolder(final BindingViewHolder holder, int position) {

        T item = items.get(position);
        holder.binding.setVariable(variableId, item);

        // Applies the variable now instead of on the next frame, so the row measured below already
        // shows its item.
        holder.binding.executePendingBindings();

        // report the height of the last item once it is bound
        if (callback != null && position == (items.size() - 1)) {
            // UNSPECIFIED lets the row take its natural size with no limit from the parent.
            holder.itemView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            callback.onHeightMeasured(holder.itemView.getMeasuredHeight());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;

        public BindingViewHolder(View aView) {
            super(aView);
            binding = DataBindingUtil.bind(aView);
        }
    }

    public interface FilterFunction<T> {
        ObservableList<T> filterItems(CharSequence charSequence, ObservableList<T> items);
    }

    @Override
    public Filter getFilter() {
        return new ListFilter();
    }

    private class ListFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter worker thread.
            ObservableList<T> filtered = filterFunction.filterItems(constraint, unfilteredItems);
            FilterResults results = new FilterResults();
            results.count = filtered.size();
            results.values = filtered;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread; the change callback stays registered on the original list,
            // not on this result.
            items = (ObservableList<T>) results.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public void reset() {
        // Removes from the last index down so lower indices stay valid; while items is the
        // observed list, each removal is forwarded as a range removal.
        if (items.size() > 0)
            for (int i = items.size() - 1; i >= 0; i--)
                items.remove(i);

        notifyItemRangeChanged(0, items.size());
    }
}
