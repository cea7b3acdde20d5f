package com.lanneno.agency.nmmt;

import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;

import java.util.List;

/**
 * The body of a ticket payment made from the wallet: the bookings and how they are paid, sent as
 * they are (AgencyPaymentClient.makePaymentViaWalletForTicketing).
 */
public class TicketingPaymentRequestBody {

    private List<BookingDetails> bookingDetails;
    private List<PaymentDetails> paymentDetails;

    public List<BookingDetails> getBookingDetails() {
        return bookingDetails;
    }

    public void setBookingDetails(List<BookingDetails> bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public List<PaymentDetails> getPaymentDetails() {
        return paymentDetails;
    }

    public void setPaymentDetails(List<PaymentDetails> paymentDetails) {
        this.paymentDetails = paymentDetails;
    }
}
