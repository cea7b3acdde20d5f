/*
 * Pairs an interval time with a label; FrequencyDescription formats the time in minutes and shows
 * the label as the point where that interval ends.
 */
package com.ralrobex.lanneno.planner.route;

import com.ralrobex.ui.BaseActivity2;

public class Schedule extends BaseActivity2 {

    private Long time;
    private String label;

    public Schedule(Long time, String label) {
        this.time = time;
        this.label = label;
    }

    public Long getTime() {
        return time;
    }

    public String getLabel() {
        return label;
    }

}
