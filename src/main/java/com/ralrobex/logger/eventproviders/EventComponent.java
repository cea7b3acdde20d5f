/*
 * Defines how callers obtain typed analytics Event objects: each accessor returns an Event for one
 * event class, and the nested builder supplies the Context they all receive. EventComponentImpl
 * implements it and builds a new Event on each accessor call.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.logger.core.D2LoggerC;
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

public interface EventComponent extends BaseComponent, D2LoggerC {

    /**
     * Nine accessors, one per event type; none takes arguments because the Context is fixed at
     * build time.
     */
    public Event<OtherProductEvent> otherProductEvent();
    public Event<BookingRequestedEvent> bookingRequestedEvent();
    public Event<BookingResponseEvent> bookingResponseEvent();
    public Event<FetchPaymentOptionsRequestEvent> fetchPaymentOptionsRequestEvent();
    public Event<FetchPaymentOptionsResponseEvent> fetchPaymentOptionsResponseEvent();
    public Event<PaymentRequestEvent> paymentRequestEvent();
    public Event<ChargedEvent> chargedEvent();
    public Event<ScanEvent> scanEvent();
    public Event<ProfilePlannerEvent> profilePlannerEvent();

    /**
     * setContext must be called with a non-null Context before build(); the implementation throws
     * IllegalStateException from build() if it was not.
     */
    public interface EventComponentBuilder {
        public EventComponentBuilder setContext(Context context);
        public EventComponent build();
    }
}
