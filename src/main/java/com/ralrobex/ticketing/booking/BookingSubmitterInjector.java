/*
 * Fills the TicketPresenter2 field of a BookingPresenter's BookingSubmitter from its provider.
 * TicketBookingActivity triggers this through TicketingComponent right after injecting the
 * presenter. Without it, submitBooking has no submitter to call.
 */
package com.ralrobex.ticketing.booking;

import com.zallevik.ticket.TicketPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingSubmitterInjector implements MembersInjector<BookingPresenter.BookingSubmitter> {
    private final Provider<TicketPresenter2> submitterProvider;

    public BookingSubmitterInjector(Provider<TicketPresenter2> submitterProvider) {
        assert submitterProvider != null;
        this.submitterProvider = submitterProvider;
    }

    public static MembersInjector<BookingPresenter.BookingSubmitter> create(Provider<TicketPresenter2> submitterProvider) {
        return new BookingSubmitterInjector(submitterProvider);
    }

    @Override
    public void injectMembers(BookingPresenter.BookingSubmitter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // One get() per injection, so each submitter instance gets whatever the provider's scope
        // yields.
        instance.submitter = this.submitterProvider.get();
    }

}
