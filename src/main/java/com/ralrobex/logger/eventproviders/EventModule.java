/*
 * Constructs the typed analytics Event objects: each provide method pairs one event class with the
 * caller's Context and returns a new Event. The matching factory in this package calls it on every
 * get(). EventComponentImpl's builder creates a default instance and shares it among all nine
 * factories.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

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
 * Holds no fields, so one instance can serve every factory without shared state; it is not final,
 * and the factories accept any EventModule passed to their create methods.
 */
public class EventModule {

    /**
     * The Context is not checked here and goes straight into Event; the component's builder
     * rejects a null Context before any provider can call this.
     */
    public Event<OtherProductEvent> provideOtherProductEvent(Context context) {
        return new Event<>(OtherProductEvent.class, context);
    }

    public Event<BookingRequestedEvent> provideBookingRequestedEvent(final Context context){
        return new Event<>(BookingRequestedEvent.class, context);
    }

    public Event<BookingResponseEvent> provideBookingResponseEvent(final Context context){
        return new Event<BookingResponseEvent>(BookingResponseEvent.class, context);
    }

    public Event<FetchPaymentOptionsRequestEvent> provideFetchPaymentOptionsRequestEvent(final Context context){
        return new Event<FetchPaymentOptionsRequestEvent>(FetchPaymentOptionsRequestEvent.class, context);
    }

    public Event<FetchPaymentOptionsResponseEvent> provideFetchPaymentOptionsResponseEvent(final Context context){
        return new Event<FetchPaymentOptionsResponseEvent>(FetchPaymentOptionsResponseEvent.class, context);
    }

    public Event<PaymentRequestEvent> providePaymentRequestEvent(Context context) {
        return new Event<PaymentRequestEvent>(PaymentRequestEvent.class, context);
    }

    public Event<ChargedEvent> provideChargedEvent(Context context) {
        return new Event<ChargedEvent>(ChargedEvent.class, context);
    }

    public Event<ScanEvent> provideScanEvent(Context context) {
        return new Event<>(ScanEvent.class, context);
    }

    public Event<ProfilePlannerEvent> provideProfilePlannerEvent(Context context) {
        return new Event<>(ProfilePlannerEvent.class, context);
    }
}
