/*
 * Extends DisplayInfoDetailed for schedule-based routes. Its routeDetailsOrTabs holds tab groups,
 * each with its own RouteDetailsForSchedule list, not flat route details.
 */
package com.ralrobex.domain.planner.model.l4;

import com.ralrobex.domain.planner.model.l3.DisplayInfoDetailed;
import com.ralrobex.domain.planner.model.l3.ScheduleBasedGroupsAsPerTabs;

import java.util.List;

public class DisplayInfoDetailedForSchedule extends DisplayInfoDetailed{

    private List<ScheduleBasedGroupsAsPerTabs> routeDetailsOrTabs;

    public List<ScheduleBasedGroupsAsPerTabs> getRouteDetailsOrTabs() {
        return routeDetailsOrTabs;
    }

    public void setRouteDetailsOrTabs(List<ScheduleBasedGroupsAsPerTabs> routeDetailsOrTabs) {
        this.routeDetailsOrTabs = routeDetailsOrTabs;
    }
}
