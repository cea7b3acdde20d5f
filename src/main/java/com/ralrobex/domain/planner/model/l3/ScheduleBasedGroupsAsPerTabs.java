/*
 * Groups schedule-based route details under one tab name. A list of these groups is what the
 * schedule variant of the detailed display holds.
 */
package com.ralrobex.domain.planner.model.l3;

import com.ralrobex.domain.planner.model.l2.RouteDetailsForSchedule;

import java.util.List;

public class ScheduleBasedGroupsAsPerTabs {

    private String tabName;

    /**
     * Each element is a full RouteDetailsForSchedule, despite the field name, and each carries its
     * own stops.
     */
    private List<RouteDetailsForSchedule> tabs;

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<RouteDetailsForSchedule> getTabs() {
        return tabs;
    }

    public void setTabs(List<RouteDetailsForSchedule> tabs) {
        this.tabs = tabs;
    }
}
