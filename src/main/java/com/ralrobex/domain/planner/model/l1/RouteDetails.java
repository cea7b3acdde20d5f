/*
 * Holds the fields shared by every route description: an indicator name, a duration, a count of
 * intermediate stops and the list of those stops. The schedule-based and frequency-based route
 * types extend it, so a change here reaches both.
 */
package com.ralrobex.domain.planner.model.l1;

import com.ralrobex.domain.planner.model.l0.Stop;

import java.util.List;

public class RouteDetails {

    private String routeIndicatorName;
    private Integer routeDuration;
    /**
     * Stored apart from the list below; nothing here derives one from the other, so a caller that
     * changes the list must also set this count.
     */
    private Integer intermediateStopCount;
    private List<Stop> intermediateStopList;

    public String getRouteIndicatorName() {
        return routeIndicatorName;
    }

    public void setRouteIndicatorName(String routeIndicatorName) {
        this.routeIndicatorName = routeIndicatorName;
    }

    public Integer getRouteDuration() {
        return routeDuration;
    }

    public void setRouteDuration(Integer routeDuration) {
        this.routeDuration = routeDuration;
    }

    public Integer getIntermediateStopCount() {
        return intermediateStopCount;
    }

    public void setIntermediateStopCount(Integer intermediateStopCount) {
        this.intermediateStopCount = intermediateStopCount;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<Stop> getIntermediateStopList() {
        return intermediateStopList;
    }

    public void setIntermediateStopList(List<Stop> intermediateStopList) {
        this.intermediateStopList = intermediateStopList;
    }
}
