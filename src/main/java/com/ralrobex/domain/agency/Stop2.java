/*
 * Mutable domain stop holding names, codes, coordinates, ordering data and flags, keyed by an id
 * set at construction. StopMapper copies every field to and from the storage Stop2 entity. Route2
 * and TicketInfoModel hold Stop2 references for their start, end and stage stops.
 */
package com.ralrobex.domain.agency;

/**
 * stopId is fixed at construction and has no setter. The class defines no equals, hashCode or
 * toString, so two stops compare by identity.
 */
public class Stop2 {

    private String stopId;
    private String stopName;
    private String stopCode;
    private String localName;
    private String stationName;
    private String zone;
    private String platform;
    /**
     * Coordinates are plain doubles defaulting to 0.0, and nothing checks their range, so an unset
     * stop reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    private boolean active;
    private boolean interchange;
    /**
     * sequence and fareStage are ints defaulting to 0. StopMapper fills fareStage from the
     * entity's stageIndex.
     */
    private int sequence;
    private int fareStage;
    /**
     * Copied from the entity's distanceKm with no unit conversion.
     */
    private double distance;

    public Stop2(String stopId){
        this.stopId = stopId;
    }

    /**
     * The getter is getId, not getStopId. StopMapper reads it to set the entity's label.
     */
    public String getId() {
        return stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopCode() {
        return stopCode;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isInterchange() {
        return interchange;
    }

    public void setInterchange(boolean interchange) {
        this.interchange = interchange;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getFareStage() {
        return fareStage;
    }

    public void setFareStage(int fareStage) {
        this.fareStage = fareStage;
    }


    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
