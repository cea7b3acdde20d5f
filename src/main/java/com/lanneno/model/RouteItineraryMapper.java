/*
 * ORMLite join row that links a planner Route to an Itinerary in the route_itinerary_mapper table.
 * Its two foreign fields auto-create their target rows when a mapper is created and auto-refresh
 * them when it is read.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Itinerary;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "route_itinerary_mapper")
public class RouteItineraryMapper {

	@DatabaseField(generatedId = true)
	private int id_d;

	/**
	 * With foreignAutoCreate, creating this row also inserts a Route that has no id yet;
	 * foreignAutoRefresh loads its full fields on every query.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Route route;

	@DatabaseField(foreign = true, foreignAutoCreate = true, foreignAutoRefresh = true)
	private Itinerary itinerary;

	/**
	 * ORMLite names a foreign column after the field plus "_id", so this is the route column used
	 * to find mappers for a route.
	 */
	public static final String QUERY_FOREIGN_COLUMN_ROUTE_NAME_ID = "route_id";

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Itinerary getItinerary() {
		return itinerary;
	}

	public void setItinerary(Itinerary itinerary) {
		this.itinerary = itinerary;
	}

}
