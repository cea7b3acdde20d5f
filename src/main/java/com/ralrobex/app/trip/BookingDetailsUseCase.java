/*
 * Use case that loads booking details by handing the given BookingDetails to a
 * BookingDetailsLoader.
 */
package com.ralrobex.app.trip;

import com.ralrobex.app.booking.BookingDetailsLoader;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.usecase.UseCase;

import io.reactivex.Observable;

public class BookingDetailsUseCase extends UseCase<BookingDetails, BookingDetails> {

    @Override
    public Observable<BookingDetails> buildUseCaseObservable(BookingDetails bookingDetails) {
        // The constructor does not set source, so it must be assigned before this runs, or the
        // call throws a NullPointerException.
        return source.loadBookingDetails(bookingDetails);
    }

    BookingDetailsLoader source;

    protected BookingDetailsUseCase() {
        super(null, null);
    }
}
