/*
 * Holds a list of StationInfo plus a total stage count. The list starts empty rather than null.
 * setStationInfo stores the caller's list itself rather than a copy, so later changes by either
 * side are shared.
 */
package com.lanneno.agency.nmmt.model;

import java.util.ArrayList;

public class StationInfoHolder {

    ArrayList<StationInfo> stationInfo = new ArrayList<StationInfo>();
    int totalStages;

    public void setTotalStages(int totalStages) {
        this.totalStages = totalStages;
    }

    public ArrayList<StationInfo> getStationInfo() {
        return stationInfo;
    }

    public void setStationInfo(ArrayList<StationInfo> stationInfo) {
        this.stationInfo = stationInfo;
    }
}
