/*
 * Describes a ticket: booking type, source, destination, route, conveyance number and type, child
 * and adult counts, device id, currency code, company number and a QRCode. The three amounts and
 * the booking type come only from the constructor, which also derives the total once.
 */
package com.lanneno.agency.nmmt.model;

public class TicketInfo {

    int bookingType;
    String destination;
    String source;
    String routeNo;
    String conveyanceNo;
    String conveyanceType;
    double actual_amount;
    double additional_amount;
    double discount_amount;
    double total_amount;
    QRCode qrCode;
    String deviceId;
    String currencyCode;
    String companyNo;
    /**
     * Child and adult counts are kept as strings and are not parsed.
     */
    String noOfChildren;
    String noOfAdults;

    public TicketInfo(double actual_amount, double additional_amount, double discount_amount, int bookingType) {
        this.actual_amount = actual_amount;
        this.additional_amount = additional_amount;
        this.discount_amount = discount_amount;
        this.bookingType = bookingType;
        // Total is actual plus additional minus discount, for example 50 + 10.5 − 5 = 55.5. It is
        // computed only here, with no rounding. Writing an amount field directly from within the
        // package afterwards would leave the total stale.
        total_amount = (this.actual_amount + this.additional_amount - this.discount_amount);
    }

    public QRCode getQRCode() {
        return qrCode;
    }

    public void setQRCode(QRCode qrCode) {
        this.qrCode = qrCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getNoOfChildren() {
        return noOfChildren;
    }

    public void setNoOfChildren(String noOfChildren) {
        this.noOfChildren = noOfChildren;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getRouteNo() {
        return routeNo;
    }

    public void setRouteNo(String routeNo) {
        this.routeNo = routeNo;
    }

    public String getConveyanceNo() {
        return conveyanceNo;
    }

    public void setConveyanceNo(String conveyanceNo) {
        this.conveyanceNo = conveyanceNo;
    }

    public String getNoOfAdults() {
        return noOfAdults;
    }

    public void setNoOfAdults(String noOfAdults) {
        this.noOfAdults = noOfAdults;
    }

    public String getConveyanceType() {
        return conveyanceType;
    }

    public void setConveyanceType(String conveyanceType) {
        this.conveyanceType = conveyanceType;
    }
}
