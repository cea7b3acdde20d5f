/*
 * Declares nine event providers, one per analytics event type, each returning an Event typed by
 * that event interface. An implementation supplies only the nine abstract methods. The nine
 * default get... methods call them and return the result unchanged, adding no caching or checks of
 * their own.
 */
package com.ralrobex.logger.core;

import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.BookingResponseEvent;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsRequestEvent;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.PaymentRequestEvent;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;
import com.ralrobex.logger.analytics.ScanEvent;

/**
 * The event component as D2AppC depends on it: the root graph reads each event through a get...
 * method, which hands on to the event component's own provision method.
 */
public interface D2LoggerC {

    /**
     * These are abstract provision methods, so the implementing component decides whether each
     * call gives a fresh Event or a shared one.
     */
    Event<OtherProductEvent> otherProductEvent();

    Event<BookingRequestedEvent> bookingRequestedEvent();

    Event<BookingResponseEvent> bookingResponseEvent();

    Event<FetchPaymentOptionsRequestEvent> fetchPaymentOptionsRequestEvent();

    Event<FetchPaymentOptionsResponseEvent> fetchPaymentOptionsResponseEvent();

    Event<PaymentRequestEvent> paymentRequestEvent();

    Event<ChargedEvent> chargedEvent();

    Event<ScanEvent> scanEvent();

    Event<ProfilePlannerEvent> profilePlannerEvent();

    /**
     * Every getter forwards to the abstract method of the same event type, so overriding that
     * method also changes what the getter returns.
     */
    default Event<OtherProductEvent> getOtherProductEvent() {
        return otherProductEvent();
    }

    /**
     * Named getBookingRequestEvent, while the method it calls is bookingRequestedEvent; callers
     * must use this exact name.
     */
    default Event<BookingRequestedEvent> getBookingRequestEvent() {
        return bookingRequestedEvent();
    }

    default Event<BookingResponseEvent> getBookingResponseEvent() {
        return bookingResponseEvent();
    }

    default Event<FetchPaymentOptionsRequestEvent> getFetchPaymentOptionsRequestEvent() {
        return fetchPaymentOptionsRequestEvent();
    }

    default Event<FetchPaymentOptionsResponseEvent> getFetchPaymentOptionsResponseEvent() {
        return fetchPaymentOptionsResponseEvent();
    }

    default Event<PaymentRequestEvent> getPaymentRequestEvent() {
        return paymentRequestEvent();
    }

    default Event<ChargedEvent> getChargedEvent() {
        return chargedEvent();
    }

    default Event<ScanEvent> getScanEvent() {
        return scanEvent();
    }

    default Event<ProfilePlannerEvent> getProfilePlannerEvent() {
        return profilePlannerEvent();
    }
}
