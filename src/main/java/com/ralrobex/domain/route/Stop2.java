/*
 * One stop as it appears on a route: identity and names, coordinates, active and terminal flags,
 * and per-route values (distance, stage, time). Two stops count as the same place by stopId alone,
 * and BookingState relies on that to keep origin and destination apart. Copies are made field by
 * field through cloneStop.
 */
package com.ralrobex.domain.route;

public class Stop2 implements Cloneable{
    private String id;
    private String name;
    private String shortName;
    private String aliasName;
    private String stopId;
    private String stopCode;
    private double lat;
    private double lng;
    private boolean active;
    private boolean terminal;
    private double distance; //停车站之间距离
    /**
     * Route2 and BookingState use this as a 1-based position, indexing the route's stop list with
     * stage - 1.
     */
    private int stage; //停车站顺序，记录上下车地
    private int time; //点到上车地或从下车地到达的时间，departure or arrival

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return cloneStop();
    }

    /**
     * Copies identity, names, coordinates and the active flag only; terminal, distance, stage and
     * time keep their defaults of false and 0.
     */
    public Stop2(Stop2 mstop) {
        this.id = mstop.getId();
        this.name = mstop.getName();
        this.shortName = mstop.getShortName();
        this.aliasName = mstop.getAliasName();
        this.stopId = mstop.getStopId();
        this.stopCode = mstop.getStopCode();
        this.active = mstop.isActive();
        this.lat = mstop.getLat();
        this.lng = mstop.getLng();
    }

    public Stop2() {

    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public void setStopCode(String stopCode) {
        this.stopCode = stopCode;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setTerminal(boolean terminal) {
        this.terminal = terminal;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }
    
    public void setTime(int time) {
        this.time = time;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getShortName() {
        return shortName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public String getStopId() {
        return stopId;
    }

    public String getStopCode() {
        return stopCode;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isTerminal() {
        return terminal;
    }

    public double getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getStage() {
        return stage;
    }

    public int getTime() { return time; }

    /**
     * Compares stopId, not id; a null stopId on the first argument throws NullPointerException.
     */
    public static boolean sameStop(Stop2 fromStop, Stop2 toStop) {
        return fromStop.getStopId().equals(toStop.getStopId());
    }

    protected Stop2 cloneStop() throws CloneNotSupportedException {
        // Object.clone copies every field; all of them are primitives or immutable Strings, so the
        // copy shares nothing changeable with its source.
        Stop2 copy = (Stop2)super.clone();
        return copy;
    }
}
