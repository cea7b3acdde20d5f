/*
 * Supplies list rows for an array of filter option strings and highlights exactly one of them, the
 * row at selectedPosition (0 at start), with a visible checked box and brand-coloured text, while
 * every other row is dimmed and its box is hidden and unchecked. Tapping a row or its checkbox
 * only reports that row's position to the OptionClickListener. The highlight moves only after
 * setSelectedPosition is called and the rows are bound again. Inflated rows keep their child views
 * in a FilterViewHolder stored as the view tag, so recycled rows skip the lookups.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanneno.R;

/**
 * {@link BaseAdapter} for planner filters
 *
 */
public class PlannerFilterAdapter extends BaseAdapter {

    /** Context **/
    private Context context;
    /** Holds all the options **/
    private String[] items;
    /**
     * Index of the highlighted row. A value outside 0..count-1 leaves every row dimmed.
     */
    private int selectedPosition = 0;

    private OptionClickListener listener;

    public PlannerFilterAdapter(Context context, String[] items, OptionClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null array yields an empty list rather than an exception.
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell options apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String itemName = items[position];
        View result;
        FilterViewHolder viewHolder;

        if(convertView == null) {
            // The cast requires the adapter's context to be an Activity, or it throws
            // ClassCastException.
            result = ((Activity)context).getLayoutInflater().inflate(R.layout.item_planner_popup_filter_options, null);
            viewHolder = new FilterViewHolder();
            viewHolder.nameText = (TextView) result.findViewById(R.id.tv_filter_name);
            viewHolder.typeText = (TextView) result.findViewById(R.id.tv_filter_type);
            viewHolder.checkBox = (CheckBox) result.findViewById(R.id.chkbx_filter);
            result.setTag(viewHolder);

        } else {
            result = convertView;
        }

        // Reading the tag back covers both fresh and recycled rows, since both carry a
        // FilterViewHolder.
        viewHolder = (FilterViewHolder) result.getTag();
        viewHolder.nameText.setText(itemName);

        // Both branches set the checked state, visibility and colour, so a recycled row never
        // keeps the look of the position it showed before.
        if(position != selectedPosition) {
            viewHolder.checkBox.setChecked(false);
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.col_white_99alpha));
        } else {
            viewHolder.checkBox.setChecked(true);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.col_brand));
        }

        // Listeners are attached again on each bind so the captured position matches the row now
        // shown. Both always pass true, whatever the checkbox state.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionClick(position, true);
            }
        });

        result.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOptionClick(position, true);
            }
        });

        return result;
    }

    /**
     * Does not refresh the list by itself. Rows change only on their next getView call.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public static interface OptionClickListener {
        void onOptionClick(int position, boolean status);
    }

    /** ViewHolder **/
    static class FilterViewHolder {
        public TextView nameText;
        public TextView typeText;
        public CheckBox checkBox;
    }
}
