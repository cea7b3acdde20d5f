package com.ralrobex.domain.planner.model.l5;

import com.ralrobex.domain.planner.model.l4.TransitProps;
import com.ralrobex.domain.planner.station.TransportMode;

/**
 * A first-mile way from the origin to the first transit stop (walk, auto, taxi, shared auto). Time in seconds, distance in metres.
 */
public class Access {
    private TransportMode mode;
    private Integer time;
    private Double distance;
    private TransitProps transitProps;

    public TransportMode getMode() {
        return mode;
    }

    public Integer getTime() {
        return time;
    }

    public Double getDistance() {
        return distance;
    }

    public TransitProps getTransitProps() {
        return transitProps;
    }
}
