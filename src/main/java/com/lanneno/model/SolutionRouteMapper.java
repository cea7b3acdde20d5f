/*
 * Maps one row of the plan_route_mapper table through ORMLite, linking a Solution to a Route, the
 * Agency that runs it, and its start and end Stops, with a sequence number for ordering. Every
 * foreign field sets auto-create and auto-refresh. Saving a row therefore also inserts any
 * referenced object whose id is unset, and loading a row fills the referenced objects from their
 * own tables.
 */
package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l2.Agency;
import com.ralrobex.lanneno.planner.model.l3.Route;
import com.ralrobex.lanneno.planner.model.l4.Stop;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "plan_route_mapper")
public class SolutionRouteMapper {

	/**
	 * Matches the column name ORMLite gives the solution foreign field (field name plus "_id"), so
	 * queries can filter mapper rows by solution.
	 */
	public static final String SOLUTION_COLUMN_NAME_ID = "solution_id";
	
	/**
	 * Assigned by the database on insert, so it reads 0 on a new instance until the row is
	 * created.
	 */
	@DatabaseField(generatedId = true)
	private int id_d;
	
	@DatabaseField(foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private Solution solution;
	
	@DatabaseField(foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private Route route;
	
	@DatabaseField(foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private Agency agency;
	
	/**
	 * A plain integer column; nothing here makes it unique or contiguous among rows of one
	 * solution.
	 */
	@DatabaseField
	private int sequence_number;
	
	/**
	 * Start and end are separate foreign columns to the same Stop table, so both can point at one
	 * stop.
	 */
	@DatabaseField(foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private Stop start_point;
	
	@DatabaseField(foreign = true, foreignAutoCreate=true, foreignAutoRefresh=true)
	private Stop end_point;
	

	public int getId_d() {
		return id_d;
	}

	public void setId_d(int id_d) {
		this.id_d = id_d;
	}
	
	public Solution getSolution() {
		return solution;
	}

	public void setSolution(Solution solution) {
		this.solution = solution;
	}

	public Route getRoute() {
		return route;
	}

	public void setRoute(Route route) {
		this.route = route;
	}

	public Agency getAgency() {
		return agency;
	}

	public void setAgency(Agency agency) {
		this.agency = agency;
	}

	public int getSequence_number() {
		return sequence_number;
	}

	public void setSequence_number(int sequence_number) {
		this.sequence_number = sequence_number;
	}

	public Stop getStart_point() {
		return start_point;
	}

	public void setStart_point(Stop start_point) {
		this.start_point = start_point;
	}

	public Stop getEnd_point() {
		return end_point;
	}

	public void setEnd_point(Stop end_point) {
		this.end_point = end_point;
	}

}
