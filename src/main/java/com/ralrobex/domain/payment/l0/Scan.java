/*
 * A plain holder of one scan event with three text fields and a long time; its accessors store and
 * return values unchanged.
 */
package com.ralrobex.domain.payment.l0;

/**
 * One gate scan of a ticket: station, time and entry/exit type.
 */
public class Scan {

    private String stationId;
    private String stationName;
    /**
     * The time is a long, so it defaults to 0 when unset, and this class does not fix its unit.
     */
    private long time;
    private String type;

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
