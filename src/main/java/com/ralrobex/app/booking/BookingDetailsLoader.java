package com.ralrobex.app.booking;

import com.ralrobex.data.legacy.model.l3.BookingDetails;

import io.reactivex.c_2;

public interface BookingDetailsLoader {
   /**
    * Loads booking details, starting from the given BookingDetails instance.
    */
   c_2<BookingDetails> loadBookingDetails(BookingDetails bookingDetails);
}
