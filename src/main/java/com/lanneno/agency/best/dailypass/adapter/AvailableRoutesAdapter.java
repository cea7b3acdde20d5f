/*
 * Backs a list of routes for a ListView: each row shows the route's alias name, the word "towards"
 * with the alias name of its destination stop, and a check image. The check image is visible only
 * on the row whose index equals selectedItem. Rows are inflated once, and their child views are
 * looked up once into a holder kept in the row's tag, so reused rows skip both steps. A change to
 * selectedItem shows only after the rows are bound again.
 */
package com.lanneno.agency.best.dailypass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.Route;

import java.util.List;

public class AvailableRoutesAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected, and every negative value hides the check image on all rows.
     */
    public int selectedItem = -1;
    List<Route> routes;
    Context context;


    public AvailableRoutesAdapter(Context context, List<Route> routes) {
        this.routes = routes;
        this.context = context;

    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int i) {
        return routes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }


    static class ChildViewHolder {
        public TextView tvRouteNumber;
        public ImageView ivSelectedRoute;
        public TextView tvTowards;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        // Inflation happens only when the list passes no recycled row, because a reused row
        // already carries its holder in its tag.
        if (rowView == null) {
            // The cast needs the adapter to be built with an Activity; any other Context throws
            // ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(R.layout.layout_list_item_found_routes_for_validation, null);
            ChildViewHolder viewHolder = new ChildViewHolder();
            viewHolder.tvRouteNumber = (TextView) rowView
                    .findViewById(R.id.tvRouteNumber);
            viewHolder.tvTowards = (TextView) rowView
                    .findViewById(R.id.tvTowards);
            viewHolder.ivSelectedRoute = (ImageView) rowView
                    .findViewById(R.id.ivSelectedRoute);

            rowView.setTag(viewHolder);
        }

        ChildViewHolder holder = (ChildViewHolder) rowView.getTag();
        holder.tvRouteNumber.setText(routes.get(i).getAliasName());
        holder.tvTowards.setText("towards" + " " + routes.get(i).getToStop().getAliasName());
        // Both branches set visibility because a recycled row keeps its old state. For example,
        // with selectedItem 2, row 2 shows the image and rows 0, 1 and 3 hide it.
        if (selectedItem >= 0) {
            if (i == selectedItem) {
                holder.ivSelectedRoute.setVisibility(View.VISIBLE);
            } else {
                holder.ivSelectedRoute.setVisibility(View.GONE);
            }
        } else {
            holder.ivSelectedRoute.setVisibility(View.GONE);
        }

        return rowView;
    }
}
