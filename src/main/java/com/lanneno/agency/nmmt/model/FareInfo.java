/*
 * Holds one fare record that is filled only through the setters; the fields have no access
 * modifier, so code in the same package reads them directly.
 */
package com.lanneno.agency.nmmt.model;

/**
 * The fare between two NMMT stages, with the stages' names.
 */
public class FareInfo {

    int fromStage;
    int toStage;
    String fromStageName;
    String toStageName;
    /**
     * The fare is a double, so it carries fractional amounts such as 12.5.
     */
    double fare;

    public void setFromStage(int fromStage) {
        this.fromStage = fromStage;
    }

    public void setToStage(int toStage) {
        this.toStage = toStage;
    }

    public void setFromStageName(String fromStageName) {
        this.fromStageName = fromStageName;
    }

    public void setToStageName(String toStageName) {
        this.toStageName = toStageName;
    }

    public void setFare(double fare) {
        this.fare = fare;
    }
}
