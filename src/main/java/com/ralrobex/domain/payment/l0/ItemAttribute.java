/*
 * Holds the attributes of one item as mutable fields, each read and written through a plain getter
 * and setter with no checks, conversion or links between fields. String fields start as null;
 * trips and itemExtendedTypeId start at 0 and balance at 0.0, so an unset number cannot be told
 * apart from a real zero. Times such as entryScanTime, excessTime and exitScanExpiry are kept as
 * strings and never parsed here.
 */
package com.ralrobex.domain.payment.l0;

public class ItemAttribute {

    private String concession;
    private String discount;
    private String passCategory;
    private String validity;
    /**
     * itemExtendedType and itemExtendedTypeId are stored separately; setting one does not update
     * the other, so callers must keep them consistent themselves.
     */
    private String itemExtendedType;
    private String token;
    private String tokenStatus;
    /**
     * Each of the two QR code fields has its own status field below; the four are set
     * independently, so a QR code can change while its status stays as it was.
     */
    private String outwardQRCode;
    private String inwardQRCode;
    private String outwardStatus;
    private String inwardStatus;
    private String entryScanTime;
    private String excessTime;
    private String exitScanExpiry;
    private String refTxnId;
    private String originalTokenType;
    private String masterQrCodeId;
    private int itemExtendedTypeId;
    /**
     * balance is a double, so a value like 0.1 is held only approximately, and sums over many
     * items may drift by small fractions.
     */
    private double balance;
    private int trips;

    public String getConcession() {
        return concession;
    }

    /**
     * Prints only concession, passCategory, validity and discount, in that order, so logs built
     * from it show no tokens, QR codes, statuses, times, balance or trips.
     */
    @Override
    public String toString() {
        return "ItemAttribute{" +
                "concession='" + concession + '\'' +
                ", passCategory='" + passCategory + '\'' +
                ", validity='" + validity + '\'' +
                ", discount='" + discount + '\'' +
                '}';
    }

    public void setConcession(String concession) {
        this.concession = concession;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPassCategory() {
        return passCategory;
    }

    public void setPassCategory(String passCategory) {
        this.passCategory = passCategory;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getItemExtendedType() {
        return itemExtendedType;
    }

    public void setItemExtendedType(String itemExtendedType) {
        this.itemExtendedType = itemExtendedType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenStatus() {
        return tokenStatus;
    }

    public void setTokenStatus(String tokenStatus) {
        this.tokenStatus = tokenStatus;
    }

    public String getOutwardQRCode() {
        return outwardQRCode;
    }

    public void setOutwardQRCode(String outwardQRCode) {
        this.outwardQRCode = outwardQRCode;
    }

    public String getInwardQRCode() {
        return inwardQRCode;
    }

    public void setInwardQRCode(String inwardQRCode) {
        this.inwardQRCode = inwardQRCode;
    }

    public String getOutwardStatus() {
        return outwardStatus;
    }

    public void setOutwardStatus(String outwardStatus) {
        this.outwardStatus = outwardStatus;
    }

    public String getInwardStatus() {
        return inwardStatus;
    }

    public void setInwardStatus(String inwardStatus) {
        this.inwardStatus = inwardStatus;
    }

    public String getEntryScanTime() {
        return entryScanTime;
    }

    public void setEntryScanTime(String entryScanTime) {
        this.entryScanTime = entryScanTime;
    }

    public String getExcessTime() {
        return excessTime;
    }

    public void setExcessTime(String excessTime) {
        this.excessTime = excessTime;
    }

    public String getRefTxnId() {
        return refTxnId;
    }

    public void setRefTxnId(String refTxnId) {
        this.refTxnId = refTxnId;
    }

    public String getOriginalTokenType() {
        return originalTokenType;
    }

    public void setOriginalTokenType(String originalTokenType) {
        this.originalTokenType = originalTokenType;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * No range check is made: a negative or NaN balance is kept as given.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getTrips() {
        return trips;
    }

    /**
     * Accepts any int, including negatives; nothing here counts trips down.
     */
    public void setTrips(int trips) {
        this.trips = trips;
    }

    public String getMasterQrCodeId() {
        return masterQrCodeId;
    }

    public void setMasterQrCodeId(String masterQrCodeId) {
        this.masterQrCodeId = masterQrCodeId;
    }

    public int getItemExtendedTypeId() {
        return itemExtendedTypeId;
    }

    public void setItemExtendedTypeId(int itemExtendedTypeId) {
        this.itemExtendedTypeId = itemExtendedTypeId;
    }

    public String getExitScanExpiry() {
        return exitScanExpiry;
    }

    public void setExitScanExpiry(String exitScanExpiry) {
        this.exitScanExpiry = exitScanExpiry;
    }
}
