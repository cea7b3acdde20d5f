/*
 * Mutable domain ticket holding four stop references, a route, a fare, a ticket count, a
 * correlation id, a status, a timestamp and a ticket number. TicketInfoMapper builds it from the
 * stored TicketInfo2 entity and takes the status from the entity's reference value.
 */
package com.ralrobex.domain.agency;

public class TicketInfoModel {

    private Stop2 fromStageStop;
    private Stop2 toStageStop;
    private Stop2 fromStop;
    private Stop2 toStop;
    private Route2 route;
    private Fare fare;
    /**
     * Defaults to 0 when never set. TicketInfoMapper copies it unchanged in both directions.
     */
    private int numberOfTickets;
    private String correlationId;
    private String ticketStatus;
    /**
     * A long defaulting to 0, copied unchanged by TicketInfoMapper in both directions.
     */
    private long timestamp;
    /**
     * TicketInfoMapper does not touch ticketNumber in either direction.
     */
    private String ticketNumber;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public com.ralrobex.domain.agency.Stop2 getFromStop() {
	return fromStop;
    }
    
    public void setFromStop(com.ralrobex.domain.agency.Stop2 fromStop) {
        this.fromStop = fromStop;
    }
    
    public com.ralrobex.domain.agency.Stop2 getToStop() {
        return toStop;
    }
    
    public void setToStop(com.ralrobex.domain.agency.Stop2 toStop) {
        this.toStop = toStop;
    }
    
    public com.ralrobex.domain.agency.Stop2 getFromStageStop() {
        return fromStageStop;
    }

    public void setFromStageStop(Stop2 fromStageStop) {
        this.fromStageStop = fromStageStop;
    }

    public com.ralrobex.domain.agency.Stop2 getToStageStop() {
        return toStageStop;
    }

    public void setToStageStop(Stop2 toStageStop) {
        this.toStageStop = toStageStop;
    }

    public com.ralrobex.domain.agency.Route2 getRoute() {
        return route;
    }

    public void setRoute(Route2 route) {
        this.route = route;
    }

    public com.ralrobex.domain.agency.Fare getFare() {
        return fare;
    }

    public void setFare(Fare fare) {
        this.fare = fare;
    }

    public int getNumberOfTickets() {
        return numberOfTickets;
    }

    public void setNumberOfTickets(int numberOfTickets) {
        this.numberOfTickets = numberOfTickets;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    @Override
    public String toString() {
        // The output leaves out ticketStatus, timestamp and ticketNumber. Stops, route and fare
        // print in Object's default class-and-hash form, since Stop2, Route2 and Fare define no
        // toString.
        return "TicketInfoModel{" +
                "fromStop=" + fromStop +
                ", toStop=" + toStop +
                ", fromStageStop=" + fromStageStop +
                ", toStageStop=" + toStageStop +
                ", route=" + route +
                ", fare=" + fare +
                ", numberOfTickets=" + numberOfTickets +
                ", correlationId=" + correlationId +
                '}';
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
