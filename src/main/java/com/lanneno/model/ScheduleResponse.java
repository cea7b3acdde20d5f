package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import com.ralrobex.lanneno.planner.model.l3.Trip;
import java.util.List;

/**
 * The schedule answer: the trips of a route, with their itineraries.
 */
public class ScheduleResponse extends Response {

    private List<Trip> trip;

    public List<Trip> getTrip() {
        return trip;
    }

    public void setTrip(List<Trip> trip) {
        this.trip = trip;
    }
}
