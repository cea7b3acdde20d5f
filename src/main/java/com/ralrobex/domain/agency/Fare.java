/*
 * Plain mutable holder for a fare: three string labels, three double amounts and a discount flag,
 * with no logic linking them. FareMapper fills it from a FareEntity and reads it back when
 * building one.
 */
package com.ralrobex.domain.agency;

public class Fare {

    private String fareType;
    private String fareCategory;
    private String fareCode;
    /**
     * The amounts default to 0.0, and nothing here derives totalAmount from baseFare and
     * surcharge. Each is set on its own.
     */
    private double baseFare;
    private double surcharge;
    private double totalAmount;
    private boolean discounted;

    public String getFareType() {
        return fareType;
    }

    public void setFareType(String fareType) {
        this.fareType = fareType;
    }

    public String getFareCategory() {
        return fareCategory;
    }

    public void setFareCategory(String fareCategory) {
        this.fareCategory = fareCategory;
    }

    public String getFareCode() {
        return fareCode;
    }

    public void setFareCode(String fareCode) {
        this.fareCode = fareCode;
    }

    public double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(double surcharge) {
        this.surcharge = surcharge;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public boolean isDiscounted() {
        return discounted;
    }

    public void setDiscounted(boolean discounted) {
        this.discounted = discounted;
    }
}
