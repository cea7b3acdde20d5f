/*
 * Holds one booked item as plain fields with a getter and setter each; nothing is checked or
 * copied, so a setter stores exactly the value or list reference it gets and the matching getter
 * returns it. Numeric fields read 0 and references read null until set, and callers cannot tell an
 * unset number from a real zero.
 */
package com.ralrobex.domain.payment.l2;

import com.ralrobex.domain.payment.l0.ItemAttribute;
import com.ralrobex.domain.payment.l0.Penalty;
import com.ralrobex.domain.payment.l0.RouteDetails;
import com.ralrobex.domain.payment.l0.Scan;
import com.ralrobex.domain.payment.l1.Tokens;
import java.util.List;

/**
 * One item of a booking as the server returns it: the ticket or pass bought, its routes,
 * validity, amounts, QR tokens, penalties and gate scans.
 */
public class BookingItems {

    /**
     * The list is kept by reference, so changes the caller makes to it after
     * setBookingItemRoutesList show through getBookingItemRoutesList.
     */
    private List<RouteDetails> bookingItemRoutesList;
    private int validityDays;
    /**
     * Expiry is text while the activation and renewal dates are long numbers, so the two kinds
     * cannot be compared without converting one of them first.
     */
    private String expiryDate;
    private String itemType;
    private int bookingItemId;
    private long activationDate;
    private String companyItemId;
    private ItemAttribute itemAttribute;
    /**
     * Three amounts are kept apart as doubles; nothing here ties totalAmount to baseAmount or
     * totalSurcharge, so any sum is the caller's to work out and may carry floating-point
     * rounding.
     */
    private double baseAmount;
    private double totalAmount;
    private double totalSurcharge;
    private String itemSubType;
    /**
     * Tokens, penalties and scans are lists that stay null, not empty, until their setters run.
     */
    private List<Tokens> tokens;
    /**
     * Reads 0 when no renewal date has been set, like activationDate.
     */
    private long activeRenewalDate;
    private List<Penalty> penalty;
    private List<Scan> scan;

    public List<RouteDetails> getBookingItemRoutesList() {
        return bookingItemRoutesList;
    }

    public void setBookingItemRoutesList(List<RouteDetails> bookingItemRoutesList) {
        this.bookingItemRoutesList = bookingItemRoutesList;
    }

    /**
     * A plain day count, 0 both when unset and when set to 0.
     */
    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getBookingItemId() {
        return bookingItemId;
    }

    public void setBookingItemId(int bookingItemId) {
        this.bookingItemId = bookingItemId;
    }

    public long getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(long activationDate) {
        this.activationDate = activationDate;
    }

    public String getCompanyItemId() {
        return companyItemId;
    }

    public void setCompanyItemId(String companyItemId) {
        this.companyItemId = companyItemId;
    }

    public ItemAttribute getItemAttribute() {
        return itemAttribute;
    }

    public void setItemAttribute(ItemAttribute itemAttribute) {
        this.itemAttribute = itemAttribute;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public void setBaseAmount(double baseAmount) {
        this.baseAmount = baseAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public double getTotalSurcharge() {
        return totalSurcharge;
    }

    public void setTotalSurcharge(double totalSurcharge) {
        this.totalSurcharge = totalSurcharge;
    }

    public String getItemSubType() {
        return itemSubType;
    }

    public void setItemSubType(String itemSubType) {
        this.itemSubType = itemSubType;
    }

    public List<Tokens> getTokens() {
        return tokens;
    }

    public void setTokens(List<Tokens> tokens) {
        this.tokens = tokens;
    }

    public long getActiveRenewalDate() {
        return activeRenewalDate;
    }

    public void setActiveRenewalDate(long activeRenewalDate) {
        this.activeRenewalDate = activeRenewalDate;
    }

    public List<Penalty> getPenalty() {
        return penalty;
    }

    public void setPenalty(List<Penalty> penalty) {
        this.penalty = penalty;
    }

    public List<Scan> getScan() {
        return scan;
    }

    public void setScan(List<Scan> scan) {
        this.scan = scan;
    }
}
