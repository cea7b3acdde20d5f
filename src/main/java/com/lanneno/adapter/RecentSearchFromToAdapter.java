/*
 * Shows the from-stop and to-stop name of each recent search, with a swap button on every row. A
 * tap on swap reads the row position stored in the button tag and passes it through notifySwap to
 * the SwapListener, if one is set. Rows reuse a FromToViewHolder kept as the view tag, and the
 * route short-name area and its separator are hidden on each bound row.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.lanneno.R;
import com.garrerel.common.logging.TRFLog;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchFromToAdapter extends ArrayAdapter<RecentSearch> {
    private Context context;
    private List<RecentSearch> searches;
    private SwapListener listener;

    public RecentSearchFromToAdapter(Context context, List<RecentSearch> searches,
            SwapListener listener) {
        super(context, R.layout.item_recent_search_from_to, searches);
        this.context = context;
        this.searches = searches;
        // The swap to an empty list happens after super, so ArrayAdapter still holds the list as
        // passed. Only this class's getCount and getView use the replacement.
        if (this.searches == null) {
            this.searches = new ArrayList<>();
        }
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View result;
        if (convertView == null) {
            result = ((Activity) context).getLayoutInflater().inflate(
                    R.layout.item_recent_search_from_to, null);
            FromToViewHolder viewHolder = new FromToViewHolder();
            viewHolder.parentLayout = (LinearLayout) result.findViewById(R.id.recent_search_parent_layout);
            viewHolder.fromText = (TextView) result.findViewById(R.id.recent_search_text_from);
            viewHolder.toText = (TextView) result.findViewById(R.id.recent_search_text_to);
            viewHolder.swapButton = (ImageButton) result.findViewById(R.id.image_button_swap);
            viewHolder.shortnameLayout = (LinearLayout) result.findViewById(R.id.lyt_route_shortname);
            viewHolder.separator = (View) result.findViewById(R.id.vert_seperator);
            result.setTag(viewHolder);
        } else {
            result = convertView;
        }
        RecentSearch r = searches.get(position);
        FromToViewHolder viewHolder = (FromToViewHolder) result.getTag();
        // A null entry skips all binding, so a recycled row keeps the previous names and swap
        // listener.
        if (r != null) {
            // Requires a non-null from-stop, since its id is read for the log.
            TRFLog.d("Recent Search Adapter From To", "stop id " + r.getFromStop().getId_d());
            viewHolder.fromText.setText(r.getFromStop().getName());
            viewHolder.toText.setText(r.getToStop().getName());
            // The position goes into the tag and is read back on click, so the reported position
            // is the one this view was last bound to.
            viewHolder.swapButton.setTag(position);
            viewHolder.swapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TRFLog.d("Recent Search Adapter From To", "The swap button clicked at "+view.getTag());
                    notifySwap((Integer) view.getTag());
                }
            });
            
            // Hidden on every bound row, whatever the search holds.
            viewHolder.shortnameLayout.setVisibility(View.GONE);
            viewHolder.separator.setVisibility(View.GONE);
        }
        
        return result;
    }

    private void notifySwap(int position) {
        // With no listener set, swap taps are ignored.
        if (listener != null)
            listener.onSwap(position);
    }

    static class FromToViewHolder {
        public LinearLayout parentLayout;
        public TextView fromText;
        public TextView toText;
        public ImageButton swapButton;
        public LinearLayout shortnameLayout;
        public View separator;
    }

    public interface SwapListener {
        void onSwap(int position);
    }

}
