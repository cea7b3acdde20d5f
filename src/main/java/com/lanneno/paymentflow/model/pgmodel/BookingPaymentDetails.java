/*
 * Holds the result of one booking payment as a mutable bean: an id, a whole-number amount, the
 * gateway, method and bank code, and status, status message and transaction reference strings. It
 * can be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor are a pair: both handle the same eight fields in the same order, and Android uses
 * CREATOR to rebuild an instance. No field is checked, so strings may be null, and both ints start
 * at 0.
 */
package com.lanneno.paymentflow.model.pgmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingPaymentDetails implements Parcelable {

    private int bookingPaymentId;
    /**
     * The amount is an int, so it cannot hold a fraction. Because it is parceled with writeInt,
     * changing its type means changing both writeToParcel and the Parcel constructor.
     */
    private int paymentAmount;
    private String paymentGateway;
    private String paymentMethod;
    private String bankCode;
    private String paymentStatus;
    private String paymentStatusMessage;
    private String transactionRefId;

    public int getBookingPaymentId() {
        return bookingPaymentId;
    }

    public void setBookingPaymentId(int bookingPaymentId) {
        this.bookingPaymentId = bookingPaymentId;
    }

    public int getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(int paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getPaymentGateway() {
        return paymentGateway;
    }

    public void setPaymentGateway(String paymentGateway) {
        this.paymentGateway = paymentGateway;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format, because the Parcel constructor reads the values back by
        // position. Adding, removing or reordering a line needs the same change there, or later
        // values land in the wrong fields; swapping the first two writes, for example, would read
        // the amount back as the id.
        dest.writeInt(this.bookingPaymentId);
        dest.writeInt(this.paymentAmount);
        dest.writeString(this.paymentGateway);
        dest.writeString(this.paymentMethod);
        dest.writeString(this.bankCode);
        dest.writeString(this.paymentStatus);
        dest.writeString(this.paymentStatusMessage);
        dest.writeString(this.transactionRefId);
    }

    public BookingPaymentDetails() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A string written as null
     * reads back as null, so null fields survive the round trip.
     */
    protected BookingPaymentDetails(Parcel in) {
        this.bookingPaymentId = in.readInt();
        this.paymentAmount = in.readInt();
        this.paymentGateway = in.readString();
        this.paymentMethod = in.readString();
        this.bankCode = in.readString();
        this.paymentStatus = in.readString();
        this.paymentStatusMessage = in.readString();
        this.transactionRefId = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild objects. newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<BookingPaymentDetails> CREATOR = new Creator<BookingPaymentDetails>() {
        @Override
        public BookingPaymentDetails createFromParcel(Parcel source) {
            return new BookingPaymentDetails(source);
        }

        @Override
        public BookingPaymentDetails[] newArray(int size) {
            return new BookingPaymentDetails[size];
        }
    };

    @Override
    public String toString() {
        // Covers all eight fields and wraps each string in single quotes, so a null string prints
        // as 'null' and an empty one as ''.
        return "BookingPaymentDetails{" +
                "bookingPaymentId=" + bookingPaymentId +
                ", paymentAmount=" + paymentAmount +
                ", paymentGateway='" + paymentGateway + '\'' +
                ", paymentMethod='" + paymentMethod + '\'' +
                ", bankCode='" + bankCode + '\'' +
                ", paymentStatus='" + paymentStatus + '\'' +
                ", paymentStatusMessage='" + paymentStatusMessage + '\'' +
                ", transactionRefId='" + transactionRefId + '\'' +
                '}';
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getPaymentStatusMessage() {
        return paymentStatusMessage;
    }

    public void setPaymentStatusMessage(String paymentStatusMessage) {
        this.paymentStatusMessage = paymentStatusMessage;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public void setTransactionRefId(String transactionRefId) {
        this.transactionRefId = transactionRefId;
    }
}
