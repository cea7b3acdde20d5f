package com.lanneno.model;

import java.util.List;

/**
 * The planner's journey options for one request, grouped by how the user gets to and from transit:
 * walking only, by auto only, or by auto and cab.
 */
public class Plan {

    private List<Plans> walkOnly;
    private List<Plans> autoOnly;
    private List<Plans> autoAndCab;
    private NPlanRequest planRequest;

    public List<Plans> getWalkOnly() {
        return walkOnly;
    }

    public void setWalkOnly(List<Plans> walkOnly) {
        this.walkOnly = walkOnly;
    }

    public List<Plans> getAutoOnly() {
        return autoOnly;
    }

    public void setAutoOnly(List<Plans> autoOnly) {
        this.autoOnly = autoOnly;
    }

    public List<Plans> getAutoAndCab() {
        return autoAndCab;
    }

    public void setAutoAndCab(List<Plans> autoAndCab) {
        this.autoAndCab = autoAndCab;
    }

    public NPlanRequest getPlanRequest() {
        return planRequest;
    }

    public void setPlanRequest(NPlanRequest planRequest) {
        this.planRequest = planRequest;
    }
}
