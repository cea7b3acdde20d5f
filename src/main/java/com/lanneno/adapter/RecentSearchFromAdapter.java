/*
 * Lists recent searches with one stop name per row: the from-stop when the mode is FROM and the
 * to-stop otherwise, with the mode fixed at construction. Rows reuse a RecentSearchViewHolder
 * holding a single TextView.
 */
package com.lanneno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l4.RecentSearch;
import com.lanneno.R;

import java.util.List;

public class RecentSearchFromAdapter extends ArrayAdapter {
    private Context context;
    private SearchMode mode;
    private List<RecentSearch> searches;
    public RecentSearchFromAdapter(Context context, List<RecentSearch> searches,SearchMode mode) {
        super(context, R.layout.item_recent_search_from,searches);
        this.context=context;
        this.searches = searches;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // Counts the adapter's own list, which is never replaced, so searches must be non-null.
        return searches.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result;
        if(convertView == null) {
            result = ((Activity)context).getLayoutInflater().inflate(R.layout.item_recent_search_from, null);
            RecentSearchViewHolder viewHolder = new RecentSearchViewHolder();
            viewHolder.text = (TextView) result.findViewById(R.id.recent_search_text_from_only);
            result.setTag(viewHolder);
        } else {
            result = convertView;
        }
        RecentSearch r= searches.get(position);
        RecentSearchViewHolder viewHolder = (RecentSearchViewHolder) result.getTag();
        // A null entry skips binding, so a recycled row keeps the previous stop name.
        if(r!=null) {
            // Every mode other than FROM, null included, shows the to-stop.
            if (mode==SearchMode.FROM)
                viewHolder.text.setText(r.getFromStop().getName());
            else viewHolder.text.setText(r.getToStop().getName());
        }
        return result;
    }
    static class RecentSearchViewHolder {
        public TextView text;

    }
    public enum SearchMode {
        FROM, TO
    }

}
