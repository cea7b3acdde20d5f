/*
 * Pairs a LegType with either a JourneyPicker or a RouteDetails2 to form one entry of the
 * presenter's segment list. The presenter sets leg for ACCESS and EGRESS entries and route for
 * INTERMEDIATE_WALK_LEG and TRANSIT entries, and leaves the other one null.
 */
package com.ralrobex.lanneno.planner.detail;

import com.ralrobex.domain.planner.station.LegType;
import com.ralrobex.lanneno.planner.option.JourneyPicker;
import com.ralrobex.lanneno.planner.option.RouteDetails2;
import com.ralrobex.ui.BaseActivity2;

public class RouteSegment extends BaseActivity2 {
    private RouteDetails2 route;
    private JourneyPicker leg;
    private LegType type;


    public RouteSegment(LegType type, JourneyPicker leg, RouteDetails2 route) {
        this.type = type;
        this.leg = leg;
        this.route = route;
    }

    public LegType getType() {
        return type;
    }

    public JourneyPicker getLeg() {
        return leg;
    }

    public RouteDetails2 getRoute() {
        return route;
    }
}
