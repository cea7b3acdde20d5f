package com.ralrobex.domain.payment.l4;

import com.ralrobex.domain.payment.l1.PaymentDetails;
import com.ralrobex.domain.payment.l3.BookingDetails;
import java.util.List;

/**
 * The body of an agency payment request: the bookings being paid for and how they are paid.
 */
public class PaymentRequestBody {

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
