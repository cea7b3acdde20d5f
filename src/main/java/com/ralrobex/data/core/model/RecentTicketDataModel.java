/*
 * ORMLite row for the recent_tickets table that mirrors the domain RecentTicket. The constructor
 * taking a RecentTicket copies every field in, and asRecentTicket copies the same thirteen fields
 * back out into a new RecentTicket, so a round trip keeps all values. Rows are stored through a
 * Dao keyed by the integer id, which delete uses to remove this row. lastSelectedTime is held as a
 * long column, while the agency is kept in a column of type Agency2.
 */
package com.ralrobex.data.core.model;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

@DatabaseTable(tableName = "recent_tickets")
public class RecentTicketDataModel {
    /**
     * Integer key assigned by the database for new rows; delete finds the row to remove by this
     * value, so it must match a stored row.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String routeId;
    @DatabaseField
    private String fromStopId;
    @DatabaseField
    private String toStopId;
    /**
     * Stage numbers are plain ints, so an unset stage reads back as 0 rather than null.
     */
    @DatabaseField
    private int fromStopStageNumber;
    @DatabaseField
    private int toStopStageNumber;
    @DatabaseField
    private int numOfTickets;
    @DatabaseField
    private String routeAliasName;
    @DatabaseField
    private String fromStopAliasName;
    @DatabaseField
    private String toStopAliasName;
    @DatabaseField
    private Agency2 agency;
    @DatabaseField
    private String city;
    /**
     * DATE_LONG stores the date as its epoch milliseconds in a long column, so ordering by this
     * column orders by time.
     */
    @DatabaseField(dataType = DataType.DATE_LONG)
    private Date lastSelectedTime;
    
    /**
     * Empty constructor serving both injection and ORMLite, which needs one to build rows read
     * from the table.
     */
    @Inject
    public RecentTicketDataModel() {
    }
    
    /**
     * Copies every field of the domain ticket, including its id, so asRecentTicket on the result
     * gives back the same values; a null recentTicket throws NullPointerException at the first
     * getter.
     */
    public RecentTicketDataModel(RecentTicket recentTicket) {
        setId(recentTicket.getId());
        setRouteId(recentTicket.getRouteId());
        setRouteAliasName(recentTicket.getRouteAliasName());
        setFromStopId(recentTicket.getFromStopId());
        setFromStopStageNumber(recentTicket.getFromStopStageNumber());
        setFromStopAliasName(recentTicket.getFromStopAliasName());
        setToStopId(recentTicket.getToStopId());
        setToStopStageNumber(recentTicket.getToStopStageNumber());
        setToStopAliasName(recentTicket.getToStopAliasName());
        setAgency(recentTicket.getAgency());
        setCity(recentTicket.getCity());
        setLastSelectedTime(recentTicket.getLastSelectedTime());
        setNumOfTickets(recentTicket.getNumOfTickets());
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
    
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
    
    public String getFromStopId() {
        return fromStopId;
    }
    
    public void setFromStopId(String fromStopId) {
        this.fromStopId = fromStopId;
    }
    
    public String getToStopId() {
        return toStopId;
    }
    
    public void setToStopId(String toStopId) {
        this.toStopId = toStopId;
    }
    
    public int getNumOfTickets() {
        return numOfTickets;
    }
    
    public void setNumOfTickets(int numOfTickets) {
        this.numOfTickets = numOfTickets;
    }
    
    public String getRouteAliasName() {
        return routeAliasName;
    }
    
    public void setRouteAliasName(String routeAliasName) {
        this.routeAliasName = routeAliasName;
    }
    
    public String getFromStopAliasName() {
        return fromStopAliasName;
    }
    
    public void setFromStopAliasName(String fromStopAliasName) {
        this.fromStopAliasName = fromStopAliasName;
    }
    
    public String getToStopAliasName() {
        return toStopAliasName;
    }
    
    public void setToStopAliasName(String toStopAliasName) {
        this.toStopAliasName = toStopAliasName;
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
    
    public void setCity(String city) {
        this.city = city;
    }
    
    public Date getLastSelectedTime() {
        return lastSelectedTime;
    }
    
    public void setLastSelectedTime(Date lastSelectedTime) {
        this.lastSelectedTime = lastSelectedTime;
    }
    
    @Override
    public String toString() {
        return "RecentTicketDataModel{" +
                 "id=" + id + "\', " +
                 "routeId=\'" + routeId + "\', " +
                 "fromStopId=\'" + fromStopId + "\', " +
                 "toStopId=\'" + toStopId + "\', " +
                 "fromStopStageNumber=\'" + fromStopStageNumber + "\', " +
                 "toStopStageNumber=\'" + toStopStageNumber + "\', " +
                 "numOfTickets=" + numOfTickets + "\', " +
                 "routeAliasName=\'" + routeAliasName + "\', " +
                 "fromStopAliasName=\'" + fromStopAliasName + "\', " +
                 "toStopAliasName=\'" + toStopAliasName + "\', " +
                 "agency =" + agency + "\', " +
                 "city=\'" + city + "\', " +
                 "lastSelectedTime=" + lastSelectedTime +
                 "}";
    }
    
    /**
     * Deletes the stored row whose id equals this object's id through the given Dao; if no row has
     * that id, nothing is removed, and any SQLException from the Dao reaches the caller.
     */
    public void delete(Dao<RecentTicketDataModel, Integer> recentTicketDataModelDao) throws SQLException {
        recentTicketDataModelDao.deleteById(getId());
    }
    
    /**
     * Builds a new RecentTicket field by field, the inverse of the copying constructor, so changes
     * to the returned object's fields do not change this row's fields.
     */
    public RecentTicket asRecentTicket() {
        final RecentTicket result = new RecentTicket();
        result.setId(getId());
        result.setRouteId(getRouteId());
        result.setRouteAliasName(getRouteAliasName());
        result.setFromStopId(getFromStopId());
        result.setFromStopStageNumber(getFromStopStageNumber());
        result.setFromStopAliasName(getFromStopAliasName());
        result.setToStopId(getToStopId());
        result.setToStopStageNumber(getToStopStageNumber());
        result.setToStopAliasName(getToStopAliasName());
        result.setAgency(getAgency());
        result.setCity(getCity());
        result.setLastSelectedTime(getLastSelectedTime());
        result.setNumOfTickets(getNumOfTickets());
        return result;
    }
}
