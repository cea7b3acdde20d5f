/*
 * Parcelable form of the domain BookingPaymentDetails, which holds a booking payment's id, amount,
 * gateway, method, bank code, status, status message and two reference ids. The Parcel constructor
 * and writeToParcel must move these nine values in the same order, and the copy constructor moves
 * the same nine from any domain instance. cast and castReverse convert lists in each direction,
 * returning null for a null list.
 */
package com.ralrobex.data.legacy.model.l0;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookingPaymentDetails extends com.ralrobex.domain.payment.l0.BookingPaymentDetails implements Parcelable {

    public static final Creator<BookingPaymentDetails> CREATOR = new Creator<BookingPaymentDetails>() {
        @Override
        public BookingPaymentDetails createFromParcel(Parcel in) {
            return new BookingPaymentDetails(in);
        }

        @Override
        public BookingPaymentDetails[] newArray(int size) {
            return new BookingPaymentDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is one int, one double, then seven strings; the Parcel constructor reads
        // exactly this sequence, so a new field must go at the same position in both places.
        dest.writeInt(getBookingPaymentId());
        dest.writeDouble(getPaymentAmount());
        dest.writeString(getPaymentGateway());
        dest.writeString(getPaymentMethod());
        dest.writeString(getBankCode());
        dest.writeString(getPaymentStatus());
        dest.writeString(getPaymentStatusMessage());
        dest.writeString(getTransactionRefId());
        dest.writeString(getLannenoTransactionReferenceId());
    }

    /**
     * Each read takes the next value from the parcel, so a read out of step with writeToParcel
     * would shift every field after it.
     */
    protected BookingPaymentDetails(Parcel in) {
        setBookingPaymentId(in.readInt());
        setPaymentAmount(in.readDouble());
        setPaymentGateway(in.readString());
        setPaymentMethod(in.readString());
        setBankCode(in.readString());
        setPaymentStatus(in.readString());
        setPaymentStatusMessage(in.readString());
        setTransactionRefId(in.readString());
        setLannenoTransactionReferenceId(in.readString());
    }

    /**
     * Copies field by field into a new object; a null argument throws NullPointerException on the
     * first getter call.
     */
    public BookingPaymentDetails(com.ralrobex.domain.payment.l0.BookingPaymentDetails bookingPaymentDetails) {
        setBookingPaymentId(bookingPaymentDetails.getBookingPaymentId());
        setPaymentAmount(bookingPaymentDetails.getPaymentAmount());
        setPaymentGateway(bookingPaymentDetails.getPaymentGateway());
        setPaymentMethod(bookingPaymentDetails.getPaymentMethod());
        setBankCode(bookingPaymentDetails.getBankCode());
        setPaymentStatus(bookingPaymentDetails.getPaymentStatus());
        setPaymentStatusMessage(bookingPaymentDetails.getPaymentStatusMessage());
        setTransactionRefId(bookingPaymentDetails.getTransactionRefId());
        setLannenoTransactionReferenceId(bookingPaymentDetails.getLannenoTransactionReferenceId());
    }

    /**
     * The result holds the same objects typed as the domain class; nothing is copied, so changes
     * to an element are seen through both lists.
     */
    public static List<com.ralrobex.domain.payment.l0.BookingPaymentDetails> cast(List<BookingPaymentDetails> data) {
        List<com.ralrobex.domain.payment.l0.BookingPaymentDetails> list = null;

        if (data != null) {
            list = new ArrayList<com.ralrobex.domain.payment.l0.BookingPaymentDetails>();
            for (com.ralrobex.domain.payment.l0.BookingPaymentDetails i : data) {
                list.add(i);
            }
        }

        return list;
    }

    /**
     * Unlike cast, builds a fresh copy of each element through the copy constructor, so a null
     * element throws NullPointerException.
     */
    public static List<BookingPaymentDetails> castReverse(List<com.ralrobex.domain.payment.l0.BookingPaymentDetails> data) {
        List<BookingPaymentDetails> list = null;

        if (data != null) {
            list = new ArrayList<BookingPaymentDetails>();
            for (com.ralrobex.domain.payment.l0.BookingPaymentDetails i : data) {
                list.add(new BookingPaymentDetails(i));
            }
        }

        return list;
    }

    /**
     * Lists all nine fields with string values in single quotes; a payment with id 12 and amount
     * 50.0 starts as BookingPaymentDetails{bookingPaymentId=12, paymentAmount=50.0, and so on.
     */
    @Override
    public String toString() {
        return "BookingPaymentDetails{" +
                "bookingPaymentId=" + getBookingPaymentId() +
                ", paymentAmount=" + getPaymentAmount() +
                ", paymentGateway='" + getPaymentGateway() + '\'' +
                ", paymentMethod='" + getPaymentMethod() + '\'' +
                ", bankCode='" + getBankCode() + '\'' +
                ", paymentStatus='" + getPaymentStatus() + '\'' +
                ", paymentStatusMessage='" + getPaymentStatusMessage() + '\'' +
                ", transactionRefId='" + getTransactionRefId() + '\'' +
                ", lannenoTransactionReferenceId='" + getLannenoTransactionReferenceId() + '\'' +
                '}';
    }

}
