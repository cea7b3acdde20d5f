/*
 * Shows one route's details in a swipeable page: the header, via road, travel time and distance,
 * and a list that switches between live traffic text updates and user posts. onCreate reads the
 * route and flags from the arguments, and onCreateView builds the views from them. If the route
 * has no text updates, the page shows driving directions instead and hides the tabs. User posts
 * are fetched through AlertRoadAreaAsync with this fragment as the callback; onResponse turns the
 * reply into a timeline, and showTimeline installs it only while the posts tab is checked. Both
 * tabs share routeList and replace its adapter on each switch, and the touch and tab handlers cast
 * the host to TRFMapActivity.
 */
package com.lanneno.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanneno.R;
import com.lanneno.adapter.GoogleRouteDirectionAdapter;
import com.lanneno.adapter.NearbyTrafficAdapter;
import com.lanneno.adapter.TimelineAdapter;
import com.garrerel.GarrerelAccessProvider;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.manager.common.AlertRoadAreaAsync;
import com.garrerel.manager.interfaces.UserPostsResponse;
import com.garrerel.model.TRFRoute;
import com.garrerel.model.TRFSocialTimeline;
import com.garrerel.model.TRFSocialTimelineHolder;
import com.garrerel.model.TRFTimeLine;
import com.garrerel.model.TRFTimeLineUpdate;
import com.garrerel.model.response.NewsFeedResponse;
import com.garrerel.utils.Utility;

import java.util.ArrayList;

public class TRFFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, UserPostsResponse {

    private TRFRoute route;
    /**
     * Page position from the arguments: 0 gets the recommended-route header, any other value gets
     * the alternate-route header.
     */
    int currentPage;
    private ListView routeList;
    private ListView directionsList;
    private ArrayAdapter<TRFTimeLine> textUpdateAdapter;

    private int routeIndex;
    private TimelineAdapter timelineAdapter;
    private View rootView;
    public UserPostsResponse alertFragment;
    private LinearLayout loaderView;
    private AlertRoadAreaAsync alertAsync;
    private RadioButton liveInfoButton, alertsButton;
    private LinearLayout emptyView;
    /**
     * Set only from the presence of the IS_PARKING argument key.
     */
    private boolean isParking = false;
    /**
     * When true, onCreateView opens on the user posts tab instead of live info.
     */
    private boolean openUserPosts;
    private FragmentActivity activity;
    private Typeface typeface;

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment; that path
     * leaves activity null.
     */
    public TRFFragment() {

    }

    /**
     * Stores the host activity. The list touch listeners and the tab clicks use getActivity()
     * instead. The no-argument constructor leaves it null.
     */
    @SuppressLint("ValidFragment")
    public TRFFragment(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set before onCreate, because a null bundle makes the next line
        // throw.
        Bundle data = getArguments();
        currentPage = data.getInt("current_page", 0);
        route = (TRFRoute) data.getSerializable("TRF_ROUTE");
        routeIndex = data.getInt("TRF_ROUTE_AT", 0);
        // The key's presence alone sets the flag, so an IS_PARKING entry holding false still turns
        // it on.
        if (data.containsKey("IS_PARKING")) {

            isParking = true;

        }
        openUserPosts = data.getBoolean("OPEN_USER_POST", false);
    }

    /**
     * Expects the clicked view's tag to be a TRFTimeLineUpdate and shares "state, text" (for
     * example "Heavy, Slow near junction"); a wrong or missing tag throws, and the exception is
     * printed and swallowed.
     */
    public void shareButtonOnClick(View shareBT) {
        try {
            TRFTimeLineUpdate update = (TRFTimeLineUpdate) shareBT.getTag();
            TRFLog.e("shareButtonOnClick", update.getArea());
            Utility.shareContents(getActivity(), update.getTrafficState() + ", " + update.getTextUpdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        TRFLog.e("TRF_ROUTE", "onDetach");
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Any exception during setup is printed and the method returns null, so the page shows no
        // view.
        try {
            rootView = inflater.inflate(R.layout.trffragment_layout, container, false);

            TextView viaRoadView = (TextView) rootView.findViewById(R.id.ViaRoadBottom);
            viaRoadView.setText(route.via_road);


            TextView viaMins = (TextView) rootView.findViewById(R.id.ViaMins);
            // Builds text such as "25 mins(12 km)" from the travel time followed by the distance
            // in parentheses.
            viaMins.setText(route.time_to_travel + "(" + route.getRoute_distance() + ")");

            TextView RouteHeader = (TextView) rootView.findViewById(R.id.routeHeader);
            TextView headerClosure = (TextView) rootView.findViewById(R.id.headerClosure);
            // A blacklisted route is greyed out, and the closure header takes the place of the
            // route header.
            if (route.isBlackListed()) {

                    viaMins.setTextColor(getActivity().getResources().getColor(R.color.color_grey_93_transparent));

                    viaRoadView.setTextColor(getActivity().getResources().getColor(R.color.color_grey_93_transparent));

                    headerClosure.setTextColor(getActivity().getResources().getColor(R.color.color_grey_93_transparent));

                RouteHeader.setVisibility(View.GONE);
                headerClosure.setVisibility(View.VISIBLE);
            }else{
                headerClosure.setVisibility(View.GONE);
            }
            TRFLog.e("mCurrentPage", Integer.toString(currentPage));
            if (currentPage == 0) {
                RouteHeader.setText(R.string.recommended_route);
            } else {
                RouteHeader.setText(R.string.alternate_route);
            }

            emptyView = (LinearLayout) rootView.findViewById(R.id.empty_list_item);
            loaderView = (LinearLayout) rootView.findViewById(R.id.lanneno_loader);

            routeList = (ListView) rootView.findViewById(R.id.pull_to_refresh_listview_route);
            // Each touch tells the host which list is under the finger through attachPanelList.
            // Returning false leaves the scroll to the list, and a host that is not TRFMapActivity
            // causes a cast failure that is ignored.
            routeList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        ((TRFMapActivity) getActivity()).attachPanelList(routeList);
                    } catch (Exception e) {
                    }
                    return false;
                }

            });

            directionsList = (ListView) rootView.findViewById(R.id.google_route_directions);
            directionsList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        ((TRFMapActivity) getActivity()).attachPanelList(directionsList);
                    } catch (Exception e) {
                    }
                    return false;
                }

            });

            liveInfoButton = (RadioButton) rootView.findViewById(R.id.liveTraffInfoRB);
            alertsButton = (RadioButton) rootView.findViewById(R.id.alertsRB);
            // The font is loaded once per view creation and set on both tab buttons.
            typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
            liveInfoButton.setTypeface(typeface);
            alertsButton.setTypeface(typeface);
            alertsButton.setOnClickListener(this);
            liveInfoButton.setOnClickListener(this);

            int noOfAlertCount = route.alertCount;
            // Only a positive count changes the label, so 4 gives "USER POSTS (4)" and 0 keeps the
            // layout's text.
            if (noOfAlertCount > 0) {
                alertsButton.setText("USER POSTS" + " (" + noOfAlertCount + ")");
            }

            // A route without text updates is treated as directions only. The step list replaces
            // the updates list, the tabs and header are hidden, and the via-road line shows the
            // origin address.
            if (route.getText_update() == null) {

                routeList.setVisibility(View.GONE);
                GoogleRouteDirectionAdapter gRDA = new GoogleRouteDirectionAdapter(getActivity(), R.layout.list_item_googleroutedirection, route.getDirections());
                directionsList.setAdapter(gRDA);
                directionsList.setVisibility(View.VISIBLE);

                gRDA.setNotifyOnChange(true);

                RouteHeader.setText("");
                viaRoadView.setText((route.getFromAddressOnly()));
                RadioGroup rg = (RadioGroup) rootView.findViewById(R.id.route_resultRadioGroup);

                rg.setVisibility(View.GONE);

            } else {
                directionsList.setVisibility(View.GONE);
                if (route != null) {
                    textUpdateAdapter = new NearbyTrafficAdapter(
                            getActivity(), R.layout.list_item_home_1,
                            route.getText_update());

                    routeList.setAdapter(textUpdateAdapter);

                    textUpdateAdapter.setNotifyOnChange(true);
                    // The live info tab starts checked, matching the updates adapter just
                    // installed.
                    liveInfoButton.setChecked(true);
                }
            }
            // setChecked does not fire the click listener, so the posts tab is filled here
            // directly. Without a road area id there is nothing to fetch, so the empty placeholder
            // is shown.
            if (openUserPosts) {
                alertsButton.setChecked(true);
                if (route.getRoadAreaID() == null) {
                    timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, null);

                    routeList.setAdapter(timelineAdapter);
                    timelineAdapter.setNotifyOnChange(true);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    // The request starts first, then an empty adapter is installed. The loader
                    // stays visible from loadAlerts until showTimeline hides it.
                    loadAlerts(route.getRoadAreaID());
                    timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, null);
                    routeList.setAdapter(timelineAdapter);
                    timelineAdapter.setNotifyOnChange(true);
                    alertsButton.setSelected(true);
                    routeList.setEmptyView(emptyView);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return rootView;
    }

    /**
     * Runs AlertRoadAreaAsync for the road area, with this fragment receiving the result in
     * onResponse. Until then the loader serves as the list's empty view and is made visible.
     */
    private void loadAlerts(String roadAreaID) {

        alertFragment = new TRFFragment();
        GarrerelAccessProvider.getInstance();
        alertAsync = new AlertRoadAreaAsync(this, true);

        alertAsync.setResponse(this);
        alertAsync.execute(roadAreaID, "");
        routeList.setEmptyView(loaderView);
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing unless the posts tab is checked, so a reply that arrives after switching to
     * live info leaves that list alone. In both branches the loader is hidden.
     */
    public void showTimeline(ArrayList<TRFSocialTimeline> timeline) {

        if (alertsButton.isChecked()) {
            if (timeline != null && timeline.size() != 0) {

                loaderView.setVisibility(View.GONE);
                timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, timeline);

                routeList.setAdapter(timelineAdapter);
                timelineAdapter.setNotifyOnChange(true);
                routeList.setOnScrollListener(this);

                // Tapping a post opens its details in TRFListDetailActivity under request code 71.
                routeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        try {
                            TRFSocialTimeline item = (TRFSocialTimeline) parent.getItemAtPosition(position);
                            final int requestCode = 71;
                            Intent mIntent = new Intent(getActivity(), TRFListDetailActivity.class);
                            mIntent.putExtra("TIMELINE_DETAILS", item);
                            startActivityForResult(mIntent, requestCode);

                        } catch (Exception exception) {
                            TRFLog.e("TimelineFragment", exception);
                        }
                    }
                });

            } else {
                // A null or empty timeline gets an empty adapter with the placeholder as the
                // list's empty view.
                timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, null);
                loaderView.setVisibility(View.GONE);
                routeList.setAdapter(timelineAdapter);
                timelineAdapter.setNotifyOnChange(true);
                emptyView.setVisibility(View.VISIBLE);
                routeList.setEmptyView(emptyView);

            }

        }
    }

    @Override
    public void onClick(View v) {
        // Both tabs first collapse the map when the action bar is hidden, then replace routeList's
        // adapter.
        switch (v.getId()) {

            case R.id.alertsRB:
                if (!((TRFMapActivity) getActivity()).getSupportActionBar().isShowing())
                    ((TRFMapActivity) getActivity()).collapseMapOnClick(v);

                // Each tap on the posts tab starts a new fetch when a road area id exists;
                // otherwise it shows the empty placeholder.
                if (route.getRoadAreaID() == null) {
                    timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, null);

                    routeList.setAdapter(timelineAdapter);
                    timelineAdapter.setNotifyOnChange(true);
                    emptyView.setVisibility(View.VISIBLE);
                    routeList.setEmptyView(emptyView);
                } else {
                    loadAlerts(route.getRoadAreaID());
                    timelineAdapter = new TimelineAdapter(getActivity(), R.layout.list_item_interactive_timeline, null);
                    routeList.setAdapter(timelineAdapter);
                    timelineAdapter.setNotifyOnChange(true);
                }
                break;

            case R.id.liveTraffInfoRB:
                if (!((TRFMapActivity) getActivity()).getSupportActionBar().isShowing())
                    ((TRFMapActivity) getActivity()).collapseMapOnClick(v);
                // Rebuilds the updates adapter from the route and hides the placeholder that the
                // posts tab may have shown.
                if (route != null) {
                    emptyView.setVisibility(View.GONE);
                    textUpdateAdapter = new NearbyTrafficAdapter(
                            getActivity(), R.layout.list_item_home_1,
                            route.getText_update());

                    routeList.setAdapter(textUpdateAdapter);

                    textUpdateAdapter.setNotifyOnChange(true);
                }
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Expects a TRFSocialTimeline tag. A source update id of "-1" opens nothing; any other id
     * opens ComposeReport in reply mode under request code 61. Errors are logged.
     */
    public void replyButtonOnClick(View v) {
        try {
            TRFSocialTimeline update = (TRFSocialTimeline) v.getTag();
            if (!update.getSourceUpdateId().equals("-1")) {
                Intent intentReport = new Intent(getActivity(), ComposeReport.class);
                intentReport.putExtra("StartTag", 0);
                intentReport.putExtra("ReportUpdateId", update.getSourceUpdateId());
                intentReport.putExtra("ReportUpdateObject", update);
                intentReport.putExtra("IS_COMPOSE_NEW", "IS_COMPOSE_REPLY");
                startActivityForResult(intentReport, 61);

            }

        } catch (Exception exception) {
            TRFLog.e("TimelineFragment", exception);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onError() {

    }

    /**
     * A null response, or a fragment no longer attached (getActivity null), is dropped. Otherwise
     * TRFSocialTimelineHolder converts the response into eventList for showTimeline.
     */
    @Override
    public void onResponse(NewsFeedResponse response) {
        if (response != null) {
            if (getActivity() != null) {
                TRFSocialTimelineHolder holder = new TRFSocialTimelineHolder(response, getActivity());
                showTimeline(holder.eventList);
            }
        }
    }

    @Override
    public void onServerError() {

    }
}
