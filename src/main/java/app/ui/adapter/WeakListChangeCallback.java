/*
 * Relays ObservableList change events to the matching RecyclerView.Adapter notify calls. Each
 * handler fetches the adapter from the weak reference and drops the event once the adapter has
 * been collected, so the observed list never keeps an adapter alive.
 */
package app.ui.adapter;

import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Forwards changes of an {@link ObservableList} to an adapter that is only weakly referenced.
 */
class WeakListChangeCallback extends ObservableList.OnListChangedCallback {
    private final WeakReference<RecyclerView.Adapter> adapterRef;

    public WeakListChangeCallback(RecyclerView.Adapter adapter) {
        adapterRef = new WeakReference<>(adapter);
    }

    @Override
    public void onChanged(ObservableList list) {
        RecyclerView.Adapter adapter = adapterRef.get();
        if (adapter != null) {
            // A generic change gives no range, so all rows are rebound.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemRangeChanged(ObservableList list, int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(ObservableList list, int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(ObservableList list, int fromPosition, int toPosition, int itemCount) {
        RecyclerView.Adapter adapter = adapterRef.get();
        if (adapter != null) {
            // notifyItemMoved takes a single from and to pair, so itemCount is not forwarded.
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemRangeRemoved(ObservableList list, int positionStart, int itemCount) {
        RecyclerView.Adapter adapter = adapterRef.get();
        if (adapter != null) {
            adapter.notifyItemRangeRemoved(positionStart, itemCount);
        }
    }
}
