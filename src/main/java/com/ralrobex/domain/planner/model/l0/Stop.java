/*
 * Holds one stop's name and its scheduled time, both as plain strings that the setters store and
 * the getters return unchanged.
 */
package com.ralrobex.domain.planner.model.l0;

public class Stop {

    private String stopName;

    private String stopScheduleTime;

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }

    public String getStopScheduleTime() {
        return stopScheduleTime;
    }

    public void setStopScheduleTime(String stopScheduleTime) {
        this.stopScheduleTime = stopScheduleTime;
    }
}
