/*
 * Shows each string in items as a single text row of the layout_best_info_item layout.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanneno.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {
    private static final String TAG = StringListAdapter.class.getCanonicalName();
    /**
     * Public and read directly by position; after changing it, call notifyDataSetChanged so the
     * count and rows match.
     */
    public List<String> items;
    private Context context;

    public StringListAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.layout_best_info_item, null);

            ItemViewHolder viewHolder = new ItemViewHolder();
            viewHolder.textView = (TextView) view.findViewById(R.id.text1);

            view.setTag(viewHolder);
        }

        // The holder set when the row was first inflated lets a recycled view skip findViewById.
        ItemViewHolder holder = (ItemViewHolder) view.getTag();
        String item = items.get(position);
        holder.textView.setText(item);
        return view;
    }

    static class ItemViewHolder {
        public TextView textView;
    }
}
