package com.ralrobex.domain.planner.model.l3;

/**
 * One frequency band of a route: a service every min minutes until endTime.
 */
public class FreqRangeDetailInfo {
    private Integer min;
    private String endTime;

    public Integer getMin() {
        return min;
    }

    public String getEndTime() {
        return endTime;
    }
}
