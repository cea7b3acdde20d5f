package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l4.Stop;

import java.util.ArrayList;
import java.util.List;

/**
 * A walking directions request: from a point to a stop, as two "lat,lng" points, the longest walk
 * allowed, and who asks.
 */
public class WalkRequest {

    private List<String> points;
    private String maxwalk;
    private String userid;
    private String deviceid;

    /** The walk runs from the origin point to the stop. */
    public void setPoints(Point origin, Stop stop) {
        points = new ArrayList<String>();
        points.add(origin.getLat() + "," + origin.getLon());
        points.add(stop.getLat() + "," + stop.getLon());
    }

    public void setMaxwalk(String maxwalk) {
        this.maxwalk = maxwalk;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }
}
