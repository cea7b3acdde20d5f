/*
 * Bundles the booking details, payment list, waybill response, conductor id and ticket number of
 * one purchase so they can be passed between Android components as a Parcelable. TicketStorage
 * also serializes the whole object with Gson into a Ticket row's transactionObject column and
 * parses it back later. The field set is therefore also the shape of the stored JSON.
 */
package com.lanneno.db.transactions;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.lanneno.agency.best.mticketing.optimizedS1.WayBillData;

import java.util.ArrayList;

public class TicketLocalStorageData implements Parcelable {
    private BookingDetails bookingDetails ;
    private ArrayList<PaymentDetails> paymentDetailsArray;
    private WayBillData wayBillData;
    private String conductorId;
    private String ticketNo;

    /**
     * Gson and callers create empty instances and fill them through the setters.
     */
    public TicketLocalStorageData (){}

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public ArrayList<PaymentDetails> getPaymentDetailsArray() {
        return paymentDetailsArray;
    }

    public void setPaymentDetailsArray(ArrayList<PaymentDetails> paymentDetailsArray) {
        this.paymentDetailsArray = paymentDetailsArray;
    }

    public WayBillData getWayBillData() {
        return wayBillData;
    }

    public void setWayBillData(WayBillData wayBillData) {
        this.wayBillData = wayBillData;
    }

    public String getConductorId() {
        return conductorId;
    }

    public void setConductorId(String conductorId) {
        this.conductorId = conductorId;
    }

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * Fields must be read in the exact order writeToParcel writes them. The payment list pairs
     * createTypedArrayList with writeTypedList, which writes no class name, so the element CREATOR
     * must be supplied here.
     */
    protected TicketLocalStorageData(Parcel in) {
        bookingDetails = in.readParcelable(BookingDetails.class.getClassLoader());
        paymentDetailsArray = in.createTypedArrayList(PaymentDetails.CREATOR);
        wayBillData = in.readParcelable(WayBillData.class.getClassLoader());
        conductorId = in.readString();
        ticketNo = in.readString();
    }

    public static final Creator<TicketLocalStorageData> CREATOR = new Creator<TicketLocalStorageData>() {
        @Override
        public TicketLocalStorageData createFromParcel(Parcel in) {
            return new TicketLocalStorageData(in);
        }

        @Override
        public TicketLocalStorageData[] newArray(int size) {
            return new TicketLocalStorageData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is bookingDetails, payments, waybill, conductorId, ticketNo. Any change here needs
     * the same change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bookingDetails, flags);
        dest.writeTypedList(paymentDetailsArray);
        dest.writeParcelable(wayBillData, flags);
        dest.writeString(conductorId);
        dest.writeString(ticketNo);
    }
}
