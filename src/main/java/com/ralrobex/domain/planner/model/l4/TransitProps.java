/*
 * Bundles the properties of one journey. It holds origin and destination strings, a walk time and
 * a walk distance, and two PrePostEOMLeg values for the legs before and after.
 */
package com.ralrobex.domain.planner.model.l4;

import com.ralrobex.domain.planner.model.l3.PrePostEOMLeg;

public class TransitProps {

    private String from;
    private String to;

    private Integer walkTime;
    /**
     * A Double, while walkTime is an Integer, so a distance can be fractional. Both are boxed and
     * stay null until set.
     */
    private Double walkDistance;

    /**
     * The preMile and postMile legs are set apart from each other, so either can be null on its
     * own.
     */
    private PrePostEOMLeg preMile;

    private PrePostEOMLeg postMile;

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public Integer getWalkTime() {
        return walkTime;
    }

    public Double getWalkDistance() {
        return walkDistance;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setWalkTime(Integer walkTime) {
        this.walkTime = walkTime;
    }

    public void setWalkDistance(Double walkDistance) {
        this.walkDistance = walkDistance;
    }

    public PrePostEOMLeg getPreMile() {
        return preMile;
    }

    public void setPreMile(PrePostEOMLeg preMile) {
        this.preMile = preMile;
    }

    public PrePostEOMLeg getPostMile() {
        return postMile;
    }

    public void setPostMile(PrePostEOMLeg postMile) {
        this.postMile = postMile;
    }
}
