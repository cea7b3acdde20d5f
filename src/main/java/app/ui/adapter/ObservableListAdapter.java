/*
 * Shows an ObservableList in a RecyclerView with one row layout, binding each item plus a shared
 * selected flag, and reports row clicks together with the clicked item. As an ItemsUpdater it lets
 * outside code replace the list's content or insert items at its start. Those mutations reach the
 * adapter through the weakly held change callback registered in the constructor.
 */
package app.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ui.adapter.callback.ItemsUpdater;
import app.ui.adapter.callback.OnItemClickListener;

public class ObservableListAdapter<T> extends RecyclerView.Adapter implements ItemsUpdater<T> {
    protected ObservableList<T> items;
    /**
     * Bound unchanged into every row, so all rows show the same selected state.
     */
    private boolean selected = false;

    private final int layoutId;
    private final int variableId;
    private final WeakListChangeCallback listCallback;
    private OnItemClickListener itemClickListener;
    private int selectedVariableId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindingViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ObservableListAdapter(ObservableList<T> items, OnItemClickListener itemClickListener, int variableId, int layoutId, boolean selected, int selectedVariableId) {
        this.items = items;
        this.variableId = variableId;
        this.layoutId = layoutId;
        this.itemClickListener = itemClickListener;
        this.listCallback = new WeakListChangeCallback(this);
        this.items.addOnListChangedCallback(this.listCallback);
        this.selected = selected;
        this.selectedVariableId = selectedVariableId;
    }

    public BindingViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new BindingViewHolder(view);
    }

    public void bindViewHolder(final BindingViewHolder holder, int position) {

        T item = items.get(position);
        holder.binding.setVariable(variableId, item);

        if (itemClickListener != null) {
            // A new listener is set on each bind, replacing the one left from the row's previous
            // item.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time, because the bound position may have
                    // shifted after inserts such as prepend; NO_POSITION means the row has left
                    // the data set, so the click is dropped.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION)
                        return;
                    itemClickListener.onItemClick(position, items.get(position));
                }
            });
        }

        holder.binding.setVariable(selectedVariableId, selected);

        holder.binding.executePendingBindings();
    }

    @Override
    public void reset(ObservableList<T> updated) {
        // Clears from the end so the remaining indices stay valid; the registered callback
        // forwards each removal and the later addAll to the adapter.
        if (items.size() > 0)
            for (int i = items.size() - 1; i >= 0; i--)
                items.remove(i);

        items.addAll(updated);

        notifyItemRangeChanged(0, items.size());
    }

    // inserts the given items at the start of the list
    @Override
    public void prepend(ObservableList<T> more) {
        // Each item goes to index i, so the order of more is kept: items [c, d] with more [a, b]
        // become [a, b, c, d].
        for (int i = 0; i < more.size(); i++)
            items.add(i, more.get(i));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class BindingViewHolder extends RecyclerView.ViewHolder {
        public ViewDataBinding binding;

        BindingViewHolder(View aView) {
            super(aView);
            binding = DataBindingUtil.bind(aView);
        }
    }
}
