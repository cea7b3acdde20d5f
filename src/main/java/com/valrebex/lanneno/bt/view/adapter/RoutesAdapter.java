/*
 * Shows Route objects in a RecyclerView, one row per route displaying its alias name, and reports
 * a tapped route to an optional listener. setRoutes swaps the whole list and refreshes every row.
 * Rows are inflated from row_user, and the holder binds their title view through ButterKnife. The
 * list starts empty, and a null list counts as zero rows.
 */
package com.valrebex.lanneno.bt.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrebex.lanneno.dl.model.Route;
import com.lanneno.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class RoutesAdapter
        extends RecyclerView.Adapter {

    private final LayoutInflater inflater;
    private List<Route> routes;
    private OnRouteSelectedListener listener;

    @Inject
    RoutesAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        routes = Collections.emptyList();
    }

    /**
     * The caller's list reference is stored as is, so later changes to it appear only after
     * another notify call.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }

    public void setOnRouteSelectedListener(OnRouteSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return routes != null ? routes.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRouteViewHolder(parent, viewType);
    }

    public RouteViewHolder createRouteViewHolder(ViewGroup parent, int viewType) {
        View rowView = inflater.inflate(R.layout.row_user, parent, false);
        return new RouteViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindRouteViewHolder((RouteViewHolder) holder, position);
    }

    /**
     * The click listener is replaced on every bind and captures this position's route, so a
     * recycled row reports the route it currently shows. The listener field is read at click time,
     * so a listener set after binding is still used.
     */
    public void bindRouteViewHolder(final RouteViewHolder holder, int position) {
        final Route route = routes.get(position);
        holder.textViewTitle.setText(route.getAliasName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRouteSelected(route);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so the same route gets a different id if the list order
        // changes.
        return position;
    }

    static class RouteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView textViewTitle;

        RouteViewHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }

    public interface OnRouteSelectedListener {

        void onRouteSelected(Route route);
    }
}
