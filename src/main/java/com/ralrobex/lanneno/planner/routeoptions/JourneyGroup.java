/*
 * Models one selectable group of journeys shown as a RecyclerView list. Outbound groups hold
 * expandable routes and others hold frequency descriptions, and until the group is expanded only a
 * visible slice of at most ten entries is bound. A click on an unselected group reports its name
 * to the listener. copyFrom rewrites this group's contents from another, resetting and
 * re-attaching the list adapter that onAdapterReady supplied.
 */
package com.ralrobex.lanneno.planner.routeoptions;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.ui.adapter.callback.ResettableAdapter;
import app.ui.adapter.callback.AdapterCallback;

import com.ralrobex.ui.BaseActivity2;
import com.ralrobex.lanneno.generated.resources.BR;
import com.ralrobex.lanneno.planner.frequency.ExpandableRoute;
import com.ralrobex.lanneno.planner.frequency.FrequencyDescription;

import java.util.List;

public class JourneyGroup extends BaseActivity2 implements AdapterCallback {
	
	public interface JourneySelectionListener {
		void onJourneySelected(String journeyName);
	}
	
	/**
	 * Set by onAdapterReady; a non-silent copyFrom uses both this and recyclerView, so they must
	 * be set first.
	 */
	private ResettableAdapter binding;
	private RecyclerView recyclerView;
	private JourneySelectionListener listener;
	private String name;
	private ObservableList<ExpandableRoute> routes = new ObservableArrayList<>();
	private ObservableList<ExpandableRoute> visibleRoutes = new ObservableArrayList<>();
	private ObservableList<FrequencyDescription> legs = new ObservableArrayList<>();
	private ObservableList<FrequencyDescription> visibleLegs = new ObservableArrayList<>();
	private boolean outbound;
	private boolean selected = false;
	private boolean expanded;
	
	public JourneyGroup(JourneySelectionListener listener, String name, boolean outbound, List<ExpandableRoute> routes, List<FrequencyDescription> legs) {
		this.listener = listener;
		this.name = name;
		this.outbound = outbound;
		selected = false;
		
		// Routes are kept only for outbound groups, and legs whenever given. The visible lists
		// stay empty until toggleExpanded or copyFrom fills them.
		if(outbound && routes != null) {
			this.routes.clear();
			this.routes.addAll(routes);
		}
		
		if(legs != null) {
			this.legs.clear();
			this.legs.addAll(legs);
		}
	}
	
	public JourneyGroup(JourneyGroup source) {
		// The constructor copies the source's lists into new ones, so the copy shares entries but
		// not lists, and it starts unselected.
		this(source.listener, source.getName(), source.outbound, source.routes, source.legs);
	}
	
	public String getName() {
		return name;
	}
	
	public ObservableList<ExpandableRoute> getRoutes() {
		return routes;
	}
	
	public ObservableList<FrequencyDescription> getLegs() {
		return legs;
	}
	
	public boolean isOutbound() {
		return outbound;
	}
	
	public int getLayoutId() {
		return BR.viewModel;
	}
	
	public boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * Flips the state, then rebuilds only the visible list matching the group's kind and notifies
	 * bindings.
	 */
	public void toggleExpanded(View click) {
		expanded = !expanded;
		if(isOutbound()) {
			visibleRoutes.clear();
			fillVisibleRoutes();
			getVisibleRoutes();
			notifyPropertyChanged(BR.visibleRoutes);
		}
		else {
			visibleLegs.clear();
			fillVisibleLegs();
			getVisibleLegs();
			notifyPropertyChanged(BR.visibleLegs);
		}
		
		notifyPropertyChanged(BR.expanded);
	}
	
	public ObservableList<ExpandableRoute> getVisibleRoutes() {
		return visibleRoutes;
	}
	
	public ObservableList<FrequencyDescription> getVisibleLegs() {
		return visibleLegs;
	}
	
	/**
	 * GONE when the visible list of the group's kind is empty, VISIBLE otherwise.
	 */
	public int getEmptyVisibility() {
		int visibility = View.VISIBLE;
		if(isOutbound()) {
			if(visibleRoutes == null || visibleRoutes.size() <= 0) {
				visibility = View.GONE;
			}
		}
		else {
			if(visibleLegs == null || visibleLegs.size() <= 0) {
				visibility = View.GONE;
			}
		}
		return visibility;
	}
	
	/**
	 * Outbound groups list their scheduled routes; the others list frequency times.
	 */
	public int getRouteVisibility() {
		return isOutbound() ? View.VISIBLE : View.GONE;
	}

	public int getTimesVisibility() {
		return isOutbound() ? View.GONE : View.VISIBLE;
	}

	/**
	 * Visible only with more than ten entries in the full list: twelve routes give VISIBLE and ten
	 * give GONE.
	 */
	public int getShowMoreVisibility() {
		int visibility = View.VISIBLE;
		if(isOutbound()) {
			if(routes == null || routes.size() <= 10) {
				visibility = View.GONE;
			}
		}
		else {
			if(legs == null || legs.size() <= 10) {
				visibility = View.GONE;
			}
		}
		return visibility;
	}
	
	public void onSelectClick(View click) {
		// An already selected group does not report again; RouteOption matches the reported name
		// case-insensitively.
		if(!selected && listener != null) {
			listener.onJourneySelected(getName());
		}
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
		notifyPropertyChanged(BR.groupSelected);
	}
	
	public JourneyGroup copyFrom(JourneyGroup source) {
		return copyFrom(source, false);
	}
	
	/**
	 * Copies name, listener, direction and selected flag. When not silent, the bound adapter is
	 * reset before the lists change and re-attached afterwards. Only the list for the new
	 * direction is replaced, and the visible slice follows this group's own expanded state.
	 */
	public JourneyGroup copyFrom(JourneyGroup source, boolean silent) {
		name = source.name;
		listener = source.listener;
		outbound = source.outbound;
		selected = source.selected;
		if(!silent) {
			binding.reset();
		}
		
		if(isOutbound()) {
			routes.clear();
			routes.addAll(source.getRoutes());
			visibleRoutes.clear();
			fillVisibleRoutes();
		}
		else {
			legs.clear();
			legs.addAll(source.getLegs());
			fillVisibleLegs();
		}
		
		if(!silent) {
			refreshAdapter();
		}
		
		return this;
	}
	
	@Override
	public void onAdapterReady(ResettableAdapter binding, RecyclerView recyclerView) {
		this.binding = binding;
		this.recyclerView = recyclerView;
	}
	
	@Override
	public void onHeightMeasured(int adapterHeight) {
		;
	}
	
	// Re-attaching the adapter forces the list to rebind all rows.
	private void refreshAdapter() {
		// Needs recyclerView from onAdapterReady.
		RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
		this.recyclerView.setAdapter(null);
		this.recyclerView.setAdapter(adapter);
	}
	
	// Only the first ten entries are shown until the group is expanded.
	private void fillVisibleRoutes() {
		// Appends without clearing, so callers clear visibleRoutes first; 25 routes while
		// collapsed give the first 10.
		if(expanded) {
			visibleRoutes.addAll(routes);
		}
		else {
			if(routes.size() <= 10) {
				visibleRoutes.addAll(routes);
			}
			else {
				for(int i = 0; i < 10; i++) {
					visibleRoutes.add(routes.get(i));
				}
			}
		}
	}
	
	private void fillVisibleLegs() {
		// Unlike fillVisibleRoutes, this clears its own list first.
		visibleLegs.clear();
		if(expanded) {
			visibleLegs.addAll(legs);
		}
		else {
			if(legs.size() <= 10) {
				visibleLegs.addAll(legs);
			}
			else {
				for(int i = 0; i < 10; i++) {
					visibleLegs.add(legs.get(i));
				}
			}
		}
	}
}
