/*
 * ListView adapter that lists renewal fare options. Each row shows the option's validity and total
 * price, and an indicator marks the option whose validity equals the fare chosen last time. Rows
 * are recycled through a ViewHolder kept in the view tag, so view lookups happen only when a row
 * is first inflated.
 */
package com.lanneno.agency.best.renewpass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.utils.TransUtils;

import java.util.List;

public class QuickRenewalPassFareAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * The caller's list is stored as given, and getCount and getView read it directly.
     */
    public List<Item> items;

    /**
     * Compared with each item's validity through equals, so it must be non-null or getView throws.
     */
    private String lastFare;

    public QuickRenewalPassFareAdapter(Context context, List<Item> options, String lastFare) {
        mContext = context;
        items = options;
        this.lastFare = lastFare;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = items.get(position);
        ViewHolder holder;

        if (convertView == null) {
            // The context is cast to Activity to reach its inflater, so the adapter needs an
            // Activity context. Any other Context type throws a ClassCastException here.
            convertView = ((Activity) mContext).getLayoutInflater()
                    .inflate(R.layout.item_best_ppass_quick_renewal_bus_fare, null);
            holder = new ViewHolder();
            holder.tvFareName = (TextView) convertView
                    .findViewById(R.id.tvFareName);
            holder.tvFareAmount = (TextView) convertView
                    .findViewById(R.id.tvAmount);
            holder.ivIndicatorLastTime = (ImageView) convertView.findViewById(R.id.indicator_last_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries the holder that was set as its tag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvFareName.setText(item.getValidity());
        holder.tvFareAmount.setText(AppConstants.RUPEE_SYMBOL + " " + TransUtils.formatDistance(item.getPricingDetails().getTotalAmount()));

        // Both branches set the visibility because a recycled row may still show the indicator
        // from its previous item.
        if (lastFare.equals(item.getValidity())) {
            holder.ivIndicatorLastTime.setVisibility(View.VISIBLE);
        } else {
            holder.ivIndicatorLastTime.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvFareName;
        private TextView tvFareAmount;
        private ImageView ivIndicatorLastTime;
    }
}
