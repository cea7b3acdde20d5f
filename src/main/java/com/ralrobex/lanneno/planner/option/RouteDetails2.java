/*
 * Presents one route result: mode, endpoints, duration, formatted start and end times, live and
 * accessibility flags, stop summaries and route options. Start and end values are formatted once
 * in the constructor, and the getters turn the mode into drawables and the times into a display
 * range.
 */
package com.ralrobex.lanneno.planner.option;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.ui.BaseActivity2;
import com.lanneno.R;
import com.ralrobex.lanneno.generated.resources.BR;
import com.ralrobex.lanneno.planner.adapters.PlannerDayAdapter;
import com.ralrobex.lanneno.planner.result.TimeUtils;
import com.ralrobex.lanneno.planner.leg.Leg2;
import com.ralrobex.lanneno.planner.leg2.RouteOption;
import com.ralrobex.lanneno.planner.leg2.RouteSummary;

import com.garrerel.utility.Utility;

import java.util.List;
import java.util.Locale;

public class RouteDetails2<T extends RouteOption> extends BaseActivity2 {
	private ObservableList<RouteSummary> summaries = new ObservableArrayList<>();
	private ObservableList<RouteOption> options = new ObservableArrayList<>();
	private PlannerDayAdapter helper = new PlannerDayAdapter();
	private TransportMode mode;
	private String from;
	private String to;
	private Long duration;
	private String startTime;
	private String endTime;
	private boolean live;
	private boolean accessible;
	private Leg2 journey;
	
	public RouteDetails2(TransportMode mode, String from, String to, Long duration, List<RouteSummary> summaries, Integer start, Integer end, boolean live, boolean accessible) {
		// Shorter form with no journey leg and no options.
		this(mode, from, to, duration, summaries, start, end, live, accessible, null, null);
	}
	
	public RouteDetails2(TransportMode mode, String from, String to, Long duration, List<RouteSummary> summaries, Integer start, Integer end, boolean live, boolean accessible, Leg2 journey, List<RouteOption> options) {
		this.mode = mode;
		this.duration = duration;
		this.from = from;
		this.to = to;
		// Null start or end values stay null, and getTimeRange uses that to pick its output.
		this.startTime = start != null ? TimeUtils.formatMinutesCeil(start) : null;
		this.endTime = end != null ? TimeUtils.formatMinutesCeil(end) : null;
		this.live = live;
		this.accessible = accessible;
		// The given lists are copied into the observable lists; null leaves them empty.
		if(summaries != null) {
			this.summaries.addAll(summaries);
		}
		if(options != null) {
			this.options.addAll(options);
		}
		this.journey = journey;
	}
	
	/**
	 * Returns the binding variable id BR.viewModel.
	 */
	public int getLayoutId() {
		return BR.viewModel;
	}
	
	public ObservableList<RouteSummary> getSummaries() {
		return summaries == null ? new ObservableArrayList<>() : summaries;
	}
	
	public ObservableList<RouteOption> getOptions() {
		return options;
	}
	
	public int getModeIcon() {
		int icon;
		// Switching on a null mode throws NullPointerException. Any mode other than bus, rail,
		// tram or metro gets the walk icon, and the two indicator methods below use the same
		// mapping.
		switch(mode) {
			case BUS:
				icon = R.drawable.ic_icon_bus_bordered_holo;
				break;
			case RAIL:
				icon = R.drawable.ic_icon_train_bordered_holo;
				break;
			case TRAM:
				icon = R.drawable.ic_icon_tram_bordered_holo;
				break;
			case METRO:
				icon = R.drawable.ic_icon_metro_bordered_holo;
				break;
			default:
				icon = R.drawable.ic_icon_walk_bordered_holo;
				break;
		}
		
		return icon;
	}
	
	public int getModeIndicatorHolo() {
		int indicator;
		switch(mode) {
			case BUS:
				indicator = R.drawable.ic_indicator_mode_bus_holo;
				break;
			case RAIL:
				indicator = R.drawable.ic_indicator_mode_train_holo;
				break;
			case TRAM:
				indicator = R.drawable.ic_indicator_mode_tram_holo;
				break;
			case METRO:
				indicator = R.drawable.ic_indicator_mode_metro_holo;
				break;
			default:
				indicator = R.drawable.ic_indicator_mode_walk_holo;
				break;
		}
		
		return indicator;
	}
	
	public int getModeIndicatorWhite() {
		int indicator;
		switch(mode) {
			case BUS:
				indicator = R.drawable.ic_indicator_mode_bus_white;
				break;
			case RAIL:
				indicator = R.drawable.ic_indicator_mode_train_white;
				break;
			case TRAM:
				indicator = R.drawable.ic_indicator_mode_tram_white;
				break;
			case METRO:
				indicator = R.drawable.ic_indicator_mode_metro_white;
				break;
			default:
				indicator = R.drawable.ic_indicator_mode_walk_white;
				break;
		}
		
		return indicator;
	}
	
	public TransportMode getMode() {
		return mode;
	}
	
	public String getFromName() {
		// The name is lower-cased before Utility.capitalizeString, so all-caps and mixed-case
		// sources reach it in the same form; a null endpoint throws.
		return Utility.capitalizeString(this.from.toLowerCase());
	}
	
	public String getToName() {
		return Utility.capitalizeString(this.to.toLowerCase());
	}
	
	/**
	 * Both times equal ignoring case give one time, and both present but different give "start -
	 * end", so start "a" and end "b" give "a - b". Only one present gives that one, and neither
	 * gives null.
	 */
	public String getTimeRange() {
		String range = null;
		if(startTime == null && endTime == null) {
			range = null;
		}
		else if(startTime != null && endTime != null) {
			if(startTime.equalsIgnoreCase(endTime)) {
				range = startTime;
			}
			else {
				// A fixed locale keeps the format independent of device settings.
				range = String.format(Locale.ENGLISH, "%s - %s", startTime, endTime);
			}
		}
		else {
			if(endTime == null) {
				range = startTime;
			}
			else {
				range = endTime;
			}
		}
		
		return range;
	}
	
	public boolean isLive() {
		return live;
	}
	
	public boolean isAccessible() {
		return accessible;
	}
	
	public String getUnit() {
		return "min";
	}
	
	public Long getDuration() {
		return duration;
	}

	/**
	 * The same duration goes through the hours and the minutes helpers for two separate bound
	 * fields.
	 */
	public String getDurationText() {
		return TimeUtils.formatHours(this.duration);
	}

	public String getDurationLabel() {
		return TimeUtils.formatMinutes(this.duration);
	}

	public PlannerDayAdapter getHelper() {
		return helper;
	}

	public Leg2 getJourney() {
		return journey;
	}

	/**
	 * Empty strings when no journey leg was passed in.
	 */
	public String getJourneyStart() {
		return journey != null ? TimeUtils.formatHours(journey.getDuration()) : "";
	}

	public String getJourneyEnd() {
		return journey != null ? TimeUtils.formatMinutes(journey.getDuration()) : "";
	}
}
