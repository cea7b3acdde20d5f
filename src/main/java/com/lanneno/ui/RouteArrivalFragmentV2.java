/*
 * Shows a schedule of itineraries for a boarding stop and scrolls to the first entry at or after a
 * reference time. Data come from the arguments set by either factory and read in onCreate, or
 * later from setItineraries and setItinerariesWithDayTrips. updateList picks the row to select
 * with one of two searches, chosen by nextDayTripPending, then builds a RouteArrivalAdapter that
 * also trims day trips. updateHeader puts the boarding stop name in the header after the activity
 * is created or when setBoardingStop is called. A tapped row goes to each listener with its
 * itinerary and position.
 */
package com.lanneno.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.lanneno.R;
import com.lanneno.adapter.RouteArrivalAdapter;
import com.lanneno.utils.TransUtils;
import com.garrerel.common.logging.TRFLog;
import com.garrerel.utility.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RouteArrivalFragmentV2 extends Fragment implements
		AdapterView.OnItemClickListener {

	private TextView headerStopName, changeStopText;
	private ListView listView;
	private ProgressBar progressBar;
	private LinearLayout emptyView;
	private List<Itinerary> itineraries;
	private Itinerary currentItinerary;
	private Stop boardingStop;

	private List<ItinerarySelectedListener> listeners;
	/**
	 * Passed with nextDayTripReceived to adapter.trimItineraries; the two come from the arguments
	 * or from setItinerariesWithDayTrips.
	 */
	private int daytripCount;
	private boolean nextDayTripReceived;
	/**
	 * Reference time as an hhmmss integer with PM hours shifted by twelve. The value 0 means none
	 * is set, and findSelectedIndexByTime then compares against the current time.
	 */
	private int firstItineraryTime=0;
	/**
	 * Raw string, set only by setItineraries, that findSelectedDayTripIndex parses as HHmm.
	 */
	private String firstItineraryTimeLater="";

	public interface ItinerarySelectedListener {
		void onItinerarySelected(Itinerary newSelected, int position);
	}

	/**
	 * Set only by setItineraries; when true, updateList selects a row with
	 * findSelectedDayTripIndex instead of findSelectedIndexByTime.
	 */
	private boolean nextDayTripPending=false;

	/**
	 * Leaves out the day-trip keys, so onCreate reads Bundle defaults: 0 trips, false, and a null
	 * time that leaves firstItineraryTime at 0.
	 */
	public static RouteArrivalFragmentV2 newInstance(ArrayList<Itinerary> itineraries, Itinerary currentItinerary, Stop boardingStop) {
        RouteArrivalFragmentV2 fragment = new RouteArrivalFragmentV2();
		final Bundle args = new Bundle();
		args.putParcelableArrayList("itineraries2", itineraries);
		args.putParcelable("currentItinerary", currentItinerary);
		args.putParcelable("boardingStop", boardingStop);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The time string is stored under "firstItineraryTimeLater", but onCreate turns it into
	 * firstItineraryTime, not into the string field.
	 */
	public static RouteArrivalFragmentV2 newInstanceWithDayTrips(ArrayList<Itinerary> itineraries, Itinerary currentItinerary
			, Stop boardingStop, int daytripCount, boolean nextDayTripReceived, String firstItineraryTimeLater) {
		final RouteArrivalFragmentV2 fragment = new RouteArrivalFragmentV2();

		final Bundle args = new Bundle();
		args.putParcelableArrayList("itineraries2", itineraries);
		args.putParcelable("currentItinerary", currentItinerary);
		args.putParcelable("boardingStop", boardingStop);

		args.putInt("currentDaytripCount", daytripCount);
		args.putBoolean("isNxtDayTripReceived", nextDayTripReceived);
		args.putString("firstItineraryTimeLater", firstItineraryTimeLater);

		fragment.setArguments(args);
		return fragment;
	}

	public RouteArrivalFragmentV2() {}

	/**
	 * A null string leaves the previous value unchanged. The "12" check only runs when the string
	 * contains pm, because the || stops at the first true test.
	 */
	public void setFirstItineraryTime(String firstItineraryTimeS) {
		TRFLog.d("RouteArrivalFragmentV2", "firstItineraryTime 1111111111111111:"+firstItineraryTimeS);
		if(firstItineraryTimeS != null){

			// PM times (except 12 PM) are shifted by twelve hours to compare as hhmmss
			if((!firstItineraryTimeS.contains("pm") && !firstItineraryTimeS.contains("PM"))||
					Integer.parseInt(firstItineraryTimeS.substring(0,2)) ==12 ) {
				// Every non-digit is stripped, for example "091500 AM" becomes 91500, and "123000
				// PM" stays 123000.
				firstItineraryTime = Integer.parseInt(firstItineraryTimeS.replaceAll("[^0-9]", ""));
			}else {
				// The first six characters must all be digits, for example "031500 PM" gives 31500
				// + 120000 = 151500.
				firstItineraryTime = Integer.parseInt(firstItineraryTimeS.substring(0,6)) + 120000;
			}
		}

		TRFLog.d("RouteArrivalFragmentV2", "mFirstItineraryTime 222222222222222 :"+firstItineraryTime);

	}

	@Override
	public void onAttach(Activity activity) {

		// Collects the activity and then the parent fragment when either implements
		// ItinerarySelectedListener; recreated on each attach.
		listeners = new ArrayList<ItinerarySelectedListener>();

		if (activity instanceof ItinerarySelectedListener) {
			ItinerarySelectedListener listener = (ItinerarySelectedListener) activity;
			listeners.add(listener);
		}
		if (getParentFragment() != null
				&& getParentFragment() instanceof ItinerarySelectedListener) {
			listeners.add((ItinerarySelectedListener) getParentFragment());
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			itineraries = getArguments().getParcelableArrayList(
					"itineraries2");
			currentItinerary = getArguments().getParcelable(
					"currentItinerary");
			boardingStop = getArguments().getParcelable("boardingStop");
			daytripCount = getArguments().getInt("currentDaytripCount");
			nextDayTripReceived = getArguments().getBoolean("isNxtDayTripReceived");
			// Only firstItineraryTime is derived here; firstItineraryTimeLater keeps its initial
			// value until setItineraries runs.
			setFirstItineraryTime(getArguments().getString("firstItineraryTimeLater"));

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View content = inflater.inflate(R.layout.fragment_route_arrival_v2,
				null);
		final View header = content
				.findViewById(R.id.header_route_arrival);
		headerStopName = (TextView) header
				.findViewById(R.id.tv_schedule_boarding_stop_name);
		changeStopText = (TextView) header
				.findViewById(R.id.tv_schedule_change_stop);
		// The stop name stays hidden until showList reveals it; the change-stop text is never
		// shown in this class.
		changeStopText.setVisibility(View.GONE);
		headerStopName.setVisibility(View.GONE);

		listView = (ListView) content.findViewById(R.id.list_route_arrival);
		progressBar = (ProgressBar) content
				.findViewById(R.id.progress_route_arrival);

		emptyView = (LinearLayout) content.findViewById(R.id.lyt_empty_view);
		FrameLayout.LayoutParams emptyChildParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		Integer margin = Utils.getDpInPxUnits(getActivity(), 8);
		emptyChildParams.leftMargin = margin;
		emptyChildParams.rightMargin = margin;
		emptyChildParams.bottomMargin = margin;
		emptyChildParams.topMargin = margin;
		emptyView.setLayoutParams(emptyChildParams);
		emptyView.setPadding(0, margin, 0, margin);
		emptyView.setBackgroundColor(Color.WHITE);
		// Unlike RouteArrivalFragment, the list gets no padding here.
		listView.setPadding(0, 0, 0, 0);

		// The header text is filled later in onActivityCreated, while the list is bound here.
		updateList();

		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof RouteDetailsActivityV2) {

		}
		// Runs after onCreate has read boardingStop and after the header view exists, so the name
		// can be set.
		updateHeader();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Non-empty input replaces the list, selected itinerary, pending flag and raw time string,
	 * then rebuilds. daytripCount and nextDayTripReceived keep their earlier values.
	 */
	public void setItineraries(List<Itinerary> itineraries,
			Itinerary currentItinerary, boolean nextDayTripPending, String firstItineraryTimeLater) {
		if (itineraries == null || itineraries.size() == 0)
			showError();
		else {
			this.itineraries = itineraries;
			this.currentItinerary = currentItinerary;
			this.nextDayTripPending = nextDayTripPending;
			this.firstItineraryTimeLater = firstItineraryTimeLater;
			updateList();
		}
	}

	/**
	 * Leaves nextDayTripPending as it was. Its time string goes through setFirstItineraryTime,
	 * which feeds findSelectedIndexByTime rather than the day-trip search.
	 */
	public void setItinerariesWithDayTrips(List<Itinerary> itineraries,
							   Itinerary currentItinerary, int daytripCount,
							   boolean nextDayTripReceived, String firstItineraryTimeLater) {
		if (itineraries == null || itineraries.size() == 0)
			showError();
		else {
			this.itineraries = itineraries;
			this.currentItinerary = currentItinerary;
			this.daytripCount = daytripCount;
			this.nextDayTripReceived = nextDayTripReceived;
			setFirstItineraryTime(firstItineraryTimeLater);
			updateList();
		}
	}

	/**
	 * Null is ignored, so an earlier stop stays in the header.
	 */
	public void setBoardingStop(Stop boardingStop) {
		if (boardingStop != null) {
			this.boardingStop = boardingStop;
			updateHeader();
		}
	}

	/**
	 * Runs only once the header exists; with no stop set, the text is left unchanged.
	 */
	private void updateHeader() {
		if (headerStopName != null) {
			TRFLog.d("RouteArrivalFragmentV2", "Updating header with boarding stop name.");
			if (boardingStop != null)
				headerStopName.setText(boardingStop.getName());
		}
	}

	private void updateList() {
		if (listView != null && itineraries != null) {
			if (itineraries.size() == 0) {
				showError();
			} else {
				showList();

				int selectedPosition = 0;
				if(this.nextDayTripPending) {
					selectedPosition = findSelectedDayTripIndex();
				}else {
					selectedPosition = findSelectedIndexByTime();
				}
				TRFLog.d("RouteArrivalFragmentV2", "Updating Route arrival adapter from Route Arrival fragment.");
				TRFLog.d("RouteArrivalFragmentV2", "Itinerary size :"+itineraries.size());
				TRFLog.d("RouteArrivalFragmentV2", "selectedPosition :"+selectedPosition);

				listView.setOnItemClickListener(this);

				final RouteArrivalAdapter adapter = new RouteArrivalAdapter(getActivity(), itineraries, currentItinerary);
				// The selection is set before trimItineraries runs, using daytripCount and
				// nextDayTripReceived, and before the reset below.
				adapter.setSelectedPosition(selectedPosition);
				adapter.trimItineraries(daytripCount, nextDayTripReceived);
				listView.setAdapter(adapter);
				// findSelectedIndexByTime returns the list size when no entry reaches the
				// reference time, for example 5 for five earlier trips. The list then scrolls to
				// row 0, while the adapter has already received 5.
				if(selectedPosition == itineraries.size()){
					selectedPosition = 0;
				}
				listView.setSelection(selectedPosition);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Parses firstItineraryTimeLater as 24-hour HHmm and each itinerary's stop time, then start
	 * time, as "hhmmss a". With no date fields, both fall on the same default date, so only the
	 * time of day is compared. Returns the first index with a time at or after the reference,
	 * otherwise 0. For example, reference "1430" with stop times "020000 PM" and "030000 PM" gives
	 * 1.
	 */
	private int findSelectedDayTripIndex() {
		int selectPosition=0;
		try {
			final SimpleDateFormat dateFormatRecev = new SimpleDateFormat("HHmm");
			final Date compareDate = dateFormatRecev.parse(firstItineraryTimeLater);
			final SimpleDateFormat dateFormat = new SimpleDateFormat("hhmmss a");
			if (itineraries != null&& itineraries.size() !=0) {
				for (int i = 0; i < itineraries.size(); i++) {
					final Itinerary selItinerary = itineraries.get(i);
					// The stop time is checked before the start time; either one reaching the
					// reference selects the row.
					if(!Utils.isNullOrEmpty(selItinerary.getStoptime())) {
						final Date itinerarystopTime = dateFormat.parse(selItinerary.getStoptime());
						if (itinerarystopTime.after(compareDate) || itinerarystopTime.equals(compareDate)) {
							selectPosition = i;
							break;
						}
					}
					if(!Utils.isNullOrEmpty(selItinerary.getStarttime())) {
						final Date itineraryStartTime = dateFormat.parse(selItinerary.getStarttime());
						if (itineraryStartTime.after(compareDate) || itineraryStartTime.equals(compareDate)) {
							selectPosition = i;
							break;
						}
					}
				}
			}else if(itineraries == null || itineraries.size() ==0){
				selectPosition = 0;
			}else{
				selectPosition = 0;
			}
		}catch(ParseException e){
			e.printStackTrace();
			selectPosition = 0;
		}
		return selectPosition;
	}

	/**
	 * Counts the entries before the first one whose extracted stop time, read as an integer,
	 * reaches the reference. The reference is firstItineraryTime, or the current time from
	 * TransUtils when it is 0. For example, a reference of 151500 with stops 143000 and 153000
	 * gives 1. If none qualify, it returns the list size.
	 */
	private int findSelectedIndexByTime() {

		int selectedPosition = 0;
		for (Itinerary itinerary : itineraries) {
			final String itinerarystopTime=TransUtils.extractStopTime(itinerary);
			final int mArrivalTime = Integer.parseInt(itinerarystopTime);
			TRFLog.d("RouteArrivalFragmentV2", "mFirstItineraryTime :"+firstItineraryTime);
			if (firstItineraryTime != 0) {
				if (mArrivalTime >= firstItineraryTime) {
					break;
				}
			} else {
				if (mArrivalTime >= Integer.parseInt(TransUtils.getCurrentTime())) {
					break;
				}
			}
			selectedPosition++;
		}
		return selectedPosition;
	}

	/**
	 * Also reveals the header stop name hidden in onCreateView.
	 */
	private void showList() {
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		headerStopName.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (listeners != null) {
			for (ItinerarySelectedListener listener : listeners) {
				TRFLog.d("RouteArrivalFragmentV2", "Itenirary selected in Route Arrival fragment at Posittion :"+position);
				// Every listener gets the same itinerary, looked up by position in itineraries,
				// and the same position.
				listener.onItinerarySelected(itineraries.get(position), position);
			}
		}

	}

	/**
	 * Public so callers can force the error state. It needs the views to exist and leaves the
	 * header's visibility unchanged.
	 */
	public void showError() {

		TRFLog.d("RouteArrivalFragmentV2", "Showing error in route arrival fragment.");

		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);

		TransUtils.showError(getActivity(),(View) progressBar, emptyView, getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
		emptyView.setVisibility(View.VISIBLE);

	}
}
