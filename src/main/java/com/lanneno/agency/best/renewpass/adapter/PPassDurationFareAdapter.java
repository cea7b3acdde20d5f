/*
 * Feeds a list widget from a caller-owned list of Fare objects, one row per fare. getView inflates
 * a row layout only when no recycled view is given, caches its one TextView in a ViewHolder stored
 * as the view's tag, and on each call fills it with the fare's toString text. The context must be
 * an Activity, because its layout inflater is used for inflation.
 */
package com.lanneno.agency.best.renewpass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.renewpass.model.Fare;

import java.util.List;

public class PPassDurationFareAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Held by reference, not copied, so the caller's later edits appear once the widget refreshes;
     * a null list fails in getCount.
     */
    public List<Fare> fares;

    public PPassDurationFareAdapter(Context context, List<Fare> items) {
        mContext = context;
        this.fares = items;

    }

    @Override
    public int getCount() {
        return fares.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        Fare item = fares.get(i);
        // A recycled view already carries its ViewHolder tag, so the findViewById lookup runs only
        // for newly inflated rows.
        if (view == null) {
            view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.item_best_mticket_stopname, null);
            holder = new ViewHolder();
            holder.tvTripFromTo = (TextView) view.findViewById(R.id.tvBusNumber);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The label is Fare.toString, so every fare list and the net total appear in the row text.
        holder.tvTripFromTo.setText(item.toString());

        return view;
    }

    static class ViewHolder {
        private TextView tvTripFromTo;
    }
}
