/*
 * Mutable domain route with an id given at construction, start and end stops, a route number, an
 * active flag and a stop list. RouteMapper builds it from the storage entity, passing the entity's
 * routeNumber as the id and its direction as routeNumber.
 */
package com.ralrobex.domain.agency;

import java.util.List;

public class Route2 {

    private String routeId;
    private Stop2 startStop;
    private Stop2 endStop;
    private String routeNumber;
    private boolean active;
    private List<Stop2> stops;

    /**
     * Only routeId is set here. The stops and routeNumber stay null, and active stays false, until
     * their setters run.
     */
    public Route2(String uniqueId){
        this.routeId = uniqueId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public Stop2 getStartStop() {
        return startStop;
    }

    public void setStartStop(Stop2 startStop) {
        this.startStop = startStop;
    }

    public Stop2 getEndStop() {
        return endStop;
    }

    public void setEndStop(Stop2 endStop) {
        this.endStop = endStop;
    }

    public String getRouteNumber() {
        return routeNumber;
    }

    public void setRouteNumber(String routeNumber) {
        this.routeNumber = routeNumber;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }


    public List<Stop2> getStops() {
        return stops;
    }

    /**
     * Stores the list reference as given, so later changes to that list are visible through
     * getStops.
     */
    public void setStops(List<Stop2> stops) {
        this.stops = stops;
    }
}
