/*
 * Contract for loading booking details as an Observable, starting from an existing BookingDetails.
 */
package com.ralrobex.app.booking;

import com.ralrobex.data.legacy.model.l3.BookingDetails;

import io.reactivex.Observable;

public interface BookingDetailsLoader {
   Observable<BookingDetails> loadBookingDetails(BookingDetails bookingDetails);
}
