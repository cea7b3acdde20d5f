/*
 * Extends a transit leg with a walk time, kept as a nullable Integer.
 */
package com.ralrobex.domain.planner.model.l4;

import com.ralrobex.domain.planner.model.l3.Transit;

public class TransitDetail extends Transit {
    private Integer walkTime;

    public Integer getWalkTime() {
        return walkTime;
    }

    public void setWalkTime(Integer walkTime) {
        this.walkTime = walkTime;
    }
}
