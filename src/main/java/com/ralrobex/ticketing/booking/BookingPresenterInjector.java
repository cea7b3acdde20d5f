/*
 * Fills the injected members of a BookingPresenter: analytics client, activity, location
 * permission presenter, agency and info dialog as instances, and the two analytics event providers
 * as providers. Storing providers lets each tap or booking request take its own event object.
 * Provider names do not match their targets here; ticketUseCaseProvider supplies bookingService
 * and ticketLoaderProvider supplies bookingDialog. The BookingSubmitter inside the presenter is
 * not touched and is filled separately by BookingSubmitterInjector.
 */
package com.ralrobex.ticketing.booking;

import android.app.Activity;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.info.TicketInfoDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookingPresenterInjector implements MembersInjector<BookingPresenter> {
    private final Provider<AnalyticsClient> loggerProvider;
    private final Provider<Activity> activityProvider;
    private final Provider<LocationPermissionPresenter> bookingDomainProvider;
    private final Provider<Agency2> ticketUseCaseProvider;
    private final Provider<TicketInfoDialog> ticketLoaderProvider;
    private final Provider<Event<OtherProductEvent>> otherEventProvider;
    private final Provider<Event<BookingRequestedEvent>> bookingEventProvider;

    /**
     * Null checks are asserts, so they only apply when assertions are enabled.
     */
    public BookingPresenterInjector(Provider<AnalyticsClient> loggerProvider,
                                    Provider<Activity> activityProvider,
                                    Provider<LocationPermissionPresenter> bookingDomainProvider,
                                    Provider<Agency2> ticketUseCaseProvider,
                                    Provider<TicketInfoDialog> ticketLoaderProvider,
                                    Provider<Event<OtherProductEvent>> otherEventProvider,
                                    Provider<Event<BookingRequestedEvent>> bookingEventProvider) {
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert bookingDomainProvider != null;
        this.bookingDomainProvider = bookingDomainProvider;
        assert ticketUseCaseProvider != null;
        this.ticketUseCaseProvider = ticketUseCaseProvider;
        assert ticketLoaderProvider != null;
        this.ticketLoaderProvider = ticketLoaderProvider;
        assert otherEventProvider != null;
        this.otherEventProvider = otherEventProvider;
        assert bookingEventProvider != null;
        this.bookingEventProvider = bookingEventProvider;
    }

    public static MembersInjector<BookingPresenter> create(Provider<AnalyticsClient> loggerProvider,
                                                           Provider<Activity> activityProvider,
                                                           Provider<LocationPermissionPresenter> bookingDomainProvider,
                                                           Provider<Agency2> ticketUseCaseProvider,
                                                           Provider<TicketInfoDialog> ticketLoaderProvider,
                                                           Provider<Event<OtherProductEvent>> otherEventProvider,
                                                           Provider<Event<BookingRequestedEvent>> bookingEventProvider) {
        return new BookingPresenterInjector(loggerProvider, activityProvider, bookingDomainProvider, ticketUseCaseProvider, ticketLoaderProvider, otherEventProvider, bookingEventProvider);
    }

    /**
     * This must run before the presenter handles clicks, scans or location callbacks, because
     * those paths use every field set here.
     */
    @Override
    public void injectMembers(BookingPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each instance provider is asked once per injection, and the result is fixed for the
        // presenter's lifetime.
        instance.eventManager = loggerProvider.get();
        instance.activity = activityProvider.get();
        instance.permissionHandler = bookingDomainProvider.get();
        instance.bookingService = ticketUseCaseProvider.get();
        instance.bookingDialog = ticketLoaderProvider.get();
        // The provider itself is stored, not one event, so trackUiTap and
        // sendBookingRequestedEvent call get() each time.
        instance.bookingEventProvider = otherEventProvider;
        instance.bookingRequestedEventProvider = bookingEventProvider;
    }

}
