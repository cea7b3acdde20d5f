/*
 * Fills the three injected fields of a TicketBookingActivity (presenter, agency, logger) from the
 * providers given at construction. Each injectMembers call asks every provider once, so whether
 * two activities share an instance depends on how the providers are scoped.
 */
package com.ralrobex.ticketing.booking;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingActivityInjector implements MembersInjector<TicketBookingActivity> {
    private final Provider<BookingPresenter> bookingPresenterProvider;
    private final Provider<Agency2> domainProvider;
    private final Provider<EventLogger> analyticsProvider;

    /**
     * The asserts only run when assertions are enabled, so a null provider is otherwise accepted
     * here and fails later with a NullPointerException inside injectMembers.
     */
    public BookingActivityInjector(Provider<BookingPresenter> bookingPresenterProvider, Provider<Agency2> domainProvider, Provider<EventLogger> analyticsProvider) {
        assert bookingPresenterProvider != null;
        this.bookingPresenterProvider = bookingPresenterProvider;
        assert domainProvider != null;
        this.domainProvider = domainProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    public static MembersInjector<TicketBookingActivity> create(Provider<BookingPresenter> bookingPresenterProvider, Provider<Agency2> domainProvider, Provider<EventLogger> analyticsProvider) {
        return new BookingActivityInjector(bookingPresenterProvider, domainProvider, analyticsProvider);
    }

    @Override
    public void injectMembers(TicketBookingActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each get() runs on every injection rather than once in the constructor, so a fresh or
        // scoped instance is taken per activity.
        instance.presenter = this.bookingPresenterProvider.get();
        instance.agency = this.domainProvider.get();
        instance.logger = this.analyticsProvider.get();
    }

}
