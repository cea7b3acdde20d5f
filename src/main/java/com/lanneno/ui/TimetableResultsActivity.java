/*
 * Shows timetable results for one search: either trips between two stops, or the departures of a
 * route from a boarding stop, opened fresh or from a saved recent or favourite entry. onCreate
 * reads the intent, binds the views and records the search, and setNow then starts the first
 * lookup through applyTime. When Mode.allAgenciesFileExists is true for the intent's agencies, the
 * lookup runs as DownloadTask subclasses on a two-thread executor and reports to
 * onResult(DownloadTask). Otherwise server tasks report to onResult(ApiTask), which moves forward
 * one day at a time when nothing is found. Results fill the list through TripLegAdapter or
 * ItineraryAdapter, and the filter bar and connections bar are built from the returned trips. The
 * time, boarding stop and connection screens return through onActivityResult and start a new
 * lookup, while the filter screen only refilters the shown list.
 */
package com.lanneno.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsania.lanneno.offline.model.HopStopSequence;
import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.City;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.ralrobex.utils.SnackbarUtils;
import com.crashlytics.android.Crashlytics;
import com.clevertap.android.sdk.CleverTapAPI;
import com.lanneno.R;
import com.lanneno.adapter.ItineraryAdapter;
import com.lanneno.adapter.TripLegAdapter;
import com.lanneno.adapter.TripLegAdapter2;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.analytics.TimetableEvent;
import com.lanneno.db.DatabaseManager2;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.OfflineTripLookupTask;
import com.lanneno.fetch.RouteTripsTask;
import com.lanneno.fetch.SourceDestinationStopTask;
import com.lanneno.fetch.StopTripsTask;
import com.lanneno.calendar.ScheduleLoader;
import com.lanneno.model.Leg;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.lanneno.model.TimetableFilters;
import com.lanneno.model.TimetableResultsStopsResponse;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.HopSequenceTripTask;
import com.lanneno.task.ScheduleListTask;
import com.lanneno.ui.utils.LayoutDialog;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.ModeNames;
import com.lanneno.utils.TransUtils;
import com.lanneno.utils.WizRocketTracker;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.common.persistance.SharedPreferenceConnector;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Implements both task result interfaces, the adapters' click, filter and transfer callbacks, and
 * the drawer fragment's back callback, so every task result and list tap is handled by this one
 * activity.
 */
public class TimetableResultsActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener,
		ItineraryAdapter.ItineraryClickListener,
		TripLegAdapter.LegClickListener, TripLegAdapter.FilterListener, TripLegAdapter.TransferListener,
		TripLegAdapter2.LegClickListener, ApiAsyncTask.ResultListener, ApiTaskRunner.TaskListener,
		DrawerResultsListFragment.OnGoBackListener {
	private final static String	TAG		= TimetableResultsActivity.class.getCanonicalName();
	private Toolbar				toolbar;
	private LinearLayout		progressContainer;
	private ProgressBar			progressBar;
	private LinearLayout		noStopsLayout;
	private TextView			noTripsLine1;
	private TextView			noTripsLine2;
	private Button				gotoPlannerButton;
	private RelativeLayout		timeSelectionLayout;
	private Button				nowButton;
	private Button				changeButton;
	private TextView			selectedTimeText;
	/**
	 * Set by setupFilterButtons when the filter map or the transfer map has more than one entry;
	 * onScrollStateChanged slides the bar back in only while this is true.
	 */
	private boolean				filterBarEnabled	= false;
	private LinearLayout		transferTextLayout;
	private LinearLayout		transferButtonsLayout;
	private LinearLayout		filterButtonsLayout;
	private RelativeLayout		bottomFilterLayout;
	private Button				optionsButton;
	private TextView			noTripsHeader;
	private ListView			resultsListView;
	/**
	 * Appended to the uppercased today string in applyTime, giving a label such as TODAY, 02:05
	 * PM; the leading comma and space are part of the pattern itself.
	 */
	private SimpleDateFormat	timeLabelFormat		= new SimpleDateFormat(", hh:mm a");
	/**
	 * The chosen date in AppConstants.DATE_FORMAT_DAY and the chosen time as HH:mm; both are
	 * passed to the change-time screen and read back in request 115.
	 */
	private String				selectedDate;
	private String				selectedTime;
	/**
	 * The instant every lookup is made for; setNow and request 115 replace it, filterTripsByDate
	 * and the no-results dialog read it, and retries use a copy moved to later days.
	 */
	private Calendar			selectedCalendar;
	private TimetableFilters	timetableFilters;
	private DrawerLayout		drawerLayout;
	private DrawerResultsListFragment drawerFragment;
	/**
	 * True for a route-from-boarding-stop search, false for stop to stop; it chooses between the
	 * route tasks and the stop tasks, and decides which header views bindHeader shows.
	 */
	private boolean				isRouteSearch		= false;
	/**
	 * One of Fresh, Favourite or Recent, set by readIntentExtras; with Recent the save methods
	 * re-insert an entry that already exists, and the value is sent as the search type in the
	 * results event.
	 */
	private String				searchSource		= "Fresh";
	/**
	 * Non-null when the screen was opened from a recent or favourite entry; the stops or route are
	 * then not in the intent and are rebuilt from the entry's names and ids, so applyTime sends
	 * lookups through fetchResults.
	 */
	private RecentSearchFavoritesTimetable	recentSearch		= null;
	private Route				route;
	/**
	 * The chosen connection for stop searches, or null for direct routes; it goes to server
	 * lookups as the only element of the hop list and to StopTripsTask offline.
	 */
	private HopStopSequence		selectedHopSequence;
	/**
	 * Position of selectedHopSequence in LannenoApplication.hopStopSequences; it is sent to the
	 * connections screen and replaced by the position that screen returns in request 119.
	 */
	private int					selectedHopIndex;
	private LinearLayout		connectionsLayout;
	private TextView			viaConnectionText;
	private TextView			connectionsCountText;
	private ImageButton			connectionsArrow;
	private ImageButton			connectionsImage;
	private RelativeLayout		connectionsContainer;
	/**
	 * Built by updateFavoriteState or updateRecentFavoriteState with type 2, and given the id of a
	 * matching stored row when one exists; the add, update and remove actions all write this
	 * object.
	 */
	private RecentSearchFavoritesTimetable	favoriteEntry;
	private ImageButton			favoriteButton;
	private ImageButton			editButton;
	/**
	 * Server lookups: tripsFetchTask runs ScheduleListTask for routes and stopsFetchTask runs
	 * HopSequenceTripTask for stops. Each new request replaces the field, so only the latest one
	 * can be cancelled.
	 */
	private ApiTaskRunner			tripsFetchTask;
	private ApiTaskRunner 			stopsFetchTask;
	/** Analytics client for the filter and favourite events; none is set here, so they are not sent. */
	private CleverTapAPI channel;
	/**
	 * Offline lookups, one field per task kind, so that onBackPressed and onDestroy can cancel
	 * whichever one is running.
	 */
	private ApiAsyncTask			stopsTask;
	private ApiAsyncTask			busStopTask;
	private ApiAsyncTask			busRouteTask;
	private ApiAsyncTask			routeTripsTask;
	private Agency agency;
	private List<Agency> agencies;
	/**
	 * How many recent entries exist and which row to drop, both taken from the intent; a new entry
	 * first deletes recentSearchDeleteId when the count is 5 or more and the id is not -1.
	 */
	private int recentSearchCount = 0;
	private int recentSearchDeleteId = -1;
	/**
	 * Favourite count from the intent. At 20 or more a new favourite is refused and an unselected
	 * star is dimmed to 0.75; adding or removing a favourite on this screen does not change the
	 * count.
	 */
	private long favoritesCount;
	/**
	 * Set when the boarding stop changes while the shown search is a favourite; the next star tap
	 * then rewrites that favourite with the new boarding stop instead of removing it.
	 */
	private boolean 	isFavoriteUpdate 	= false;
	private LayoutDialog noResultsDialog;
	/**
	 * Two-thread pool shared by every task; back handling and onDestroy shut it down and null it,
	 * and onResume and onActivityResult create a new one when it is null.
	 */
	private ExecutorService		executor;
	/**
	 * Number of server requests made for the current stop or route search, retries on later days
	 * included. Only the first request passes true to the trip builders, retries stop once a count
	 * reaches 8, and showing results or no trips resets it to 0.
	 */
	private int stopsSearchCount = 0;
	private int routeSearchCount = 0;
	private TextView boardingStopText;

	/**
	 * Stop endpoints, taken from the intent or, for saved searches, from SourceDestinationStopTask
	 * offline or from the server response in showStopResults.
	 */
	private Stop			sourceStop;
	private Stop			destStop;
	private Mode _mMode;

	private City				city;
	private String cityName = "";
	private String pageName;
	/**
	 * Result of a stop search. Only the first element is read: its legs fill the list, its
	 * selected row sets the scroll position, and its hop sequences feed the connections bar.
	 */
	private List<Trip> trips;
	private TripLegAdapter		legAdapter;
	private ItineraryAdapter	itineraryAdapter;

	/**
	 * Used for searches opened from a recent or favourite entry. When offline data exists, stops
	 * or the route are first resolved locally, and onResult(DownloadTask) then calls fetchTrips. Online,
	 * the lookup goes straight to the server tasks.
	 */
	private void fetchResults(){
		if(Mode.allAgenciesFileExists(this, agencies)){
			// For offline bus entries a route short name marks a route search. Without one, the
			// stop names are resolved first; with one, OfflineTripLookupTask rebuilds the route
			// from its id and boarding stop.
			if(recentSearch.getModeName().equals("BUS")){
				if(Utils.isNullOrEmpty(recentSearch.getRouteShortName())){
					SourceDestinationStopTask stopsTaskRequest = new SourceDestinationStopTask(this, cityName, _mMode.getName(), recentSearch.getSourceStopName(), recentSearch.getDestStopName());
					busStopTask = new ApiAsyncTask(this);
					busStopTask.executeOnExecutor(executor, stopsTaskRequest);
				}else{
					OfflineTripLookupTask tripsTaskRequest = new OfflineTripLookupTask(this, cityName, _mMode.getName(), recentSearch.getRouteId(), recentSearch.getAgencyShortName(), recentSearch.getRouteBoardingStopId());
					busRouteTask = new ApiAsyncTask(this);
					busRouteTask.executeOnExecutor(executor, tripsTaskRequest);
				}
			}else{
				SourceDestinationStopTask stopsTaskRequest = new SourceDestinationStopTask(this, cityName, _mMode.getName(), recentSearch.getSourceStopName(), recentSearch.getDestStopName());
				busStopTask = new ApiAsyncTask(this);
				busStopTask.executeOnExecutor(executor, stopsTaskRequest);
			}
		}else{
			// Online, a bus entry with a route short name goes to ScheduleListTask. Every other
			// entry first sets the favourite star and then goes to HopSequenceTripTask with the
			// entry's stored stop names.
			if(recentSearch.getModeName().equals("BUS")){
				TRFLog.d("Bus online"," get bus timing from recent search");
				if(Utils.isNullOrEmpty(recentSearch.getRouteShortName())){
					updateFavoriteState();
					fetchRecentTrips(selectedCalendar);
				}else{
					fetchBusTrips(selectedCalendar);
				}
			}else{
				updateFavoriteState();
				fetchRecentTrips(selectedCalendar);
			}
		}

	}


	/**
	 * Starts one server lookup for trips between the two stops on the day of calendar, and counts
	 * it in stopsSearchCount so onResult(ApiTask) can tell a first request from a retry.
	 */
	private void fetchStopTrips(Calendar calendar){
		stopsSearchCount++;
		// The city id comes from the first city ScheduleLoader returns for the current city name;
		// when none loads, an empty string is sent.
		List<City> citiesList = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
		City city=null;
		if(citiesList != null && citiesList.size() > 0)
			city = citiesList.get(0);
		String cityId = ((city != null) ? city.getId() : "");
		// The task gets its own copy of the date, so later changes to calendar do not reach it.
		Calendar selDate = Calendar.getInstance();
		selDate.setTime(calendar.getTime());
		List<HopStopSequence>		hopList;
		hopList = new ArrayList<>();
		if (selectedHopSequence != null) {
			hopList.add(selectedHopSequence);
		}
		String sourceStopName = sourceStop.getName();
		String destinationStopName = destStop.getName();
		// The names sent to the server add the area after a hyphen when there is one: Central with
		// area North becomes Central-North. shortStopName cuts at the first hyphen again for
		// display.
		if(sourceStop.getAreaName() != null && sourceStop.getAreaName().length() > 0){
			sourceStopName = sourceStopName + "-" + sourceStop.getAreaName();
		}
		if(destStop.getAreaName() != null && destStop.getAreaName().length() > 0){
			destinationStopName = destinationStopName + "-" + destStop.getAreaName();
		}
		HopSequenceTripTask hopSequenceTask = new HopSequenceTripTask(this, "" + cityId, _mMode.getId(), sourceStopName, destinationStopName, selDate, hopList);
		stopsFetchTask = new ApiTaskRunner(this);
		stopsFetchTask.executeOnExecutor(executor, hopSequenceTask);

	}

	/**
	 * Same lookup as fetchStopTrips, but with the source and destination names exactly as stored
	 * in the saved entry, because the stop objects are not known until the server replies.
	 */
	private void fetchRecentTrips(Calendar calendar){
		stopsSearchCount++;
		List<City> citiesList = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
		City city=null;
		if(citiesList != null && citiesList.size() > 0)
			city = citiesList.get(0);
		String cityId = ((city != null) ? city.getId() : "");
		Calendar selDate = Calendar.getInstance();
		selDate.setTime(calendar.getTime());
		List<HopStopSequence>		hopList;
		hopList = new ArrayList<>();
		if (selectedHopSequence != null) {
			hopList.add(selectedHopSequence);
		}
		HopSequenceTripTask hopSequenceTask = new HopSequenceTripTask(this, "" + cityId, _mMode.getId(), recentSearch.getSourceStopName(), recentSearch.getDestStopName(), selDate, hopList);
		stopsFetchTask = new ApiTaskRunner(this);
		stopsFetchTask.executeOnExecutor(executor, hopSequenceTask);

	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		executor = Executors.newFixedThreadPool(2);
		cityName = SharedPreferenceConnector.readString(this, "currentCityName", "");

		// The rest of setup runs only when a city loads for the stored city name; otherwise no
		// layout is set and no lookup starts.
		List<City> cities = ScheduleLoader.loadCities(this, cityName, DownloadTask.formatVersion);
		if(cities != null && cities.size() > 0){
			city = cities.get(0);
			// The static connection list is cleared so that buildConnectionsInfo rebuilds it from
			// this search's first result rather than reusing an earlier screen's list.
			LannenoApplication.hopStopSequences=null;
			readIntentExtras();
			// readIntentExtras finishes the activity when the intent names no search; returning
			// here keeps the view and lookup code from running without stops or a route.
			if(isFinishing()){
				return;
			}
			// Order matters: bindHeader enables or disables buttons that bindViews binds, and
			// setNow comes last because it starts the first lookup, which needs the views, the
			// mode and the search fields.
			bindViews();
			bindHeader();
			saveRecentSearch();
			setNow();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back handling may have shut down and nulled the pool, so a fresh one is made before any
		// lookup can run.
		if(executor == null){
			executor = Executors.newFixedThreadPool(2);
		}
		TRFLog.d(TAG,"-------------on resume called---------------");
	}

	/**
	 * Records the search as a type 1 entry: route searches are matched through
	 * findFavoritesByType, stop searches through findFavorite.
	 */
	private void saveRecentSearch(){
		if(isRouteSearch){
			saveRecentSearchEntry();
		}else{
			saveSearchHistory();
		}
	}


	private void saveRecentSearchEntry(){
		RecentSearchFavoritesTimetable entry = new RecentSearchFavoritesTimetable();
		// A saved entry is reused as it is, with its type forced to 1; otherwise a new entry is
		// built from the route and its first agency.
		if(recentSearch != null){
			entry = recentSearch;
			entry.setType(1);
		}else{
			entry.setCityName(cityName);
			entry.setModeName(_mMode.getName());
			entry.setRouteId(route.getRouteid());
			entry.setRouteShortName(route.getShortname());
			entry.setSourceStopName(route.getSourcestop().getName());
			entry.setDestStopName(route.getDestinationstop().getName());
			entry.setAgencyShortName(route.getAgencies().get(0).getShortname());
			entry.setAgencyId(route.getAgencies().get(0).getId());
			entry.setAgencyName(route.getAgencies().get(0).getName());
			entry.setBoardingStopName(route.getBoardingstop().getName());
			entry.setType(1);
			entry.setRouteBoardingStopId(route.getBoardingstop().getId());
		}
		List<RecentSearchFavoritesTimetable> routes =  DatabaseManager2.getInstance(this).findFavoritesByType(entry, 1);
		// With no stored match the entry is added, after the row named by recentSearchDeleteId is
		// removed when 5 or more exist. For a match opened from the recent list, the old row is
		// deleted and a copy with id 0 and the current boarding stop is added.
		if(routes == null || routes.size() <= 0 ) {
			if(recentSearchCount >= 5 && recentSearchDeleteId != -1) {
				DatabaseManager2.getInstance(this).deleteFavorite(recentSearchDeleteId);
			}
			DatabaseManager2.getInstance(this).addFavorite(entry);
		} else if(routes.size() > 0 && searchSource == "Recent") {
			DatabaseManager2.getInstance(this).deleteFavorite(routes.get(0).getId());
			entry.setId(0);
			if(recentSearch != null){
				entry.setRouteBoardingStopId(recentSearch.getRouteBoardingStopId());
				entry.setBoardingStopName(recentSearch.getBoardingStopName());
			}else{
				entry.setRouteBoardingStopId(route.getBoardingstop().getId());
				entry.setBoardingStopName(route.getBoardingstop().getName());

			}
			DatabaseManager2.getInstance(this).addFavorite(entry);
		}

	}

	/**
	 * Stop-search version of saveRecentSearchEntry: the entry holds the hyphen-joined stop names
	 * and, when an agency came with the intent, that agency's fields.
	 */
	private void saveSearchHistory(){
		RecentSearchFavoritesTimetable entry = new RecentSearchFavoritesTimetable();
		if(recentSearch != null){
			entry = recentSearch;
		}else{
			entry.setCityName(cityName);
			entry.setModeName(_mMode.getName());
			String sourceStopName = sourceStop.getName();
			String destinationStopName = destStop.getName();
			if(sourceStop.getAreaName() != null && sourceStop.getAreaName().length() > 0){
				sourceStopName = sourceStopName + "-" + sourceStop.getAreaName();
			}
			if(destStop.getAreaName() != null && destStop.getAreaName().length() > 0){
				destinationStopName = destinationStopName + "-" + destStop.getAreaName();
			}
			entry.setSourceStopName(sourceStopName);
			entry.setDestStopName(destinationStopName);
			entry.setType(1);
			if(agency != null){
				entry.setAgencyShortName(agency.getShortname());
				entry.setAgencyId(agency.getId());
				entry.setAgencyName(agency.getName());
			}
		}
		RecentSearchFavoritesTimetable result = DatabaseManager2.getInstance(this).findFavorite(entry);
		if(result == null) {
			if(recentSearchCount >= 5 && recentSearchDeleteId != -1) {
				DatabaseManager2.getInstance(this).deleteFavorite(recentSearchDeleteId);
			}
			DatabaseManager2.getInstance(this).addFavorite(entry);
		}else if(searchSource == "Recent"){
			DatabaseManager2.getInstance(this).deleteFavorite(result.getId());
			entry.setId(0);
			DatabaseManager2.getInstance(this).addFavorite(entry);
		}
	}

	/**
	 * Fills the toolbar for either search kind and sets the close icon as home. Saved searches
	 * start with their actions disabled; onResult and the show methods enable them once the stops
	 * or route are resolved.
	 */
	private void bindHeader(){
		TextView startStopName = (TextView)toolbar.findViewById(R.id.start_stop_name);
		TextView destinationStopName = (TextView)toolbar.findViewById(R.id.destination_stop_name);
		TextView routeShortName = (TextView)toolbar.findViewById(R.id.route_shortname);
		TextView routeDestination = (TextView)toolbar.findViewById(R.id.route_destinationstop);
		TextView routeAgencyName = (TextView)toolbar.findViewById(R.id.route_agencyname);
		boardingStopText =  (TextView) toolbar.findViewById(R.id.route_boardingstop);
		LinearLayout boardingLayout = (LinearLayout) toolbar.findViewById(R.id.ll_boarding_stop);
		editButton = (ImageButton)toolbar.findViewById(R.id.edit_button);
		favoriteButton = (ImageButton)toolbar.findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(this);
		if(recentSearch != null){
			// Each breadcrumb is wrapped so that any exception while building the message is
			// dropped and setup goes on.
			try{
				Crashlytics.log(TAG+" Recent Search "+cityName+" Mode: " + _mMode.getName() + " sourceStop: "+recentSearch.getSourceStopName()+" destStop: "+recentSearch.getDestStopName());
			}
			catch (Exception e){

			}
			disableActions();
		} else {
			try {
				Crashlytics.log(TAG+" Search "+cityName+" Mode: " + _mMode.getName() + "  sourceStop: "+ sourceStop.getName()+" destStop: "+destStop.getName());
			}catch (Exception e){

			}
			enableActions();

		}
		if(isRouteSearch){
			boardingLayout.setVisibility(View.VISIBLE);
			routeShortName.setVisibility(View.VISIBLE);
			routeDestination.setVisibility(View.VISIBLE);
			routeAgencyName.setVisibility(View.VISIBLE);
			if(recentSearch != null){
				Crashlytics.log(TAG+" Recent Search "+cityName+" Mode: " + _mMode.getName() + " Route: "+recentSearch.getRouteShortName());
				routeShortName.setText(recentSearch.getRouteShortName());
				routeDestination.setText(getString(R.string.to) + " " + recentSearch.getDestStopName());
				// For a saved route the boarding stop label stays empty until
				// OfflineTripLookupTask or showRouteTrips fills it.
				boardingStopText.setText("");
				routeAgencyName.setText(recentSearch.getAgencyShortName());
			}else{
				Crashlytics.log(TAG+" Search "+cityName+" Mode: " + _mMode.getName() + " Route: "+route.getShortname() + " Boarding: "+route.getBoardingstop().getName());
				routeShortName.setText(route.getShortname());
				routeDestination.setText(getString(R.string.to) + " " + route.getDestinationstop().getName());
				boardingStopText.setText(route.getBoardingstop().getName());
				if(route.getAgencies() != null && route.getAgencies().size() > 0){
					routeAgencyName.setText(route.getAgencies().get(0).getShortname());
				}else{
					routeAgencyName.setText("");
				}
			}
			editButton.setOnClickListener(this);
			startStopName.setVisibility(View.GONE);
			destinationStopName.setVisibility(View.GONE);
		}else{
			startStopName.setVisibility(View.VISIBLE);
			destinationStopName.setVisibility(View.VISIBLE);
			if(recentSearch != null){
				startStopName.setText(shortStopName(recentSearch.getSourceStopName()));
				destinationStopName.setText(shortStopName(recentSearch.getDestStopName()));
			}else{
				startStopName.setText(shortStopName(sourceStop.getName()));
				destinationStopName.setText(shortStopName(destStop.getName()));
			}
			boardingLayout.setVisibility(View.GONE);
			routeShortName.setVisibility(View.GONE);
			routeDestination.setVisibility(View.GONE);
			routeAgencyName.setVisibility(View.GONE);
		}

		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_close_light);
	}

	/**
	 * Greys the edit, favourite, now and change buttons to half opacity and stops them taking
	 * taps; enableActions restores full opacity.
	 */
	private void disableActions(){
		editButton.setEnabled(false);
		favoriteButton.setEnabled(false);
		nowButton.setEnabled(false);
		changeButton.setEnabled(false);
		editButton.setAlpha(0.5f);
		favoriteButton.setAlpha(0.5f);
		nowButton.setAlpha(0.5f);
		changeButton.setAlpha(0.5f);
	}

	private void enableActions(){
		editButton.setEnabled(true);
		favoriteButton.setEnabled(true);
		nowButton.setEnabled(true);
		changeButton.setEnabled(true);
		editButton.setAlpha(1f);
		favoriteButton.setAlpha(1f);
		nowButton.setAlpha(1f);
		changeButton.setAlpha(1f);
	}

	/**
	 * Builds the favourite key from the saved entry, boarding stop included, then sets the star:
	 * selected when a type 2 match exists and no boarding-stop update is pending, and dimmed to
	 * 0.75 when unselected with 20 or more favourites.
	 */
	private void updateRecentFavoriteState() {
		favoriteEntry = new RecentSearchFavoritesTimetable();
		favoriteEntry.setCityName(cityName);
		favoriteEntry.setModeName(_mMode.getName());
		favoriteEntry.setRouteId(recentSearch.getRouteId());
		favoriteEntry.setRouteShortName(recentSearch.getRouteShortName());
		favoriteEntry.setSourceStopName(recentSearch.getSourceStopName());
		favoriteEntry.setDestStopName(recentSearch.getDestStopName());
		favoriteEntry.setAgencyShortName(recentSearch.getAgencyShortName());
		favoriteEntry.setAgencyId(recentSearch.getAgencyId());
		favoriteEntry.setRouteBoardingStopId(recentSearch.getRouteBoardingStopId());
		favoriteEntry.setAgencyName(recentSearch.getAgencyName());
		favoriteEntry.setBoardingStopName(recentSearch.getBoardingStopName());
		favoriteEntry.setType(2);
		List<RecentSearchFavoritesTimetable> routes =  DatabaseManager2.getInstance(this).findFavoritesByType(favoriteEntry, 2);
		if(routes != null && routes.size() > 0 ) {
			favoriteEntry.setId(routes.get(0).getId());
			// A match first gets full opacity; while an update is pending, the star is shown
			// unselected and dimmed again at the cap.
			favoriteButton.setAlpha(1f);
			if (isFavoriteUpdate) {

				if (favoritesCount >= 20) {
					favoriteButton.setAlpha(0.75f);
				}
				favoriteButton.setSelected(false);
			} else {
				favoriteButton.setSelected(true);
			}
		}else{
			if(favoritesCount >= 20){
				favoriteButton.setAlpha(0.75f);
			}
			favoriteButton.setSelected(false);
		}
	}


	/**
	 * Same star logic as updateRecentFavoriteState, but the key comes from the route for route
	 * searches or from the stop names otherwise; agency fields are added only for BUS.
	 */
	private void updateFavoriteState() {
		favoriteEntry = new RecentSearchFavoritesTimetable();
		if(isRouteSearch && route != null){
			favoriteEntry.setCityName(cityName);
			favoriteEntry.setModeName(_mMode.getName());
			favoriteEntry.setRouteId(route.getRouteid());
			favoriteEntry.setRouteShortName(route.getShortname());
			favoriteEntry.setSourceStopName(route.getSourcestop().getName());
			favoriteEntry.setDestStopName(route.getDestinationstop().getName());
			favoriteEntry.setAgencyShortName(route.getAgencies().get(0).getShortname());
			favoriteEntry.setAgencyId(route.getAgencies().get(0).getId());
			favoriteEntry.setRouteBoardingStopId(route.getBoardingstop().getId());
			favoriteEntry.setAgencyName(route.getAgencies().get(0).getName());
			favoriteEntry.setBoardingStopName(route.getBoardingstop().getName());
			favoriteEntry.setType(2);
		} else {
			favoriteEntry.setCityName(cityName);
			favoriteEntry.setModeName(_mMode.getName());
			if(recentSearch != null){
				favoriteEntry.setSourceStopName(recentSearch.getSourceStopName());
				favoriteEntry.setDestStopName(recentSearch.getDestStopName());
				if (_mMode.getName().equals("BUS")) {
					favoriteEntry.setAgencyId(recentSearch.getAgencyId());
					// For a saved entry, both the agency short name and the agency name are filled
					// with the entry's agency name.
					favoriteEntry.setAgencyShortName(recentSearch.getAgencyName());
					favoriteEntry.setAgencyName(recentSearch.getAgencyName());
				}
			}else {
				// The key uses the same hyphen-joined names that saveSearchHistory stores, so a
				// lookup can match an entry saved by that method.
				String sourceStopName = sourceStop.getName();
				String destinationStopName = destStop.getName();
				if (sourceStop.getAreaName() != null && sourceStop.getAreaName().length() > 0) {
					sourceStopName = sourceStopName + "-" + sourceStop.getAreaName();
				}
				if (destStop.getAreaName() != null && destStop.getAreaName().length() > 0) {
					destinationStopName = destinationStopName + "-" + destStop.getAreaName();
				}
				favoriteEntry.setSourceStopName(sourceStopName);
				favoriteEntry.setDestStopName(destinationStopName);
				if (_mMode.getName().equals("BUS") && agency != null) {
					favoriteEntry.setAgencyId(agency.getId());
					favoriteEntry.setAgencyShortName(agency.getShortname());
					favoriteEntry.setAgencyName(agency.getName());
				}
			}
			favoriteEntry.setType(2);
		}
		List<RecentSearchFavoritesTimetable> routes =  DatabaseManager2.getInstance(this).findFavoritesByType(favoriteEntry, 2);
		if(routes != null && routes.size() > 0 ) {
			favoriteEntry.setId(routes.get(0).getId());
			favoriteButton.setAlpha(1f);
			if (isFavoriteUpdate) {

				if (favoritesCount >= 20) {
					favoriteButton.setAlpha(0.75f);
				}
				favoriteButton.setSelected(false);
			} else {
				favoriteButton.setSelected(true);
			}
		}else{
			if(favoritesCount >= 20){
				favoriteButton.setAlpha(0.75f);
			}
			favoriteButton.setSelected(false);
		}
	}

	private void readIntentExtras(){
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			_mMode = (Mode) extras.get("mode");
			searchSource = "Fresh";
			pageName = extras.getString("page");
			// The search keys are checked in a fixed order: a stop pair wins over a route, a route
			// over a favourite, and a favourite over a recent entry.
			if(extras.containsKey("startStop") && extras.containsKey("destStop")){
				isRouteSearch = false;
				sourceStop = (Stop) extras.get("startStop");
				destStop = (Stop) extras.get("destStop");
			}else if(extras.containsKey("route")){
				isRouteSearch = true;
				route = (Route) extras.get("route");
			}else if(extras.containsKey("recent_search_favorite")){
				searchSource = "Favourite";
				recentSearch = (RecentSearchFavoritesTimetable) extras.get("recent_search_favorite");
				// For bus entries bus_search_type picks the kind: 3 makes it a route search, 4 a
				// stop search, and any other value leaves the default of false.
				if(recentSearch.getModeName().equals("BUS")){
					int type = extras.getInt("bus_search_type");
					if(type == 3){
						isRouteSearch = true;
					}else if(type == 4){
						isRouteSearch = false;
					}
				}else{
					isRouteSearch = false;
				}
			}else if(extras.containsKey("recent_search")){
				searchSource = "Recent";
				recentSearch = (RecentSearchFavoritesTimetable) extras.get("recent_search");
				if(recentSearch.getModeName().equals("BUS")){
					int type = extras.getInt("bus_search_type");
					if(type == 3){
						isRouteSearch = true;
					}else if(type == 4){
						isRouteSearch = false;
					}
				}else{
					isRouteSearch = false;
				}
			}else{
				// None of the four search keys is present, so there is nothing to show and the
				// screen is left. The views are not bound yet, so it finishes without the back
				// handler, which reads the drawer.
				finish();
			}
			// These optional keys are read whichever search key matched; agencies feeds every
			// offline check on this screen.
			if(extras.containsKey("agencies")){
				agencies = extras.getParcelableArrayList("agencies");
			}
			if(extras.containsKey("recent_search_size")){
				recentSearchCount = extras.getInt("recent_search_size");
			}
			if(extras.containsKey("recent_search_delete_id")){
				recentSearchDeleteId = extras.getInt("recent_search_delete_id");
			}
			if(extras.containsKey("favoritesCount")){
				favoritesCount = extras.getLong("favoritesCount");
			}
			if(extras.containsKey("agency")){
				agency = extras.getParcelable("agency");
			}
		}

	}

	/**
	 * Sets the layout and caches its views. The drawer is locked closed and kept from taking
	 * focus, so the user cannot swipe it open; onLegClicked opens it in code.
	 */
	private void bindViews(){
		setContentView(R.layout.activity_timetable_results);
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		progressContainer = (LinearLayout)findViewById(R.id.progress_container_id);
		progressBar = (ProgressBar)findViewById(R.id.loading_progress);
		noStopsLayout = (LinearLayout)findViewById(R.id.no_stops_found);
		noTripsLine1 = (TextView)findViewById(R.id.line1);
		noTripsLine2 = (TextView)findViewById(R.id.line2);
		gotoPlannerButton = (Button)findViewById(R.id.btn_timetable_gotoplanner);
		timeSelectionLayout = (RelativeLayout)findViewById(R.id.rl_time_selection);
		nowButton = (Button)findViewById(R.id.now_button);
		changeButton = (Button)findViewById(R.id.change_button);
		selectedTimeText = (TextView)findViewById(R.id.selected_time);
		bottomFilterLayout= (RelativeLayout)findViewById(R.id.rl_bottom_filter);
		transferTextLayout = (LinearLayout)findViewById(R.id.ll_transfer_text);
		transferButtonsLayout = (LinearLayout)findViewById(R.id.ll_transfer_buttons);
		filterButtonsLayout = (LinearLayout)findViewById(R.id.ll_filter_buttons);
		optionsButton = (Button)findViewById(R.id.options_button);
		resultsListView = (ListView)findViewById(R.id.list_timetableresults);
		noTripsHeader = (TextView)findViewById(R.id.list_no_trips_header);
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setFocusable(false);
		drawerLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		noTripsLine1.setText(getString(R.string.timetable_no_trips_found_line1));
		noTripsLine2.setText(getString(R.string.timetable_no_trips_found_line2));
		gotoPlannerButton.setOnClickListener(this);
		connectionsLayout = (LinearLayout)findViewById(R.id.ll_connections);
		viaConnectionText = (TextView)findViewById(R.id.viaconnection);
		connectionsCountText = (TextView)findViewById(R.id.number_of_connections);
		connectionsImage = (ImageButton)findViewById(R.id.connections_image);
		connectionsArrow = (ImageButton)findViewById(R.id.connections_arrow);
		connectionsContainer = (RelativeLayout)findViewById(R.id.rl_connections_container);
		// Every optional part starts hidden; the show and no-trips methods reveal what applies
		// once a result arrives.
		connectionsLayout.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		noStopsLayout.setVisibility(View.GONE);
		bottomFilterLayout.setVisibility(View.GONE);
		noTripsHeader.setVisibility(View.GONE);
		nowButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		optionsButton.setOnClickListener(this);
		resultsListView.setOnScrollListener(this);
	}

	/**
	 * Starts the lookup for the current stops or route on selectedCalendar: offline when
	 * Mode.allAgenciesFileExists is true for the intent's agencies, otherwise from the server.
	 */
	private void fetchTrips(){
		TRFLog.d(TAG, "inside fetch result method.");
		updateFavoriteState();
		boolean modeOffline = Mode.allAgenciesFileExists(this, agencies);
		TRFLog.d(TAG, "allAgenciesFileExists in TT results:" + modeOffline);
		if(modeOffline) {
			if(isRouteSearch){
				// Resets the day's trip count before the task runs; onResult(DownloadTask) copies the
				// real value from the returned route, where -1 means no trips left on the chosen
				// day.
				route.setSelectedDayTripCount(-1);
				RouteTripsTask tripsTaskRequest = new RouteTripsTask(route, selectedCalendar, 0);
				routeTripsTask = new ApiAsyncTask(this);
				routeTripsTask.executeOnExecutor(executor, tripsTaskRequest);
			}else{
				// The offline task receives the same hyphen-joined names as the server lookup,
				// plus the selected connection or null.
				String sourceStopName = sourceStop.getName();
				String destinationStopName = destStop.getName();
				if(sourceStop.getAreaName() != null && sourceStop.getAreaName().length() > 0){
					sourceStopName = sourceStopName + "-" + sourceStop.getAreaName();
				}
				if(destStop.getAreaName() != null && destStop.getAreaName().length() > 0){
					destinationStopName = destinationStopName + "-" + destStop.getAreaName();
				}
				StopTripsTask tripsTaskRequest = new StopTripsTask(this, sourceStopName, destinationStopName, cityName, selectedCalendar, true, _mMode.getName(), _mMode.getId(), (selectedHopSequence == null ? null : selectedHopSequence));
				stopsTask = new ApiAsyncTask(this);
				stopsTask.executeOnExecutor(executor, tripsTaskRequest);
			}
		}else{
			if(isRouteSearch){
				TRFLog.d(TAG, " get bus timing from on stop selection");
				fetchBusTrips(selectedCalendar);
			}else{
				TRFLog.d(TAG, "Other modes online");
				fetchStopTrips(selectedCalendar);
			}
		}
	}

	/**
	 * Server lookup for a route's schedule from its boarding stop on date. Only ids go into fresh
	 * Agency, Route and Stop objects, taken from the saved entry or from the route and its first
	 * agency.
	 */
	private void fetchBusTrips(Calendar date){
		routeSearchCount++;
		Agency agencyInfo = new Agency();
		Route routeInfo = new Route();
		Stop stopInfo = new Stop();
		if(recentSearch != null){
			// For a saved entry the favourite star is refreshed here, because fetchResults does
			// not set it on this path.
			updateRecentFavoriteState();
			agencyInfo.setId(recentSearch.getAgencyId());
			routeInfo.setRouteid(recentSearch.getRouteId());
			stopInfo.setId(recentSearch.getRouteBoardingStopId());
		}else{
			agencyInfo.setId(route.getAgencies().get(0).getId());
			routeInfo.setRouteid(route.getRouteid());
			stopInfo.setId(route.getBoardingstop().getId());
		}
		ScheduleListTask task = new ScheduleListTask(this, agencyInfo, routeInfo, stopInfo, date);
		tripsFetchTask = new ApiTaskRunner(this);
		tripsFetchTask.executeOnExecutor(executor, task);
	}

	/**
	 * Builds the filter bar, then the leg list for the first trip. A selected row of -1 becomes 0
	 * for the adapter, while scrollToPosition ignores -1.
	 */
	private void showStopTrips(){
		setupFilterButtons();
		legAdapter = new TripLegAdapter(this, trips.get(0).getTripLegs(), trips.get(0).getSelectedItemPosition() == -1 ? 0 : trips.get(0).getSelectedItemPosition(), selectedCalendar);
		// Only a stop-to-stop bus search asks the adapter to show the destination only; route
		// searches and other modes do not.
		if(isRouteSearch || !_mMode.getName().equals("BUS")){
			TRFLog.d(TAG, "setting boolean flag to false in adapter for all other modes.");
			legAdapter.setShowDestinationOnly(false);
		}else{
			TRFLog.d(TAG, "setting boolean flag to true in adapter for new bus search.");
			legAdapter.setShowDestinationOnly(true);
		}

		resultsListView.addFooterView(createFooterView(), null, false);
		resultsListView.setAdapter(legAdapter);
		resultsListView.setVisibility(View.VISIBLE);
		noStopsLayout.setVisibility(View.GONE);

		scrollToPosition(trips.get(0).getSelectedItemPosition());
		buildConnectionsInfo();
	}

	/**
	 * Fills the connections bar. On the first result after onCreate it flattens every hop sequence
	 * of the first trip into the static list and remembers the selected one and its position;
	 * later calls reuse that list.
	 */
	private void buildConnectionsInfo(){
		boolean noSelectedHop = false;
		int count = 0;
		if(LannenoApplication.hopStopSequences == null && trips.get(0).getHopSequences() != null){
			LannenoApplication.hopStopSequences = new ArrayList<>();
			noSelectedHop = true;
			for(int i=0;i<trips.get(0).getHopSequences().size();i++){
				for(int j=0;j<trips.get(0).getHopSequences().get(i).getHopStopSequences().size();j++){
					if(trips.get(0).getHopSequences().get(i).getHopStopSequences().get(j).isSelected()){
						selectedHopSequence = trips.get(0).getHopSequences().get(i).getHopStopSequences().get(j);
						noSelectedHop = false;
					}
					LannenoApplication.hopStopSequences.add(trips.get(0).getHopSequences().get(i).getHopStopSequences().get(j));
					if(trips.get(0).getHopSequences().get(i).getHopStopSequences().get(j).isSelected()){
						selectedHopIndex = LannenoApplication.hopStopSequences.size()-1;
					}
				}
			}
			// The arrow and container take taps only when the flattened list has at least one
			// sequence.
			if(LannenoApplication.hopStopSequences.size() == 0 && noSelectedHop){
				connectionsArrow.setVisibility(View.GONE);
				connectionsContainer.setEnabled(false);
				connectionsArrow.setOnClickListener(null);
				connectionsContainer.setOnClickListener(null);
			}else{
				connectionsArrow.setVisibility(View.VISIBLE);
				connectionsContainer.setEnabled(true);
				connectionsArrow.setOnClickListener(this);
				connectionsContainer.setOnClickListener(this);
			}
			// With nothing selected, a null is put at position 0 to stand for direct routes, so
			// request 119's positions count it; the selected sequence becomes that null.
			if(noSelectedHop){
				LannenoApplication.hopStopSequences.add(0,null);
				selectedHopSequence = LannenoApplication.hopStopSequences.get(0);
				// Every call that shows the bar is limited to RAIL.
				if(_mMode.getName().equals("RAIL")){
					connectionsLayout.setVisibility(View.VISIBLE);
				}
				connectionsCountText.setText("0 "+getString(R.string.connections));
				viaConnectionText.setText(getString(R.string.directroutes));
			}else if(selectedHopSequence == null && selectedHopIndex == 0){
				connectionsCountText.setText("0 "+getString(R.string.connections));
				viaConnectionText.setText(getString(R.string.directroutes));
			}
		}
		// Walks the chain through getNextHopStop, joining stop names with the arrow symbol in grey
		// and counting stops. A chain of A then B gives Via: A, arrow, B and 2 connections; a
		// single stop gives 1 connection.
		if(selectedHopSequence != null){
			TRFLog.v(TAG, "Results hopsequences size::" + selectedHopSequence);
			if(_mMode.getName().equals("RAIL")){
				connectionsLayout.setVisibility(View.VISIBLE);
			}
			SpannableStringBuilder result = new SpannableStringBuilder();
			result.append(getString(R.string.via)+": ");
			HopStopSequence currentSequence = selectedHopSequence;
			do{
				result.append(currentSequence.getStopName());
				currentSequence = currentSequence.getNextHopStop();
				if(currentSequence != null){
					String sym = " "+ ModeNames.getArrowSymbol()+" ";
					result.append(sym);
					result.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.col_gray_30)), result.length()-sym.length(), result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				count++;
			}while(currentSequence != null);
			if(count == 1){
				connectionsCountText.setText(count+" "+getString(R.string.connection));
			}else{
				connectionsCountText.setText(count+" "+getString(R.string.connections));
			}
			viaConnectionText.setText(result);
		}else if(LannenoApplication.hopStopSequences != null && LannenoApplication.hopStopSequences.size() > 0){
			if(_mMode.getName().equals("RAIL")){
				connectionsLayout.setVisibility(View.VISIBLE);
			}
			if(selectedHopSequence == null && selectedHopIndex == 0){
				connectionsCountText.setText("0 "+getString(R.string.connections));
				viaConnectionText.setText(getString(R.string.directroutes));
			}
		}else{
			connectionsLayout.setVisibility(View.GONE);
		}
	}

	private void scrollToPosition(int position){
		// -1 means no selected row, and the list is left where it is.
		if(position != -1){
			resultsListView.setSelection(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue = true;
		switch (item.getItemId()) {
			// The toolbar close returns RESULT_OK with an empty intent before finishing.
			case android.R.id.home:
				setResult(RESULT_OK, new Intent());
				finish();
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back only closes it through onGoBack and the screen stays.
		if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
			onGoBack();
		} else {
			super.onBackPressed();
			// After the default back handling, each running task is cancelled with interruption
			// and its field cleared.
			if (routeTripsTask != null) {
				routeTripsTask.cancel(true);
				routeTripsTask = null;
			}
			if (busRouteTask != null) {
				busRouteTask.cancel(true);
				busRouteTask = null;
			}
			if (stopsTask != null) {
				stopsTask.cancel(true);
				stopsTask = null;
			}
			if (busStopTask != null) {
				busStopTask.cancel(true);
				busStopTask = null;
			}
			if (stopsFetchTask != null) {
				stopsFetchTask.cancel(true);
				stopsFetchTask = null;
			}
			if (tripsFetchTask != null) {
				tripsFetchTask.cancel(true);
				tripsFetchTask = null;
			}
			if (executor != null) {
				// shutdownNow interrupts the pool threads; the wait is 1 ms, and the pool is
				// dropped whether or not they have stopped.
				executor.shutdownNow();
				try {
					executor.awaitTermination(1, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					executor = null;
				}
			}
			finish();

		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.btn_timetable_gotoplanner:{
				openPlanner();
			} break;
			case R.id.change_button:{
				openChangeTime();
			} break;
			// Filter and transfer buttons are inflated one per value with that value as tag. A tap
			// toggles the button and its map entry, reports only new selections, and refilters the
			// list.
			case R.id.filterbtn:{
				if (!view.isSelected()) {
					view.setSelected(true);
					WizRocketTracker.trackFilterSet(this, channel, "Timetable Results", view.getTag().toString());
					timetableFilters.getFilterOptions().put(view.getTag().toString(), true);
				} else {
					view.setSelected(false);
					timetableFilters.getFilterOptions().put(view.getTag().toString(), false);
				}
				refreshFilters();
			} break;
			case R.id.circlebutton:{
				if (!view.isSelected()) {
					view.setSelected(true);
					WizRocketTracker.trackFilterSet(this, channel, "Timetable Results", view.getTag().toString());
					timetableFilters.getTransferNumbers().put(view.getTag().toString(), true);
				} else {
					view.setSelected(false);
					timetableFilters.getTransferNumbers().put(view.getTag().toString(), false);
				}
				refreshFilters();
			} break;
			case R.id.options_button:{
				openFilters();
			} break;
			case R.id.transfer_go_back:{
				drawerLayout.closeDrawer(GravityCompat.END);
			} break;
			case R.id.now_button:{
				setNow();
			} break;
			// Opens the connections screen at the current position; request 119 returns the chosen
			// position.
			case R.id.connections_arrow:
			case R.id.rl_connections_container:{
				Intent intent = new Intent(this, ConnectionOptionsActivity.class);
				intent.putExtra("position",selectedHopIndex);
				startActivityForResult(intent, 119);
			} break;
			case R.id.edit_button:{
				openBusStopSelection();
			} break;
			case R.id.favorite_button:{

				// A pending boarding-stop update comes first; otherwise the star toggles, and a
				// new favourite is refused once 20 are stored.
				if (isFavoriteUpdate) {
					updateFavorite();
				} else {
					if (favoriteButton.isSelected()) {
						removeFavorite();

					} else {
						if (favoritesCount >= 20) {
							SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.max_favorites_message, "20"), 0);
						} else {
							addFavorite();
						}
					}
				}
			} break;
		}
	}

	/**
	 * Sends the current filter maps; request 118 returns the edited copy.
	 */
	private void openFilters(){
		Intent intent = new Intent(this, TimetableFilterActivity.class);
		intent.putExtra("timetable_filters", timetableFilters);
		startActivityForResult(intent, 118);
	}

	/**
	 * Saves favoriteEntry and keeps the new id on it, so a later remove or update targets that
	 * row.
	 */
	private void addFavorite(){
		int favId = DatabaseManager2.getInstance(this).saveFavorite(favoriteEntry);
		favoriteEntry.setId(favId);
		favoriteButton.setAlpha(1f);
		favoriteButton.setSelected(true);
		WizRocketTracker.trackFavouriteAdded(this, channel, TransUtils.getModeName(_mMode.getName()), "Timetable Results", "");
		SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.added_to_your_favorites), 0);
	}

	/**
	 * Writes the current boarding stop into the favourite found earlier, then clears the
	 * pending-update flag.
	 */
	private void updateFavorite(){
		if(recentSearch != null){
			favoriteEntry.setRouteBoardingStopId(recentSearch.getRouteBoardingStopId());
			favoriteEntry.setBoardingStopName(recentSearch.getBoardingStopName());
		}else{
			favoriteEntry.setRouteBoardingStopId(route.getBoardingstop().getId());
			favoriteEntry.setBoardingStopName(route.getBoardingstop().getName());
		}

		DatabaseManager2.getInstance(this).updateFavorite(favoriteEntry);
		favoriteButton.setAlpha(1f);
		favoriteButton.setSelected(true);
		isFavoriteUpdate = false;
		SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.your_favorite_has_been_updated), 0);
	}

	/**
	 * Deletes the favourite; the star stays dimmed when the count from the intent was already at
	 * the cap of 20.
	 */
	private void removeFavorite(){
		DatabaseManager2.getInstance(this).removeFavorite(favoriteEntry);
		if (favoritesCount >= 20) {
			favoriteButton.setAlpha(0.75f);
		}else{
			favoriteButton.setAlpha(1f);
		}
		favoriteButton.setSelected(false);
		SnackbarUtils.showWithDuration(findViewById(android.R.id.content), getString(R.string.removed_from_your_favorites), 0);
	}

	/**
	 * Passes the route or the saved entry along with the mode; request 117 returns the chosen
	 * boarding stop.
	 */
	private void openBusStopSelection(){
		Intent intent = new Intent(this, BusStopSelectionTimetableActivity.class);
		intent.putExtra("route", route);
		intent.putExtra("recent_search_favorite", recentSearch);
		intent.putExtra("mode", _mMode);
		startActivityForResult(intent, 117);
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) { }

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i) {
		// The bar slides out while the list moves and back in once it is idle; when the bar is
		// disabled it stays hidden.
		if (filterBarEnabled) {
			if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
				showFilterBar();
			} else {
				hideFilterBar();
			}
		} else {
			hideFilterBar();
		}
	}

	// Filter animation
	private void showFilterBar() {
		bottomFilterLayout.animate().translationY(0);
	}

	private void hideFilterBar() {
		// Slides the bar down by its own height, just out of view below its place.
		bottomFilterLayout.animate().translationY(bottomFilterLayout.getHeight());
	}

	/**
	 * Passes the current date and time when they are set, plus pageType 1; request 115 returns the
	 * new values.
	 */
	private void openChangeTime() {
		Intent intent = new Intent(this, TimetableChangeTimeActivity.class);
		if (!Utils.isNullOrEmpty(selectedTime)) {
			intent.putExtra("resultKeyTime", selectedTime);
		}
		if (!Utils.isNullOrEmpty(selectedDate)) {
			intent.putExtra("resultKeyDate", selectedDate);
		}
		intent.putExtra("pageType", 1);
		startActivityForResult(intent, 115);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, final Intent data) {
		TRFLog.d("-------------------------------------", "-------------on result called---------------");
		super.onActivityResult(requestCode, resultCode, data);
		// A back press may have shut down and nulled the pool before a result arrives, so it is
		// rebuilt before any lookup starts.
		if(executor == null){
			executor = Executors.newFixedThreadPool(2);
		}
		TRFLog.d(TAG, "Reached here...requestCode :" + requestCode);
		TRFLog.d(TAG, "Reached here...resultCode :" + resultCode);
		switch (requestCode) {
			case 115: {
				if (resultCode == RESULT_OK) {
					selectedTime = data.getExtras().getString("resultKeyTime");
					selectedDate = data.getExtras().getString("resultKeyDate");
					TRFLog.d(TAG, "selected date and time :" + selectedTime + "::" + selectedDate);
					// The time comes back as hour:minute: 14:30 sets hour 14 and minute 30 on the
					// parsed date. If the date fails to parse, the calendar keeps the current
					// time.
					String[] listTimevalues = selectedTime.split(":");
					selectedCalendar = Calendar.getInstance();
					try {
						selectedCalendar.setTime(AppConstants.DATE_FORMAT_DAY.parse(selectedDate));
						selectedCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(listTimevalues[0]));
						selectedCalendar.set(Calendar.MINUTE, Integer.parseInt(listTimevalues[1]));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					applyTime();
				}
			} break;
			case 117:{
				if(resultCode == RESULT_OK && data != null && data.getExtras() != null){
					// A new boarding stop starts a new lookup only for route searches. A saved
					// entry takes the new name and id and goes through fetchResults; otherwise the
					// route's boarding stop is replaced.
					Object stopObject = data.getExtras().get("stop");
					if (stopObject != null && stopObject instanceof Stop) {
						Stop stop = (Stop) stopObject;
						if (stop != null && !Utils.isNullOrEmpty(stop.getName())) {
							boardingStopText.setText(stop.getName());
							if (isRouteSearch) {
								if (recentSearch != null) {
									recentSearch.setBoardingStopName(stop.getName());
									recentSearch.setRouteBoardingStopId(stop.getId());
									fetchResults();
								} else {
									route.setBoardingstop(stop);
									fetchTrips();
								}
							}
							if (favoritesCount >= 20) {
								favoriteButton.setAlpha(0.75f);
							} else {
								favoriteButton.setAlpha(1f);
							}
							// A selected star means this search was a favourite; the flag makes
							// the next tap store the new boarding stop, and the star shows
							// unselected until then.
							if (favoriteButton.isSelected())
								isFavoriteUpdate = true;
							favoriteButton.setSelected(false);
						}
					}
				}
			} break;
			case 118:{
				if(resultCode == RESULT_OK){
					// Filter changes only refilter the shown list; no new lookup is made.
					timetableFilters = (TimetableFilters) data.getExtras().get("timetable_filters");
					if(timetableFilters != null){
						restoreFilterState();
						refreshFilters();
					}
				}
			} break;
			case 119:{
				if(resultCode == RESULT_OK){
					logResultsEvent();
					selectedHopIndex = data.getExtras().getInt("position");
					// The position points into the static list built by buildConnectionsInfo,
					// which may hold a null at 0 for direct routes. The list already exists, so
					// rebuilding the bar only redraws it before the new lookup.
					selectedHopSequence = LannenoApplication.hopStopSequences.get(selectedHopIndex);
					buildConnectionsInfo();
					fetchTrips();
				}
			} break;
		}
	}

	private void logResultsEvent(){
		AnalyticsSender.sendEvent(new TimetableEvent
				.TimetableBuilder(this)
				.setMode(_mMode.getName())
				.setStartingPoint(sourceStop.getName())
				.setDestinationPoint(destStop.getName())
				.build(AnalyticsEvent.CONNECTION_POINT_CHANGED), this);
	}

	/**
	 * Gives the adapter the current maps and reruns its filter with an empty constraint.
	 */
	private void refreshFilters(){
		if (legAdapter != null) {
			legAdapter.setFilters(timetableFilters);
			legAdapter.getFilter().filter("");
		}
	}

	/**
	 * Sets the chosen instant to now and fills both strings in the formats request 115 uses, so
	 * the change-time screen opens on them.
	 */
	private void setNow() {
		selectedCalendar = Calendar.getInstance();
		selectedTime = ( new SimpleDateFormat("HH:mm")).format(selectedCalendar.getTime());
		selectedDate = AppConstants.DATE_FORMAT_DAY.format(selectedCalendar.getTime());
		applyTime();
	}

	private void applyTime() {
		Calendar now = Calendar.getInstance();
		// Now is marked selected when the chosen time matches the current 12-hour hour, minute and
		// day of month; otherwise Change is selected.
		if ((selectedCalendar.get(Calendar.HOUR) == now.get(Calendar.HOUR)) && (selectedCalendar.get(Calendar.MINUTE) == now.get(Calendar.MINUTE))
				&& selectedCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
			changeButton.setSelected(false);
			nowButton.setSelected(true);
		} else {
			changeButton.setSelected(true);
			nowButton.setSelected(false);
		}

		// set the selected time
		if (selectedCalendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH)) {
			selectedTimeText.setText(getString(R.string.today).toUpperCase() + timeLabelFormat.format(selectedCalendar.getTime()));
		} else {
			// Other days read as the day number with its ordinal suffix from TransUtils, the short
			// month, then the 12-hour time.
			String suffix=TransUtils.getOrdinalSuffix(selectedCalendar.get(Calendar.DAY_OF_MONTH));
			SimpleDateFormat format = new SimpleDateFormat("dd'"+suffix+"' MMM, hh:mm a");
			selectedTimeText.setText(format.format(selectedCalendar.getTime()));
		}
		// Saved searches go through fetchResults because their stops or route are not resolved
		// yet.
		if(recentSearch == null) {

			fetchTrips();
		} else{
			fetchResults();
		}

	}


	// setting up the filters
	private void setupFilterButtons() {
		// Rebuilds the filter state from the first trip's legs. Each distinct total hop count
		// becomes a transfer key and each option from collectFilterOptions a filter key, all
		// unselected. Example: legs with hop counts 0, 1, 1 give the transfer keys 0 and 1.
		int maxFilters = 4;
		timetableFilters = new TimetableFilters();
		timetableFilters.setFilterOptions(new HashMap<String, Boolean>());
		timetableFilters.setTransferNumbers(new HashMap<String, Boolean>());
		if (trips != null && trips.size() != 0) {
			for (int i = 0; i < trips.get(0).getTripLegs().size(); i++) {
				TripLeg tLeg = trips.get(0).getTripLegs().get(i);
				long transferNum = tLeg.getHopCountTotal();
				if (!timetableFilters.getTransferNumbers().containsKey("" + transferNum)) {
					timetableFilters.getTransferNumbers().put("" + transferNum, false);
				}
				collectFilterOptions(tLeg, 0, i);
			}
		}

		// define the min limit for filterbar
		if ((timetableFilters.getFilterOptions().size() <= 1) && (timetableFilters.getTransferNumbers().size() <= 1)) {
			filterBarEnabled=false;
			bottomFilterLayout.setVisibility(View.GONE);
		} else {
			filterBarEnabled = true;
			bottomFilterLayout.setVisibility(View.VISIBLE);
		}


		// create the transfer buttons
		if (timetableFilters.getTransferNumbers().size() > 1) {
			// With transfer buttons shown, the label moves to the left; removeRule needs API 17,
			// so older devices keep the centre rule as well.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) transferTextLayout.getLayoutParams();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
			}
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			transferTextLayout.setLayoutParams(params);
			transferTextLayout.setVisibility(View.VISIBLE);
			transferButtonsLayout.removeAllViews();
			// Keys are ordered as strings by the TreeSet before buttons are made.
			TreeSet<String> sortedTransfer = new TreeSet<>(timetableFilters.getTransferNumbers().keySet());
			for (Iterator<String > iterator = sortedTransfer.iterator(); iterator.hasNext();) {
				View view = getLayoutInflater().inflate(R.layout.layout_filter_button_circle, null);
				Button button = (Button)view.findViewById(R.id.circlebutton);
				final String tag=""+iterator.next();
				button.setText(tag);
				button.setTag(tag);
				if (timetableFilters.getTransferNumbers().get(tag)) {
					button.setSelected(true);
				} else {
					button.setSelected(false);
				}
				button.setOnClickListener(this);
				transferButtonsLayout.addView(view);
			}
			if (timetableFilters.getFilterOptions().size() > 1) {
				optionsButton.setVisibility(View.VISIBLE);
			} else {
				optionsButton.setVisibility(View.GONE);
			}
		} else {
			transferTextLayout.setVisibility(View.GONE);
		}

		// create the filter buttons
		if (timetableFilters.getFilterOptions().size() > 1) {
			// When transfer buttons fill the bar, the options are reached only through the options
			// button.
			if (timetableFilters.getTransferNumbers().size() > 1) {
				filterButtonsLayout.setVisibility(View.GONE);
				optionsButton.setVisibility(View.VISIBLE);
			} else {
				optionsButton.setVisibility(View.GONE);
				filterButtonsLayout.setVisibility(View.VISIBLE);
				filterButtonsLayout.removeAllViews();
				// The loop stops once buttonCount passes maxFilters, so up to maxFilters plus one
				// buttons show. With 4 options all 4 show; with more than 4, maxFilters is 3, so
				// the first 4 in sorted order show beside the options button.
				if (timetableFilters.getFilterOptions().size() > 4) {
					optionsButton.setVisibility(View.VISIBLE);
					maxFilters = 3;
				}

				int buttonCount = 0;
				TreeSet<String> sortedFilter = new TreeSet<>(timetableFilters.getFilterOptions().keySet());
				for (Iterator<String > iterator = sortedFilter.iterator(); iterator.hasNext(); ) {
					if (buttonCount > maxFilters) {
						break;
					}
					buttonCount++;
					View view = getLayoutInflater().inflate(R.layout.layout_filter_button, null);
					Button button = (Button) view.findViewById(R.id.filterbtn);
					final String tag = "" + iterator.next();
					button.setText(tag);
					button.setTag(tag);
					if (timetableFilters.getFilterOptions().get(tag)) {
						button.setSelected(true);
					} else {
						button.setSelected(false);
					}
					button.setOnClickListener(this);
					filterButtonsLayout.addView(view);
				}
			}
		} else {
			optionsButton.setVisibility(View.GONE);
			filterButtonsLayout.setVisibility(View.GONE);
			// With no filter buttons, the transfer label is centred instead of left-aligned.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) transferTextLayout.getLayoutParams();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				params.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
			}
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			transferTextLayout.setLayoutParams(params);
		}
	}

	// adds every part of the route long name after the first one as a filter option (not for buses)
	private void collectFilterOptions(TripLeg trip, int level, int tripPosition) {
		int firstPosition = 1;
		if (!_mMode.getName().equals("BUS")) {
			// Splitting on hyphens, a long name A-B-C adds B and C, and a name with no hyphen adds
			// nothing; keys already present keep their value.
			String[] stops = trip.sRoute.sRouteLongName.split("-");
			if (stops.length > firstPosition) {
				for (int i = firstPosition; i < stops.length; i++) {
					if (!timetableFilters.getFilterOptions().containsKey(stops[i])) {
						timetableFilters.getFilterOptions().put(stops[i], false);
					}
				}
			}
		}
	}

	/**
	 * Matches each shown button to the returned maps by its tag; a tag missing from a map shows as
	 * unselected.
	 */
	private void restoreFilterState() {
		if (timetableFilters.getTransferNumbers() != null) {
			for (int i = 0; i < transferButtonsLayout.getChildCount(); i++) {
				View view = transferButtonsLayout.getChildAt(i).findViewById(R.id.circlebutton);
				if (timetableFilters.getTransferNumbers().containsKey(view.getTag().toString()) && timetableFilters.getTransferNumbers().get(view.getTag().toString())) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
		}
		if (timetableFilters.getFilterOptions() != null) {
			for (int i = 0; i < filterButtonsLayout.getChildCount(); i++) {
				View view = filterButtonsLayout.getChildAt(i).findViewById(R.id.filterbtn);
				if (timetableFilters.getFilterOptions().containsKey(view.getTag().toString()) && timetableFilters.getFilterOptions().get(view.getTag().toString())) {
					view.setSelected(true);
				} else {
					view.setSelected(false);
				}
			}
		}
	}


	//Filter Listener
	@Override
	public void onFilterResults(int count, CharSequence constraint, int position){
		Log.d(">>>>>>>>>>>>>>>>>", "Posting results" + count);
		// Moves the list to the position the adapter reports after filtering.
		scrollToPosition(position);
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		// The toolbar's close button and a teardown by the system skip onBackPressed, so the tasks
		// are cancelled and the pool stopped here as well.
		for (AsyncTask<?, ?, ?> task : new AsyncTask<?, ?, ?>[] {routeTripsTask, busRouteTask, stopsTask, busStopTask, stopsFetchTask, tripsFetchTask}) {
			if (task != null) {
				task.cancel(true);
			}
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	/**
	 * Shows the spinner in place of the list.
	 */
	public void onDownloadStarted() {
		progressContainer.setVisibility(View.VISIBLE);
		resultsListView.setVisibility(View.GONE);
	}

	@Override
	public void onResult(DownloadTask task) {
		// Each offline result hides the spinner first, then the branch for its task type handles
		// it. A failed OfflineTripLookupTask or SourceDestinationStopTask leaves the list empty
		// and shows nothing more.
		progressContainer.setVisibility(View.GONE);
		resultsListView.setVisibility(View.VISIBLE);
		if(task instanceof RouteTripsTask){
			RouteTripsTask routeTask = (RouteTripsTask) task;
			String resultsSuccess;
			if(routeTask.getStatus() == DownloadTask.ResultCode.SUCCESS){
				Route resultRoute = routeTask.getResult();
				// The route object stays the same; only its trips and the day's trip count are
				// copied in.
				route.setTrips(resultRoute.getTrips());
				route.setSelectedDayTripCount(resultRoute.getSelectedDayTripCount());
				// An empty itinerary on the first trip shows no trips and skips the results event.
				if(route.getTrips() != null && route.getTrips().size() > 0
						&& route.getTrips().get(0).getItinerary() != null
						&& route.getTrips().get(0).getItinerary().size() == 0){
					showNoTrips();
					return;
				}
				// A count of -1 shows the header and the dialog with the first trip's date before
				// the list is drawn.
				if(route.getSelectedDayTripCount() == -1){
					noTripsHeader.setVisibility(View.VISIBLE);
					setTripDateLabel(route.getTrips().get(0).getTripDate());
					showNoResultsDialog(route.getTrips().get(0).getTripDate());
				}else{
					noTripsHeader.setVisibility(View.GONE);
				}
				showRouteTrips();
				resultsSuccess = "Yes";
			}else{
				resultsSuccess = "No";
				showNoTrips();
			}
			sendWizEvent(resultsSuccess);
		}
		if(task instanceof OfflineTripLookupTask){
			OfflineTripLookupTask offlineTask = (OfflineTripLookupTask) task;
			if(offlineTask.getStatus() == DownloadTask.ResultCode.SUCCESS){
				try {
					// The route from the lookup replaces the field, and fetchTrips then runs
					// RouteTripsTask on it; any exception is printed and no further lookup starts.
					route = offlineTask.getRoute();
					route.setOfflineTrip(offlineTask.getResult());
					boardingStopText.setText(route.getBoardingstop().getName());
					enableActions();
					fetchTrips();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(task instanceof StopTripsTask){
			TRFLog.d(TAG, "Got the trips for stops");
			StopTripsTask stopTask = (StopTripsTask) task;
			String resultsSuccess;
			if(stopTask.getStatus() == DownloadTask.ResultCode.SUCCESS){
				trips = stopTask.getTrips();
				if(trips != null && trips.size() > 0 && trips.get(0).getTripLegs() != null
						&& trips.get(0).getTripLegs().size() == 0){
					showNoTrips();
					return;
				}
				// A selected row of -1 shows the header and the dialog with the first trip's date;
				// showStopTrips then starts the adapter at row 0.
				if(trips.get(0).getSelectedItemPosition() == -1){
					noTripsHeader.setVisibility(View.VISIBLE);
					setTripDateLabel(trips.get(0).getTripDate());
					showNoResultsDialog(trips.get(0).getTripDate());
				}else{
					noTripsHeader.setVisibility(View.GONE);
				}
				showStopTrips();
				resultsSuccess = "Yes";
			}else{
				resultsSuccess = "No";
				showNoTrips();
			}
			sendWizEvent(resultsSuccess);
		}
		if(task instanceof SourceDestinationStopTask){
			SourceDestinationStopTask stopsLookupTask = (SourceDestinationStopTask) task;
			if(stopsLookupTask.getStatus() == DownloadTask.ResultCode.SUCCESS){
				// The resolved stops replace the fields, and fetchTrips, running offline, then
				// passes them to StopTripsTask.
				sourceStop = (Stop) stopsLookupTask.getStops().get("source");
				destStop = (Stop) stopsLookupTask.getStops().get("destination");
				enableActions();
				fetchTrips();
			}
		}
	}

	@Override
	public void onProgress(DownloadTask task) { }

	@Override
	public void onTaskStarted(){
		progressContainer.setVisibility(View.VISIBLE);
		resultsListView.setVisibility(View.GONE);
	}

	@Override
	public void onLoadStart() {
		// Both task runners use the same spinner.
		onTaskStarted();
	}

	@Override
	public void onResult(ApiTask result) {
		TRFLog.d(TAG, "Reached postexecute.");
		progressContainer.setVisibility(View.GONE);
		resultsListView.setVisibility(View.VISIBLE);
		if(result instanceof HopSequenceTripTask){
			HopSequenceTripTask hopSequenceTask = (HopSequenceTripTask) result;
			if(hopSequenceTask.getResultCode() == ApiTask.ResultCode.SUCCESS){
				TimetableResultsStopsResponse response = hopSequenceTask.getResponse();
				// Only the first request of a search passes true to buildMergedTrip; retries for
				// later days pass false.
				if(stopsSearchCount == 1){
					trips = StopTripsTask.buildMergedTrip(response.getTrips(), _mMode.getName(), hopSequenceTask.getResponse().getCalTime(), true);
				}else{
					trips = StopTripsTask.buildMergedTrip(response.getTrips(), _mMode.getName(), hopSequenceTask.getResponse().getCalTime(), false);
				}

				// Empty legs on the first trip end the search with no trips and no retry.
				if(trips != null && trips.size() > 0 && trips.get(0).getTripLegs() != null && trips.get(0).getTripLegs().size() == 0){
					showNoTrips();
				}else{
					if(trips!= null && trips.size() > 0)
						trips.get(0).setHopSequences(response.getHopSequences());
					if (trips != null && trips.size() > 0) {
						// The first request shows results only when it has a selected row; a retry
						// shows any non-empty leg list. Otherwise the next day is tried.
						if(stopsSearchCount == 1 && trips.get(0).getSelectedItemPosition() > -1){
							showStopResults(response,"Yes");
						}else if(stopsSearchCount > 1 && trips.get(0).getTripLegs().size() > 0){
							showStopResults(response,"Yes");
						}else{
							retryStopTrips(hopSequenceTask.getResponse().getCalTime(),"Yes");
						}

					} else {
						retryStopTrips(hopSequenceTask.getResponse().getCalTime(),"Yes");
					}

				}
			}else{
				// A failed request retries from the response's calendar time when there is a
				// response; otherwise no trips are shown.
				if(hopSequenceTask != null && hopSequenceTask.getResponse() != null ) {
					retryStopTrips(hopSequenceTask.getResponse().getCalTime(),"");
				}else{
					showNoTrips();
				}
			}
		}else if(result instanceof ScheduleListTask){
			ScheduleListTask scheduleListTask = (ScheduleListTask) result;
			if(scheduleListTask.getResultCode() == ApiTask.ResultCode.SUCCESS){
				List<Trip> tripList = scheduleListTask.getResponse().getTrip();
				List<Trip> filteredTrips;
				// Route searches follow the same rule: true only on the first request, then
				// results or a retry on the next day.
				if(routeSearchCount == 1){
					filteredTrips = filterTripsByDate(tripList, scheduleListTask.getCalendar(), true);
				}else{
					filteredTrips = filterTripsByDate(tripList, scheduleListTask.getCalendar(), false);
				}

				if(filteredTrips != null && filteredTrips.size() > 0 && filteredTrips.get(0).getItinerary() != null && filteredTrips.get(0).getItinerary().size() == 0){
					showNoTrips();
				}else{
					if (filteredTrips != null && filteredTrips.size() > 0) {
						if(routeSearchCount == 1 && filteredTrips.get(0).getSelectedItemPosition()>-1){
							showRouteResults(filteredTrips,"Yes",scheduleListTask.getRoute());
						}else if(routeSearchCount > 1 && filteredTrips.get(0).getItinerary().size() > 0){
							showRouteResults(filteredTrips,"Yes",scheduleListTask.getRoute());
						}else{
							retryRouteTrips(scheduleListTask.getCalendar(), "Yes");
						}

					} else {
						retryRouteTrips(scheduleListTask.getCalendar(), "Yes");
					}

				}
			}else{
				// A failed schedule request moves on to the next day until the count limit in
				// retryRouteTrips is reached.
				retryRouteTrips(scheduleListTask.getCalendar(), "");
			}
		}
	}

	/**
	 * Moves to midnight of the next day and repeats the lookup while fewer than 8 requests have
	 * been made. The first request counts 1, so the chosen day and the 7 after it are tried; when
	 * the eighth fails, the count resets and no trips are shown.
	 */
	private void retryStopTrips(Calendar calendar, String resultSuccess) {
		if(stopsSearchCount < 8) {
			Calendar nextDate = Calendar.getInstance();
			nextDate.setTime(calendar.getTime());
			// Adding 1 to DAY_OF_WEEK moves the date forward one day and rolls into the next month
			// or year when needed.
			nextDate.add(Calendar.DAY_OF_WEEK, 1);
			nextDate.set(Calendar.HOUR_OF_DAY, 0);
			nextDate.set(Calendar.MINUTE, 0);
			nextDate.set(Calendar.SECOND, 0);
			nextDate.set(Calendar.MILLISECOND, 0);
			// Saved searches retry with the entry's names, because the stop fields are set only in
			// showStopResults.
			if(recentSearch != null){
				fetchRecentTrips(nextDate);
			}else {
				fetchStopTrips(nextDate);
			}
		}else{
			stopsSearchCount = 0;
			showNoTrips();
			sendWizEvent("No");
		}
	}

	/**
	 * Same day-by-day retry for route schedules, counted by routeSearchCount.
	 */
	private void retryRouteTrips(Calendar calendar, String resultSuccess) {
		if(routeSearchCount < 8) {
			Calendar nextDate = Calendar.getInstance();
			nextDate.setTime(calendar.getTime());
			nextDate.add(Calendar.DAY_OF_WEEK, 1);
			nextDate.set(Calendar.HOUR_OF_DAY, 0);
			nextDate.set(Calendar.MINUTE, 0);
			nextDate.set(Calendar.SECOND, 0);
			nextDate.set(Calendar.MILLISECOND, 0);
			fetchBusTrips(nextDate);
		}else{
			routeSearchCount = 0;
			showNoTrips();
			sendWizEvent("No");
		}
	}

	@Override
	public void onProgress(ApiTask result) { }

	/**
	 * Resets the retry count, enables the saved-search actions and shows the schedule; a selected
	 * row of -1 becomes 0 once the header and dialog are set.
	 */
	private void showRouteResults(List<Trip> trips, String success, Route routeTest) {
		routeSearchCount = 0;
		enableActions();
		if(trips != null && trips.size() > 0 && trips.get(0).getItinerary() != null && trips.get(0).getItinerary().size() == 0){
			showNoTrips();
		}else{

			if(trips.get(0).getSelectedItemPosition() == -1){
				noTripsHeader.setVisibility(View.VISIBLE);
				setTripDateLabel(trips.get(0).getTripDate());
				trips.get(0).setSelectedItemPosition(0);
				showNoResultsDialog(trips.get(0).getTripDate());
			}else{
				noTripsHeader.setVisibility(View.GONE);
			}
			showRouteTrips(trips, routeTest);
			sendWizEvent("Yes");
		}

	}

	private void showStopResults(TimetableResultsStopsResponse response, String resultsSuccess) {
		stopsSearchCount = 0;
		// For a saved search, the server's stops become the fields, so later lookups, the planner
		// and events use them.
		if(recentSearch != null){
			sourceStop = response.getSourcestop();
			destStop = response.getDestinationstop();
		}
		enableActions();
		if(trips != null && trips.size() > 0 && trips.get(0).getTripLegs() != null && trips.get(0).getTripLegs().size() == 0){
			showNoTrips();
		}else{

			if(trips.get(0).getSelectedItemPosition() == -1){
				noTripsHeader.setVisibility(View.VISIBLE);
				setTripDateLabel(trips.get(0).getTripDate());
				showNoResultsDialog(trips.get(0).getTripDate());
			}else{
				noTripsHeader.setVisibility(View.GONE);
			}
			showStopTrips();
			sendWizEvent("Yes");
		}
	}

	@Override
	public void onLegClicked(final TripLeg leg) {
		String modeName = _mMode.getName();
		// BUS is reported under its stop-to-stop label.
		if (modeName.equalsIgnoreCase("BUS")){
			modeName = "Bus - From A to B";
		}
		AnalyticsSender.sendEvent(new TimetableEvent
				.TimetableBuilder(this)
				.setMode(modeName)
				.build(AnalyticsEvent.ARRIVAL_TIMES_VIEWED), this);
		drawerLayout.openDrawer(GravityCompat.END);
		drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			@Override
			public void onDrawerStateChanged(int newState) {}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {}

			// The fragment is put in only once the drawer has fully opened. Each leg click sets a
			// new listener, so the fragment gets that click's leg. It replaces the one an earlier
			// opening left when the drawer was closed by a tap beside it rather than by onGoBack.
			@Override
			public void onDrawerOpened(final View drawerView) {
				drawerFragment = new DrawerResultsListFragment();
				Bundle args = new Bundle();
				args.putInt("pageType", 0);
				args.putString("legSrcName", leg.getsTripSrcName());
				args.putString("legDestName", leg.getsTripDestName());
				args.putString("legStartTime", leg.getsStartTime());
				args.putString("cityId", city.getId());
				args.putString("cityName",cityName);
				args.putString("modeId", _mMode.getId());
				args.putString("modeName", _mMode.getName());
				args.putBoolean("isOffline", Mode.allAgenciesFileExists(TimetableResultsActivity.this, agencies));
				drawerFragment.setArguments(args);
				getSupportFragmentManager().beginTransaction()
						.replace(R.id.fragment_drawer_container, drawerFragment).commit();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
			}
		});
	}

	/**
	 * Opens the detail screen for a leg under the current mode's name.
	 */
	public void onLegDetailsClicked(TripLeg leg) {
		openLegDetail(leg, _mMode.getName());
	}

	// A row's transfer button opens that leg's details.
	@Override
	public void onTransferRequested(TripLeg leg) {
		onLegDetailsClicked(leg);
	}

	@Override
	public void onLegClicked(TripLeg leg, String modeName) {
		openLegDetail(leg, modeName);

	}

	@Override
	public void onItineraryClicked(Itinerary itinerary, int position, String modeName) {
		// Opens the detail screen for a route trip. A saved entry supplies the route and agency
		// fields, with the colour taken from the intent agency whose id matches, the last match
		// winning; otherwise the route and its first agency supply them.
		logEvent("Bus - By Number");
		Intent intent;
		if(recentSearch != null){
			String legAgencyColor = "";
			for(int i=0;i<agencies.size();i++){
				if(agencies.get(i).getId().equals(recentSearch.getAgencyId())){
					legAgencyColor = agencies.get(i).getAgencyColor();
				}
			}
			intent = new Intent(this, TimetableResultsDetailActivity.class);
			intent.putExtra("modeName", modeName);
			intent.putExtra(ModeNames.modeBusTypeKey, "Bus - By Number");
			if (route != null) {
				intent.putExtra("offlineTrip", route.getOfflineTrip());
			}
			intent.putExtra("itinerary", itinerary);
			intent.putExtra("position",position);
			intent.putExtra("legRouteId",recentSearch.getRouteId());
			intent.putExtra("legAgencyId",recentSearch.getAgencyId());
			intent.putExtra("legAgencyShortName",recentSearch.getAgencyShortName());
			intent.putExtra("legAgencyColor",legAgencyColor);
			intent.putExtra("legRouteSourceName",recentSearch.getSourceStopName());
			intent.putExtra("legRouteDestinationName",recentSearch.getDestStopName());
			intent.putExtra("routeBoardingStopId",recentSearch.getRouteBoardingStopId());
			intent.putExtra("legRouteShortName",recentSearch.getRouteShortName());
			// isOffline here checks the agencies of the city mode whose name equals modeName,
			// collected into a local list of the same name as the field.
			List<Agency> agencies = new ArrayList<>();
			for(int i=0;i<city.getModesList().size();i++){
				if(city.getModesList().get(i).getName().equals(modeName)){
					agencies.addAll(city.getModesList().get(i).getAgencies());
				}
			}
			intent.putExtra("isOffline", Mode.allAgenciesFileExists(this, agencies));
			startActivity(intent);
		}else{
			intent = new Intent(this, TimetableResultsDetailActivity.class);
			intent.putExtra("modeName", modeName);
			intent.putExtra(ModeNames.modeBusTypeKey, "Bus - By Number");
			if(route != null){
				intent.putExtra("offlineTrip",route.getOfflineTrip());
			}
			intent.putExtra("itinerary", itinerary);
			intent.putExtra("position",position);
			intent.putExtra("legRouteId",route.getRouteid());
			intent.putExtra("legAgencyId", route.getAgencies().get(0).getId());
			intent.putExtra("legAgencyShortName", route.getAgencies().get(0).getShortname());
			intent.putExtra("legAgencyColor", route.getAgencies().get(0).getAgencyColor());
			intent.putExtra("legRouteSourceName", route.getSourcestop().getName());
			intent.putExtra("legRouteDestinationName", route.getDestinationstop().getName());
			intent.putExtra("routeBoardingStopId", route.getBoardingstop().getId());
			intent.putExtra("legRouteShortName", route.getShortname());
			List<Agency> agencies = new ArrayList<>();
			for(int i=0;i<city.getModesList().size();i++){
				if(city.getModesList().get(i).getName().equals(modeName)){
					agencies.addAll(city.getModesList().get(i).getAgencies());
				}
			}
			intent.putExtra("isOffline", Mode.allAgenciesFileExists(this, agencies));
			startActivity(intent);
		}

	}

	@Override
	public void onItineraryLegClicked(Itinerary itinerary, int position, String modeName, String legKey, Leg leg, Route routeTest) {
	}

	/**
	 * Copies the leg's agency, route, trip, pattern and platform fields into extras; BUS is logged
	 * under its stop-to-stop label, but the raw mode name is passed on.
	 */
	private void openLegDetail(TripLeg leg, String modeName) {
		String busType = modeName;
		if (busType.equalsIgnoreCase("BUS")){
			busType = "Bus - From A to B";
		}
		logEvent(busType);
		Intent intent = new Intent(this, TimetableResultsDetailActivity.class);
		intent.putExtra("modeName", modeName);
		intent.putExtra(ModeNames.modeBusTypeKey, busType);
		intent.putExtra("legAgencyId",leg.getAgency().getAgencyId());
		intent.putExtra("legAgencyLongName",leg.getAgency().getAgencyLongName());
		intent.putExtra("legAgencyShortName",leg.getAgency().getAgencyShortName());
		intent.putExtra("legAgencyColor",leg.getAgency().getAgencyColor());
		intent.putExtra("legRouteId",leg.getsRouteId().getRouteId());
		intent.putExtra("legRouteStartTime",leg.getsRouteStartTime());
		intent.putExtra("legRouteStartTimeStr",leg.getsRouteStartTimeStr());
		intent.putExtra("legRouteDestinationName",leg.sRoute.getRouteDestinationName());
		intent.putExtra("legRouteShortName",leg.sRoute.getRouteShortName());
		intent.putExtra("legRouteLongName",leg.sRoute.getRouteLongName());
		intent.putExtra("legRouteSourceName",leg.sRoute.getRouteSourceName());
		intent.putExtra("legCalendarId",leg.getCalendarID());
		intent.putExtra("legTripSource",leg.getsTripSource());
		intent.putExtra("legTripSrcName",leg.getsTripSrcName());
		intent.putExtra("legTripDestination",leg.getsTripDestination());
		intent.putExtra("legTripDestName",leg.getsTripDestName());
		intent.putExtra("legPatternId",leg.patternId);
		intent.putExtra("legBoardingPlatform", leg.srcPfNo);
		intent.putExtra("legPlatformId", leg.pfSeqId);
		List<Agency> agencies = new ArrayList<>();
		for(int i=0;i<city.getModesList().size();i++){
			if(city.getModesList().get(i).getName().equals(modeName)){
				agencies.addAll(city.getModesList().get(i).getAgencies());
			}
		}
		intent.putExtra("isOffline", Mode.allAgenciesFileExists(this, agencies));
		startActivity(intent);

	}

	private void logEvent(String modeName){
		AnalyticsSender.sendEvent(new TimetableEvent
				.TimetableBuilder(this)
				.setMode(modeName)
				.build(AnalyticsEvent.RESULT_DETAILS_VIEWED), this);
	}

	/**
	 * Offline route list: the adapter gets the day's trip count, and the list jumps to the
	 * selected row only when that count is not -1.
	 */
	private void showRouteTrips(){
		if(route.getTrips() != null && route.getTrips().size() > 0){
			itineraryAdapter = new ItineraryAdapter(this, route.getTrips().get(0).getItinerary(), route.getTrips().get(0).getSelectedItemPosition(), route.getSelectedDayTripCount(), _mMode.getName());
			resultsListView.addFooterView(createFooterView(), null, false);
			resultsListView.setAdapter(itineraryAdapter);
			resultsListView.setVisibility(View.VISIBLE);
			noStopsLayout.setVisibility(View.GONE);
			if(route.getSelectedDayTripCount() != -1)
				resultsListView.setSelection(route.getTrips().get(0).getSelectedItemPosition());
		}
	}

	/**
	 * Sends one results-fetched event. Route searches send the bus number and agency, stop
	 * searches the stop names, each taken from the saved entry when there is one; any exception
	 * becomes a breadcrumb, so reporting does not stop results being shown.
	 */
	private void sendWizEvent(String resultsSuccess) {
		try {
			String modeName = TransUtils.getModeName(_mMode.getName());
			String agencyName=null;
			String sourceStopName=null;
			String destinationStopName=null;
			String busNo=null;
			if (isRouteSearch) {
				if(recentSearch != null){
					busNo = recentSearch.getRouteShortName();
					agencyName = recentSearch.getAgencyName();
				}else{
					busNo = route.getShortname();
					if(route.getAgencies() != null && route.getAgencies().size() > 0){
						agencyName = route.getAgencies().get(0).getName();
					}
				}
				if (_mMode.getName().equals("BUS")) {
					modeName = "Bus - By Number";
				}
			} else {
				if(recentSearch != null){
					sourceStopName = recentSearch.getSourceStopName();
					destinationStopName = recentSearch.getDestStopName();
					agencyName = recentSearch.getAgencyName();
				}else{
					sourceStopName = sourceStop.getName();
					destinationStopName = destStop.getName();
					if(sourceStop.getAgencies() != null && sourceStop.getAgencies().size() > 0){
						agencyName = sourceStop.getAgencies().get(0).getName();
					}
				}
				if (_mMode.getName().equals("BUS")) {
					if(recentSearch != null){
						agencyName = recentSearch.getAgencyName();
					}
					TRFLog.d(TAG, "Wiz evnt bus mode :" + "Bus From A to B");
					modeName = "Bus From A to B";
				}
			}
			// the agency is only reported for bus searches
			if(_mMode != null && !_mMode.getName().equalsIgnoreCase("Bus")){
				agencyName = null;
			}
			AnalyticsSender.sendEvent(new TimetableEvent
					.TimetableBuilder(this)
					.setPage(pageName)
					.setMode(modeName)
					.setSearchType(searchSource)
					.setResultsReturned(resultsSuccess)
					.setAgency(agencyName)
					.setStartingPoint(sourceStopName)
					.setDestinationPoint(destinationStopName)
					.setBusNo(busNo)
					.build(AnalyticsEvent.RESULTS_FETCHED), this);
		} catch(IndexOutOfBoundsException ex){
			TransUtils.logBreadcrumb(TAG,"Index Out of Bound exception while sending Timetable result fetched event to Wiz.");
			ex.printStackTrace();
		} catch(Exception ex){
			TransUtils.logBreadcrumb(TAG,"Exception while sending Timetable result fetched event to Wiz.");
			ex.printStackTrace();
		}
	}

	/**
	 * Resets both retry counters, so the next search starts again at count 1.
	 */
	private void showNoTrips(){
		stopsSearchCount = 0;
		routeSearchCount = 0;
		noStopsLayout.setVisibility(View.VISIBLE);
		resultsListView.setVisibility(View.GONE);
	}

	private List<Trip> filterTripsByDate(List<Trip> tripList, Calendar date, boolean isGoNext){
		// Passes the requested day as a date string, the user's chosen instant and the
		// first-request flag to TransUtils.buildItineraries.
		return TransUtils.buildItineraries(tripList, TransUtils.formatDate(date), selectedCalendar, isGoNext);
	}

	private void showRouteTrips(List<Trip> trips, Route route){
		// The day's trip count arrives as a string and is parsed here; for a saved entry the
		// boarding stop label is filled as well.
		itineraryAdapter = new ItineraryAdapter(this, trips.get(0).getItinerary(), trips.get(0).getSelectedItemPosition(), Integer.parseInt(trips.get(0).getTripcountondate()), _mMode.getName());
		resultsListView.addFooterView(createFooterView(), null, false);
		resultsListView.setAdapter(itineraryAdapter);
		resultsListView.setVisibility(View.VISIBLE);
		noStopsLayout.setVisibility(View.GONE);
		resultsListView.setSelection(trips.get(0).getSelectedItemPosition());

		if(recentSearch != null){
			boardingStopText.setText(recentSearch.getBoardingStopName());
		}
	}

	/**
	 * Compares day of month only: the same day reads today, one more reads tomorrow, anything else
	 * shows just the date. Example: today the 5th and a trip date of the 6th gives tomorrow. On a
	 * parse failure the header keeps its old text.
	 */
	private void setTripDateLabel(String tripDate){
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DAY_OF_MONTH);
		try {
			c.setTime(AppConstants.DATE_FORMAT_DAY.parse(tripDate));
			int nextday = c.get(Calendar.DAY_OF_MONTH);
			String suffix = TransUtils.getOrdinalSuffix(c.get(Calendar.DAY_OF_MONTH));
			SimpleDateFormat format = new SimpleDateFormat("dd'"+suffix+"' MMM");
			if(nextday == day) {
				noTripsHeader.setText(getString(R.string.showingtripsfor) + " " + getString(R.string.today).toLowerCase() + " " + format.format(c.getTime())+".");
			}
			else if(nextday == day+1) {
				noTripsHeader.setText(getString(R.string.showingtripsfor) + " " + getString(R.string.tomorrow).toLowerCase() + " " + format.format(c.getTime())+".");
			}else{
				noTripsHeader.setText(getString(R.string.showingtripsfor) + " " + format.format(c.getTime())+".");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Line one names the chosen day and time, line two the date of the trips shown, both judged by
	 * day of year against today. A parse failure of the trip date leaves line two unset.
	 */
	private void showNoResultsDialog(String tripDate){
		noResultsDialog = new LayoutDialog(this, R.style.DialogTheme, R.layout.dialog_no_results_for_today_timetable);
		TextView line1 = (TextView)noResultsDialog.findViewById(R.id.line1);
		TextView showingTrips = (TextView)noResultsDialog.findViewById(R.id.showing_trips);
		try {
			Calendar today = Calendar.getInstance();
			int curDay = today.get(Calendar.DAY_OF_YEAR);
			// curDay was read from the current date before this line; today now holds the chosen
			// instant for the comparison.
			today.setTime(selectedCalendar.getTime());
			int otherDay = today.get(Calendar.DAY_OF_YEAR);
			boolean isToday=false,isTomorrow=false;
			if(otherDay==curDay){
				isToday=true;
			}
			else if(otherDay==curDay+1){
				isTomorrow=true;
			}
			String suffix = TransUtils.getOrdinalSuffix(selectedCalendar.get(Calendar.DAY_OF_MONTH));
			final SimpleDateFormat dateFormat = new SimpleDateFormat("dd'"+suffix+"' MMM");
			final String dateStr = dateFormat.format(selectedCalendar.getTime());
			SimpleDateFormat timeFormat = AppConstants.TIME_FORMAT_12H;
			final String timeStr = timeFormat.format(selectedCalendar.getTime());
			if (isToday) {
				line1.setText(getString(R.string.no_more_trips_available_for, getString(R.string.today).toLowerCase()+", "+timeStr));
			}
			else if (isTomorrow) {
				line1.setText(getString(R.string.no_more_trips_available_for, getString(R.string.tomorrow).toLowerCase()+", "+timeStr));
			}
			else {
				line1.setText(getString(R.string.no_more_trips_available_for, dateStr+", "+timeStr));
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(AppConstants.DATE_FORMAT_DAY.parse(tripDate));
			String tripDateSuffix = TransUtils.getOrdinalSuffix(cal.get(Calendar.DAY_OF_MONTH));
			final SimpleDateFormat tripDateFormat = new SimpleDateFormat("dd'"+tripDateSuffix+"' MMM");
			final String tripDateStr = tripDateFormat.format(cal.getTime());
			boolean isTripTomorrow=false;
			// Only the next day of the year is called tomorrow for the trips shown; any other date
			// is printed as it is.
			if(cal.get(Calendar.DAY_OF_YEAR)==(curDay+1))isTripTomorrow=true;
			if (isTripTomorrow) {
				showingTrips.setText(getString(R.string.showingtripsfor) + " " + getString(R.string.tomorrow).toLowerCase() + " " + tripDateStr + ".");
			}
			else {
				showingTrips.setText(getString(R.string.showingtripsfor) + " " +tripDateStr + ".");
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		noResultsDialog.findViewById(R.id.btn_timetable_gotoplanner).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noResultsDialog .dismiss();
				noResultsDialog .cancel();
				openPlanner();
			}
		});
		noResultsDialog.findViewById(R.id.btn_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dismiss button closes the dialog only while the activity is not finishing.
				if (!isFinishing()) {
					noResultsDialog.dismiss();
					noResultsDialog.cancel();
				}
			}
		});
		noResultsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		noResultsDialog.setCanceledOnTouchOutside(true);
		if(!isFinishing()) {
			noResultsDialog.show();
		}
	}

	private void openPlanner(){
		AnalyticsSender.sendEvent(new PlannerEvent
				.PlannerBuilder(this)
				.setPage("Timetable")
				.build(AnalyticsEvent.OPENED), this);
		Intent intent;

		intent = new Intent(this, PlannerActivityM.class);

		// Stop searches fill in the planner with both stops and the mode id; route searches open
		// it with nothing filled in.
		if(!isRouteSearch){
			intent.putExtra("sourceStop", sourceStop);
			intent.putExtra("destStop", destStop);
			intent.putExtra("modeId", _mMode.getId());
		}
		startActivity(intent);
	}

	@Override
	public void onGoBack() {
		// drawerFragment is set only after a leg tap has opened the drawer, and back reaches here
		// only while the drawer is open.
		drawerFragment.closeResults();
		drawerLayout.closeDrawer(GravityCompat.END);
	}

	/**
	 * A transparent spacer row of spacing_56 height; it is added as not selectable, so tapping it
	 * does nothing.
	 */
	private View createFooterView() {
		View view = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.spacing_56));
		view.setLayoutParams(params);
		view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		return view;
	}


	/**
	 * Keeps the text before the first hyphen for the header: Central-North gives Central, a name
	 * with no hyphen stays as it is, and null or empty gives an empty string.
	 */
	private String shortStopName(String stopName) {

		if (Utils.isNullOrEmpty(stopName)) {
			stopName = "";
		} else {
			String[] shortArray = stopName.split("-");
			if (shortArray != null && shortArray.length > 1) {
				stopName = shortArray[0];
			}
		}
		return stopName;
	}
}
