package com.ralrobex.domain.planner.model.l5;

import com.ralrobex.domain.planner.model.l4.TransitProps;
import com.ralrobex.domain.planner.station.TransportMode;

/**
 * A last-mile way from the last transit stop to the destination (walk, auto, taxi, shared auto). Time in seconds, distance in metres.
 */
public class Egress {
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
