/*
 * Fills schedule cards for a list of Route objects. On first inflation of a row view, getView
 * fills a RouteViewHolder through initViews. On every bind it then tags the delete and undo views
 * with the route, wires the remove button for OFFLINE_DOWNLOADED lists, and calls bindRoute to
 * fill stop names, service-type icons and the trip timing summary. The listType fixed at
 * construction controls both the divider visibility in initViews and whether remove buttons are
 * bound. setRoutes swaps in a new list and triggers a redraw.
 */
package com.lanneno.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.ui.RecentRouteFragment;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecentRouteAdapter extends BaseAdapter {

    ListView listView;

    private Context context;
    private List<Route> routes;
    private RecentRouteFragment.RouteListType listType;
    private RecentRouteFragment.ParentRouteSelectionListener removeListener;

    public RecentRouteAdapter(Context context, List<Route> routes,
                              RecentRouteFragment.RouteListType listType,
                              RecentRouteFragment.ParentRouteSelectionListener removeListener, ListView listView) {
        this.context = context;
        this.removeListener = removeListener;
        this.listType = listType;
        // A null list is replaced by an empty one here so getCount can call size() right away.
        // setRoutes does not make this substitution.
        if (routes == null) {
            this.routes = new ArrayList<>();
        } else {
            this.routes = routes;
        }
        this.listView = listView;
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object and all ids are 0. Per-row identity travels through the view
        // tags set in setButtonTags.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Joins id, mode name and short name with '~'. For example, id 12, mode "BUS" and short name
     * "5A" give "12~BUS~5A". It is used as the delete-layout tag.
     */
    public static String routeKey(Route route) {
        return route.getRouteid() + "~" + route.getModename() + "~" + route.getShortname();
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View result;
        RouteViewHolder viewHolder;
        if (convertView == null) {
            // The context must be an Activity for this cast.
            result = ((Activity) context).getLayoutInflater().inflate(R.layout.item_offline_card, null);

            viewHolder = new RouteViewHolder();
            initViews(result, viewHolder);

            result.setTag(viewHolder);

        } else {
            result = convertView;
        }

        Route route = routes.get(position);
        // Tags and the remove button are set on every bind, not only at inflation, because a
        // recycled view may have shown a different route.
        setButtonTags(result, route);
        // listType is fixed for the adapter, so either every row gets a remove button or none
        // does.
        if (listType == RecentRouteFragment.RouteListType.OFFLINE_DOWNLOADED)
            bindRemoveButton(result, route);
        viewHolder = (RouteViewHolder) result.getTag();
        bindRoute(route, result, viewHolder);

        return result;
    }

    @SuppressLint("NewApi")
    private void initViews(View v, RouteViewHolder vh) {
        vh.sourceStopText = (TextView) v.findViewById(R.id.text_nearby_source_stop);
        vh.destinationStopText = (TextView) v.findViewById(R.id.text_nearby_destination_stop);

        vh.boardingStopText = (TextView) v.findViewById(R.id.tv_schedule_boarding_stop_name);
        vh.tripsText = (TextView) v.findViewById(R.id.text_route_card_trips);

        vh.fastIcon = (ImageView) v.findViewById(R.id.img_route_type_fast);
        vh.slowIcon = (ImageView) v.findViewById(R.id.img_route_type_slow);
        vh.semiFastIcon = (ImageView) v.findViewById(R.id.img_route_type_semi_fast);
        vh.superFastIcon = (ImageView) v.findViewById(R.id.img_route_type_super_fast);
        vh.ladiesSpecialIcon = (ImageView) v.findViewById(R.id.img_route_type_ladiesspl);
        vh.favButtons = (FrameLayout) v.findViewById(R.id.container_fav_buttons);


        ((LinearLayout) v.findViewById(R.id.item_route_card_schedule)).setBackgroundColor(context.getResources().getColor(R.color.col_hop_on_back));

        // Dividers are made visible only for HISTORY and DOWNLOADED. Other list types keep the
        // layout's default visibility.
        if (listType == RecentRouteFragment.RouteListType.HISTORY || listType == RecentRouteFragment.RouteListType.DOWNLOADED) {
            v.findViewById(R.id.lyt_divider_offline_schedule).setVisibility(View.VISIBLE);
            v.findViewById(R.id.view_divider_offline_schedule).setVisibility(View.VISIBLE);
        }
    }

    private void bindRoute(Route route, View result, RouteViewHolder viewHolder) {
        bindStops(route, viewHolder);
        bindFlags(route.getLongname(), viewHolder);
        hideFavButtons(viewHolder);

        bindTiming(route, viewHolder);
    }

    private void bindStops(Route route, RouteViewHolder viewHolder) {
        // A null stop skips its setText, so a recycled row keeps the name from the route it showed
        // before.
        if (route.getSourcestop() != null) {
            TRFLog.d("RecentRouteAdapterV2", "Source stop in route adapter: " + route.getSourcestop().getName());
            viewHolder.sourceStopText.setText(route.getSourcestop().getName());
        }
        if (route.getDestinationstop() != null) {
            TRFLog.d("RecentRouteAdapterV2", "Destination stop in route adapter: " + route.getDestinationstop().getName());
            viewHolder.destinationStopText.setText(route.getDestinationstop().getName());
        }
        if (route.getBoardingstop() != null) {
            viewHolder.boardingStopText.setText(route.getBoardingstop().getName());
        }
    }

    private void bindFlags(String longName, RouteViewHolder viewHolder) {
        // Every icon is set to VISIBLE or GONE on each bind so recycled rows are reset. The order
        // matters, because the ladies branch below overrides the fast and slow icons chosen here.
        if (TransUtils.isFastService(longName)) {
            viewHolder.fastIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.fastIcon.setVisibility(View.GONE);
        }

        if (TransUtils.isSlowService(longName)) {
            viewHolder.slowIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.slowIcon.setVisibility(View.GONE);
        }

        if (TransUtils.isSemiFastService(longName)) {
            viewHolder.semiFastIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.semiFastIcon.setVisibility(View.GONE);
        }

        if (TransUtils.isLadiesService(longName)) {
            viewHolder.ladiesSpecialIcon.setVisibility(View.VISIBLE);
            // For a ladies service, the ladies-specific checks decide the slow and fast icons. A
            // name that passes isSlowService but not isSlowLadiesService ends with the slow icon
            // hidden.
            if (TransUtils.isSlowLadiesService(longName)) {
                viewHolder.slowIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.slowIcon.setVisibility(View.GONE);
            }

            if (TransUtils.isFastLadiesService(longName)) {
                viewHolder.fastIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.fastIcon.setVisibility(View.GONE);
            }

        } else {
            viewHolder.ladiesSpecialIcon.setVisibility(View.GONE);
        }

        // Checked apart from the other flags, so the super-fast icon can show next to any of them.
        if (TransUtils.isSuperFastService(longName)) {
            viewHolder.superFastIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.superFastIcon.setVisibility(View.GONE);
        }

    }

    private void hideFavButtons(RouteViewHolder vh) {
        // Favourite buttons are hidden on every card, whatever the list type.
        vh.favButtons.setVisibility(View.GONE);
    }

    private void setButtonTags(View item, Route route) {
        // The delete layout carries the composite routeKey, while the undo image carries only the
        // raw route id.
        item.findViewById(R.id.lyt_delete_plan).setTag(routeKey(route));
        item.findViewById(R.id.img_undo_delete_plan).setTag(route.getRouteid());
    }

    private void bindTiming(Route route, RouteViewHolder viewHolder) {
        // A null or empty summary skips the update, so a recycled row keeps its old trip text.
        String timing = TransUtils.getRouteTimesSummary(context, route);

        if (!Utils.isNullOrEmpty(timing)) {
            int slash = timing.indexOf("/");
            if (slash == -1) {
                viewHolder.tripsText.setText(timing);
                TRFLog.d("RecentRouteAdapterV2", "Normal timing in offline adapter - Recentrouteadapter.");
            } else {
                // Bold the characters around the day rollover separator
                int start = slash - 2;
                // The bold span covers two characters before the '/' through two after it. For
                // example, a slash at index 5 gives span 3..8, bolding indices 3 to 7. The string
                // needs at least two characters on each side of the slash, or setSpan throws
                // IndexOutOfBoundsException.
                int end = slash + 3;
                SpannableString sp = new SpannableString(timing);
                sp.setSpan(new StyleSpan(Typeface.BOLD), start, end, 0);
                viewHolder.tripsText.setText(sp);
                TRFLog.d("RecentRouteAdapterV2", "Day rollover timing in offline adapter - Recentrouteadapter.");

            }
        }
    }

    private void bindRemoveButton(View item, final Route route) {
        // Makes the remove icon visible, hands the route captured at bind time to removeListener
        // when tapped, and replaces the delete label text.
        item.findViewById(R.id.img_remove_offline_schedule).setVisibility(View.VISIBLE);
        item.findViewById(R.id.img_remove_offline_schedule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (removeListener != null) {
                    removeListener.onRouteChosen(route);
                }
            }
        });
        ((TextView) item.findViewById(R.id.tv_delete_plan)).setText("Schedule Removed");
    }

    /**
     * View holder implementation
     **/
    static class RouteViewHolder {
        public TextView sourceStopText;
        public TextView destinationStopText;

        public TextView boardingStopText;

        public TextView tripsText;

        public ImageView fastIcon;
        public ImageView slowIcon;
        public ImageView semiFastIcon;
        public ImageView ladiesSpecialIcon;
        public ImageView superFastIcon;

        public FrameLayout favButtons;
    }

    /**
     * Stores the given list reference as is and redraws. Unlike the constructor, it does not turn
     * null into an empty list.
     */
    public void setRoutes(List<Route> routes) {
        this.routes = routes;
        notifyDataSetChanged();
    }
}
