/*
 * Shows the stops of one route so the user can pick one; the chosen stop goes back to the caller
 * as the "stop" extra with RESULT_OK. onCreate reads the route, mode and recent search from the
 * intent, builds the list and search toolbar, then loads stops. Stops come from a cached offline
 * trip file when one exists, otherwise from a BusStopListWs request run on the activity's thread
 * pool, whose answer arrives in onResult. Typing filters the list through the adapter's filter,
 * and onFilterResult updates the footer that links to the planner.
 */
package com.lanneno.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l2.Mode;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.adapter.StopListAdapter2;
import com.lanneno.analytics.AnalyticsEvent;
import com.lanneno.analytics.PlannerEvent;
import com.lanneno.calendar.OfflineTripLoader;
import com.lanneno.model.RecentSearchFavoritesTimetable;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.BusStopListWs;
import com.lanneno.utils.AnalyticsSender;
import com.lanneno.utils.RouteFiles;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class BusStopSelectionTimetableActivity extends BaseActivity
		implements TextWatcher, View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		StopListAdapter2.FilterResultListener, ApiTaskRunner.TaskListener {

	private final static String TAG = BusStopSelectionTimetableActivity.class.getCanonicalName();
	private Toolbar toolbar;
	private EditText searchEditText;
	private ProgressBar searchProgressBar;
	private ImageView clearSearchButton;

	private ListView stopsListView;
	private StopListAdapter2 stopsAdapter;
	private LinearLayout progressContainer;

	/**
	 * Shared with the adapter: setupListAdapter passes this instance to it, and the offline load
	 * fills it and then notifies the adapter, so it must not be replaced after setupListAdapter.
	 */
	private List<Stop> stops = new ArrayList<>();
	/**
	 * Two-thread pool for the online stop request, created in onCreate, shut down and nulled in
	 * onPause and recreated in onResume.
	 */
	private ExecutorService executor;
	private Mode mode;
	private Route route;
	private RecentSearchFavoritesTimetable recentSearchFavorite;
	/**
	 * Set only in readIntentExtras; true implies route is non-null, because isOfflineTripCached
	 * returns false when it is null.
	 */
	private boolean offlineTripAvailable = false;

	private View noResultsView;
	private LinearLayout noStopsLayout;
	private TextView line1TextView;
	private TextView line2TextView;
	private Button gotoPlannerButton;

	/**
	 * Checks whether the trips file for the route's first agency exists on disk; the route must
	 * have at least one agency or get(0) throws.
	 */
	private boolean isOfflineTripCached() {
		if (route == null)
			return false;

		String timetableFile;
		// The file name is the first agency's short name plus "_trips" plus the data file
		// extension, looked up under that agency's city routes path.
		timetableFile = route.getAgencies().get(0).getShortname() + "_trips"
				+ RouteFiles.getDataFileExtension();

		String timetablePath = RouteFiles.getCityRoutesPath(this, route.getAgencies().get(0).getShortname(),
				timetableFile);
		File f = new File(timetablePath);

		return f.exists();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before loadStopsFromTrip, because the online fetch runs on this executor.
		this.executor = Executors.newFixedThreadPool(2);

		// read the mode, route and recent search from the intent extras
		readIntentExtras();

		setupViews();

		// load stops
		loadStopsFromTrip();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// show soft keyboard
		InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Raises the soft keyboard on every resume so the search field can be typed into straight
		// away.
		lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		// onPause nulls the executor after shutting it down, so a new pool is needed when the
		// screen returns.
		if (this.executor == null)
			this.executor = Executors.newFixedThreadPool(2);
	}

	private void readIntentExtras() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.mode = (Mode) extras.get("mode");

			this.route = extras.getParcelable("route");
			this.recentSearchFavorite = extras.getParcelable("recent_search_favorite");
			// Computed here, before setupViews, because setupListAdapter reads it for the boarding
			// stop and colour.
			this.offlineTripAvailable = isOfflineTripCached();
		}
	}

	private void setupViews() {
		setContentView(R.layout.activity_bus_stop_selections_timetable);
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		this.progressContainer = (LinearLayout) findViewById(R.id.progress_container_id);
		this.stopsListView = (ListView) findViewById(R.id.list_stops);
		this.stopsListView.setOnScrollListener(this);
		this.progressContainer.setVisibility(View.GONE);

		setupListAdapter();

		setupToolbar();
	}

	private void setupListAdapter() {
		// start with an empty list of stops
		this.stops = new ArrayList<>();
		// Despite its name this holds a position: the index of the boarding stop's id in the
		// offline trip's stop ids, or -1 if there is none.
		int boardingStopId = -1;
		if (this.offlineTripAvailable && route != null && route.getBoardingstop() != null
				&& route.getOfflineTrip() != null && route.getOfflineTrip().getStopIds() != null) {
			boardingStopId = OfflineTripLoader.indexOfString(route.getOfflineTrip().getStopIds(),
					route.getBoardingstop().getId());
		}

		// -1 means no agency colour; the colour is used only with an offline trip and a non-blank
		// first-agency colour string.
		int agencyColor = -1;
		if (this.offlineTripAvailable && route != null && route.getAgencies() != null
				&& route.getAgencies().size() > 0 && route.getAgencies().get(0).getAgencyColor() != null
				&& route.getAgencies().get(0).getAgencyColor().trim().length() > 0) {
			agencyColor = Color.parseColor(route.getAgencies().get(0).getAgencyColor().trim());
		}

		// The list is still empty here, so the adapter starts with zero items until a load fills
		// it.
		this.stopsAdapter = new StopListAdapter2(this, this.stops, boardingStopId, this.stops.size(), 0, agencyColor);
		setupNoResultsFooter();
		// setupNoResultsFooter runs before setAdapter, so the footer is already attached when the
		// adapter is set, which older ListView versions require.
		this.stopsListView.setAdapter(this.stopsAdapter);
		this.stopsListView.setOnItemClickListener(this);
		// Hidden until a load actually yields stops.
		this.stopsListView.setVisibility(View.GONE);
	}

	private void setupToolbar() {
		this.searchEditText = (EditText) this.toolbar.findViewById(R.id.edittext_stops_suggestion);
		this.searchProgressBar = (ProgressBar) this.toolbar.findViewById(R.id.progress_stops_suggestion_text_loader);
		this.clearSearchButton = (ImageView) this.toolbar.findViewById(R.id.img_stops_suggestions_cross_btn);

		setSupportActionBar(this.toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_indicator_go_back_holo);

		this.searchProgressBar.setVisibility(View.GONE);
		this.clearSearchButton.setVisibility(View.GONE);

		// Each edit reaches afterTextChanged, which runs the filter.
		this.searchEditText.addTextChangedListener(this);
		this.clearSearchButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			this.onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// finish is called after the default back handling.
		super.onBackPressed();
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			this.clearSearchButton.setVisibility(View.VISIBLE);
		} else {
			this.clearSearchButton.setVisibility(View.GONE);
		}
		// The whole current text is the filter constraint, and the count comes back asynchronously
		// through onFilterResult.
		filterStops(s);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	private void filterStops(Editable s) {
		if (this.stopsAdapter != null) {
			this.stopsAdapter.getFilter().filter(s.toString());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_stops_suggestions_cross_btn:
			// Clearing the text fires afterTextChanged with an empty string, which hides this
			// button and refilters with no constraint.
			this.searchEditText.setText("");
			InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			lManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
			line1TextView.setText(getString(R.string.timetable_bottom_route_found_line1));
			line2TextView.setText(getString(R.string.timetable_bottom_route_found_line2));
			break;
		case R.id.btn_timetable_gotoplanner:
			// The planner button's click is handled here as well, because the footer button uses
			// this activity as its listener.
			noOp();
			openPlanner();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the cached offline trip when available, otherwise fetches the stops online.
	 */
	private void loadStopsFromTrip() {
		// Offline stops are used only when an offline trip exists and its stop list is non-empty;
		// in every other case the stops are fetched online. offlineTripAvailable guarantees that
		// route is non-null.
		this.stops.clear();

		if (offlineTripAvailable && route.getOfflineTrip() != null && route.getOfflineTrip().getStops().size() > 0) {
			stops.addAll(OfflineTripLoader.getTripStops(route.getOfflineTrip()));
			showStopsList();
		} else {
			fetchStopsOnline();
		}
	}

	/**
	 * An empty list leaves the ListView hidden.
	 */
	private void showStopsList() {
		if (this.stops != null && this.stops.size() > 0) {
			this.stopsAdapter.notifyDataSetChanged();
			this.stopsListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TransUtils.hideKeyboard(this, getCurrentFocus());
		if (this.executor != null) {
			// shutdownNow interrupts a fetch that is still running, so a request in progress when
			// the screen is paused is not waited for.
			this.executor.shutdownNow();
			try {
				// Waits at most one millisecond; an interrupt is only printed.
				this.executor.awaitTermination(1, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			} finally {
				// Nulled in all cases so that onResume builds a fresh pool.
				this.executor = null;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on rows past the filtered stops are ignored. For example, with 3 filtered stops the
		// footer sits at position 3 and returns here.
		if (position >= this.stopsAdapter.filteredStops.size())
			return;
		Intent returnIntent = new Intent();
		returnIntent.putExtra("stop", this.stopsAdapter.filteredStops.get(position));
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	/**
	 * result callback
	 */
	public void onFilterResult(int resultsCount, CharSequence constraint) {
		Log.d(">>>>>>>>>>>>>>>>>", "Posting results" + resultsCount);
		// With zero results the footer changes only for a non-empty search, which shows the "no
		// stop found" text. A zero count for an empty search leaves it as it was.
		if (resultsCount == 0) {
			if (constraint != null && constraint.length() != 0) {
				line1TextView.setText(getString(R.string.timetable_no_bus_stop_found_line1));
				line2TextView.setText(getString(R.string.timetable_bottom_route_found_line2));
				noStopsLayout.setVisibility(View.VISIBLE);
			}
		} else if (resultsCount > 0) {
			if (constraint == null || constraint.length() == 0) {
				// search term is empty
				line1TextView.setText(getString(R.string.timetable_bottom_route_found_line1));
				line2TextView.setText(getString(R.string.timetable_bottom_route_found_line2));
				noStopsLayout.setVisibility(View.VISIBLE);
			} else {
				// search term is not empty
				noStopsLayout.setVisibility(View.GONE);
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any change in scroll state hides the keyboard.
		TransUtils.hideKeyboard(this, getCurrentFocus());
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	private void noOp() {

	}

	/**
	 * open planner screen
	 */
	private void openPlanner() {
		// Logs an OPENED analytics event for the "Timetable" page before starting the planner;
		// this activity stays on the stack.
		AnalyticsSender.sendEvent(new PlannerEvent.PlannerBuilder(this)
				.setPage("Timetable").build(AnalyticsEvent.OPENED), this);

		Intent intent = new Intent(this, PlannerActivityM.class);
		startActivity(intent);
	}

	private void setupNoResultsFooter() {
		ViewGroup parent = null;
		// Inflated with a null parent, so the footer takes no layout parameters from the list.
		this.noResultsView = (ViewGroup) getLayoutInflater().inflate(R.layout.layout_no_results_gotoplanner, parent);
		this.noStopsLayout = (LinearLayout) noResultsView.findViewById(R.id.no_stops_found);
		this.line1TextView = (TextView) noResultsView.findViewById(R.id.line1);
		this.line2TextView = (TextView) noResultsView.findViewById(R.id.line2);
		this.gotoPlannerButton = (Button) noResultsView.findViewById(R.id.btn_timetable_gotoplanner);

		line1TextView.setText(getString(R.string.timetable_bottom_route_found_line1));
		line2TextView.setText(getString(R.string.timetable_bottom_route_found_line2));
		gotoPlannerButton.setOnClickListener(this);

		// The footer row sits after the last stop, which is why onItemClick bounds positions by
		// filteredStops.
		this.stopsListView.addFooterView(noResultsView);
	}

	private void fetchStopsOnline() {
		TRFLog.d("Bus online", " get bus stop");
		Route tripRequest = new Route();
		Agency agencyRequest = new Agency();
		// A recent-search favourite takes precedence over the route for the route and agency ids.
		// Without one, route and its first agency must be present.
		if (recentSearchFavorite != null) {
			tripRequest.setRouteid(recentSearchFavorite.getRouteId());
			agencyRequest.setId(recentSearchFavorite.getAgencyId());
		} else {
			tripRequest.setRouteid(route.getRouteid());
			agencyRequest.setId(route.getAgencies().get(0).getId());
		}
		BusStopListWs task = new BusStopListWs(this, agencyRequest, tripRequest);
		// The request runs on this activity's executor, so it must run while the executor is
		// non-null, between onCreate or onResume and onPause.
		new ApiTaskRunner(this).executeOnExecutor(this.executor, task);
	}

	@Override
	public void onTaskStarted() {
	}

	@Override
	public void onProgress(ApiTask task) {
	}

	@Override
	public void onResult(ApiTask result) {
		// Only a successful BusStopListWs result changes the list; any other result code leaves
		// the stops as they were.
		if (result instanceof BusStopListWs) {
			BusStopListWs task = (BusStopListWs) result;
			switch (task.getResultCode()) {
			case SUCCESS:
				TRFLog.d("Bus online", " received bus stop");
				this.stops.clear();
				this.stops.addAll(task.getBusStopResponse().getStop());
				// Index of the boarding stop in the returned list, or -1 if its id is not found.
				// For example, with stops A, B, C and a boarding id equal to B's id, the result is
				// 1.
				int boardingStopNumber = -1;
				if (route != null && this.route.getBoardingstop() != null) {
					String stopId = route.getBoardingstop().getId();
					for (Stop s : this.stops) {
						if (s.getId().equals(stopId)) {
							boardingStopNumber = this.stops.indexOf(s);
							break;
						}
					}
				} else if (recentSearchFavorite != null) {
					// Used only when the route or its boarding stop is missing.
					String stopId = recentSearchFavorite.getRouteBoardingStopId();
					for (Stop s : this.stops) {
						if (s.getId().equals(stopId)) {
							boardingStopNumber = this.stops.indexOf(s);
							break;
						}
					}
				}
				// The refreshed stops and boarding index go to the adapter through updateStops,
				// unlike the offline path, which only notifies it.
				this.stopsAdapter.updateStops(this.stops, boardingStopNumber);
				this.stopsListView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
