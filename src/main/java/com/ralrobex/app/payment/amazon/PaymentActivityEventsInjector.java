/*
 * Hands analytics dependencies to an AmazonPaymentPresenter once the presenter exists. The six
 * event providers are stored on the presenter as providers, so the presenter decides when to call
 * get on each one. The logger provider is different: it is resolved during injection, so the
 * presenter keeps a single EventLogger from then on. Callers build the injector through create or
 * the constructor and then call injectMembers for each presenter.
 */
package com.ralrobex.app.payment.amazon;

import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsRequestEvent;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.PaymentRequestEvent;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PaymentActivityEventsInjector implements
        MembersInjector<AmazonPaymentPresenter> {
    private final Provider<Event<PaymentRequestEvent>> paymentRequestEventProvider;

    private final Provider<Event<ChargedEvent>> chargedEventProvider;

    private final Provider<Event<OtherProductEvent>> otherProductEventProvider;

    private final Provider<Event<BookingResponseEvent>> bookingResponseEventProvider;

    private final Provider<Event<FetchPaymentOptionsRequestEvent>> fetchOptionsRequestEventProvider;

    private final Provider<Event<FetchPaymentOptionsResponseEvent>> fetchOptionsResponseEventProvider;

    private final Provider<EventLogger> loggerProvider;

    /**
     * The asserts run only when Java assertions are enabled, so with assertions off a null
     * provider is stored and only fails when it is used.
     */
    public PaymentActivityEventsInjector(
            Provider<Event<PaymentRequestEvent>> paymentRequestEventProvider,
            Provider<Event<ChargedEvent>> chargedEventProvider,
            Provider<Event<OtherProductEvent>> otherProductEventProvider,
            Provider<Event<BookingResponseEvent>> bookingResponseEventProvider,
            Provider<Event<FetchPaymentOptionsRequestEvent>> fetchOptionsRequestEventProvider,
            Provider<Event<FetchPaymentOptionsResponseEvent>> fetchOptionsResponseEventProvider,
            Provider<EventLogger> loggerProvider) {
        assert paymentRequestEventProvider != null;
        this.paymentRequestEventProvider = paymentRequestEventProvider;
        assert chargedEventProvider != null;
        this.chargedEventProvider = chargedEventProvider;
        assert otherProductEventProvider != null;
        this.otherProductEventProvider = otherProductEventProvider;
        assert bookingResponseEventProvider != null;
        this.bookingResponseEventProvider = bookingResponseEventProvider;
        assert fetchOptionsRequestEventProvider != null;
        this.fetchOptionsRequestEventProvider = fetchOptionsRequestEventProvider;
        assert fetchOptionsResponseEventProvider != null;
        this.fetchOptionsResponseEventProvider = fetchOptionsResponseEventProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public void injectMembers(AmazonPaymentPresenter instance) {
        // A null presenter fails here, before any field is touched, so injection never leaves a
        // presenter half filled.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        // These six lines copy provider references and do not call get, so no event object is made
        // at injection time.
        instance.paymentRequestEventProvider = paymentRequestEventProvider;
        instance.chargedEventProvider = chargedEventProvider;
        instance.otherProductEventProvider = otherProductEventProvider;
        instance.bookingResponseEventProvider = bookingResponseEventProvider;
        instance.fetchPaymentOptionsRequestEventProvider = fetchOptionsRequestEventProvider;
        instance.fetchPaymentOptionsResponseEventProvider = fetchOptionsResponseEventProvider;
        // This is the only get call in injectMembers, so each injection call asks the logger
        // provider exactly once.
        instance.analyticsLogger = loggerProvider.get();
    }

    /**
     * Static entry point that only forwards its seven providers, in the same order, to the
     * constructor.
     */
    public static MembersInjector<AmazonPaymentPresenter> create(
            Provider<Event<PaymentRequestEvent>> paymentRequestEventProvider,
            Provider<Event<ChargedEvent>> chargedEventProvider,
            Provider<Event<OtherProductEvent>> otherProductEventProvider,
            Provider<Event<BookingResponseEvent>> bookingResponseEventProvider,
            Provider<Event<FetchPaymentOptionsRequestEvent>> fetchOptionsRequestEventProvider,
            Provider<Event<FetchPaymentOptionsResponseEvent>> fetchOptionsResponseEventProvider,
            Provider<EventLogger> loggerProvider) {
        return new PaymentActivityEventsInjector(paymentRequestEventProvider, chargedEventProvider,
                otherProductEventProvider, bookingResponseEventProvider, fetchOptionsRequestEventProvider, fetchOptionsResponseEventProvider,
                loggerProvider);
    }

}
