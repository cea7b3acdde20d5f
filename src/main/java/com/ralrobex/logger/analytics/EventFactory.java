/*
 * Builds a new Event for each event interface; every call creates a fresh proxy and
 * PropertyHandler, so returned events share no property values, and the meta action comes from the
 * interface's simple name.
 */
package com.ralrobex.logger.analytics;

import android.content.Context;

public class EventFactory {



    /**
     * Meta action becomes "Booking Confirmation".
     */
    public static Event<BookingConfirmationEvent> getBookingConfirmationEvent(Context context){
        return new Event<BookingConfirmationEvent>(BookingConfirmationEvent.class, context);
    }


    /**
     * Meta action becomes "Add Money Request".
     */
    public static Event<AddMoneyRequestEvent> getAddMoneyRequestEvent(Context context){
        return new Event<AddMoneyRequestEvent>(AddMoneyRequestEvent.class, context);
    }

    /**
     * Meta action becomes "Add Money Response"; properties come from BookingResponseEvent.
     */
    public static Event<AddMoneyResponseEvent> getAddMoneyResponseEvent(Context context){
        return new Event<AddMoneyResponseEvent>(AddMoneyResponseEvent.class, context);
    }

    /**
     * Builds BookingRequestedEvent despite the method name; meta action "Booking Requested".
     */
    public static Event<BookingRequestedEvent> getBookingRequestEvent(Context context){
        return new Event<BookingRequestedEvent>(BookingRequestedEvent.class, context);
    }

    /**
     * Meta action becomes "Booking Response".
     */
    public static Event<BookingResponseEvent> getBookingResponseEvent(Context context){
        return new Event<BookingResponseEvent>(BookingResponseEvent.class, context);
    }

    /**
     * Meta action becomes "Select Product", with no properties of its own.
     */
    public static Event<SelectProductEvent> getSelectProductEvent(Context context){
        return new Event<SelectProductEvent>(SelectProductEvent.class, context);
    }

    /**
     * Meta action becomes "Fetch Balance".
     */
    public static Event<FetchBalanceEvent> getFetchBalanceEvent(Context context){
        return new Event<FetchBalanceEvent>(FetchBalanceEvent.class, context);
    }

    /**
     * Builds FetchPaymentOptionsRequestEvent; meta action "Fetch Payment Options Request".
     */
    public static Event<FetchPaymentOptionsRequestEvent> getFetchPaymentOptionsEvent(Context context){
        return new Event<FetchPaymentOptionsRequestEvent>(FetchPaymentOptionsRequestEvent.class, context);
    }

    /**
     * Meta action becomes "Fetch Payment Options Response".
     */
    public static Event<FetchPaymentOptionsResponseEvent> getFetchPaymentOptionsResponseEvent(Context context){
        return new Event<FetchPaymentOptionsResponseEvent>(FetchPaymentOptionsResponseEvent.class, context);
    }

    /**
     * Meta action becomes "Fetch Balance Response".
     */
    public static Event<FetchBalanceResponseEvent> getFetchBalanceResponseEvent(Context context){
        return new Event<FetchBalanceResponseEvent>(FetchBalanceResponseEvent.class, context);
    }

    /**
     * Meta action stays "Charged", having no case change to split.
     */
    public static Event<ChargedEvent> getChargedEvent(Context context){
        return new Event<ChargedEvent>(ChargedEvent.class, context);
    }

    /**
     * Meta action becomes "Payment Request".
     */
    public static Event<PaymentRequestEvent> getPaymentRequestEvent(Context context){
        return new Event<PaymentRequestEvent>(PaymentRequestEvent.class, context);
    }

    /**
     * Meta action becomes "Sync".
     */
    public static Event<SyncEvent> getSyncEvent(Context context){
        return new Event<SyncEvent>(SyncEvent.class, context);
    }

    /**
     * Builds MetroFetchBalanceEvent; meta action "Metro Fetch Balance".
     */
    public static Event<MetroFetchBalanceEvent> getMetroCardFetchBalanceEvent(Context context) {
        return new Event<MetroFetchBalanceEvent>(MetroFetchBalanceEvent.class, context);
    }

    /**
     * Builds MetroFetchBalanceResponseEvent; meta action "Metro Fetch Balance Response".
     */
    public static Event<MetroFetchBalanceResponseEvent> getMetroCardFetchBalanceResponseEvent(Context context) {
        return new Event<MetroFetchBalanceResponseEvent>(MetroFetchBalanceResponseEvent.class, context);
    }

    /**
     * Meta action becomes "Requested", with only meta fields in the map.
     */
    public static Event<RequestedEvent> getRequestedEvent(Context context) {
        return new Event<RequestedEvent>(RequestedEvent.class, context);
    }

    /**
     * Meta action becomes "Response Received".
     */
    public static Event<ResponseReceivedEvent> getResponseReceivedEvent(Context context) {
        return new Event<ResponseReceivedEvent>(ResponseReceivedEvent.class, context);
    }

    /**
     * Meta action becomes "Other Product".
     */
    public static Event<OtherProductEvent> getOtherProductEvent(Context context) {
        return new Event<OtherProductEvent>(OtherProductEvent.class, context);
    }

    /**
     * Meta action becomes "Conductor Error".
     */
    public static Event<ConductorErrorEvent> getConductorErrorEvent(Context context) {
        return new Event<ConductorErrorEvent>(ConductorErrorEvent.class, context);
    }

    /**
     * Meta action becomes "Permission Manager".
     */
    public static Event<PermissionManagerEvent> getPermissionManagerEvent(Context context) {
        return new Event<PermissionManagerEvent>(PermissionManagerEvent.class, context);
    }

    /**
     * Meta action becomes "Campaign Tracking".
     */
    public static Event<CampaignTrackingEvent> getCampaignTrackingEvent(Context context) {
        return new Event<CampaignTrackingEvent>(CampaignTrackingEvent.class, context);
    }

    /**
     * Meta action becomes "Fare Sync".
     */
    public static Event<FareSyncEvent> getFareSyncEvent(Context context){
        return new Event<FareSyncEvent>(FareSyncEvent.class,context);
    }

    /**
     * Meta action becomes "Profile Planner".
     */
    public static Event<ProfilePlannerEvent> getProfilePlannerEvent(Context context) {
        return new Event<ProfilePlannerEvent>(ProfilePlannerEvent.class, context);
    }
}
