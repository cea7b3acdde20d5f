package com.dalrador.cache;

import java.io.Serializable;

/**
 * Serializable trip holding an id, a TripRecord, a block id, a headsign and a shape id, ordered by
 * trip id through AgencyAndId.compareKeys. The shape id defaults to (0, ""), which buildTimetables
 * treats as having no shape, and the headsign is the only field with a setter.
 */
public class Trip2 implements Serializable, Comparable {

	public int compareTo(Object o) {
		return this.compareTripId((Trip2) o);
	}

	private AgencyAndId tripId;
	private TripRecord tripInfo;
	private AgencyAndId shapeId = new AgencyAndId(0L, "");
	private AgencyAndId blockId;
	private String headsign;
	private String routeName;
	private int sequence = 0;

	public Trip2() {
	}

	public Trip2(AgencyAndId tripId, TripRecord tripInfo, AgencyAndId blockId) {
		this.tripId = tripId;
		this.tripInfo = tripInfo;
		this.blockId = blockId;

	}

	public int compareTripId(Trip2 other) {
		// A Trip2 made with the no-argument constructor has a null tripId and throws
		// NullPointerException here.
		return this.tripId.compareKeys(other.tripId);
	}

	public AgencyAndId getTripId() {
		return tripId;
	}

	public TripRecord getTripInfo() {
		return tripInfo;
	}

	public AgencyAndId getBlockId() {
		return blockId;
	}

	/**
	 * buildTimetables parses this value as an integer direction and falls back to -1.
	 */
	public String getHeadsign() {
		return headsign;
	}

	public AgencyAndId getShapeId() {
		return shapeId;
	}

	public String getRouteName() {
		return routeName;
	}

	public void setHeadsign(String headsign) {
		this.headsign = headsign;
	}

}
