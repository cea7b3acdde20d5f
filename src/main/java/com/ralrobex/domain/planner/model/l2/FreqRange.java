package com.ralrobex.domain.planner.model.l2;

/**
 * How often a transit leg's service comes, from min to max minutes.
 */
public class FreqRange {
    private Integer min;
    private Integer max;

    public Integer getMin() {
        return min;
    }

    public Integer getMax() {
        return max;
    }
}
