/*
 * Holds one payment transaction and lets Android parcel it. Card number, currency, booking type,
 * company number, device id, booking number and the actual, additional and discount amounts are
 * all strings, and a QrCode is nested inside. Amounts stay as text, so the caller must parse them
 * before doing arithmetic. The Parcel constructor and writeToParcel must read and write the same
 * ten values in the same order, and CREATOR hands off to that constructor.
 */
package com.lanneno.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseTransactionObject implements Parcelable {
    /**
     * actual_amount is declared first but written to the parcel eighth; parcel order follows
     * writeToParcel, not declaration order.
     */
    private String actual_amount;

    private String cardNo;
    private String currencyCode;
    private String additional_amount;
    private String bookingType;
    private String companyNo;
    private String deviceId;
    private String discount_amount;
    private QrCode qrCode;
    /**
     * booking_no is read and set through getBooking_id and setBooking_id, and is written to the
     * parcel last.
     */
    private String booking_no;

    public BaseTransactionObject() {
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getAdditional_amount() {
        return additional_amount;
    }

    public void setAdditional_amount(String additional_amount) {
        this.additional_amount = additional_amount;
    }

    public String getBookingType() {
        return bookingType;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public String getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(String companyNo) {
        this.companyNo = companyNo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getActual_amount() {
        return actual_amount;
    }

    public void setActual_amount(String actual_amount) {
        this.actual_amount = actual_amount;
    }

    public QrCode getQrCode() {
        return qrCode;
    }

    public void setQrCode(QrCode qrCode) {
        this.qrCode = qrCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is cardNo, currencyCode, additional_amount, bookingType, companyNo, deviceId,
     * discount_amount, actual_amount, qrCode, booking_no. The Parcel constructor reads back by
     * position, so any change here needs the same change there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cardNo);
        dest.writeString(this.currencyCode);
        dest.writeString(this.additional_amount);
        dest.writeString(this.bookingType);
        dest.writeString(this.companyNo);
        dest.writeString(this.deviceId);
        dest.writeString(this.discount_amount);
        dest.writeString(this.actual_amount);
        // writeValue writes the value's type ahead of the value. That lets readValue rebuild the
        // object, and a null qrCode comes back as null.
        dest.writeValue(this.qrCode);
        dest.writeString(this.booking_no);
    }

    protected BaseTransactionObject(Parcel in) {
        this.cardNo = in.readString();
        this.currencyCode = in.readString();
        this.additional_amount = in.readString();
        this.bookingType = in.readString();
        this.companyNo = in.readString();
        this.deviceId = in.readString();
        this.discount_amount = in.readString();
        this.actual_amount = in.readString();
        // QrCode's class loader is passed so that readValue can find the app's class when it
        // rebuilds the nested object.
        this.qrCode = (QrCode) in.readValue(QrCode.class.getClassLoader());
        this.booking_no = in.readString();
    }

    public static final Parcelable.Creator<BaseTransactionObject> CREATOR = new Parcelable.Creator<BaseTransactionObject>() {
        @Override
        public BaseTransactionObject createFromParcel(Parcel source) {
            return new BaseTransactionObject(source);
        }

        @Override
        public BaseTransactionObject[] newArray(int size) {
            return new BaseTransactionObject[size];
        }
    };


    public String getBooking_id() {
        return booking_no;
    }

    public void setBooking_id(String booking_no) {
        this.booking_no = booking_no;
    }


    /**
     * Lists all ten fields, labelling booking_no as booking_id to match its accessors.
     */
    @Override
    public String toString() {
        return "BaseTransactionObject{" +
                "actual_amount='" + actual_amount + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", additional_amount='" + additional_amount + '\'' +
                ", bookingType='" + bookingType + '\'' +
                ", companyNo='" + companyNo + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", discount_amount='" + discount_amount + '\'' +
                ", qrCode=" + qrCode +
                ", booking_id='" + booking_no + '\'' +
                '}';
    }
}
