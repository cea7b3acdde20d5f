/*
 * Holds the parameters of a trip-list request between two stops: the source and destination as
 * strings, the arrival and departure times, the hop-stop sequences the user selected, and two hop
 * limits. The constructor fills every field except the limits, which keep their initial values
 * unless a setter changes them.
 */
package com.lanneno.model;

import android.content.Context;

import com.solsania.lanneno.offline.model.HopStopSequence;

import java.util.List;

public class TimetableResultsStopsTripListRequest {
	private String sourcestop;
	private String destinationstop;
	private String arrivaltime;
	private String departuretime;
	private List<HopStopSequence> selectedHopStopSequence;
	
	/**
	 * The Context argument is taken but never stored. The fifth argument, deptTime, goes into
	 * departuretime and the fourth into arrivaltime, so callers must keep that order.
	 */
	public TimetableResultsStopsTripListRequest(Context context, String sourcestop,
			String destinationstop, String arrivaltime, String deptTime, List<HopStopSequence> selected) {
		this.sourcestop = sourcestop;
		this.destinationstop = destinationstop;
		this.departuretime = deptTime;
		this.arrivaltime = arrivaltime;
		this.selectedHopStopSequence = selected;
	}
	public String getSourcestop() {
		return sourcestop;
	}
	public void setSourcestop(String sourcestop) {
		this.sourcestop = sourcestop;
	}
	public String getDestinationstop() {
		return destinationstop;
	}
	public void setDestinationstop(String destinationstop) {
		this.destinationstop = destinationstop;
	}
	
	
	public String getArrivaltime() {
		return arrivaltime;
	}
	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}
	public String getDeparturetime() {
		return departuretime;
	}
	public void setDeparturetime(String departuretime) {
		this.departuretime = departuretime;
	}
	public List<HopStopSequence> getSelectedHopStopSequence() {
		return selectedHopStopSequence;
	}
	public void setSelectedHopStopSequence(
			List<HopStopSequence> selectedHopStopSequence) {
		this.selectedHopStopSequence = selectedHopStopSequence;
	}
	
	/**
	 * Field initializers run before the constructor body, so every new request starts with 1 here
	 * and 3 for the inter-agency limit.
	 */
	private int max_intra_agency_hop = 1;
	public int getMax_intra_agency_hop() {
		return max_intra_agency_hop;
	}
	public void setMax_intra_agency_hop(int max_intra_agency_hop) {
		this.max_intra_agency_hop = max_intra_agency_hop;
	}
	
	/**
	 * Set independently of the intra-agency limit; nothing checks that the two relate in any way.
	 */
	private int max_inter_agency_hop = 3;
	public int getMax_inter_agency_hop() {
		return max_inter_agency_hop;
	}
	public void setMax_inter_agency_hop(int max_inter_agency_hop) {
		this.max_inter_agency_hop = max_inter_agency_hop;
	}
	
}
