/*
 * Describes one suggested route as nine strings: agency id, custom route id, short, long and full
 * long names, and the ids and names of its source and destination stops. AutoSuggestRouteWrapper
 * holds it in two slots, _source and fields.
 */
package com.lanneno.model;

public class AutoSuggestRoute {

	/**
	 * The fields are public as well as behind accessors, so direct assignment and the setters
	 * change the same state.
	 */
	public String agency_id;

	public String custom_route_id;

	public String route_short_name;

	public String source_stop_name;

	public String destination_stop_name;

	public String route_long_name;

	/**
	 * Each end stop is held as a separate id and name. Setting one leaves the other as it was, so
	 * keeping the pair consistent is up to the caller.
	 */
	public String destination_stop_id;

	public String source_stop_id;

	public String full_long_name;

	public String getAgency_id() {
		return agency_id;
	}

	public void setAgency_id(String agency_id) {
		this.agency_id = agency_id;
	}

	public String getCustom_route_id() {
		return custom_route_id;
	}

	public void setCustom_route_id(String custom_route_id) {
		this.custom_route_id = custom_route_id;
	}

	public String getRoute_short_name() {
		return route_short_name;
	}

	public void setRoute_short_name(String route_short_name) {
		this.route_short_name = route_short_name;
	}

	public String getSource_stop_name() {
		return source_stop_name;
	}

	public void setSource_stop_name(String source_stop_name) {
		this.source_stop_name = source_stop_name;
	}

	public String getDestination_stop_name() {
		return destination_stop_name;
	}

	public void setDestination_stop_name(String destination_stop_name) {
		this.destination_stop_name = destination_stop_name;
	}

	public String getRoute_long_name() {
		return route_long_name;
	}

	public void setRoute_long_name(String route_long_name) {
		this.route_long_name = route_long_name;
	}

	public String getDestination_stop_id() {
		return destination_stop_id;
	}

	public void setDestination_stop_id(String destination_stop_id) {
		this.destination_stop_id = destination_stop_id;
	}

	public String getSource_stop_id() {
		return source_stop_id;
	}

	public void setSource_stop_id(String source_stop_id) {
		this.source_stop_id = source_stop_id;
	}

	public String getFull_long_name() {
		return full_long_name;
	}

	public void setFull_long_name(String full_long_name) {
		this.full_long_name = full_long_name;
	}

}
