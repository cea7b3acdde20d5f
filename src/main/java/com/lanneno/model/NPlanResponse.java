package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;

import java.util.List;

/**
 * The journey planner's answer: the plans found, the places it resolved as source and destination,
 * and the status the server gave (see {@link Response}).
 */
public class NPlanResponse extends Response {

    private List<Plan> plans;
    private Point source;
    private Point destination;

    public List<Plan> getPlans() {
        return plans;
    }

    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    public Point getSource() {
        return source;
    }

    public void setSource(Point source) {
        this.source = source;
    }

    public Point getDestination() {
        return destination;
    }

    public void setDestination(Point destination) {
        this.destination = destination;
    }
}
