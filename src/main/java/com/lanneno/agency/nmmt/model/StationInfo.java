/*
 * Serializable record of one station: a numeric id, a route string, a name, a stage id and an int
 * isStage marker. All five values are set by the constructor and each has a matching setter.
 * serialVersionUID is fixed at 1, so serialized forms stay readable while the fields are
 * unchanged.
 */
package com.lanneno.agency.nmmt.model;

import java.io.Serializable;

public class StationInfo implements Serializable {

    private static final long serialVersionUID = 1L;
    int id;
    String stationName;
    int stageId;
    int isStage;
    String route;

    /**
     * Argument order is (id, route, stationName, stageId, isStage), which is not the field order.
     * The two ints and the two strings can be swapped without a compile error.
     */
    public StationInfo(int id, String route, String stationName, int stageId, int isStage) {
        this.id = id;
        this.stageId = stageId;
        this.stationName = stationName;
        this.isStage = isStage;
        this.route = route;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getIsStage() {
        return isStage;
    }

    public void setIsStage(int isStage) {
        this.isStage = isStage;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }
}
