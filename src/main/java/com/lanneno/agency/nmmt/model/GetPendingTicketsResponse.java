/*
 * Extends BaseResponse with a list of BookingDetails kept in data, which is null until setData is
 * called. The nested GetPendingTicketsResponseData wraps a single BookingDetails. Because it is a
 * non-static inner class, each instance must be created from an enclosing
 * GetPendingTicketsResponse.
 */
package com.lanneno.agency.nmmt.model;

import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.model.BaseResponse;

import java.util.ArrayList;

public class GetPendingTicketsResponse extends BaseResponse {

    private ArrayList<BookingDetails> data;

    public ArrayList<BookingDetails> getData() {
        return data;
    }

    public void setData(ArrayList<BookingDetails> data) {
        this.data = data;
    }

    public class GetPendingTicketsResponseData {
        private BookingDetails bookingDetails;

        public BookingDetails getBookingDetails() {
            return bookingDetails;
        }

        public void setBookingDetails(BookingDetails bookingDetails) {
            this.bookingDetails = bookingDetails;
        }
    }
}
