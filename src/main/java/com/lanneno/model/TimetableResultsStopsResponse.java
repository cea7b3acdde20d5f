/*
 * Carries the result of a stop-to-stop timetable search: trip legs grouped under string keys, the
 * source and destination Stop, the Calendar time the search used, and the hop sequences found. It
 * is a plain holder with no logic or validation.
 */
package com.lanneno.model;

import com.solsania.lanneno.offline.model.HopSequences;
import com.solsania.lanneno.offline.model.TripLeg;
import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class TimetableResultsStopsResponse {
	/**
	 * Each key maps to a list of legs. The key's meaning is set by whoever fills the map, not
	 * here.
	 */
	private Map<String, List<TripLeg>> trips;
	private	Stop sourcestop, destinationstop;
	/**
	 * A mutable Calendar kept by reference, so later changes by a caller are visible here.
	 */
	private Calendar calTime;
	private List<HopSequences> hopSequences;
	
	public Map<String, List<TripLeg>> getTrips() {
		return trips;
	}
	public void setTrips(Map<String, List<TripLeg>> trips) {
		this.trips = trips;
	}
	public Stop getSourcestop() {
		return sourcestop;
	}
	public void setSourcestop(Stop sourcestop) {
		this.sourcestop = sourcestop;
	}
	public Stop getDestinationstop() {
		return destinationstop;
	}
	public void setDestinationstop(Stop destinationstop) {
		this.destinationstop = destinationstop;
	}
	
	public Calendar getCalTime() {
		return calTime;
	}
	public void setCalTime(Calendar calTime) {
		this.calTime = calTime;
	}
	public List<HopSequences> getHopSequences() {
		return hopSequences;
	}
	public void setHopSequences(List<HopSequences> hopSequences) {
		this.hopSequences = hopSequences;
	}
	
	
	
}
