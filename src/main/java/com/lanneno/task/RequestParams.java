/*
 * Holds agency, route, trip and stop ids plus an active flag, which the full constructor stores as
 * the string "true" or "false".
 */
package com.lanneno.task;

public class RequestParams {
	private String agencyId;
	private String routeId;
	private String tripId;
	private String stopId;
	private String active;
	
	public RequestParams() {
		
	}
	
	public RequestParams(String agencyId, String routeId, String tripId, String stopId,
           boolean isActive) {
		super();
		this.agencyId = agencyId;
		this.routeId = routeId;
		this.tripId = tripId;
		this.stopId = stopId;
        this.active = isActive ? "true" : "false";
	}
}
