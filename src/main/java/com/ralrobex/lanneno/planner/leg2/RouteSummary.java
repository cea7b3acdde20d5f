/*
 * Keeps a transport mode, a title and a stop list, and exposes up to three stops plus a count of
 * the rest for a compact summary row.
 */
package com.ralrobex.lanneno.planner.leg2;

import com.ralrobex.domain.planner.station.TransportMode;
import com.ralrobex.ui.BaseActivity2;

import java.util.List;

public class RouteSummary extends BaseActivity2 {
	private TransportMode mode;
	private List<String> stops;
	private String title;
	
	public RouteSummary(TransportMode mode, String title, List<String> stops) {
		this.mode = mode;
		this.title = title;
		this.stops = stops;
	}
	
	public TransportMode getMode() {
		return mode;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getFirstStop() {
		return stops.size() >= 1 ? stops.get(0) : null;
	}
	
	public String getSecondStop() {
		return stops.size() >= 2 ? stops.get(1) : null;
	}
	
	public String getThirdStop() {
		return stops.size() >= 3 ? stops.get(2) : null;
	}
	
	public boolean hasMoreStops() {
		return stops.size() > 3;
	}
	
	/**
	 * Counts stops beyond the first two: five stops give "3", and two or fewer give "0".
	 */
	public String getExtraStopCount() {
		return String.valueOf(stops.size() > 2 ? stops.size() - 2 : 0);
	}
}
