/*
 * Pairs the booking details and the payment details of one payment in a plain holder with setters
 * and getters.
 */
package com.lanneno.agency.best.mticketing.models;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

public class BestMTicketPaymentResponseData {

    private BookingDetails bookingDetails;
    private PaymentDetails paymentDetails;

    public void setBookingDetails(BookingDetails bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }

    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    /**
     * Relies on the toString of BookingDetails and PaymentDetails; a field that was never set
     * prints as "null".
     */
    @Override
    public String toString() {
        return "BestMTicketPaymentResponseData{" +
                "bookingDetails=" + bookingDetails +
                ", paymentDetails=" + paymentDetails +
                '}';
    }
}
