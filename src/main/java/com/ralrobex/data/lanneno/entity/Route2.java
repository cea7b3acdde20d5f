/*
 * Plain mutable holder for a route, where every getter returns exactly what its setter last stored
 * and no method checks or derives a value.
 */
package com.ralrobex.data.lanneno.entity;

import java.util.List;

/**
 * A route with its start and end stops and, optionally, the list of its stops.
 */
public class Route2
{
	private String routeNumber;

	/**
	 * source/origination/start stop
	 */
	private Stop2 startStop;
	/**
	 * Like startStop, this stays null until set, and nothing here requires the two stops to differ
	 * or to appear in the stop list.
	 */
	private Stop2 endStop;
	private String direction;

	private boolean active;
	/**
	 * Null until setStops is called, and the comparators in Stop2 can order it by sequence.
	 */
	private List<Stop2> stops;

	public String getRouteNumber()
	{
		return routeNumber;
	}

	public void setRouteNumber(String routeNumber)
	{
		this.routeNumber = routeNumber;
	}

	public Stop2 getStartStop()
	{
		return startStop;
	}

	public void setStartStop(Stop2 startStop)
	{
		this.startStop = startStop;
	}

	public Stop2 getEndStop()
	{
		return endStop;
	}

	public void setEndStop(Stop2 endStop)
	{
		this.endStop = endStop;
	}

	public String getDirection()
	{
		return direction;
	}

	public void setDirection(String direction)
	{
		this.direction = direction;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public List<Stop2> getStops()
	{
		return stops;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to that list show
	 * through getStops.
	 */
	public void setStops(List<Stop2> stops)
	{
		this.stops = stops;
	}
}
