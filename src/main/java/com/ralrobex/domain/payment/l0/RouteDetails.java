/*
 * Describes one route between a source and a destination, each given by name and numeric id at
 * both place and stage level, plus the route's own name and id. Every field is set and read
 * through plain accessors with no validation.
 */
package com.ralrobex.domain.payment.l0;

public class RouteDetails {

    private String sourceName;
    private String routeName;
    /**
     * routeId is a String while every other id here is an int, so it can hold non-numeric values
     * and is null, not 0, when unset.
     */
    private String routeId;
    /**
     * Int ids default to 0 when never set, which reads the same as a real id of 0.
     */
    private int destinationStageId;
    private String sourceStageName;
    private String destinationStageName;
    private int sourceStageId;
    private int destinationId;
    private String destinationName;
    private int sourceId;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getSourceStageName() {
        return sourceStageName;
    }

    public void setSourceStageName(String sourceStageName) {
        this.sourceStageName = sourceStageName;
    }

    public String getDestinationStageName() {
        return destinationStageName;
    }

    public void setDestinationStageName(String destinationStageName) {
        this.destinationStageName = destinationStageName;
    }

    public int getDestinationStageId() {
        return destinationStageId;
    }

    public void setDestinationStageId(int destinationStageId) {
        this.destinationStageId = destinationStageId;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public int getSourceStageId() {
        return sourceStageId;
    }

    public void setSourceStageId(int sourceStageId) {
        this.sourceStageId = sourceStageId;
    }

    public int getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(int destinationId) {
        this.destinationId = destinationId;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * Lists every field except routeName. The text starts with a comma right after the opening
     * brace, as in RouteDetails{, routeId=R1, destinationStageId=0, ...}. routeId prints unquoted
     * while the names are quoted.
     */
    @Override
    public String toString() {
        return "RouteDetails{" +
                ", routeId=" + routeId +
                ", destinationStageId=" + destinationStageId +
                ", sourceName='" + sourceName + '\'' +
                ", sourceStageId=" + sourceStageId +
                ", destinationId=" + destinationId +
                ", destinationName='" + destinationName + '\'' +
                ", sourceId=" + sourceId +
                ", sourceStageName='" + sourceStageName + '\'' +
                ", destinationStageName='" + destinationStageName + '\'' +
                '}';
    }
}
