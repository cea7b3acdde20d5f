/*
 * Collects every input of one journey search in plain fields with getters and setters, and adds no
 * checks or defaults, so any field left unset stays null. Being Serializable lets Plan write it
 * whole into a Parcel with writeSerializable, so every field's value, including the concrete List
 * objects handed to the setters, must be serializable too.
 */
package com.lanneno.model;

import java.io.Serializable;
import java.util.List;

/**
 * A journey planner request: where from and to (places, place ids or points), when to leave or
 * arrive, in which city, by which modes and local transport, and who asks.
 */
public class NPlanRequest implements Serializable {

    /**
     * Each end can be given by name, by id, or both; the fields are independent and nothing here
     * prefers one over the other.
     */
    private String sourcePlace;
    private String sourcePlaceId;
    private String destinationPlace;
    private String destinationPlaceId;
    /**
     * Nested list of numbers as the server takes it; nothing here checks the inner lists' length
     * or order, so sender and server must agree on the layout.
     */
    private List<List<Double>> points;
    /**
     * Departure and arrival times are both plain text with no format check, and nothing stops
     * both, or neither, from being set.
     */
    private String departureTime;
    private String arrivalTime;
    private String cityId;
    /**
     * The list setters store the caller's list itself, not a copy, so changing that list
     * afterwards changes this request too.
     */
    private List<String> mode;
    private List<String> localTransport;
    private String preference;
    private String resultPerLocalTransport;
    private String userId;
    private String deviceId;

    public String getSourcePlace() {
        return sourcePlace;
    }

    public void setSourcePlace(String sourcePlace) {
        this.sourcePlace = sourcePlace;
    }

    public String getSourcePlaceId() {
        return sourcePlaceId;
    }

    public void setSourcePlaceId(String sourcePlaceId) {
        this.sourcePlaceId = sourcePlaceId;
    }

    public String getDestinationPlace() {
        return destinationPlace;
    }

    public void setDestinationPlace(String destinationPlace) {
        this.destinationPlace = destinationPlace;
    }

    public String getDestinationPlaceId() {
        return destinationPlaceId;
    }

    public void setDestinationPlaceId(String destinationPlaceId) {
        this.destinationPlaceId = destinationPlaceId;
    }

    public List<List<Double>> getPoints() {
        return points;
    }

    public void setPoints(List<List<Double>> points) {
        this.points = points;
    }

    public String getDepartureTime() {
        return departureTime;
    }

    public void setDepartureTime(String departureTime) {
        this.departureTime = departureTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public List<String> getMode() {
        return mode;
    }

    public void setMode(List<String> mode) {
        this.mode = mode;
    }

    public List<String> getLocalTransport() {
        return localTransport;
    }

    public void setLocalTransport(List<String> localTransport) {
        this.localTransport = localTransport;
    }

    public String getPreference() {
        return preference;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public String getResultPerLocalTransport() {
        return resultPerLocalTransport;
    }

    public void setResultPerLocalTransport(String resultPerLocalTransport) {
        this.resultPerLocalTransport = resultPerLocalTransport;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
