/*
 * A two-field text holder of a stop's id and name; both start null and are set and read through
 * plain accessors with no checks.
 */
package com.ralrobex.domain.payment.l0;

/**
 * A stop as the payment API names it.
 */
public class PgStop {

    private String stopId;
    private String stopName;

    public String getStopId() {
        return stopId;
    }

    public void setStopId(String stopId) {
        this.stopId = stopId;
    }

    public String getStopName() {
        return stopName;
    }

    public void setStopName(String stopName) {
        this.stopName = stopName;
    }
}
