/*
 * Holds two numeric settings, max_points and percent, both doubles that read 0.0 when never set.
 */
package com.ralrobex.domain.payment.l0;

public class RuleDetails {

    private double max_points;
    private double percent;

    public double getMax_points() {
        return max_points;
    }

    public void setMax_points(double max_points) {
        this.max_points = max_points;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
