/*
 * Builds a fresh Event on every call, each with its own proxy, property map and EventMeta, so
 * events never share state. The action name comes from the interface's simple name rather than the
 * method name; for example getMetroCardFetchBalanceEvent produces Metro Fetch Balance. Every
 * interface passed here extends ProductEvent, which Event.toMap relies on when it casts the proxy.
 */
package com.lanneno.event.v2;

import android.content.Context;

public class EventFactory {
    public static Event<BookingConfirmationEvent> getBookingConfirmationEvent(Context context) {
        return new Event<BookingConfirmationEvent>(BookingConfirmationEvent.class, context);
    }

    public static Event<AddMoneyRequestEvent> getAddMoneyRequestEvent(Context context) {
        return new Event<>(AddMoneyRequestEvent.class, context);
    }

    /**
     * AddMoneyResponseEvent adds no accessors, so this event carries BookingResponseEvent's
     * properties under the action Add Money Response.
     */
    public static Event<AddMoneyResponseEvent> getAddMoneyResponseEvent(Context context) {
        return new Event<>(AddMoneyResponseEvent.class, context);
    }

    public static Event<BookingRequestedEvent> getBookingRequestEvent(Context context) {
        return new Event<BookingRequestedEvent>(BookingRequestedEvent.class, context);
    }

    public static Event<BookingResponseEvent> getBookingResponseEvent(Context context) {
        return new Event<>(BookingResponseEvent.class, context);
    }

    /**
     * The raw new Event is converted unchecked to the declared type; SelectProductEvent has no
     * accessors, so toMap holds only the meta entries.
     */
    public static Event<SelectProductEvent> getSelectProductEvent(Context context) {
        return new Event(SelectProductEvent.class, context);
    }

    public static Event<FetchBalanceEvent> getFetchBalanceEvent(Context context) {
        return new Event<FetchBalanceEvent>(FetchBalanceEvent.class, context);
    }

    /**
     * The action becomes Fetch Payment Options Request, although the method name leaves out
     * Request.
     */
    public static Event<FetchPaymentOptionsRequestEvent> getFetchPaymentOptionsEvent(Context context) {
        return new Event<FetchPaymentOptionsRequestEvent>(FetchPaymentOptionsRequestEvent.class, context);
    }

    public static Event<FetchPaymentOptionsResponseEvent> getFetchPaymentOptionsResponseEvent(Context context) {
        return new Event<>(FetchPaymentOptionsResponseEvent.class, context);
    }

    public static Event<FetchBalanceResponseEvent> getFetchBalanceResponseEvent(Context context) {
        return new Event<FetchBalanceResponseEvent>(FetchBalanceResponseEvent.class, context);
    }

    public static Event<ChargedEvent> getChargedEvent(Context context) {
        return new Event<ChargedEvent>(ChargedEvent.class, context);
    }

    public static Event<PaymentRequestEvent> getPaymentRequestEvent(Context context) {
        return new Event<>(PaymentRequestEvent.class, context);
    }

    /**
     * Raw construction as in getSelectProductEvent; the action name is Sync.
     */
    public static Event<SyncEvent> getSyncEvent(Context context) {
        return new Event(SyncEvent.class, context);
    }

    public static Event<MetroFetchBalanceEvent> getMetroCardFetchBalanceEvent(Context context) {
        return new Event<MetroFetchBalanceEvent>(MetroFetchBalanceEvent.class, context);
    }

    public static Event<MetroFetchBalanceResponseEvent> getMetroCardFetchBalanceResponseEvent(Context context) {
        return new Event<>(MetroFetchBalanceResponseEvent.class, context);
    }

    /**
     * RequestedEvent has no accessors, and the regex finds no case boundary, so the action stays
     * Requested.
     */
    public static Event<RequestedEvent> getRequestedEvent(Context context) {
        return new Event<RequestedEvent>(RequestedEvent.class, context);
    }

    public static Event<ResponseReceivedEvent> getResponseReceivedEvent(Context context) {
        return new Event<>(ResponseReceivedEvent.class, context);
    }

    public static Event<OtherProductEvent> getOtherProductEvent(Context context) {
        return new Event<>(OtherProductEvent.class, context);
    }

    public static Event<ConductorErrorEvent> getConductorErrorEvent(Context context) {
        return new Event<ConductorErrorEvent>(ConductorErrorEvent.class, context);
    }

}
