package com.dalrador.cache;

import java.io.Serializable;

import org.opentripplanner.routing.core.TraverseMode;

/**
 * Serializable per-trip descriptor holding a mode, a time key, a trip id, a headsign and a short
 * name, ordered by trip id. It does not override equals or hashCode, so two instances are equal
 * only when they are the same object.
 */
public class TripRecord implements Serializable, Comparable {

	private static final long serialVersionUID = 7569555600773351310L;

	public int compareTo(Object o) {
		return this.compareTripId((TripRecord) o);
	}

	private AgencyAndId tripId;
	private StopTimeKey time;
	private String headsign;
	private TraverseMode mode;
	/**
	 * The constructor leaves this null, and setName is the only way to fill it.
	 */
	private String name;

	private String shortName;

	public TripRecord() {
	}

	public TripRecord(TraverseMode mode, StopTimeKey time,
			AgencyAndId tripId, String headsign,String shortName) {

		this.tripId = tripId;
		this.time = time;
		this.headsign = headsign;
		this.shortName = shortName;
		this.mode = mode;

	}

	public int compareTripId(TripRecord other) {
		return this.tripId.compareKeys(other.tripId);
	}


	public AgencyAndId getTripId() {
		return tripId;
	}

	public StopTimeKey getTime() {
		return time;
	}

	public String getHeadsign() {
		return headsign;
	}

	public TraverseMode getMode() {
		return mode;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		// Returns the trip id's name alone and throws NullPointerException when tripId is null.
		return this.tripId.getName();
	}

}
