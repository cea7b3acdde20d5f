/*
 * Retries the wallet payment for the last stored ticket, using state kept in shared preferences.
 * syncTicket reads the stored ticket, payment payload, session id and attempt count. It builds
 * booking and item records from the ticket JSON and submits them through AgencyPaymentClient, with
 * this object registered as the response callback. The callbacks then decide the outcome: a
 * successful payment, or a server error saying the booking was already processed or the company
 * connection failed, clears the stored dues and cancels both retry alarms. Any other failure
 * leaves the stored state in place for a later retry. Each outcome is reported through a local
 * broadcast and analytics events, and the static cancel helpers are also called by the alarm
 * receivers.
 */
package com.lanneno.agency.nmmt.optimizedS1;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.config.TicketConfig;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanneno.agency.AgencyAdapter;
import com.lanneno.agency.AgencyPaymentClient;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.agency.nmmt.model.TicketDetailsInfo;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.FacebookEventLogger;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.model.pgmodel.Company;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.garrerel.utility.Utils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class TicketPaymentManager implements ResponseCallback {

    private UserProfileManager mUserProfileClient;
    private PaymentRequest mAgencyRequest;
    private AgencyPaymentClient mAgencyPaymentClient;
    private Agency2 company;
    /**
     * Static, so every instance and the static cancel methods share one copy. It is refreshed from
     * preferences in syncTicket and in both cancel methods, and it is used only as the attempt
     * number inside analytics maps.
     */
    private static int attempt = 0;

    Context mContext;

    /**
     * This and the session id below are filled in by syncTicket and read later by the asynchronous
     * callbacks. Their analytics therefore report the values from the last syncTicket run on this
     * instance.
     */
    private String companyRefId;

    private String sessionIdOfTicketReceived;

    private TicketConfig config;


    public TicketPaymentManager(Context context, Agency2 agency2) {

        mContext = context;
        company = agency2;
        config = agency2.getAgencyConfig();

    }

    /**
     * Works as a chain of gates over the stored state. No stored ticket means nothing happens, and
     * a ticket without a payment payload broadcasts failure. A ticket that parses to null, or a
     * missing auth token, stops with at most an analytics event. Only when every gate passes is
     * the payment submitted, and its result arrives later through the ResponseCallback methods
     * rather than as a return value.
     */
    public void syncTicket(){

        String ticketDetailsInString = SharedPreferenceConnector.readString(mContext, config.getLastTicketKey(), "").trim();


        //No ticket information found, nothing to sync
        if(Utils.isNullOrEmpty(ticketDetailsInString)) {
            //do nothing
        }

        else {

            String paymentDetailsInString = SharedPreferenceConnector.readString(mContext, config.getPreBookPaymentKey(), "");

            //Payload not found, Send payment response broadcast with value false
            if(Utils.isNullOrEmpty(paymentDetailsInString)) {
                sendPaymentResponseBroadcast(false, company);
            }

            else{

                sessionIdOfTicketReceived = SharedPreferenceConnector.readString(mContext, config.getNmmtSessionIdKey(), "");

                // The receivers write the incremented count before calling this method, so this
                // value is the number of the attempt now running.
                attempt = SharedPreferenceConnector.readInteger(mContext, config.getNmmtS1AttemptCountKey(), 0);

                TicketDetailsInfo ticketInfo = getTicketDetails(mContext);

                if(ticketInfo == null){
                    //do nothing
                }

                else {

                    // This instance is passed in as the callback. hasAuthToken decides whether a
                    // signed-in payment can be attempted at all.
                    mUserProfileClient = new UserProfileManager(mContext, this);

                    if(mUserProfileClient.hasAuthToken()){

                        companyRefId = SharedPreferenceConnector.readString(mContext, config.getCompanyReferenceKey(), "");

                        // Reads the same key as paymentDetailsInString above, which is already
                        // known to be non-empty at this point.
                        String paymentJSON = SharedPreferenceConnector.readString(mContext, config.getPreBookPaymentKey(), "");

                        HashMap<String, String> instrumentedEventHashMap;
                        instrumentedEventHashMap = new HashMap<>();
                        instrumentedEventHashMap.put("extra_param_1", "Make Payment Br");
                        instrumentedEventHashMap.put("extra_param_2", "Booking id: " + companyRefId + "(CoRefId)");
                        instrumentedEventHashMap.put("extra_param_3", "Attempt: " + attempt);
                        instrumentedEventHashMap.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
                        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("", TicketPaymentManager.class.getName(), "",
                                instrumentedEventHashMap, company.getCompanyName());

                        ArrayList<PaymentDetails> mPaymentDetails = new ArrayList<>();

                        if (!CommonUtils.isEmpty(paymentJSON)) {

                            Gson gson = new Gson();

                            // Payload may hold either a list of payment details or a single object
                            try {
                                Type listType = new TypeToken<List<PaymentDetails>>() {
                                }.getType();
                                mPaymentDetails = gson.fromJson(paymentJSON, listType);
                            } catch (JsonSyntaxException e) {
                                // Reached when the payload is a single JSON object rather than an
                                // array, because the list parse throws on it. That object becomes
                                // the only entry, whereas an array of two objects yields two
                                // entries from the try block.
                                PaymentDetails paymentDetails = gson.fromJson(paymentJSON, PaymentDetails.class);
                                mPaymentDetails = new ArrayList<>();
                                mPaymentDetails.add(paymentDetails);
                            }
                        }

                        // Must run before setAgency, which is given mAgencyRequest. It also
                        // registers this object as the listener for the payment response.
                        initAgencyRequest(mContext, company, this);

                        mAgencyPaymentClient = new AgencyPaymentClient();
                        mAgencyPaymentClient.setAgency(mAgencyRequest);

                        List<BookingDetails> bookingDetails = getBookingDetails();


                        // getBookingDetails never returns null, so submission here depends on the
                        // payment list being non-null and the company reference id being
                        // non-empty. If either check fails, no request is sent and no callback or
                        // broadcast follows.
                        if (bookingDetails != null && mPaymentDetails != null && !CommonUtils.isEmpty(companyRefId)) {

                            // The response comes back through onSuccessResponseReceived or one of
                            // the two error callbacks.
                            mAgencyPaymentClient.makePaymentViaWalletForTicketing(bookingDetails, mPaymentDetails);

                        }
                    }
                    else{
                        //send analytics failure event
                        CleverTapEventManager.getInstance(mContext).sendEvent("User Not signed in - obtained blank lanneno token", TicketPaymentManager.class.getName(),
                                "FrontendValidation", null);
                    }
                }
            }
        }
    }


    /**
     * Builds the single booking from the stored ticket JSON. prt holds the total fare as a string
     * and is used both as the pricing total and as the amount, and the items come from getItem.
     * When no ticket is stored, the list still receives one element, and that element is null.
     */
    private List<BookingDetails> getBookingDetails() {

        String ticket = SharedPreferenceConnector.readString(mContext, config.getLastTicketKey(), "");
        String companyRefId = SharedPreferenceConnector.readString(mContext, config.getCompanyReferenceKey(), "");
        List<BookingDetails> bookingDetailsList = new ArrayList<>();
        BookingDetails bookingDetails = null;

        if (ticket != null && !ticket.equals("")) {
            Gson gson = new Gson();
            TicketDetailsInfo ticketInfo = gson.fromJson(ticket, TicketDetailsInfo.class);
            // Double.parseDouble throws NumberFormatException if prt is not numeric, and nothing
            // in this method catches it.
            bookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.TICKET,
                    new PricingDetails(Double.parseDouble(ticketInfo.getPrt())));
            bookingDetails.setAmount(ticketInfo.getPrt());
            bookingDetails.setCompanyReferenceId(companyRefId);
            bookingDetails.setRouteNo(ticketInfo.getRouteName());
            bookingDetails.setItems(Item.cast(getItem()));
        }
        bookingDetailsList.add(bookingDetails);
        return bookingDetailsList;
    }

    /**
     * Returns the stored ticket parsed with Gson, or null when the stored string is empty.
     */
    private TicketDetailsInfo getTicketDetails(Context mContext) {
        TicketDetailsInfo ticketDetals = null;
        String ticket = SharedPreferenceConnector.readString(mContext, config.getLastTicketKey(), "");
        if (ticket != null && !ticket.equals("")) {
            Gson gson = new Gson();
            TicketDetailsInfo ticketInfo = gson.fromJson(ticket, TicketDetailsInfo.class);
            ticketDetals = ticketInfo;
        }
        return ticketDetals;
    }


    /**
     * Expands the stored ticket into one Item per adult, each priced at prt divided by adl. Stage
     * numbers are parsed from fsn and tsn, names come from fsnm and tsnm, and the activation time
     * comes from ts. Returns null when no ticket is stored.
     */
    private ArrayList<Item> getItem() {

        TicketDetailsInfo ticketInfo = new TicketDetailsInfo();
        ArrayList<Item> items = new ArrayList<>();
        Item item = null;

        String ticket = SharedPreferenceConnector.readString(mContext, config.getLastTicketKey(), "");
        if (ticket != null && !ticket.equals("")) {
            Gson gson = new Gson();
            ticketInfo = gson.fromJson(ticket, TicketDetailsInfo.class);

            // adl is parsed once and sets both the item count and the divisor. For example, prt
            // "30" with adl "2" gives two items of 15.0 each. An adl of 0 or less skips the loop
            // and returns an empty list, so the division never runs.
            int adl = Integer.parseInt(ticketInfo.getAdl());
            // One item per adult, each carrying an equal share of the total price
            for (int i = 0; i < adl; i++) {
                item = new Item();
                PricingDetails pricingDetails = new PricingDetails(Double.parseDouble(ticketInfo.getPrt()) / adl);
                RouteDetails routeDetails = new RouteDetails();
                routeDetails.setRouteId(ticketInfo.getRouteName());
                // The source and destination ids are fixed at 0; only the stage numbers and names
                // change with the ticket.
                routeDetails.setSourceId(0);
                routeDetails.setSourceStageId(Integer.parseInt(ticketInfo.getFsn()));
                routeDetails.setSourceName(ticketInfo.getFsnm());
                routeDetails.setDestinationId(0);
                routeDetails.setDestinationStageId(Integer.parseInt(ticketInfo.getTsn()));
                routeDetails.setDestinationName(ticketInfo.getTsnm());
                ArrayList<RouteDetails> rdList = new ArrayList<>();
                rdList.add(routeDetails);
                item.setRouteDetails(RouteDetails.cast(rdList));
                item.setIssuerTag("conductor");
                item.setIssuerIdentifier(ticketInfo.getConductorId());
                item.setPricingDetails(pricingDetails);
                item.setItemAmount(pricingDetails.getTotalAmount());
                item.setItemAction(PaymentAction.ISSUE.getActionName());
                item.setItemType(ItemType.TICKET.getItemType());
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                // ts is read as epoch milliseconds and formatted in UTC, whatever the device zone.
                // For example, ts "0" becomes "1970-01-01 00:00:00".
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date();
                date.setTime(Long.parseLong(ticketInfo.getTs()));

                item.setActivationDate(sdf.format(date));
                items.add(item);
            }
        }
        else{
            items = null;
        }
        return items;
    }

    /**
     * Fetches the agency-specific PaymentRequest, gives it a web client and sets the callback that
     * will receive its responses. syncTicket passes itself as that callback.
     */
    protected void initAgencyRequest(Context context, Agency2 agency2Object, ResponseCallback mCallback) {
        mAgencyRequest = AgencyAdapter.getAgencyInstance(context, agency2Object);
        mAgencyRequest.createWebRequestClient(context);
        mAgencyRequest.setResponseListener(mCallback);

    }

    /**
     * Stops both retry alarms, each of which also clears the sync-required flag, then records a
     * single analytics event for the whole cancel.
     */
    public static void cancelAllAlarm(Context context, Agency2 agency2){

        TicketPaymentManager.cancelAlarm1(context, agency2);

        TicketPaymentManager.cancelAlarm2(context, agency2);

        HashMap<String, String> instrumentedEventMap = new HashMap<>();

        instrumentedEventMap.put("extra_param_1", "Cancelling all alarms for " + agency2.getCompanyName());

        CleverTapEventManager.getInstance(context).sendInstrumentedEvent("", TicketPaymentManager.class.getName(), "",
                instrumentedEventMap, agency2.getCompanyName());
    }

    /**
     * Stops the two-minute retry alarm and clears the sync-required flag. The event carries the
     * current count and last attempt time, and both stored values are left unchanged.
     */
    public static void cancelAlarm1(Context context, Agency2 agency2){

        HashMap<String, String> instrumentedEventMap;

        SharedPreferenceConnector.writeBoolean(context, agency2.getAgencyConfig().getSyncRequiredKey(), false);

        // Also overwrites the shared static count, so any later analytics from any instance report
        // this value.
        attempt = SharedPreferenceConnector.readInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), 0);

        long lastAttemptTime = SharedPreferenceConnector.readLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0);

        Intent alarmIntent = new Intent(context, Company.getCompanyByName(agency2.getCompanyName()).getAgencyConfig().getShortAlarmClass());
        // To cancel, the intent must match the one used to schedule the alarm: the agency's short
        // alarm receiver and its alarm-1 request code. FLAG_CANCEL_CURRENT cancels any existing matching
        // PendingIntent before a new one is created.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, agency2.getAgencyConfig().getS1AttemptLimit(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(alarmPendingIntent);

        instrumentedEventMap = new HashMap<>();

        instrumentedEventMap.put("extra_param_1", "Cancelling 2 min alarm");
        instrumentedEventMap.put("extra_param_2", "Attempt: " + attempt);
        instrumentedEventMap.put("extra_param_3", "Last Attempt time: " + lastAttemptTime);

        CleverTapEventManager.getInstance(context).sendInstrumentedEvent("", TicketPaymentManager.class.getName(), "",
                instrumentedEventMap, agency2.getCompanyName());
    }

    /**
     * Stops the 30-minute retry alarm the same way. It resets the stored attempt time to 0 only
     * after logging it, so the event still shows the real last time.
     */
    public static void cancelAlarm2(Context context, Agency2 agency2) {

        HashMap<String, String> instrumentedEventMap;

        SharedPreferenceConnector.writeBoolean(context, agency2.getAgencyConfig().getSyncRequiredKey(), false);

        attempt = SharedPreferenceConnector.readInteger(context, agency2.getAgencyConfig().getNmmtS1AttemptCountKey(), 0);

        long lastAttemptTime = SharedPreferenceConnector.readLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0);

        Intent alarmIntent = new Intent(context, Company.getCompanyByName(agency2.getCompanyName()).getAgencyConfig().getLongAlarmClass());
        // Same matching rule, using the agency's long alarm receiver and the alarm-2 request code.
        PendingIntent alarmPendingIntent = PendingIntent.getBroadcast(context, agency2.getAgencyConfig().getS1TimeLimit(), alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mAlarmManager.cancel(alarmPendingIntent);

        instrumentedEventMap = new HashMap<>();

        instrumentedEventMap.put("extra_param_1", "Cancelling 30 min alarm");
        instrumentedEventMap.put("extra_param_2", "Attempt: " + attempt);
        instrumentedEventMap.put("extra_param_3", "Last Attempt time: " + lastAttemptTime);

        CleverTapEventManager.getInstance(context).sendInstrumentedEvent("", TicketPaymentManager.class.getName(), "",
                instrumentedEventMap, agency2.getCompanyName());

        // With the time at 0, the elapsed-time checks in both receivers pass on their next run.
        // The attempt count itself is not reset here.
        SharedPreferenceConnector.writeLong(context, agency2.getAgencyConfig().getNmmtS1AttemptTimeKey(), 0);
    }

    public static void clearCachedLastSessionId(Context context, Agency2 agency2) {
        // Writes an empty string under the key rather than removing it.
        SharedPreferenceConnector.writeString(context, agency2.getAgencyConfig().getNmmtSessionIdKey(), "");
    }

    /**
     * Reads the backend booking id from the first booking detail in the response. An empty list or
     * missing data throws here, since nothing in this method catches it.
     */
    private void logSuccessResponse(AgencyPaymentResponse receivedResponse) {

        HashMap<String, String> instrumentedEventMap;

        instrumentedEventMap = new HashMap<>();
        instrumentedEventMap.put("extra_param_1", "Code: " + receivedResponse.getCode());
        instrumentedEventMap.put("extra_param_2", "Booking id: " + companyRefId + "(CoRefId)");
        instrumentedEventMap.put("extra_param_3", "Booking id: " + receivedResponse.getData().getBookingDetails().get(0).getBookingId() + "(BackendGen)");
        instrumentedEventMap.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        instrumentedEventMap.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("", TicketPaymentManager.class.getName(), "ApiResponse",
                instrumentedEventMap, company.getCompanyName());
    }

    /**
     * Delivers the result only inside this app process through LocalBroadcastManager. The extra
     * key comes from the given agency's config, while the action comes from this instance's
     * config.
     */
    public void sendPaymentResponseBroadcast(boolean paymentCleared, Agency2 agencyId) {
        //Send the payment result locally so the UI can update
        Intent responseIntent = new Intent();
        responseIntent.putExtra(agencyId.getAgencyConfig().getLastTicketSyncStatusKey(), paymentCleared);
        responseIntent.setAction(config.getLastTicketStatusAction());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(responseIntent);
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object receivedResponse) {


        HashMap<String, String> instrumentedEventMap = new HashMap<>();



        // Only AGENCY_MAKE_PAYMENT is handled; any other request type leaves this method with no
        // effect.
        switch (requestType) {

            case AGENCY_MAKE_PAYMENT:

                AgencyPaymentResponse paymentResponse = (AgencyPaymentResponse) receivedResponse;

                // Stored dues are cleared and both alarms cancelled before success is broadcast.
                // That stops later alarms from retrying a payment that has gone through, and the
                // stored state is already cleared when the broadcast goes out.
                clearDuesCached(company);

                //send success payment response broadcast
                sendPaymentResponseBroadcast(true, company);

                logSuccessResponse(paymentResponse);

                instrumentedEventMap.put("extra_param_1", "RequestType :" + requestType);
                instrumentedEventMap.put("extra_param_2", "ResponseCode :" + paymentResponse.getCode());


                CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent(company.getCompanyName() + "_Payment_Response", TicketPaymentManager.class.getName(), "ApiResponse",
                        instrumentedEventMap, "NMMT");


                //Send charged event to analytics
                Event<ChargedEvent> chargedEventEvent = EventFactory.getChargedEvent(mContext);
                chargedEventEvent.meta().setProductName(company.getCompanyName());

                chargedEventEvent.properties().setStatus("SUCCESS");

                // Any exception while reading the booking id or amount, such as no booking details
                // or a non-numeric total, falls back to transaction id "0" and amount 0.0.
                // Otherwise a total of "25.50" sets 25.5. The finally block sends the event and
                // logs the transaction in every case.
                try {
                    chargedEventEvent.properties().setTransactionId(paymentResponse.getData().getBookingDetails().get(0).getBookingId());
                    chargedEventEvent.properties().setAmount(Double.parseDouble(paymentResponse.getData().getBookingDetails().get(0).getTotalAmount()));
                    chargedEventEvent.properties().setRCash(0.0);
                }
                catch (Exception e){
                    e.printStackTrace();
                    chargedEventEvent.properties().setTransactionId("0");
                    chargedEventEvent.properties().setAmount(0.0);
                    chargedEventEvent.properties().setRCash(0.0);
                }
                finally {
                    chargedEventEvent.send();

                    FacebookEventLogger.getInstance(mContext).logTransaction(company.getCompanyName(), ItemType.TICKET.getItemType());
                }


                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object errorResponse, LannenoException.ErrorCode errorCode) {

        // Every server error is logged and sent as a failed charge first, including the two codes
        // that are treated as cleared below.
        HashMap<String, String> instrumentedEventMap = new HashMap<>();

        instrumentedEventMap.put("extra_param_1", "RequestType :" + requestType);
        instrumentedEventMap.put("extra_param_2", "Error :" + errorCode.getCode());
        instrumentedEventMap.put("extra_param_3", "Booking id: " + companyRefId + "(CoRefId)");
        instrumentedEventMap.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        instrumentedEventMap.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Server_Error_Response", TicketPaymentManager.class.getName(), "ApiResponse",
                instrumentedEventMap, company.getCompanyName());

        //send analytics failure event
        Event<ChargedEvent> eventEvent = EventFactory.getChargedEvent(mContext);
        eventEvent.properties().setStatus("FAILURE");
        eventEvent.send();

        switch (errorCode) {

            // These two codes are handled like a successful payment: stored dues are cleared, both
            // alarms stop and success is broadcast.
            case COMPANY_CONNECTION_FAILED:
            case BOOKING_ALREADY_PROCESSED:

                clearDuesCached(company);

                //send success payment response broadcast
                sendPaymentResponseBroadcast(true, company);

                FacebookEventLogger.getInstance(mContext).logTransaction(company.getCompanyName(), ItemType.TICKET.getItemType());

                break;

            default:

                // Any other code broadcasts failure but keeps the stored ticket, payload and
                // alarms, so a later alarm run can retry.
                sendPaymentResponseBroadcast(false, company);

        }
    }

    @Override
    public void onClientErrorResponseReceived(RequestType requestType, ErrorType errorType, VolleyError error) {

        //Send payment response broadcast with value false
        sendPaymentResponseBroadcast(false, company);

        HashMap<String, String> instrumentedEventMap = new HashMap<>();

        instrumentedEventMap.put("extra_param_1", "RequestType :" + requestType);
        instrumentedEventMap.put("extra_param_2", "VolleyError type :" + errorType.name());
        instrumentedEventMap.put("extra_param_3", "Booking id: " + companyRefId + "(CoRefId)");
        instrumentedEventMap.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        instrumentedEventMap.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.getInstance(mContext).sendInstrumentedEvent("Client_Error_Response", TicketPaymentManager.class.getName(), "ApiResponse",
                instrumentedEventMap, company.getCompanyName());

        //send analytics failure event
        Event<ChargedEvent> eventEvent = EventFactory.getChargedEvent(mContext);
        eventEvent.properties().setStatus("FAILURE");
        eventEvent.send();

    }

    /**
     * Runs in this order. The session id is blanked, then both alarms are cancelled, which also
     * clears the sync-required flag. Last, the ticket, session id and payment payload keys are
     * written as null.
     */
    private void clearDuesCached(Agency2 company) {

        clearCachedLastSessionId(mContext, company);
        TicketPaymentManager.cancelAllAlarm(mContext, company);
        SharedPreferenceConnector.writeString(mContext, company.getAgencyConfig().getLastTicketKey(), null);
        SharedPreferenceConnector.writeString(mContext, company.getAgencyConfig().getNmmtSessionIdKey(), null);
        SharedPreferenceConnector.writeString(mContext, company.getAgencyConfig().getPreBookPaymentKey(), null);

    }
}
