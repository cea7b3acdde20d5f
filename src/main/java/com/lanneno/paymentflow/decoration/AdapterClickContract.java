package com.lanneno.paymentflow.decoration;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows report taps: each row's holder fills itself from its item, and a tap
 * on a row hands the item to the click callback.
 */
public abstract class AdapterClickContract<T> extends RecyclerView.Adapter<AdapterClickContract<T>.BaseViewHolder> {

    /** Hears a tap on a row: the tapped view and its item; the flag is true for a tap on the row itself. */
    public interface ItemClickCallback<T> {
        void onItemClick(Context context, View view, T item, boolean isDefaultAction);
    }

    protected final Context context;
    private List<T> items = new ArrayList<T>();
    private ItemClickCallback<T> clickCallback;

    public AdapterClickContract(Context context) {
        this.context = context;
    }

    public void updateList(List<T> list) {
        this.items = list != null ? list : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickCallback<T> callback) {
        this.clickCallback = callback;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.populate(items.get(position), position);
    }

    /** A row: fills its views from the item, and reports a tap on itself. */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public abstract void populate(T item, int position);

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (clickCallback != null && position != RecyclerView.NO_POSITION) {
                clickCallback.onItemClick(view.getContext(), view, items.get(position), true);
            }
        }
    }
}
