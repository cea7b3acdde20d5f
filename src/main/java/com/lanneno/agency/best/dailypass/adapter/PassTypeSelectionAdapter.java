/*
 * Fills pass catalog items into the radio-button rows of the base adapter. It inflates the daily
 * pass row layout, lets the base class set the radio check, and then writes the display name, the
 * price after the rupee symbol, and the description followed by the item name.
 */
package com.lanneno.agency.best.dailypass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrobex.domain.pass.PassCatalog;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;

import java.util.List;

public class PassTypeSelectionAdapter extends PassTypeSelectionRadioRecyclerAdapter<PassCatalog.PassItem> {

    private Context mContext;


    public PassTypeSelectionAdapter(Context context, List<PassCatalog.PassItem> items) {
        super(context, items);
        mContext = context;
        mItems = items;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_daily_pass_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The base call runs first so that the radio button matches the selected index before the
        // text is filled in.
        super.onBindViewHolder(holder, position);
        holder.tvPassName.setText(mItems.get(position).getDisplayName());
        holder.tvPassAmount.setText(AppConstants.RUPEE_SYMBOL + " " + mItems.get(position).getItemPrice());
        // For example, a description "Valid for" and a name "Daily" give "Valid for Daily"; a null
        // part is printed as "null".
        holder.tvPassDesc.setText(mItems.get(position).getItemDesc() + " " + mItems.get(position).getItemName());
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

}
