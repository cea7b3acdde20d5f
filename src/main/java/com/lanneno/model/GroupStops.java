package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l4.Stop;
import java.util.List;

/**
 * Stops shown under one heading in a stop list, such as the recent ones.
 */
public class GroupStops {

    private String groupName;
    private List<Stop> stops;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<Stop> getStops() {
        return stops;
    }

    public void setStops(List<Stop> stops) {
        this.stops = stops;
    }
}
