/*
 * Drives the timetable search screen for one transport mode, passed in through newInstance and
 * read back in onCreate. onCreateView builds a two-thread executor, binds the views, and starts an
 * agency load whose result arrives in onResult; until then the stop inputs stay disabled. Bus mode
 * offers two searches: route number then boarding stop, or agency then a start and destination
 * stop pair; other modes use only the stop pair. Each picker is a separate activity whose answer
 * returns through onActivityResult, keyed by request code, and each finished search opens
 * TimetableResultsActivity. Recent searches and favourites are re-read from DatabaseManager2 on
 * every resume, favourite toggle and bus search switch.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.lanneno.R;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.fetch.AgencyLoadTask;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.OfflineTripForRouteTask;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.lanneno.utils.RouteFiles;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the single click listener for the static inputs and for every recent-search row, and
 * as the result listener for both the agency load and the offline trip load.
 */
public class TimetableModeFragment extends Fragment implements View.OnClickListener, ApiAsyncTask.ResultListener {
    private static final String TAG = TimetableModeFragment.class.getCanonicalName();

    /**
     * Read from the "mode" argument; its name is compared against "BUS" and "RAIL" to choose which
     * layout and which favourites query apply.
     */
    private Mode mode;
    /**
     * Bus agency chosen in the A-to-B search; while it is null in bus mode, both stop pickers
     * refuse to open.
     */
    private Agency agency = null;
    /**
     * Set by the stop pickers, or copied from a chosen route in copyRouteStops; showStopTrips
     * opens results only once both are non-null.
     */
    private Stop startStop = null, destStop = null;
    /**
     * Bus route chosen by number; it later receives the offline trip from onResult and the
     * boarding stop from onBoardingStopSelected.
     */
    private Route route = null;

    private LinearLayout stopsContainer, agenciesLayout, routeContainer,
            searchBusLayout, agencySelectionLayout, busSearchCategory;
    private TextView startingStationView, destinationStationView, searchBusNumberView, toBusNameView, routeAgencyNameView, boardingPointView,
            emptyResultsView, agencySelectionView;
    private LinearLayout recentSearchLayout;

    private Button searchByNumberButton, fromAToBButton;

    /**
     * Null until the AgencyLoadTask result arrives, and then passed along as an extra to every
     * picker and results activity.
     */
    private List<Agency> agencies;

    /**
     * Row tags written in showRecentSearches are string indexes into this list, so it must not be
     * swapped between building the rows and handling their clicks.
     */
    private List<RecentSearchFavoritesTimetable> recentSearches;
    /**
     * Counts favourites for the whole city, not just this mode, and is compared against the limit
     * of 20.
     */
    private long favoritesCount;
    /**
     * Shared by the agency load and the trip load; it is replaced with null in onDestroyView and
     * rebuilt in onCreateView or onResume.
     */
    private ExecutorService executor;

    private String cityName;

    /**
     * Kept so that onDestroyView can cancel whichever loads are still running.
     */
    private ApiAsyncTask tripsTask, agenciesTask;

    /**
     * Only filled in just before the agency listener is notified.
     */
    private int modeId;

    /**
     * Both listeners come from the host activity in onAttach and remain null when the host does
     * not implement them.
     */
    private ModeAgenciesListener agenciesListener;
    private RailModeListener railListener;

    // 3 = search by bus number, 4 = search from A to B
    private int busSearchType = 3;

    public interface ModeAgenciesListener {
        void onModeAgenciesChanged(int modeId, List<Agency> agencies);
    }

    public interface RailModeListener{
        void onRailModeSelected();
    }

    /**
     * Parses the mode's string id; a non-numeric id throws NumberFormatException from
     * Integer.parseInt.
     */
    private void updateModeId () {
        if (mode != null ) {
            modeId = Integer.parseInt(mode.getId());
        }
    }

    /**
     * Stores the mode under "mode" in the argument bundle, which is the only place onCreate looks
     * for it.
     */
    public static TimetableModeFragment newInstance(Mode mode) {
        TimetableModeFragment modeFragment = new TimetableModeFragment();
        Bundle args = new Bundle();
        args.putParcelable("mode", mode);
        modeFragment.setArguments(args);
        return modeFragment;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        if(agenciesTask != null) {
            agenciesTask.cancel(true);
            agenciesTask = null;
        }
        if(tripsTask != null) {
            tripsTask.cancel(true);
            tripsTask = null;
        }

        if(executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            executor = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mode = (Mode) getArguments().get("mode");
        TRFLog.d(TAG, "Timetable Current Mode::" + mode.getName());
        // Defaults to an empty string; this city name keys both the agency load and every
        // favourites query.
        cityName = SharedPreferenceConnector.readString(getActivity(),"currentCityName","");
    }

    @Override
    public void onAttach(Activity activity){
        if(activity instanceof RailModeListener)
            railListener = (RailModeListener) activity;

        if(activity instanceof ModeAgenciesListener)
            agenciesListener = (ModeAgenciesListener) activity;

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState
    ) {
        // Created before bindViews, because bindViews ends with loadSupportedAgencies, which
        // submits work to this executor.
        executor = Executors.newFixedThreadPool(2);

        View v = inflater.inflate(R.layout.fragment_timetable, null);

        bindViews(v);

        return v;
    }

    /**
     * Caches the view references, then configures the layout for the mode, wires the click
     * listeners, and finally starts the agency load. That load disables the stop inputs until its
     * result arrives.
     */
    private void bindViews(View v) {
        stopsContainer = (LinearLayout) v.findViewById(R.id.container_timetable_stops);
        agencySelectionLayout = (LinearLayout) v.findViewById(R.id.ll_agency_selection);
        agencySelectionView = (TextView) v.findViewById(R.id.tv_agency_selection);
        startingStationView = (TextView) v.findViewById(R.id.tv_starting_station);
        destinationStationView = (TextView) v.findViewById(R.id.tv_destination_station);
        routeContainer = (LinearLayout) v.findViewById(R.id.container_timetable_route);
        searchBusLayout = (LinearLayout) v.findViewById(R.id.ll_search_bus);
        searchBusNumberView = (TextView) v.findViewById(R.id.tv_search_bus_number);
        toBusNameView = (TextView) v.findViewById(R.id.tv_to_bus_name);
        routeAgencyNameView = (TextView) v.findViewById(R.id.tv_route_agency_name);
        boardingPointView = (TextView) v.findViewById(R.id.tv_select_boarding_point);
        recentSearchLayout = (LinearLayout) v.findViewById(R.id.recent_search_ll_view);
        emptyResultsView = (TextView) v.findViewById(R.id.empty_results);

        agenciesLayout = (LinearLayout) v.findViewById(R.id.ll_agencies);

        // Bus mode opens on the search-by-number layout; every other mode shows only the stop
        // pair, with no agency row.
        if (mode.getName().equals("BUS")) {
            setupBusSearchViews(v);
        } else {
            agencySelectionLayout.setVisibility(View.GONE);
            routeContainer.setVisibility(View.GONE);
            stopsContainer.setVisibility(View.VISIBLE);

            // Only the rail mode notifies the host activity, and only when the host implements
            // RailModeListener.
            if(mode.getName().equals("RAIL") && railListener != null)
                railListener.onRailModeSelected();
        }

        agencySelectionView.setOnClickListener(this);
        startingStationView.setOnClickListener(this);
        destinationStationView.setOnClickListener(this);
        searchBusLayout.setOnClickListener(this);
        boardingPointView.setOnClickListener(this);
        // The boarding point stays dimmed until an offline trip for the chosen route loads, at
        // which point onResult raises its alpha to 1.
        boardingPointView.setAlpha(0.3f);
        toBusNameView.setText("");
        routeAgencyNameView.setText("");
        toBusNameView.setVisibility(View.GONE);
        routeAgencyNameView.setVisibility(View.GONE);

        loadSupportedAgencies();
    }

    /**
     * In bus mode the query is filtered by busSearchType, so each bus search shows only its own
     * history; other modes filter by mode name alone. The favourites count is read again on every
     * call so the limit check stays current.
     */
    private void refreshRecentSearches(){
        if(mode.getName().equals("BUS")) {
            recentSearches = DatabaseManager2.getInstance(getActivity()).getFavoritesByKind(cityName, mode.getName(), 1, busSearchType);
        }else{
            recentSearches = DatabaseManager2.getInstance(getActivity()).getFavorites(cityName, mode.getName(), 1);
        }
        favoritesCount = DatabaseManager2.getInstance(getActivity()).countFavorites(cityName);

        // A null list and an empty list are treated the same and both show the empty-results view.
        if(recentSearches!=null && recentSearches.size()>0){
            showRecentSearches();
        }
        else
            showNoRecentSearches();
    }

    /**
     * Rebuilds every row from scratch on each call. Each row's text block and star button are
     * tagged with the row index as a string, which onClick parses back. For example, three
     * searches yield tags "0", "1" and "2", and only row "2" hides its divider.
     */
    private void showRecentSearches(){
        emptyResultsView.setVisibility(View.GONE);
        recentSearchLayout.removeAllViews();
        recentSearchLayout.setVisibility(View.VISIBLE);

        for(int i=0; i<recentSearches.size(); i++){

            View view = getActivity().getLayoutInflater().inflate(R.layout.item_recent_search_timetable, null);

            LinearLayout lltext = (LinearLayout) view.findViewById(R.id.lltext);
            View divider = (View) view.findViewById(R.id.divider);
            TextView startingStop = (TextView) view.findViewById(R.id.startingStop);
            TextView destinationStop= (TextView) view.findViewById(R.id.destinationStop);
            TextView tv_routeShortName= (TextView) view.findViewById(R.id.routeShortName);
            TextView tv_routeSourceStop= (TextView) view.findViewById(R.id.routeSourceStop);
            TextView tv_routeDestinationStop= (TextView) view.findViewById(R.id.routeDestinationStop);

            ImageButton favorite_button = (ImageButton) view.findViewById(R.id.favorite_button);

            lltext.setTag(""+i);
            favorite_button.setTag(""+i);

            if(recentSearches.get(i).isRecentSearchFavorite()==1){
                favorite_button.setSelected(true);
            }
            else{
                // When the limit of 20 favourites is reached, stars that are not yet set are
                // dimmed; onClick then refuses to add them.
                if(favoritesCount>=20L){
                    favorite_button.setAlpha(0.3f);
                }
                favorite_button.setSelected(false);
            }

            if(recentSearches.get(i).getModeName().equals("BUS")){
                // A bus row's layout follows the current toggle. In A-to-B it shows the shortened
                // stop pair; otherwise it shows the route short name, its destination, and "from"
                // plus the source stop. The null check covers modes where the toggle buttons were
                // never bound.
                if (fromAToBButton != null && fromAToBButton.isSelected()) {
                    tv_routeShortName.setVisibility(View.GONE);
                    tv_routeDestinationStop.setVisibility(View.GONE);
                    tv_routeSourceStop.setVisibility(View.GONE);
                    startingStop.setVisibility(View.VISIBLE);
                    destinationStop.setVisibility(View.VISIBLE);
                    startingStop.setText(stripStopSuffix(recentSearches.get(i).getSourceStopName()));
                    destinationStop.setText(stripStopSuffix(recentSearches.get(i).getDestStopName()));
                } else {
                    startingStop.setVisibility(View.GONE);
                    destinationStop.setVisibility(View.GONE);
                    tv_routeShortName.setVisibility(View.VISIBLE);
                    tv_routeDestinationStop.setVisibility(View.VISIBLE);
                    tv_routeSourceStop.setVisibility(View.VISIBLE);
                    tv_routeShortName.setText(recentSearches.get(i).getRouteShortName());
                    tv_routeDestinationStop.setText(recentSearches.get(i).getDestStopName());
                    tv_routeSourceStop.setText(getString(R.string.from).toLowerCase() + " " +recentSearches.get(i).getSourceStopName());
                }
            }
            else{
                startingStop.setVisibility(View.VISIBLE);
                destinationStop.setVisibility(View.VISIBLE);
                tv_routeShortName.setVisibility(View.GONE);
                tv_routeDestinationStop.setVisibility(View.GONE);
                tv_routeSourceStop.setVisibility(View.GONE);
                startingStop.setText(stripStopSuffix(recentSearches.get(i).getSourceStopName()));
                destinationStop.setText(stripStopSuffix(recentSearches.get(i).getDestStopName()));
            }

            if(i==recentSearches.size()-1){
                divider.setVisibility(View.GONE);
            }else{
                divider.setVisibility(View.VISIBLE);
            }

            favorite_button.setOnClickListener(this);
            lltext.setOnClickListener(this);

            recentSearchLayout.addView(view);
        }
        recentSearchLayout.invalidate();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Recreates the pool if onDestroyView released it. The searches are then reloaded, so
        // entries changed by the results activity show up on return.
        if(executor == null)
            executor = Executors.newFixedThreadPool(2);
        refreshRecentSearches();
    }

    private void showNoRecentSearches(){
        recentSearchLayout.setVisibility(View.GONE);
        emptyResultsView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears the agency list and re-adds its header, so populateAgencyList appends rows after the
     * header. The stop inputs stay disabled until onResult receives a non-empty agency list.
     */
    private void loadSupportedAgencies(){
        agenciesLayout.removeAllViews();
        disableStopInputs();

        View headerLayout = View.inflate(getActivity(), R.layout.layout_supported_agencies_header, null);
        agenciesLayout.addView(headerLayout);

        AgencyLoadTask task = new AgencyLoadTask(getActivity(), cityName, mode.getName());

        // Kept in a field so onDestroyView can cancel it; the result is delivered to onResult on
        // this fragment.
        agenciesTask = new ApiAsyncTask(this);
        agenciesTask.executeOnExecutor(executor, task);
    }

    private void disableStopInputs() {
        startingStationView.setEnabled(false);
        destinationStationView.setEnabled(false);
        searchBusNumberView.setEnabled(false);
        boardingPointView.setEnabled(false);
        recentSearchLayout.setEnabled(false);
    }

    private void enableStopInputs() {
        startingStationView.setEnabled(true);
        destinationStationView.setEnabled(true);
        searchBusNumberView.setEnabled(true);
        boardingPointView.setEnabled(true);
        recentSearchLayout.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.favorite_button:
                // The tag is the row index set in showRecentSearches.
                int tag = Integer.parseInt(v.getTag().toString());

                // Adding a favourite is blocked at 20, and the count is passed to the message as
                // the text "20". Removing is always allowed. In both cases the database is updated
                // before refreshRecentSearches re-reads the list and the count.
                if(!v.isSelected()){
                    if(favoritesCount>=20L){
                        String msg = getString(R.string.max_favorites_message,
                                "20");
                        SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), msg, 0);
                    }
                    else {
                        recentSearches.get(tag).setRecentSearchFavorite(1);
                        v.setSelected(true);
                        DatabaseManager2.getInstance(getActivity()).moveToHistory(recentSearches.get(tag));
                        SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.added_to_your_favorites), 0);
                        // This casts the host to TimetableActivity, so the favourite path works
                        // only under that activity.
                        WizRocketTracker.trackFavouriteAdded((TimetableActivity)getActivity(), ((TimetableActivity) getActivity()).getCleverTapInstance(), TransUtils.getModeName(mode.getName()),
                                "Timetable", "");
                    }
                }else{
                    recentSearches.get(tag).setRecentSearchFavorite(0);
                    v.setSelected(false);
                    DatabaseManager2.getInstance(getActivity()).removeFromHistory(recentSearches.get(tag));
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.removed_from_your_favorites), 0);
                }

                refreshRecentSearches();
                break;
            case R.id.lltext:
                // Opens results for a stored search, using request code 200. onActivityResult has
                // no case for 200, so the list is only refreshed by onResume.
                int position = Integer.parseInt(v.getTag().toString());

                Intent intentResults = new Intent(getActivity(), TimetableResultsActivity.class);
                intentResults.putExtra("mode", mode);
                if(mode.getName().equals("BUS")){
                    intentResults.putExtra("bus_search_type", busSearchType);
                }
                intentResults.putExtra("recent_search", recentSearches.get(position));
                intentResults.putExtra("favoritesCount", favoritesCount);
                intentResults.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);
                intentResults.putExtra("page", "Timetable");
                startActivityForResult(intentResults, 200);
                break;
            case R.id.tv_starting_station:
                // In bus mode a stop can only be picked after an agency is chosen; other modes
                // skip that check.
                if(mode.getName().equals("BUS") && agency == null)
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.select_bus_agency),
                            0);
                else
                    openStartingStopSuggestions(true);
                break;
            case R.id.tv_agency_selection:
                openAgencySuggestions();
                break;
            case R.id.tv_destination_station:
                if(mode.getName().equals("BUS") && agency == null)
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.select_bus_agency),
                            0);
                else
                    openDestinationStopSuggestions(false);
                break;
            case R.id.ll_search_bus:
                openRouteSuggestions();
                break;
            case R.id.tv_select_boarding_point:
                // The boarding stop picker needs a route, because that route is what gets passed
                // to it.
                if(route != null)
                    openBusStopSelection();
                else
                    SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.please_select_a_bus),
                            0);
                break;
        }
    }

    /**
     * Opens the stop picker for the start stop, using request code 113. The destination already
     * chosen, if any, travels under "stop", and agencies are attached only when the list is
     * non-empty.
     */
    private void openStartingStopSuggestions(boolean isStartStop) {
        Intent intent = new Intent(getActivity(), StopSuggestionsTimetableActivity.class);
        intent.putExtra("isStartingPoint", true);
        intent.putExtra("agency", agency);
        if (destStop != null)
            intent.putExtra("stop", destStop);
        intent.putExtra("mode", mode);
        if (agencies != null && agencies.size() > 0)
            intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);

        startActivityForResult(intent, 113);
    }

    /**
     * Mirror of the start picker for the destination, using request code 114; it passes the start
     * stop under "stop".
     */
    private void openDestinationStopSuggestions(boolean isStartStop) {
        Intent intent = new Intent(getActivity(), StopSuggestionsTimetableActivity.class);
        intent.putExtra("isStartingPoint", false);
        intent.putExtra("agency", agency);
        if (startStop != null)
            intent.putExtra("stop", startStop);
        if (agencies != null && agencies.size() > 0)
            intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, 114);
    }

    /**
     * Lists the loaded agencies for picking; the choice returns under request code 201.
     */
    private void openAgencySuggestions() {
        Intent intent = new Intent(getActivity(), AgencySuggestionsTimetableActivity.class);
        intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);
        startActivityForResult(intent, 201);
    }

    /**
     * Opens the route picker, using request code 116; its chosen route triggers the offline trip
     * lookup below.
     */
    private void openRouteSuggestions() {
        Intent intent = new Intent(getActivity(), RoutesSuggestionsTimetableActivity.class);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, 116);
    }

    /**
     * Lets the user choose a boarding stop on the chosen route, using request code 117.
     */
    private void openBusStopSelection() {
        Intent intent = new Intent(getActivity(), BusStopSelectionTimetableActivity.class);
        intent.putExtra("route", route);
        intent.putExtra("mode", mode);
        startActivityForResult(intent, 117);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        TRFLog.d("-------------------------------------","-------------on result called---------------");
        super.onActivityResult(requestCode, resultCode, data);
        TRFLog.d(TAG, "Reached here...requestCode :" + requestCode);
        TRFLog.d(TAG , "Reached here...resultCode :" + resultCode);

        // A cancelled picker leaves every current selection unchanged.
        if(resultCode == Activity.RESULT_CANCELED)
            return;

        switch (requestCode) {
            case 113:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras()!= null){
                    Object startObj = data.getExtras().get("stop");
                    // The instanceof test also rejects a missing "stop" extra, since instanceof is
                    // false for null.
                    if (startObj != null && startObj instanceof Stop) {
                        onStartStopSelected((Stop) startObj);
                    }
                }
                break;
            case 114:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras()!= null){
                    Object destObj = data.getExtras().get("stop");
                    if (destObj != null && destObj instanceof Stop) {
                        onDestStopSelected((Stop) destObj);
                    }
                }
                break;
            case 119:
                // After a stop-pair search returns, the agency, both stops and their labels are
                // cleared. In bus A-to-B the stop fields are dimmed again, because a new agency is
                // needed first.
                if(resultCode == Activity.RESULT_OK){
                    startStop = null;
                    destStop = null;
                    agency = null;
                    agencySelectionView.setText("");
                    startingStationView.setText("");
                    destinationStationView.setText("");
                    if(mode.getName().equals("BUS") && fromAToBButton.isSelected()) {
                        startingStationView.setAlpha(0.3f);
                        destinationStationView.setAlpha(0.3f);
                    }
                }
                break;
            case 201:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras()!= null) {
                    Object agencyObj = data.getExtras().get("agency");
                    if (agencyObj != null && agencyObj instanceof Agency) {
                        // Choosing an agency re-enables the look of the stop fields that the
                        // A-to-B toggle dimmed.
                        onAgencySelected((Agency) agencyObj);
                        startingStationView.setAlpha(1f);
                        destinationStationView.setAlpha(1f);
                    }
                }
                break;
            case 116:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras()!= null){
                    // The route's own source and destination become the stop pair, and its summary
                    // replaces the search-by-number labels.
                    route = (Route) data.getExtras().get("route");
                    copyRouteStops();
                    showRouteSummary();

                    // The trips file name is built from the short name of the route's first
                    // agency. For a short name "ABC" it is "ABC_trips" plus the data file
                    // extension, inside that agency's folder under the city routes path.
                    String fileName = route.getAgencies().get(0).getShortname() + "_trips" + RouteFiles.getDataFileExtension();
                    String filePath = RouteFiles.getCityRoutesPath(getActivity(), route.getAgencies().get(0).getShortname(), fileName);

                    // Trips load in the background only when this file exists; otherwise the
                    // boarding point stays dimmed.
                    if ((new File(filePath)).exists()) {
                        OfflineTripForRouteTask task = new OfflineTripForRouteTask(getActivity(), route, filePath);
                        tripsTask = new ApiAsyncTask(this);
                        tripsTask.executeOnExecutor(executor, task);
                    }
                }
                break;
            case 117:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras()!= null){
                    Object boardingStopObj = data.getExtras().get("stop");
                    if (boardingStopObj != null && boardingStopObj instanceof Stop) {
                        onBoardingStopSelected((Stop) boardingStopObj);
                    }
                }
                break;
            case 118:
                // After a route search returns, the route and all of its labels are cleared and
                // the boarding point is dimmed again.
                if(resultCode == Activity.RESULT_OK){
                    route = null;
                    searchBusNumberView.setText("");
                    toBusNameView.setText("");
                    routeAgencyNameView.setText("");
                    boardingPointView.setText("");
                    boardingPointView.setAlpha(0.3f);
                    toBusNameView.setVisibility(View.GONE);
                    routeAgencyNameView.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Rejects a start stop whose name equals the destination's name; stops are compared by name,
     * not by id. On the first pick with no destination yet, showStopTrips only prompts for the
     * getting-off stop.
     */
    private void onStartStopSelected(Stop stop){
        if (destStop != null && stop != null && !Utils.isNullOrEmpty(stop.getName())
                && stop.getName().equals(destStop.getName())) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_starting_point_and_destination_cannot_be_same),
                    0);
        }else {
            startStop = stop;
            startingStationView.setText(startStop
                    .getName());
            showStopTrips();
        }
    }

    /**
     * Labels are cleared only when the agency name changes, but both stops are always set to null.
     * This means that after reselecting the same agency, the pickers must run again before a
     * search can start.
     */
    private void onAgencySelected(Agency agency){
        TRFLog.d("JOKER", "Reseting values on agency changed.");
        if(this.agency != null && !this.agency.getName().equals(agency.getName())) {
            startingStationView.setText("");
            destinationStationView.setText("");
        }

        this.agency = agency;
        startStop = null;
        destStop = null;
        agencySelectionView.setText(this.agency.getName());
    }

    /**
     * Same check as onStartStopSelected from the other side; a matching name leaves destStop
     * unchanged.
     */
    private void onDestStopSelected(Stop stop){
        if (startStop != null && stop != null && !Utils.isNullOrEmpty(stop.getName())
                && stop.getName().equals(startStop.getName())) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_starting_point_and_destination_cannot_be_same),
                    0);
        } else {
            destStop = stop;
            destinationStationView.setText(destStop
                    .getName());

            showStopTrips();
        }
    }

    /**
     * Both stops are required, and the start stop is checked first, so with neither set only the
     * boarding-stop message appears. Only then does it launch the results activity, using request
     * code 119.
     */
    private void showStopTrips() {
        if (startStop == null) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_schedule_no_boarding_stop),
                    0);
        } else if (destStop == null) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_schedule_no_gettingoff_stop),
                    0);
        } else {

            Intent intent = new Intent(getActivity(), TimetableResultsActivity.class);
            intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);
            intent.putExtra("mode", mode);
            intent.putExtra("startStop", startStop);
            intent.putExtra("destStop", destStop);
            intent.putExtra("recent_search_size", recentSearches != null ? recentSearches.size() : 0);
            intent.putExtra("favoritesCount", favoritesCount);
            intent.putExtra("agency", agency);

            // Once the recent search list is full, the oldest entry is marked for deletion
            if(recentSearches!=null && recentSearches.size()>=5L){
                intent.putExtra("recent_search_delete_id",
                        recentSearches.get(recentSearches.size()-1).getId());
            }

            intent.putExtra("page", "Timetable");
            startActivityForResult(intent, 119);
        }
    }

    /**
     * Empty stop names are ignored. A null route is caught here as a NullPointerException and
     * logged; openRouteTripResults then reports that the bus is invalid.
     */
    private void onBoardingStopSelected(Stop stop){
        if (stop != null && !Utils.isNullOrEmpty(stop.getName())) {
            try {
                boardingPointView.setText(stop.getName());
                route.setBoardingstop(stop);
            } catch (NullPointerException e) {
                e.printStackTrace();
                Crashlytics.log(TAG + " current route object is null.");
            }

            openRouteTripResults();
        }
    }

    /**
     * Needs both the route and its boarding stop before it opens results. It sends the same
     * recent-search size, favourites count and delete id as showStopTrips, and returns under
     * request code 118.
     */
    private void openRouteTripResults() {
        TRFLog.d(TAG, "In fetch trips for bus");

        if (route == null) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_not_a_valid_bus),
                    0);
        } else if (route.getBoardingstop() == null) {
            SnackbarUtils.showWithDuration(getActivity().findViewById(android.R.id.content), getString(R.string.err_schedule_no_boarding_stop),
                    0);
        } else {
            Intent intent = new Intent(getActivity(), TimetableResultsActivity.class);
            intent.putParcelableArrayListExtra("agencies", (ArrayList<? extends Parcelable>) agencies);
            intent.putExtra("mode", mode);
            intent.putExtra("route", route);
            intent.putExtra("recent_search_size", recentSearches != null ? recentSearches.size() : 0);
            intent.putExtra("favoritesCount", favoritesCount);

            // Once the recent search list is full, the oldest entry is marked for deletion
            if(recentSearches!=null && recentSearches.size()>=5L){
                intent.putExtra("recent_search_delete_id",
                        recentSearches.get(recentSearches.size()-1).getId());
            }

            intent.putExtra("page", "Timetable");
            startActivityForResult(intent, 118);
        }
    }

    /**
     * Fills the stop pair from the chosen route.
     */
    private void copyRouteStops() {
        startStop = route.getSourcestop();
        destStop = route.getDestinationstop();
    }

    /**
     * Shows the route short name, "to" plus the destination stop name, and the name of the route's
     * first agency. It also clears any boarding point left from an earlier route.
     */
    private void showRouteSummary() {
        searchBusNumberView.setText(route.getShortname());
        boardingPointView.setText("");
        toBusNameView.setVisibility(View.VISIBLE);
        toBusNameView.setText(getString(R.string.to) + " " + route.getDestinationstop().getName());
        routeAgencyNameView.setVisibility(View.VISIBLE);
        routeAgencyNameView.setText(route.getAgencies().get(0).getName());
    }

    @Override
    public void onProgress(DownloadTask task) {

    }

    @Override
    public void onResult(DownloadTask task) {
        if (task instanceof OfflineTripForRouteTask) {
            OfflineTripForRouteTask trTask = (OfflineTripForRouteTask) task;

            if(trTask.getStatus() == DownloadTask.ResultCode.SUCCESS){
                route.setOfflineTrip(trTask.getTrip());

                boardingPointView.setAlpha(1f);
            }
        }

        if(task instanceof AgencyLoadTask){
            AgencyLoadTask agencyLoadTask = (AgencyLoadTask) task;

            // A null or empty result hides the agency list and leaves the stop inputs disabled.
            agencies = agencyLoadTask.getAgencies();

            if(agencies != null && agencies.size() > 0) {

                populateAgencyList();
                agencySelectionView.setEnabled(true);
                agencySelectionView.setAlpha(1f);
                enableStopInputs();
                agenciesLayout.setVisibility(View.VISIBLE);

                // The mode id is refreshed just before the host is told which agencies this mode
                // has.
                if(agenciesListener != null) {
                    updateModeId();
                    agenciesListener.onModeAgenciesChanged(modeId, agencies);
                }

                // The agency selection row appears only in bus mode with A-to-B selected. This
                // check relies on fromAToBButton, which is bound only for buses.
                if (mode.getName().equals("BUS") && fromAToBButton.isSelected()) {
                    agencySelectionLayout.setVisibility(View.VISIBLE);
                } else {
                    agencySelectionLayout.setVisibility(View.GONE);
                }
            }else{
                agenciesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadStart() {

    }

    /**
     * Appends one row per agency, showing its short name and full name, beneath the header added
     * in loadSupportedAgencies.
     */
    private void populateAgencyList() {
        for(int index = 0; index < agencies.size(); index++) {
            View agencyView = getActivity().getLayoutInflater().inflate(R.layout.item_supported_agency, null);
            TextView agencyShortNameView = (TextView) agencyView.findViewById(R.id.agency_short_name);
            TextView agencyNameView = (TextView) agencyView.findViewById(R.id.agency_name);

            agencyShortNameView.setText(agencies.get(index).getShortname());
            agencyNameView.setText(agencies.get(index).getName());

            agenciesLayout.addView(agencyView);
        }
    }

    /**
     * Sets the bus screen to search-by-number, which matches the starting busSearchType of 3.
     */
    private void setupBusSearchViews(View v) {
        busSearchCategory = (LinearLayout) v.findViewById(R.id.ll_bus_search_category);
        searchByNumberButton = (Button) v.findViewById(R.id.btn_search_by_number);
        fromAToBButton = (Button) v.findViewById(R.id.btn_from_a_to_b);

        setupBusModeToggle();
        searchByNumberButton.setSelected(true);
        routeContainer.setVisibility(View.VISIBLE);
        stopsContainer.setVisibility(View.GONE);
        agencySelectionLayout.setVisibility(View.GONE);
    }

    /**
     * Each toggle swaps which container is shown, sets busSearchType, and reloads recent searches
     * for that type. The A-to-B toggle dims any stop field that is still empty and sets the
     * bus-specific hints.
     */
    private void setupBusModeToggle() {
        busSearchCategory.setVisibility(View.VISIBLE);
        searchByNumberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByNumberButton.setSelected(true);
                fromAToBButton.setSelected(false);
                routeContainer.setVisibility(View.VISIBLE);
                stopsContainer.setVisibility(View.GONE);
                agencySelectionLayout.setVisibility(View.GONE);
                busSearchType = 3;
                refreshRecentSearches();
            }
        });

        fromAToBButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchByNumberButton.setSelected(false);
                fromAToBButton.setSelected(true);
                agencySelectionLayout.setVisibility(View.VISIBLE);
                if (Utils.isNullOrEmpty(startingStationView.getText().toString())) {
                    startingStationView.setAlpha(0.3f);
                } else {
                    startingStationView.setAlpha(1f);
                }
                if (Utils.isNullOrEmpty(destinationStationView.getText().toString())) {
                    destinationStationView.setAlpha(0.3f);
                } else {
                    destinationStationView.setAlpha(1f);
                }

                routeContainer.setVisibility(View.GONE);
                stopsContainer.setVisibility(View.VISIBLE);
                agencySelectionView.setHint(getResources().getString(R.string.select_bus_agency));
                startingStationView.setHint(getResources().getString(R.string.start_bus_stop));
                destinationStationView.setHint(getResources().getString(R.string.destination_bus_stop));

                busSearchType = 4;
                refreshRecentSearches();
            }
        });
    }

    /**
     * Returns "" for a null or empty name; otherwise it keeps the text before the first hyphen
     * when split yields more than one piece. For example, "Central - Platform 2" becomes "Central
     * " with a trailing space, and "-North" becomes "". "Central-" stays unchanged, because split
     * drops the trailing empty piece and leaves one token.
     */
    private String stripStopSuffix(String stopName){
        String strippedName = stopName;
        if (Utils.isNullOrEmpty(strippedName)) {
            strippedName = "";
            return strippedName;
        }

        String[] tokens = strippedName.split("-");
        if (tokens != null && tokens.length > 1) {
            strippedName = tokens[0];
        }

        return strippedName;
    }
}
