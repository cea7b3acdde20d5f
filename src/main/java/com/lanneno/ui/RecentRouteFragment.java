package com.lanneno.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l3.Route;
import com.lanneno.R;
import com.lanneno.adapter.RecentRouteAdapter;
import com.lanneno.db.DatabaseManager;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A recent or downloaded route list.
 */
public class RecentRouteFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Load start and finish event callback interface.
     */
    public interface RouteLoadCallback {
        /**
         * Used instead of the progress dialog when the parent fragment implements this interface.
         * Both calls run on the UI thread, one on each side of the background load.
         */
        void onLoadStarted(RecentRouteFragment fragment);

        void onLoadFinished(RecentRouteFragment fragment);
    }

    /**
     * Route selection callback interface.
     */
    public interface RouteSelectionListener {
        /**
         * When both are set, the parent fragment's listener takes priority over the activity's.
         */
        void onRouteSelected(RecentRouteFragment fragment, Route route);

        /**
         * Called after loading when the route list is null or empty. The fragment's root view is
         * hidden at that point.
         */
        void onRouteListRequested(RecentRouteFragment fragment);
    }

    /**
     * Parent route selection callback interface.
     */
    public interface ParentRouteSelectionListener extends RecentRouteFragment.RouteSelectionListener {
        void onRouteChosen(Route route);
    }

    private RouteSelectionListener activityListener;
    private ParentRouteSelectionListener parentListener;
    private RouteLoadCallback parentCallback;
    private ProgressDialog progressDialog;
    private View rootView;
    private RelativeLayout footerLayout;
    private ListView routeListView;
    /**
     * Full loaded list after mode filtering. Item click positions always index into this list.
     */
    private List<Route> routes;
    /**
     * Holds the first two entries of routes for the collapsed view. The same instance is cleared
     * and refilled on each collapse.
     */
    private List<Route> displayedRoutes;
    private RouteListType routeType;
    private ImageView expandImage;
    private ImageView collapseImage;
    private RecentRouteAdapter adapter;
    private String modeName;

    /**
     * Called when a fragment is first attached to its context.
     * @param activity Activity.
     */
    public void onAttach(Activity activity) {
        // A listener set earlier is kept. Each one is taken only if the host implements the
        // matching interface.
        if ((this.activityListener == null) && ((activity instanceof RecentRouteFragment.RouteSelectionListener)))
            this.activityListener = ((RecentRouteFragment.RouteSelectionListener) activity);
        if ((this.parentListener == null) && ((getParentFragment() instanceof RecentRouteFragment.ParentRouteSelectionListener)))
            this.parentListener = ((RecentRouteFragment.ParentRouteSelectionListener) getParentFragment());
        if ((this.parentCallback == null) && ((getParentFragment() instanceof RecentRouteFragment.RouteLoadCallback)))
            this.parentCallback = ((RecentRouteFragment.RouteLoadCallback) getParentFragment());
        // Without arguments routeType stays null, so loadRoutes falls through to the
        // downloaded-routes query. A missing or empty modeName turns mode filtering off.
        if (getArguments() != null) {
            this.routeType = ((RecentRouteFragment.RouteListType) getArguments().getSerializable("RecentRouteType"));
            modeName = getArguments().getString("modeName");
        }
        super.onAttach(activity);
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * @param inflater LayoutInflater for the fragment view.
     * @param container Container for the fragment view.
     * @param savedInstanceState Saved data.
     * @return Fragment view.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so layout parameters on the layout's root element are not
        // applied from the container.
        this.rootView = inflater.inflate(R.layout.fragment_recent_downloaded_schedule, null);
        if (this.routeType == RecentRouteFragment.RouteListType.HISTORY) {
            ((TextView) this.rootView.findViewById(R.id.text_frag_recent_sched_down_header)).setText("Recent Searches");
        } else if (this.routeType == RecentRouteFragment.RouteListType.DOWNLOADED) {
            ((TextView) this.rootView.findViewById(R.id.text_frag_recent_sched_down_header)).setText("Recent Timetable Downloads");
        } else if (this.routeType == RecentRouteFragment.RouteListType.OFFLINE_DOWNLOADED) {
            ((TextView) this.rootView.findViewById(R.id.text_frag_recent_sched_down_header)).setVisibility(View.GONE);
        }
        this.routeListView = (ListView) this.rootView.findViewById(R.id.list_frag_recent_sched_down);
        this.routeListView.setOnItemClickListener(this);
        this.footerLayout = ((RelativeLayout) this.rootView.findViewById(R.id.container_frag_recent_sched_down_footer));
        this.collapseImage = ((ImageView) this.rootView.findViewById(R.id.img_frag_recent_sched_down_collapse));
        this.expandImage = ((ImageView) this.rootView.findViewById(R.id.img_frag_recent_sched_down_expand));
        return this.rootView;
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    public void onResume() {
        // A parent fragment that implements RouteSelectionListener replaces the activity listener
        // taken in onAttach.
        Fragment fragment = getParentFragment();
        if ((fragment instanceof RecentRouteFragment.RouteSelectionListener))
            this.activityListener = ((RecentRouteFragment.RouteSelectionListener) fragment);
        if ((fragment instanceof RecentRouteFragment.ParentRouteSelectionListener))
            this.parentListener = ((RecentRouteFragment.ParentRouteSelectionListener) fragment);
        super.onResume();
    }

    /**
     * Called when the fragment's activity has been created.
     * @param savedInstanceState Saved data.
     */
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called immediately after onCreateView.
     * @param view View that has been created.
     * @param savedInstanceState Saved data.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load starts only after the view exists, because onPostExecute writes to
        // footerLayout, routeListView and rootView.
        new RouteLoadTask().execute();
    }

    /**
     * Load routes based on the route type (recent or downloaded).
     */
    private void loadRoutes() {
        // Runs on the background thread from RouteLoadTask. Both queries take the current city
        // from shared preferences, with an empty string when unset.
        if (this.routeType == RouteListType.HISTORY) {
            this.routes = DatabaseManager.getInstance(getActivity()).getRecentRoutes(SharedPreferenceConnector.readString(getActivity(), "currentCityName", ""));
        } else {
            this.routes = DatabaseManager.getInstance(getActivity()).getDownloadedRoutes(SharedPreferenceConnector.readString(getActivity(), "currentCityName", ""));
            TRFLog.d("RecentRouteFragment", "Recent downloaded route list size :" + (this.routes == null ? 0 : this.routes.size()));
        }
        // Filtering again in doInBackground returns the same list, since every kept route already
        // matches modeName.
        filterRoutesByMode();
    }

    /**
     * Ask the parent or activity for the route list.
     */
    private void requestRouteList() {
        if (this.parentListener != null) {
            this.parentListener.onRouteListRequested(this);
        } else if (this.activityListener != null) {
            this.activityListener.onRouteListRequested(this);
        }
    }

    /**
     * Notify the parent or activity about a route selection.
     * @param route Selected route.
     */
    private void openRouteDetail(Route route) {
        if (this.parentListener != null) {
            this.parentListener.onRouteSelected(this, route);
        } else if (this.activityListener != null) {
            this.activityListener.onRouteSelected(this, route);
        }
    }

    /**
     * List view data displayer or refresher.
     * @param fullList Should the full list or just a subset be displayed.
     */
    public void showRoutes(boolean fullList) {
        if (!fullList) {
            // Counter starts at 1 so that only the first two routes are shown
            int labelIndex = 1;
            if (this.displayedRoutes == null) {
                this.displayedRoutes = new ArrayList<Route>();
            }
            this.displayedRoutes.clear();
            Iterator<Route> iterator = routes.iterator();
            while (iterator.hasNext()) {
                Route route = iterator.next();
                this.displayedRoutes.add(route);
                labelIndex = labelIndex + 1;
                // With five routes, the loop adds two and stops when labelIndex reaches 3. With
                // fewer than two routes, it ends when the iterator runs out.
                if (labelIndex == 3) break;
            }

            // The adapter is created once and keeps the parentListener it was given then. Later
            // calls only swap its list.
            if (this.adapter == null) {
                this.adapter = new RecentRouteAdapter(getActivity(), this.displayedRoutes, this.routeType, this.parentListener, this.routeListView);
            } else {
                this.adapter.setRoutes(this.displayedRoutes);
            }
        } else if (this.adapter == null) {
            TRFLog.d("RecentRouteFragment", "recentRoutes size :" + this.routes.size());
            this.adapter = new RecentRouteAdapter(getActivity(), this.routes, this.routeType, this.parentListener, this.routeListView);
        } else {
            this.adapter.setRoutes(this.routes);
        }
        // setAdapter runs on every call, including when the adapter only got a new list.
        this.routeListView.setAdapter(this.adapter);
        if ((this.routeType == RecentRouteFragment.RouteListType.DOWNLOADED) || (this.routeType == RecentRouteFragment.RouteListType.HISTORY)) {
            Drawable drawable = null;
            // Passing null removes row dividers for these two types. Offline lists keep the
            // default divider.
            this.routeListView.setDivider(drawable);
        }
    }


    /**
     * Called when a view has been clicked.
     * @param view Clicked view.
     */
    public void onClick(View view) {
        // The expand image's visibility holds the toggle state. Visible means collapsed, so a
        // click shows the full list.
        if (view == this.footerLayout) {
            if (this.expandImage.getVisibility() == View.VISIBLE) {
                this.expandImage.setVisibility(View.GONE);
                this.collapseImage.setVisibility(View.VISIBLE);
                showRoutes(true);
            } else {
                this.expandImage.setVisibility(View.VISIBLE);
                this.collapseImage.setVisibility(View.GONE);
                showRoutes(false);
            }
        }
    }

    /**
     * Called when an item in the adapter view has been clicked.
     * @param parent AdapterView containing the clicked item.
     * @param view Clicked item view.
     * @param position Item position.
     * @param id Item ID.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TRFLog.d("RecentRouteFragment", "position :" + position);
        TRFLog.d("RecentRouteFragment", "recentRoutes.size() " + this.routes.size());
        // Rows whose card view is hidden or absent are not opened. In the collapsed view the first
        // two positions match routes, so the full list can be indexed directly.
        View cardView = view.findViewById(R.id.item_route_card_schedule);
        if ((cardView != null) && (cardView.getVisibility() == View.VISIBLE)) {
            openRouteDetail(this.routes.get(position));
            TRFLog.d("RecentRouteFragment", "Card view visible hence calling Route detail ActivityV2");
        } else {
            TRFLog.d("RecentRouteFragment", "UNDO view visible hence not calling Route detail ActivityV2");
        }
    }

    /**
     * Filter the route list based on the mode name passed in the fragment arguments.
     */
    private void filterRoutesByMode() {
        // An empty, null or "All" (any case) mode leaves the list untouched. Otherwise routes
        // without a mode name are dropped, order is kept, and a null list becomes an empty one.
        if (!Utils.isNullOrEmpty(modeName) && !modeName.equalsIgnoreCase("All")) {
            List<Route> filteredRoutes = new ArrayList<>();
            if (routes != null) {
                for (Route route : routes) {
                    if (!Utils.isNullOrEmpty(route.getModename()) && route.getModename().equalsIgnoreCase(modeName)) {
                        filteredRoutes.add(route);
                    }
                }
            }
            routes = filteredRoutes;
        }
    }

    /**
     * Kind of route list shown.
     */
    public enum RouteListType {
        /**
         * HISTORY and DOWNLOADED get a header, start collapsed to two rows and have no dividers.
         * OFFLINE_DOWNLOADED hides the header and footer and always shows the full list.
         */
        HISTORY, DOWNLOADED, OFFLINE_DOWNLOADED
    }

    /**
     * An inner subclass for the asynchronous loading of routes based on their type.
     */
    private class RouteLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Called before doInBackground() to do some work in the UI thread before the asynchronous task starts.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            // A parent callback takes over the loading indicator. Otherwise a dialog is shown that
            // cannot be dismissed by touch or back.
            if (parentCallback != null) {
                parentCallback.onLoadStarted(RecentRouteFragment.this);
            } else {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading...Please wait");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                // Exceptions from show() are printed, and the load continues without a visible
                // dialog.
                try {
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Override this method to perform a computation on a background thread.
         * @param params Parameters passed to the thread.
         * @return Result.
         */
        protected Void doInBackground(Void... params) {
            loadRoutes();
            filterRoutesByMode();
            return null;
        }

        /**
         * Run on the UI thread after doInBackground(Params...).
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            TRFLog.d("RecentRouteFragment", "In post execute.");
            // The dialog is dismissed only when no parent callback was used and it is still
            // showing.
            if (parentCallback != null) {
                parentCallback.onLoadFinished(RecentRouteFragment.this);
            } else if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }
            if (routes == null) routes = new ArrayList<Route>();
            if ((routeType == RouteListType.HISTORY) || (routeType == RouteListType.DOWNLOADED)) {
                // The footer and its click handling appear only when more than two routes exist,
                // since the collapsed view holds two.
                if (routes.size() > 2) {
                    footerLayout.setVisibility(View.VISIBLE);
                    footerLayout.setOnClickListener(RecentRouteFragment.this);
                }
                showRoutes(false);
            } else if (routeType == RouteListType.OFFLINE_DOWNLOADED) {
                footerLayout.setVisibility(View.GONE);
                showRoutes(true);
            }
            // An empty result hides the whole fragment and asks the listener for a route list
            // instead.
            if ((routes == null) || (routes.size() == 0)) {
                rootView.setVisibility(View.GONE);
                requestRouteList();
            }
        }
    }
}
