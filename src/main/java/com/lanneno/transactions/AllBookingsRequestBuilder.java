/*
 * Collects the fields of an all-bookings request through chained setters, each storing one value
 * and returning the same builder, with plain getters to read them back. The constructor fills
 * deviceId from the given Context, so it is set before any setter runs. bookingType, companyNo,
 * currencyCode and deviceId have protected setters, so only subclasses and classes in this package
 * can change them. Amounts are kept as Strings, and nothing is validated or checked for null.
 */
package com.lanneno.transactions;

import android.content.Context;

import com.lanneno.model.QrCode;
import com.garrerel.utility.Utility;

public class AllBookingsRequestBuilder {

    protected String actualAmount;
    protected String additionalAmount;
    protected String bookingId;
    protected String bookingType;
    protected String cardNo;
    protected String companyNo;
    protected String currencyCode;
    protected String deviceId;
    protected String discountAmount;
    protected QrCode qrCode;

    /**
     * buildCommonProperties can be overridden and runs inside this constructor, so an override in
     * a subclass executes before that subclass's own field initializers.
     */
    public AllBookingsRequestBuilder(Context context) {
        buildCommonProperties(context);
    }

    protected void buildCommonProperties(Context context) {
        deviceId(Utility.getDeviceId(context));
    }

    public AllBookingsRequestBuilder actualAmount(String actualAmount) {
        this.actualAmount = actualAmount;
        return this;
    }

    public AllBookingsRequestBuilder additionalAmount(String additionalAmount) {
        this.additionalAmount = additionalAmount;
        return this;
    }
    public AllBookingsRequestBuilder bookingId(String bookingId) {
        this.bookingId = bookingId;
        return this;
    }

    protected AllBookingsRequestBuilder bookingType(String bookingType) {
        this.bookingType = bookingType;
        return this;
    }

    public AllBookingsRequestBuilder cardNo(String cardNo) {
        this.cardNo = cardNo;
        return this;
    }

    protected AllBookingsRequestBuilder companyNo(String companyNo) {
        this.companyNo = companyNo;
        return this;
    }

    protected AllBookingsRequestBuilder currencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
        return this;
    }

    /**
     * Called from the constructor; a later call replaces the device id.
     */
    protected AllBookingsRequestBuilder deviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public AllBookingsRequestBuilder discountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
        return this;
    }

    /**
     * Stores the QrCode reference itself, not a copy.
     */
    public AllBookingsRequestBuilder qrCode(QrCode qrCode) {
        this.qrCode = qrCode;
        return this;
    }

    public String getActualAmount() {
        return actualAmount;
    }

    public String getAdditionalAmount() {
        return additionalAmount;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingType() {
        return bookingType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public QrCode getQrCode() {
        return qrCode;
    }
}
