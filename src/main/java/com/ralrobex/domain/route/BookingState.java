/*
 * Holds one in-progress booking selection for an agency: route, origin and destination stops,
 * ticket count, reservation, dates and city. Setting a route clears both stops, and each stop
 * setter clears the other end when both would share a stop id. needsStops tells callers whether
 * the stop pair is still missing an end or reversed. reset returns every field except the agency
 * to its starting value.
 */
package com.ralrobex.domain.route;

import com.ralrobex.domain.agency.Agency2;
import java.util.Date;

public class BookingState {

    private Agency2 agency;

    private String tripId;

    private Route2 route;

    private Stop2 fromStop;

    private Stop2 toStop;

    /**
     * Starts at 1, and reset puts it back to 1.
     */
    private Integer ticketCount = 1;

    private boolean loaded = false;

    private Reservation reservation;

    private Date startDate;

    private Date endDate;

    private String city;

    public BookingState(Agency2 agency) {
        this.agency = agency;
    }

    public Agency2 getAgency() {
        return this.agency;
    }

    public Route2 getRoute() {
        return this.route;
    }

    /**
     * Both stops are cleared because their stages belong to the previous route's stop list.
     */
    public void setRoute(Route2 route) {
        this.route = route;
        this.setFromStop(null);
        this.setToStop(null);
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Circular routes never need stops here, even with none chosen. Otherwise true when an end is
     * missing or the origin comes later, e.g. from stage 5 and to stage 3.
     */
    public boolean needsStops() {
        if(route != null && route.isCircular()) {
            return false;
        } else {
            return (this.fromStop == null || this.toStop == null || this.fromStop.getStage() > this.toStop.getStage());
        }
    }

    public Stop2 getFromStop() {
        return fromStop;
    }

    public void setFromStop(Stop2 fromStop) {
        if(fromStop != null && this.toStop != null) {
            if(Stop2.sameStop(this.toStop, fromStop)) {
                this.toStop = null;
            }
        }

        this.fromStop = fromStop;
    }

    public Stop2 getToStop() {
        return toStop;
    }

    public void setToStop(Stop2 toStop) {
        if(toStop != null && this.fromStop != null) {
            if(Stop2.sameStop(toStop, this.fromStop)) {
                this.fromStop = null;
            }
        }

        // For circular routes, the origin is replaced by the last list
        // entry in stages from..to with the same stop id. Nothing is replaced if the from stage is
        // after the to stage.
        if(getRoute() != null && getRoute().isCircular() && toStop != null && fromStop != null
                && fromStop.getStage() <= toStop.getStage()) {
            // Stages are 1-based: from stage 2 to stage 5 scans list indices 1 to 4. fromStop here
            // is the field, since the parameter is toStop, so the assignment changes the stored
            // origin.
            for (Stop2 stop2 : getRoute().getStops().subList(fromStop.getStage() - 1, toStop.getStage())) {
                if (fromStop.getStopId().equals(stop2.getStopId())) {
                    fromStop = stop2;
                }
            }
        }

        this.toStop = toStop;
    }

    public Reservation getReservation() {
        return reservation;
    }

    public void setReservation(Reservation reservation) {
        this.reservation = reservation;
    }

    public Integer getTicketCount() {
        return ticketCount;
    }

    public void setTicketCount(Integer ticketCount) {
        this.ticketCount = ticketCount;
    }

    public void reset() {
        this.route = null;
        this.endDate = null;
        this.fromStop = null;
        this.reservation = null;
        this.ticketCount = 1;
        this.toStop = null;
        this.city = null;
        this.startDate = null;
        this.tripId = null;
        this.loaded = false;
    }

    public void swapStops() {
        // The old origin is saved first: when a destination is set, setFromStop also clears
        // toStop, because the new origin is that same stop.
        Stop2 fromStop = this.fromStop;
        this.setFromStop(this.getToStop());
        this.setToStop(fromStop);
    }

}
