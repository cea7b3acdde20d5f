/*
 * Adds schedule-specific values to the shared route fields of RouteDetails. These are a boarding
 * time, full and long route names, a ServiceCode route type and a list of CoachType subtypes. Tabs
 * of schedule-based groups hold instances of it.
 */
package com.ralrobex.domain.planner.model.l2;

import com.ralrobex.domain.planner.station.CoachType;
import com.ralrobex.domain.planner.station.ServiceCode;
import com.ralrobex.domain.planner.model.l1.RouteDetails;

import java.util.List;

/**
 * Inherits the indicator name, duration, stop count and stop list, so one instance carries both
 * the shared and the schedule data.
 */
public class RouteDetailsForSchedule extends RouteDetails {

    /*boarding time*/
    private String hopOnTime;

    /**
     * Kept apart from the inherited routeIndicatorName, so both the short and the full indicator
     * can be carried.
     */
    private String routeIndicatorFullName;

    private String routeLongName;

    private ServiceCode routeType;

    /**
     * Holds any number of subtypes, next to the single routeType value above.
     */
    private List<CoachType> routeSubTypeList;

    public String getHopOnTime() {
        return hopOnTime;
    }

    public void setHopOnTime(String hopOnTime) {
        this.hopOnTime = hopOnTime;
    }

    public String getRouteIndicatorFullName() {
        return routeIndicatorFullName;
    }

    public void setRouteIndicatorFullName(String routeIndicatorFullName) {
        this.routeIndicatorFullName = routeIndicatorFullName;
    }

    public String getRouteLongName() {
        return routeLongName;
    }

    public void setRouteLongName(String routeLongName) {
        this.routeLongName = routeLongName;
    }

    public ServiceCode getRouteType() {
        return routeType;
    }

    public void setRouteType(ServiceCode routeType) {
        this.routeType = routeType;
    }

    public List<CoachType> getRouteSubTypeList() {
        return routeSubTypeList;
    }

    public void setRouteSubTypeList(List<CoachType> routeSubTypeList) {
        this.routeSubTypeList = routeSubTypeList;
    }
}
