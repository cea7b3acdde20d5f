/*
 * Pairs a stop id with a route direction; both are set once in the constructor without checks and
 * have no setters.
 */
package com.ralrobex.domain.route;

public class StopDirection {
    private String stopId;
    private Direction direction;

    public StopDirection(String stopId, Direction direction){
        this.stopId = stopId;
        this.direction = direction;
    }

    public String getStopId() {
        return stopId;
    }

    public Direction getDirection() {
        return direction;
    }

}
