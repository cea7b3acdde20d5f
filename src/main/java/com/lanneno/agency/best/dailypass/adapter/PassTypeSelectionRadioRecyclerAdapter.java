/*
 * Generic RecyclerView adapter that holds a list of items and one selected index, and checks the
 * radio button only on the row at that index. Subclasses fill in the text fields. The ViewHolder
 * looks up the radio button and three text views once for each row view. Nothing in this class
 * changes mSelectedItem; callers set it.
 */
package com.lanneno.agency.best.dailypass.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanneno.R;

import java.util.List;

public abstract class PassTypeSelectionRadioRecyclerAdapter<T> extends RecyclerView.Adapter<PassTypeSelectionRadioRecyclerAdapter.ViewHolder> {

    private Context mContext;


    /**
     * -1 leaves every radio button unchecked, because no position equals it.
     */
    public int mSelectedItem = -1;
    public List<T> mItems;

    public PassTypeSelectionRadioRecyclerAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The checked state is set on every bind, true or false, which clears what a recycled
        // holder kept from an earlier row.
        holder.rbSelect.setChecked(position == mSelectedItem);

    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching it applies the parent's layout params,
        // and RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.list_item_daily_pass_type, parent, false);
        return new ViewHolder(view);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton rbSelect;
        public TextView tvPassName, tvPassAmount, tvPassDesc;


        public ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout lacks an id, so a row layout must contain
            // all four views.
            rbSelect = (RadioButton) itemView.findViewById(R.id.rb);
            tvPassName = (TextView) itemView.findViewById(R.id.tv_pass_name);
            tvPassAmount = (TextView) itemView.findViewById(R.id.tv_pass_price);
            tvPassDesc = (TextView) itemView.findViewById(R.id.tv_pass_desc);

        }
    }

}
