/*
 * Mutable container that gathers one ticket's data: the chosen stops, the stage stops, the route,
 * the fare, a ticket count, reference and correlation strings, and a timestamp. It only stores
 * values, and each getter returns the object last set, not a copy.
 */
package com.ralrobex.data.lanneno.entity;

public class TicketInfo2
{
	private Stop2 fromStop;
	private Stop2 toStop;
	/**
	 * Kept separately from fromStop and toStop, and nothing here ties the two pairs together.
	 */
	private Stop2 fromStageStop;
 	private Stop2 toStageStop;
	private Route2 route;
	private FareEntity fare;
	public Stop2 getFromStop()
	{
		return fromStop;
	}
	public void setFromStop(Stop2 fromStop)
	{
		this.fromStop = fromStop;
	}
	public Stop2 getToStop()
	{
		return toStop;
	}
	public void setToStop(Stop2 toStop)
	{
		this.toStop = toStop;
	}

	public Stop2 getFromStageStop()
	{
		return fromStageStop;
	}

	public void setFromStageStop(Stop2 fromStageStop)
	{
		this.fromStageStop = fromStageStop;
	}

	public Stop2 getToStageStop()
	{
		return toStageStop;
	}

	public void setToStageStop(Stop2 toStageStop)
	{
		this.toStageStop = toStageStop;
	}

	public Route2 getRoute()
	{
		return route;
	}

	public void setRoute(Route2 route)
	{
		this.route = route;
	}

	public FareEntity getFare()
	{
		return fare;
	}

	public void setFare(FareEntity fare)
	{
		this.fare = fare;
	}
	public int getNumberOfTickets()
	{
		return numberOfTickets;
	}

	public void setNumberOfTickets(int numberOfTickets)
	{
		this.numberOfTickets = numberOfTickets;
	}
	/**
	 * Starts at 0 until setNumberOfTickets is called, and no range check is applied.
	 */
	private int numberOfTickets;

	public String getReference()
	{
		return reference;
	}

	public void setReference(String reference)
	{
		this.reference = reference;
	}

	private String reference;

	/**
	 * Prints under the label TicketInfoModel and leaves out reference and timestamp. The stops and
	 * route print in Object's default class-and-hash form, because Stop2 and Route2 do not
	 * override toString, while fare uses FareEntity's field list.
	 */
	@Override
	public String toString()
	{
		return "TicketInfoModel{" +
				"fromStop=" + fromStop +
				", toStop=" + toStop +
				", fromStageStop=" + fromStageStop +
				", toStageStop=" + toStageStop +
				", route=" + route +
				", fare=" + fare +
				", numberOfTickets=" + numberOfTickets +
				", correlationId=" + correlationId +
				'}';
	}

	public String getCorrelationId() { return correlationId; }

	public void setCorrelationId(String correlationId) { this.correlationId = correlationId; }

	private String correlationId;
	private long timestamp;

	public long getTimestamp() { return timestamp; }

	public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
}
