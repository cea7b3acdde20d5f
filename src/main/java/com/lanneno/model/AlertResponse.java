package com.lanneno.model;

import com.ralrobex.lanneno.planner.model.l0.Response;
import java.util.List;

/**
 * The route alerts answer: the alerts on a route.
 */
public class AlertResponse extends Response {

    private List<Alert> alerts;

    public List<Alert> getAlerts() {
        return alerts;
    }

    public void setAlerts(List<Alert> alerts) {
        this.alerts = alerts;
    }
}
