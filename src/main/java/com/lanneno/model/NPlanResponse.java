package com.lanneno.model;

import java.util.List;

/**
 * The journey planner's answer: the plans found, the places it resolved as source and destination,
 * and its status message.
 */
public class NPlanResponse {

    private List<Plan> plans;
    private Point source;
    private Point destination;
    private String statusmessage;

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

    public String getStatusmessage() {
        return statusmessage;
    }

    public void setStatusmessage(String statusmessage) {
        this.statusmessage = statusmessage;
    }
}
