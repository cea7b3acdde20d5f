/*
 * Holds one route option returned to the app: road-property legends, a summary, distance and time
 * strings, an alert container, a type and a combined time-distance string. It only stores values
 * and derives none of them.
 */
package com.lanneno.model;

import com.garrerel.model.response.RouteLegend;

import java.util.List;

public class SkinnyRoutes {

	private List<RouteLegend> roadProperties;

	private String summary;

	private String distance;

	/**
	 * Kept as a String like distance and routeTimeDistance, so no arithmetic is done on it here.
	 */
	private String tte;

	/**
	 * Nested holder for the route's warnings; it may be null when unset.
	 */
	private RouteAlert routeAlert;

	private String routeType;

	private String routeTimeDistance;

	public List<RouteLegend> getRoadProperties() {
		return roadProperties;
	}

	public void setRoadProperties(List<RouteLegend> roadProperties) {
		this.roadProperties = roadProperties;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getTte() {
		return tte;
	}

	public void setTte(String tte) {
		this.tte = tte;
	}

	public RouteAlert getRouteAlert() {
		return routeAlert;
	}

	public void setRouteAlert(RouteAlert routeAlert) {
		this.routeAlert = routeAlert;
	}

	public String getRouteType() {
		return routeType;
	}

	public void setRouteType(String routeType) {
		this.routeType = routeType;
	}

	public String getRouteTimeDistance() {
		return routeTimeDistance;
	}

	public void setRouteTimeDistance(String routeTimeDistance) {
		this.routeTimeDistance = routeTimeDistance;
	}

}
