/*
 * Shows a list of Alert objects in a ListView, or a white "no alerts" panel when it is given none.
 * Alerts arrive through setAlerts, which may run before or after the view exists. onCreateView
 * calls updateAlertList so that a list stored before inflation is bound once the views are there,
 * and later calls bind directly. showList and showEmpty switch visibility among the progress
 * container, the empty panel and the list. onAttach gathers the host activity and the parent
 * fragment when they implement AlertsCallbacks.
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

import com.lanneno.R;
import com.lanneno.adapter.AlertAdapter;
import com.lanneno.model.Alert;
import com.lanneno.utils.TransUtils;
import com.garrerel.utility.Utils;

import java.util.ArrayList;
import java.util.List;

public class RouteAlertsFragment extends Fragment implements AdapterView.OnItemClickListener {

	private ListView alertsList;
	private LinearLayout progressContainer, emptyView;
	private List<Alert> alerts;
	/**
	 * Rebuilt on every attach and holds at most two entries: the activity first, then the parent
	 * fragment.
	 */
	private List<AlertsCallbacks> listeners;

	/**
	 * The argument bundle is left empty, so alerts reach the fragment only through setAlerts.
	 */
	public static RouteAlertsFragment newInstance() {
		RouteAlertsFragment f = new RouteAlertsFragment();

		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		// Recreating the list means a re-attach starts from the current hosts only, not those of
		// an earlier attach.
		listeners = new ArrayList<AlertsCallbacks>();
		if (activity instanceof AlertsCallbacks) {
			AlertsCallbacks listener = (AlertsCallbacks) activity;
			listeners.add(listener);
		}
		if (getParentFragment() != null
				&& getParentFragment() instanceof AlertsCallbacks) {
			listeners.add((AlertsCallbacks) getParentFragment());
		}
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View content = inflater
				.inflate(R.layout.fragment_route_alerts, null);
		alertsList = (ListView) content.findViewById(R.id.list_route_alerts);

		progressContainer = (LinearLayout) content.findViewById(R.id.progress_container_id);
		emptyView = (LinearLayout) content.findViewById(R.id.lyt_empty_view);
		FrameLayout.LayoutParams emptyChildParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// The same 8 dp value, in pixel units as returned by Utils.getDpInPxUnits, serves as all
		// four margins of the empty panel and as its top and bottom padding.
		Integer margin = Utils.getDpInPxUnits(getActivity(), 8);
		emptyChildParams.leftMargin = margin;emptyChildParams.rightMargin = margin;
		emptyChildParams.bottomMargin = margin;emptyChildParams.topMargin = margin;
		emptyView.setLayoutParams(emptyChildParams);
		int itemPadding = (int) margin;
		emptyView.setPadding(0,itemPadding,0,itemPadding);
		emptyView.setBackgroundColor(Color.WHITE);

		// The list fills its parent, and the same 8 dp value is used on all four sides as margin
		// rather than padding.
		FrameLayout.LayoutParams listChildParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		int padding = (int) Utils.getDpInPxUnits(getActivity(), 8);
		listChildParams.setMargins(padding,padding,padding,padding);
		alertsList.setLayoutParams(listChildParams);

		// Binds any alerts passed to setAlerts before the view existed; if none were stored, the
		// views keep the layout's initial visibility.
		updateAlertList();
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
	 * Null or empty input never replaces the stored list; it only shows the empty panel, and only
	 * once alertsList exists, because showEmpty touches the views. Before onCreateView such input
	 * has no effect at all.
	 */
	public void setAlerts(List<Alert> alerts) {
		if(alerts == null || alerts.size() == 0) {
			if (alertsList != null)
				showEmpty();
		} else{
			this.alerts = alerts;
			updateAlertList();
		}
	}

	/**
	 * Needs both the inflated list and stored data. Each call builds a new AlertAdapter and
	 * registers this fragment as the click listener again.
	 */
	private void updateAlertList() {
		if (alertsList != null && alerts != null ) {
			if(this.alerts.size() == 0)
				showEmpty();
			showList();
			AlertAdapter adapter = new AlertAdapter(getActivity(), alerts);
			alertsList.setAdapter(adapter);
			alertsList.setOnItemClickListener(this);
		}
	}

	private void showList() {
		progressContainer.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		alertsList.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * Declares no methods; onAttach uses it only through instanceof checks to decide which hosts
	 * to record.
	 */
	public interface AlertsCallbacks {
	}

	private void showEmpty() {
		progressContainer.setVisibility(View.GONE);
		alertsList.setVisibility(View.GONE);
		// TransUtils.showError receives the progress container, the empty panel and two message
		// strings; the panel is then made visible.
		TransUtils.showError(getActivity(), (View) progressContainer, emptyView, getString(R.string.err_no_alerts1), getString(R.string.err_no_trips2));
		emptyView.setVisibility(View.VISIBLE);
	}
}
