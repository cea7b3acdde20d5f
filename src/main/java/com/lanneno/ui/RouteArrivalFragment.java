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

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.lanneno.R;
import com.lanneno.adapter.RouteArrivalAdapter;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the itineraries passed in arguments. A row click goes to every attached
 * ItineraryClickListener.
 */
public class RouteArrivalFragment extends Fragment implements AdapterView.OnItemClickListener {

	private List<ItineraryClickListener> listeners;

	public interface ItineraryClickListener {
		void onItinerarySelected(Itinerary itinerary);
	}

	private ListView listView;
	private ProgressBar progressBar;
	private LinearLayout emptyView;
	private List<Itinerary> itineraries;
	private Itinerary currentItinerary;

	@Override
	public void onAttach(Activity activity) {
		// Rebuilt on every attach, so listeners from an earlier host are dropped. The activity and
		// the parent fragment are both notified when each implements the interface.
		listeners = new ArrayList<ItineraryClickListener>();
		if (activity instanceof ItineraryClickListener) {
			ItineraryClickListener listener = (ItineraryClickListener) activity;
			listeners.add(listener);
		}
		if (getParentFragment() != null && getParentFragment() instanceof ItineraryClickListener) {
			listeners.add((ItineraryClickListener) getParentFragment());
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same keys that RouteArrivalFragmentV2.newInstance writes. With no arguments the list
		// stays null and updateAdapter leaves the inflated view untouched.
		if(getArguments() != null){
			itineraries = getArguments().getParcelableArrayList("itineraries2");
			currentItinerary = getArguments().getParcelable("currentItinerary");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_route_arrival, null);
		listView = (ListView) content.findViewById(R.id.list_route_arrival);
		progressBar = (ProgressBar) content.findViewById(R.id.progress_route_arrival);

		emptyView = (LinearLayout) content.findViewById(R.id.lyt_empty_view);
		final FrameLayout.LayoutParams emptyChildParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// 8dp in pixels, for example 16px at density 2. Reused as the margin and vertical padding
		// of the empty view.
		final Integer margin = Utils.getDpInPxUnits(getActivity(), 8);
		emptyChildParams.leftMargin = margin;emptyChildParams.rightMargin = margin;
		emptyChildParams.bottomMargin = margin;emptyChildParams.topMargin = margin;
		emptyView.setLayoutParams(emptyChildParams);
		emptyView.setPadding(0, margin, 0, margin);
		emptyView.setBackgroundColor(Color.WHITE);

		final int padding = (int) Utils.getDpInPxUnits(getActivity(), 8);
		listView.setPadding(padding, padding, padding, padding);

		updateAdapter();

		return content;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getActivity() instanceof RoutesDetailsActivity) {

		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * An empty list shows the error state. A null list or a missing view changes nothing. onCreate
	 * reads arguments before onCreateView, so the first layout normally shows the list.
	 */
	private void updateAdapter() {
		if( listView != null && itineraries != null){
			if(itineraries.size() == 0){
				showEmpty();
			}else {
				showList();
				final RouteArrivalAdapter adapter = new RouteArrivalAdapter(getActivity(), itineraries, currentItinerary);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(this);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void showList() {
		progressBar.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		if(listeners != null && listeners != null){
			for (ItineraryClickListener listener : listeners) {
				// Position indexes this fragment's list directly, so adapter rows must map one to
				// one to itineraries. Every listener gets the same itinerary.
				listener.onItinerarySelected(itineraries.get(position));
			}
		}
	}

	private void showEmpty() {
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		TransUtils.showError(getActivity(), (View) progressBar, emptyView, getString(R.string.err_no_trips1), getString(R.string.err_no_trips2));
		emptyView.setVisibility(View.VISIBLE);
	}
}
