/*
 * Holds a price made of a base amount, lists of tax, surcharge and discount lines, an optional
 * concession line, a total, and refund figures. The total is never computed from the parts: it is
 * whatever a constructor or setTotalAmount last stored, so changing a list leaves it as it was.
 */
package com.ralrobex.domain.payment.l1;

import com.lanneno.agency.model.PricingItemBreakup;

import java.util.List;

public class PricingDetails {

    private double baseAmount;
    private List<PricingItemBreakup> tax;
    private List<PricingItemBreakup> surcharge;
    private List<PricingItemBreakup> discount;
    private PricingItemBreakup concession;
    private double totalAmount;
    private double totalRefundedAmount;
    private List<PricingItemBreakup> refundBreakup;

    /**
     * All amounts start at 0.0, and all lists and the concession start at null.
     */
    public PricingDetails() {
        super();
    }

    /**
     * Uses the base as the total, so new PricingDetails(50.0) gives baseAmount 50.0 and
     * totalAmount 50.0, with no tax or discount lists.
     */
    public PricingDetails(double baseAmount) {
        this.baseAmount = baseAmount;
        this.totalAmount = baseAmount;
    }

    /**
     * Stores both values as given with no check that they agree, so new PricingDetails(50.0, 45.0)
     * keeps a total below the base.
     */
    public PricingDetails(double baseAmount, double totalAmount) {
        this.baseAmount = baseAmount;
        this.totalAmount = totalAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public List<PricingItemBreakup> getTax() {
        return tax;
    }

    public void setTax(List<PricingItemBreakup> tax) {
        this.tax = tax;
    }

    public List<PricingItemBreakup> getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(List<PricingItemBreakup> surcharge) {
        this.surcharge = surcharge;
    }

    public List<PricingItemBreakup> getDiscount() {
        return discount;
    }

    public void setDiscount(List<PricingItemBreakup> discount) {
        this.discount = discount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public PricingItemBreakup getConcession() {
        return concession;
    }

    public void setConcession(PricingItemBreakup concession) {
        this.concession = concession;
    }

    /**
     * Kept apart from refundBreakup; nothing here checks that the breakup lines add up to this
     * figure.
     */
    public double getTotalRefundedAmount() {
        return totalRefundedAmount;
    }

    public void setTotalRefundedAmount(double totalRefundedAmount) {
        this.totalRefundedAmount = totalRefundedAmount;
    }

    public List<PricingItemBreakup> getRefundBreakup() {
        return refundBreakup;
    }

    public void setRefundBreakup(List<PricingItemBreakup> refundBreakup) {
        this.refundBreakup = refundBreakup;
    }

    @Override
    public String toString() {
        return "PricingDetails{" +
                "baseAmount=" + baseAmount +
                ", tax=" + tax +
                ", surcharge=" + surcharge +
                ", discount=" + discount +
                ", concession=" + concession +
                ", totalAmount=" + totalAmount +
                ", totalRefundedAmount=" + totalRefundedAmount +
                ", refundBreakup=" + refundBreakup +
                '}';
    }
}
