/*
 * Loads the trips for one leg (source and destination names, start time, mode, city) and shows the
 * legs of the first trip returned in a list. The leg comes from the fragment arguments. The load
 * runs either as an offline StopTripsTask or as an online HopSequenceTripTask, chosen by the
 * isOffline argument. Both run on a two-thread executor owned by the fragment, and the loading
 * layout stays visible until the task reports back. onPause cancels any task still running, marks
 * a reload and shuts the executor down. onResume rebuilds the executor and, if a reload was
 * marked, starts the load again.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralrobex.lanneno.planner.model.l3.Trip;
import com.ralrobex.lanneno.planner.model.request.DownloadTask;
import com.ralrobex.utils.AppConstants;
import com.lanneno.R;
import com.lanneno.adapter.TripLegAdapter2;
import com.lanneno.fetch.ApiAsyncTask;
import com.lanneno.fetch.StopTripsTask;
import com.lanneno.model.TimetableResultsStopsResponse;
import com.lanneno.task.ApiTask;
import com.lanneno.task.ApiTaskRunner;
import com.lanneno.task.HopSequenceTripTask;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class StopsResultsListFragment extends Fragment{
	
	private static final String TAG = StopsResultsListFragment.class.getCanonicalName();
	
	private ListView resultsList;
	private LinearLayout loadingLayout;
	
	private Activity activity;
	private ExecutorService executor;
	
	private String cityName;
	private String cityId;
	private String modeName;
	private String modeId = "-1";
	private String legSrcName;
	private String legDestName;
	private String legStartTime;
	/**
	 * Starts as the current time; it keeps that value when legStartTime cannot be parsed, because
	 * the ParseException is only printed.
	 */
	private Calendar startTime;
	private boolean isOffline;
	
	private ApiAsyncTask offlineTask;
	private ApiTaskRunner onlineTask;
	/**
	 * Set by onPause only when a task was still in flight, and cleared at the start of every
	 * loadTrips call, so each interrupted load is rerun at most once.
	 */
	private boolean reloadOnResume;
	
	private TripLegAdapter2 adapter;
	
	private List<Trip> trips;
	
	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		Bundle args = this.getArguments();
		// Pool of two threads that runs the load tasks; onPause shuts it down and sets it to null,
		// so it is rebuilt lazily in onResume and loadTrips.
		executor = Executors.newFixedThreadPool(2);
		
		modeId = args.getString("modeId");
		modeName = args.getString("modeName");
		cityId = args.getString("cityId");
		cityName = args.getString("cityName");
		legSrcName = args.getString("legSrcName");
		legDestName = args.getString("legDestName");
		legStartTime = args.getString("legStartTime");
		isOffline = args.getBoolean("isOffline");
		
		startTime = Calendar.getInstance();
		try {
			startTime.setTime(AppConstants.DATE_FORMAT_DAY.parse(legStartTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onResume(){
    	super.onResume();
    	// This restores the pool and reruns a load that onPause cancelled before it finished.
    	if (executor == null)
			executor = Executors.newFixedThreadPool(2);
    	if (reloadOnResume)
    		loadTrips();
    }
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_stops_results_list, container, false);
		loadingLayout = (LinearLayout) view.findViewById(R.id.lltransferloader);		
		resultsList = (ListView) view.findViewById(R.id.list_transferresults);
		resultsList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);		
		
		// The load starts here rather than in onCreate because the result callbacks write to
		// loadingLayout and resultsList, which exist only after inflation.
		loadTrips();		
		
		return view;
	}
	
	/**
	 * Shows only the first trip's legs. A selected position of -1 is passed to the adapter as 0,
	 * while setSelection receives the stored value unchanged.
	 */
	private void showResults() {
		
		adapter = new TripLegAdapter2(activity, trips.get(0).getTripLegs(),
				(trips.get(0).getSelectedItemPosition() == -1 ? 0 : trips.get(0).getSelectedItemPosition()), modeName); 
		
		resultsList.setAdapter(adapter);
		resultsList.setVisibility(View.VISIBLE);
		resultsList.setSelection(trips.get(0).getSelectedItemPosition());
	}
	
	private void loadOnlineTrips() {
		final HopSequenceTripTask request = new HopSequenceTripTask(activity, "" + cityId, modeId,
				legSrcName, legDestName, startTime, new ArrayList<>());
		
		onlineTask = new ApiTaskRunner(new ApiTaskRunner.TaskListener() {

			@Override
			public void onTaskStarted() {
				showLoading();
			}

			@Override
			public void onResult(ApiTask task) {
				
				loadingLayout.setVisibility(View.GONE);
				
				// Clearing the reference marks the task as finished, so a later onPause neither
				// cancels it nor schedules a reload.
				onlineTask = null;
				HopSequenceTripTask timetableRequest = (HopSequenceTripTask) task;
				if (timetableRequest.getResultCode() == ApiTask.ResultCode.SUCCESS) {
					TimetableResultsStopsResponse resp = timetableRequest.getResponse();
					// Merges the response trips into a trip list, using the response's calendar
					// time and the mode name.
					trips = StopTripsTask.buildMergedTrip(resp.getTrips(), modeName, timetableRequest.getResponse().getCalTime(), true);

					// On failure, or when there are no trips or the first trip has an empty leg
					// list, both the loader and the list stay hidden.
					if ((trips == null) || (trips.size() == 0)
							|| ((trips.get(0).getTripLegs() != null) && (trips.get(0).getTripLegs().size() == 0))) {
						// no trip, or the first trip has no legs, nothing to show
					} else {
						showResults();
					}
				}
			}

			@Override
			public void onProgress(ApiTask task) {

			}

		});
			
		// Runs on the fragment's own pool so that onPause can stop it through shutdownNow.
		onlineTask.executeOnExecutor(executor, request);
	}
	
	private void loadTrips() {
		reloadOnResume = false;
		// Guards against a load started while the pool is down, for example after onPause has
		// nulled it.
		if (executor == null)
			executor = Executors.newFixedThreadPool(2);
		
		if(isOffline) {
			StopTripsTask stopTripsTask = new StopTripsTask(activity, legSrcName, legDestName,
					cityName, startTime, false, modeName, modeId, null);			
			offlineTask = new ApiAsyncTask(new ApiAsyncTask.ResultListener() {
				
				@Override
				public void onLoadStart() {
					showLoading();
				}
				
				@Override
				public void onResult(DownloadTask task) {
					loadingLayout.setVisibility(View.GONE);
					offlineTask = null;
					// The listener receives a general DownloadTask, so it is checked before the
					// cast to read the trips.
					if (task instanceof StopTripsTask) {
						StopTripsTask stopTripsTask = (StopTripsTask) task;
						if (stopTripsTask.getStatus() == DownloadTask.ResultCode.SUCCESS) {
							trips = stopTripsTask.getTrips();
		
							if ((trips == null) || (trips.size() == 0)
									|| ((trips.get(0).getTripLegs() != null) && (trips.get(0).getTripLegs().size() == 0))) {
								// no trip, or the first trip has no legs, nothing to show
							} else {
								showResults();
							}
		
						}
					}
				}
				
				@Override
				public void onProgress(DownloadTask task) {
					
				}
			});
			offlineTask.executeOnExecutor(executor, stopTripsTask);
			
		} else {
			loadOnlineTrips();
		}
				
	}
	
	/**
	 * Does the same thing as showLoading, but is public so that code outside this class can show
	 * the loader.
	 */
	public void showLoadingIndicator(){
		loadingLayout.setVisibility(View.VISIBLE);
		resultsList.setVisibility(View.GONE);
		
	}
	
	private void showLoading() {
		resultsList.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Cancelling with true allows the running thread to be interrupted; the flag makes
		// onResume repeat the load.
		if (onlineTask != null) {
    		onlineTask.cancel(true);
    		onlineTask = null;
    		reloadOnResume = true;
    	}
		
		if (offlineTask != null) {
    		offlineTask.cancel(true);
    		offlineTask = null;
    		reloadOnResume = true;
    	}
    	    	
    	if (executor != null) {
			// shutdownNow interrupts the worker threads, and awaitTermination waits at most 1 ms.
			// Either way the finally block nulls the field, so the next load builds a fresh pool.
			executor.shutdownNow();
            try {
                executor.awaitTermination(1, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally { // this will always be called
                executor = null;
            }
		}
    }
		
}
