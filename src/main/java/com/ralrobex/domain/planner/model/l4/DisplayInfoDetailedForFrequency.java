/*
 * Extends DisplayInfoDetailed for frequency-based routes and stores a list of RouteDetailsForFreq
 * under routeDetailsOrTabs. The schedule variant uses the same property name with a different
 * element type.
 */
package com.ralrobex.domain.planner.model.l4;

import com.ralrobex.domain.planner.model.l3.DisplayInfoDetailed;
import com.ralrobex.domain.planner.model.l3.RouteDetailsForFreq;

import java.util.List;

public class DisplayInfoDetailedForFrequency extends DisplayInfoDetailed{
    private List<RouteDetailsForFreq> routeDetailsOrTabs;

    public List<RouteDetailsForFreq> getRouteDetailsOrTabs() {
        return routeDetailsOrTabs;
    }

    public void setRouteDetailsOrTabs(List<RouteDetailsForFreq> routeDetailsOrTabs) {
        this.routeDetailsOrTabs = routeDetailsOrTabs;
    }
}
