/*
 * Snapshot of a booking selection kept as a recently chosen trip: route id and name, both stops'
 * ids, stages and short names, ticket count, agency, city and the time it was chosen.
 * fromBookingState builds it by copying values out of a BookingState, so later changes to the
 * booking's stops do not alter the snapshot; the agency is the one field that is shared by
 * reference. The factory leaves id at 0, and only setId changes it.
 */
package com.ralrobex.domain.route;

import com.ralrobex.domain.agency.Agency2;
import java.util.Date;

public class RecentTicket {

    private int id;

    private String routeId;

    /**
     * Stage values are copied from Stop2.getStage when the snapshot is taken.
     */
    private int fromStopStageNumber;

    private int toStopStageNumber;

    private String fromStopId;

    private String toStopId;

    private int numOfTickets;

    /**
     * Filled from Route2.getName in fromBookingState.
     */
    private String routeAliasName;

    private String fromStopAliasName;

    private String toStopAliasName;

    private Agency2 agency;

    private String city;

    private Date lastSelectedTime;

    /**
     * Needs a BookingState with route, both stops and ticketCount set; any of them null throws
     * NullPointerException. Alias names come from each stop's shortName, not its aliasName, and
     * lastSelectedTime is the moment of the call.
     */
    public static RecentTicket fromBookingState(BookingState bookingState){
        RecentTicket recentTicket = new RecentTicket();
        recentTicket.setFromStopId(bookingState.getFromStop().getStopId());
        recentTicket.setFromStopStageNumber(bookingState.getFromStop().getStage());
        recentTicket.setFromStopAliasName(bookingState.getFromStop().getShortName());
        recentTicket.setFromStopStageNumber(bookingState.getFromStop().getStage());
        recentTicket.setToStopId(bookingState.getToStop().getStopId());
        recentTicket.setToStopStageNumber(bookingState.getToStop().getStage());
        recentTicket.setToStopAliasName(bookingState.getToStop().getShortName());
        recentTicket.setToStopStageNumber(bookingState.getToStop().getStage());
        recentTicket.setRouteId(bookingState.getRoute().getId());
        recentTicket.setRouteAliasName(bookingState.getRoute().getName());
        recentTicket.setNumOfTickets(bookingState.getTicketCount().intValue());
        recentTicket.setLastSelectedTime(new Date());
        recentTicket.setAgency(bookingState.getAgency());
        // City is a fixed literal here, not read from the booking state.
        recentTicket.setCity("Mumbai");
        return recentTicket;
    }

    public int getFromStopStageNumber() {
        return fromStopStageNumber;
    }

    public void setFromStopStageNumber(int fromStopStageNumber) {
        this.fromStopStageNumber = fromStopStageNumber;
    }

    public int getToStopStageNumber() {
        return toStopStageNumber;
    }

    public void setToStopId(String s){this.toStopId = s;}

    public void setFromStopId(String fromStopId){this.fromStopId = fromStopId;}

    public void setToStopStageNumber(int toStopStageNumber) {
        this.toStopStageNumber = toStopStageNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteAliasName(String routeAliasName) {
        this.routeAliasName = routeAliasName;
    }

    public void setNumOfTickets(int numOfTickets) {
        this.numOfTickets = numOfTickets;
    }

    public String getFromStopId() {
        return fromStopId;
    }

    public void setFromStopAliasName(String fromStopAliasName) {
        this.fromStopAliasName = fromStopAliasName;
    }

    public String getToStopId() {
        return toStopId;
    }

    public void setToStopAliasName(String toStopAliasName) {
        this.toStopAliasName = toStopAliasName;
    }

    public int getNumOfTickets() {
        return numOfTickets;
    }

    public void setCity(String s) {
        this.city = s;
    }

    public String getRouteAliasName(){
        return routeAliasName;
    }

    public String getFromStopAliasName() {
        return fromStopAliasName;
    }

    public String getToStopAliasName() {
        return toStopAliasName;
    }

    public Agency2 getAgency() {
        return agency;
    }

    public void setAgency(Agency2 agency) {
        this.agency = agency;
    }

    public String getCity() {
        return city;
    }

    public Date getLastSelectedTime() {
        return lastSelectedTime;
    }

    public void setLastSelectedTime(Date lastSelectedTime) {
        this.lastSelectedTime = lastSelectedTime;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * Includes every field; the agency appears through string concatenation, so a null agency
     * prints as null.
     */
    @Override
    public String toString() {
        return "RecentTicket {" +
                "id=" + id +
                "', routeId='" + routeId + '\'' +
                ", fromStopId='" + fromStopId + '\'' +
                ", toStopId='" + toStopId + '\'' +
                ", fromStopStageNumber='" + fromStopStageNumber + '\'' +
                ", toStopStageNumber='" + toStopStageNumber + '\'' +
                ", numOfTickets=" + numOfTickets +
                "', routeAliasName='" + routeAliasName + '\'' +
                ", fromStopAliasName='" + fromStopAliasName + '\'' +
                ", toStopAliasName='" + toStopAliasName + '\'' +
                ", agency ="+agency+'\''+
                ", city='" + city + '\'' +
                ", lastSelectedTime=" + lastSelectedTime +
                '}';
    }
}
