/*
 * Sends one locally stored, unsynced BEST ticket purchase to the agency payment backend and reacts
 * to the answer. makePayment loads the ticket, the last session id and the attempt count from
 * storage and shared preferences. It rewrites the booking's company reference id and activation
 * time, then hands the booking to AgencyPaymentClient with this object registered as the response
 * callback. The callback methods mark the ticket synced (on success, or on the two server codes
 * treated as already handled), cancel the two alarms, broadcast a local sync status, send
 * analytics events and zero the stored last attempt time.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.VolleyError;
import com.ralrobex.app.core.dagger2.D2App.D2AppC;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.data.legacy.model.l1.PaymentDetails;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.AppLogger;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.lanneno.agency.AgencyAdapter;
import com.lanneno.agency.AgencyPaymentClient;
import com.lanneno.agency.PaymentRequest;
import com.lanneno.agency.nmmt.ticketing.persistent.SharedPreferenceConnector;
import com.lanneno.db.transactions.TicketLocalStorageData;
import com.lanneno.db.transactions.TicketStorage;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.FacebookEventLogger;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.ResponseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.inject.Inject;

public class BestTicketPaymentManager implements ResponseCallback {

    private Context mContext;
    private AgencyPaymentClient mAgencyPaymentClient;
    private PaymentRequest mAgencyRequest;
    private String mPaymentCallerName;
    private TicketLocalStorageData mTicketLocalStorageData;
    /**
     * Holds the plain reference id, captured before makePayment overwrites the booking's id with
     * the waybill form. The callbacks use it to mark the ticket synced and in every log line, so
     * it must be read before that overwrite.
     */
    private String companyRefIdWithoutWaybill;
    /**
     * Read from preferences in makePayment and cleared on completion. Here it only appears in log
     * and analytics text.
     */
    private String sessionIdOfTicketReceived;
    /**
     * Static, so all instances share it. cancelAlarm1 and cancelAlarm2 also reload it from
     * preferences, which means it holds whichever value was read last.
     */
    private static int attempt;
    /**
     * Filled by the component inject call in the constructor. The callbacks pass it to
     * sendAloggerLog.
     */
    @Inject
    AppLogger aLogger;


    public BestTicketPaymentManager(Context pContext) {
        mContext = pContext;
        ComponentLocator.getComponent(D2AppC.class).inject(this);
    }

    /**
     * The caller name is used only as text in the analytics events sent by makePayment.
     */
    public void setMakePaymentSource(String pMakePaymentSource) {
        mPaymentCallerName = pMakePaymentSource;
    }

    /**
     * Sends only an analytics event when there is no unsynced ticket. Otherwise it issues the
     * payment request, and the result comes back through the ResponseCallback methods of this
     * class.
     */
    public void makePayment() {
        sessionIdOfTicketReceived = SharedPreferenceConnector.readString(mContext, "BestLastSessionId", "");
        attempt = SharedPreferenceConnector.readInteger(mContext, "BestS1AttemptCount", 0);
        mTicketLocalStorageData = TicketStorage.getInstance(mContext).getUnsyncedBestTicketData();

        if (mTicketLocalStorageData != null) {
            BookingDetails bookingDetails = mTicketLocalStorageData.getBookingDetails();
            companyRefIdWithoutWaybill = bookingDetails.getCompanyReferenceId();

            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("extra_param_1", "Make Payment Br");
            eventProperties.put("extra_param_2", "Booking id: " + companyRefIdWithoutWaybill + "(CoRefId)");
            eventProperties.put("extra_param_3", "Attempt: " + attempt);
            eventProperties.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
            eventProperties.put("extra_param_5", "Make payment Src: " + mPaymentCallerName);
            CleverTapEventManager.
                    getInstance(mContext).
                    sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "ApiResponse", eventProperties, "BEST_TICKET");

            // Buy Ticket
            String wayBillData = getCompanyRefIdWithWayBill(bookingDetails, mTicketLocalStorageData.getWayBillData());
            // Replaces the id on the booking object itself. For example, "ABC" becomes
            // "refId:ABC|wayBillNumber:W1|ticketNo:7" when a waybill number is present.
            bookingDetails.setCompanyReferenceId(wayBillData);

            // Only the first item's activation time is converted, and the booking is expected to
            // hold at least one item.
            String originalActivationTime = bookingDetails.getItems().get(0).getActivationDate();
            // getTimeInUTC returns null for text it cannot parse, and that null is then stored on
            // the item.
            String activationDate = getTimeInUTC(originalActivationTime);
            bookingDetails.getItems().get(0).setActivationDate(activationDate);

            ArrayList<PaymentDetails> paymentDetails = mTicketLocalStorageData.getPaymentDetailsArray();
            Agency2 company = bookingDetails.getCompany();

            // This has to run before setAgency below, because it assigns mAgencyRequest and
            // registers this object as the listener that receives the responses.
            initAgencyRequest(mContext, company, this);

            ArrayList<BookingDetails> list = new ArrayList<>();
            list.add(bookingDetails);

            mAgencyPaymentClient = new AgencyPaymentClient();
            mAgencyPaymentClient.setAgency(mAgencyRequest);
            mAgencyPaymentClient.makePaymentViaWalletForTicketing(list, paymentDetails);
        } else {
            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("extra_param_1", "Make Payment Br");
            eventProperties.put("extra_param_2", "No Booking Id");
            eventProperties.put("extra_param_3", "Make payment Src: " + mPaymentCallerName);
            CleverTapEventManager.
                    getInstance(mContext).
                    sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "", eventProperties, "BEST_TICKET");
        }
    }

    /**
     * Builds the id sent to the backend. Reference id ABC with waybill W1 and ticket 7 gives
     * "refId:ABC|wayBillNumber:W1|ticketNo:7". With no waybill data, or a null waybill number, it
     * gives just "refId:ABC".
     */
    public static String getCompanyRefIdWithWayBill(BookingDetails bookingDetails, WayBillData wayBillData) {
        return (wayBillData != null && wayBillData.getWayBillNo() != null) ?
                "refId:" + bookingDetails.getCompanyReferenceId() + "|wayBillNumber:"
                        + wayBillData.getWayBillNo() + "|ticketNo:" + wayBillData.getTicketNo() :
                "refId:" + bookingDetails.getCompanyReferenceId();
    }

    /**
     * AgencyAdapter chooses the request implementation for the given company. The listener set
     * here is how the answers reach the callbacks below.
     */
    private void initAgencyRequest(Context pContext, Agency2 pAgency, ResponseCallback pResponseCallback) {
        mAgencyRequest = AgencyAdapter.
                getAgencyInstance(pContext, pAgency);
        mAgencyRequest.createWebRequestClient(pContext);
        mAgencyRequest.setResponseListener(pResponseCallback);
    }

    @Override
    public void onSuccessResponseReceived(RequestType pRequestType, Object pData) {
        // Only AGENCY_MAKE_PAYMENT is handled. Success for any other request type does nothing.
        switch (pRequestType) {
            case AGENCY_MAKE_PAYMENT:
                AgencyPaymentResponse response = (AgencyPaymentResponse) pData;

                // Flow is stopped now. Cancel all alarms
                clearCachedLastSessionId(mContext);
                // Marks the ticket by the plain reference id, not the waybill-extended form that
                // was sent to the server.
                TicketStorage.getInstance(mContext).markTicketSynced(companyRefIdWithoutWaybill);
                cancelAllAlarm(mContext);
                // Zeroing BestS1AttemptTime happens in this callback and in both error callbacks,
                // so every answered attempt clears it.
                SharedPreferenceConnector.writeLong(mContext, "BestS1AttemptTime", 0);

                sendAloggerLog(companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "SUCCESS", "Alarm Manager");
                logSuccessResponse(response);
                sendPaymentResponseBroadcast(true, Agency2.BEST);

                Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(mContext.getApplicationContext());
                chargedEvent.properties().setRCash(0);
                // The amount arrives as a string and is parsed to a double. Missing payment
                // details or a missing amount record 0.
                if (response.getData().getPaymentDetails() != null && response.getData().getPaymentDetails().getAmount() != null) {
                    chargedEvent.properties().setAmount(Double.parseDouble(response.getData().getPaymentDetails().getAmount()));
                } else {
                    chargedEvent.properties().setAmount(0);
                }
                chargedEvent.properties().setStatus("SUCCESS");
                // The transaction id is the backend-generated booking id of the first returned
                // booking.
                chargedEvent.properties().setTransactionId(response.getData().getBookingDetails().get(0).getBookingId());
                chargedEvent.send();
                FacebookEventLogger.getInstance(mContext).logTransaction(Agency2.BEST.getCompanyName(), ItemType.TICKET.getItemType());
                break;
        }
    }

    @Override
    public void onServerErrorResponseReceived(RequestType pRequestType, Object pData, LannenoException.ErrorCode pErrorCode) {

        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "RequestType :" + pRequestType);
        eventProperties.put("extra_param_2", "Error :" + pErrorCode.getMessage());
        eventProperties.put("extra_param_3", "Booking id: " + companyRefIdWithoutWaybill + "(CoRefId)");
        eventProperties.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        eventProperties.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.
                getInstance(mContext).
                sendInstrumentedEvent("Server_Error_Response", BestTicketPaymentManager.class.getName(), "ApiResponse", eventProperties, "BEST_TICKET");

        // This FAILURE charged event is sent for every server error, including the two codes that
        // the switch below treats as synced.
        Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(mContext);
        chargedEvent.properties().setStatus("FAILURE");
        chargedEvent.send();

        switch (pErrorCode) {
            // Both codes are handled like a success: session id cleared, ticket marked synced,
            // status true broadcast and both alarms cancelled.
            case COMPANY_CONNECTION_FAILED:
            case BOOKING_ALREADY_PROCESSED:
                clearCachedLastSessionId(mContext);
                TicketStorage.getInstance(mContext).markTicketSynced(companyRefIdWithoutWaybill);
                sendPaymentResponseBroadcast(true, Agency2.BEST);

                cancelAllAlarm(mContext);

                sendAloggerLog(companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "SUCCESS", "BOOKING_ALREADY_PROCESSED : Alarm Manager");
                FacebookEventLogger.getInstance(mContext).logTransaction(Agency2.BEST.getCompanyName(), ItemType.TICKET.getItemType());
                break;

            // For any other code the ticket stays unmarked and the alarms are left as they are.
            // Only a false status is broadcast and logged.
            default:
                sendPaymentResponseBroadcast(false, Agency2.BEST);
                sendAloggerLog(companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "FAILURE", "Server : " + pErrorCode.getMessage());
                break;
        }
        SharedPreferenceConnector.writeLong(mContext, "BestS1AttemptTime", 0);
    }

    @Override
    public void onClientErrorResponseReceived(RequestType pRequestType, ErrorType
            pErrorType, VolleyError pVolleyError) {

        // Client errors never mark the ticket synced or cancel alarms. They only report failure
        // and zero the attempt time.
        sendPaymentResponseBroadcast(false, Agency2.BEST);
        sendAloggerLog(companyRefIdWithoutWaybill, sessionIdOfTicketReceived, aLogger, "FAILURE", "Client");

        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "RequestType :" + pRequestType);
        eventProperties.put("extra_param_2", "VolleyError type :" + pErrorType.name());
        eventProperties.put("extra_param_3", "Booking id: " + companyRefIdWithoutWaybill + "(CoRefId)");
        eventProperties.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        eventProperties.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.
                getInstance(mContext).
                sendInstrumentedEvent("Client_Error_Response", BestTicketPaymentManager.class.getName(), "ApiResponse", eventProperties, "BEST_TICKET");

        Event<ChargedEvent> chargedEvent = EventFactory.getChargedEvent(mContext);
        chargedEvent.properties().setStatus("FAILURE");
        chargedEvent.send();

        SharedPreferenceConnector.writeLong(mContext, "BestS1AttemptTime", 0);
    }

    /**
     * Resets the stored session id to the same default value that makePayment reads when the key
     * is absent.
     */
    public static void clearCachedLastSessionId(Context context) {
        SharedPreferenceConnector.writeString(context, "BestLastSessionId", "");
    }

    private void logSuccessResponse(AgencyPaymentResponse pResponse) {
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "Code: " + pResponse.getCode());
        eventProperties.put("extra_param_2", "Booking id: " + companyRefIdWithoutWaybill + "(CoRefId)");
        // Logs the backend booking id of the first booking next to the plain reference id, so the
        // two can be matched.
        eventProperties.put("extra_param_3", "Booking id: " + pResponse.getData().getBookingDetails().get(0).getBookingId() + "(BackendGen)");
        eventProperties.put("extra_param_4", "Session id: " + sessionIdOfTicketReceived);
        eventProperties.put("extra_param_5", "Attempt: " + attempt);
        CleverTapEventManager.
                getInstance(mContext).
                sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "ApiResponse", eventProperties, "BEST_TICKET");
    }

    /**
     * Parses the text in the device's default time zone, then formats the same instant in UTC with
     * the same pattern. On a device at UTC+05:30, 10:00:00 becomes 04:30:00. On a parse failure it
     * prints the stack trace and returns null.
     */
    public static String getTimeInUTC(String date) {
        // A new formatter is built on each call because its time zone is changed below, and
        // SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String newTime = null;

        try {
            Date date1 = sdf.parse(date);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            newTime = sdf.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return newTime;
    }

    /**
     * Cancels both alarms, then sends one more analytics event after the two sent by the
     * individual cancel methods.
     */
    public static void cancelAllAlarm(Context context) {
        cancelAlarm1(context);
        cancelAlarm2(context);
        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "Cancelling all alarms");
        CleverTapEventManager.
                getInstance(context).
                sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "", eventProperties, "BEST_TICKET");
    }

    public static void cancelAlarm1(Context context) {
        // Reloads the shared static attempt count from preferences, here only so it can be logged.
        attempt = SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0);
        long lastAttemptTime = SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0);

        // AlarmManager.cancel matches on the PendingIntent identity, so the code that schedules
        // this alarm must use request code 100 and an intent for TicketMakePaymentBR1, or nothing
        // is cancelled. FLAG_CANCEL_CURRENT also cancels any existing matching PendingIntent.
        PendingIntent sender = PendingIntent.getBroadcast(context, 100, new Intent(context, TicketMakePaymentBR1.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "Cancelling 2 min alarm");
        eventProperties.put("extra_param_2", "Attempt: " + attempt);
        eventProperties.put("extra_param_3", "Last Attempt time: " + lastAttemptTime);
        CleverTapEventManager.
                getInstance(context).
                sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "", eventProperties, "BEST_TICKET");
    }

    public static void cancelAlarm2(Context context) {
        attempt = SharedPreferenceConnector.readInteger(context, "BestS1AttemptCount", 0);
        long lastAttemptTime = SharedPreferenceConnector.readLong(context, "BestS1AttemptTime", 0);

        // This uses the same matching as cancelAlarm1, but with request code 150 and
        // TicketMakePaymentBR2.
        PendingIntent sender = PendingIntent.getBroadcast(context, 150, new Intent(context, TicketMakePaymentBR2.class), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(sender);

        HashMap<String, Object> eventProperties = new HashMap<>();
        eventProperties.put("extra_param_1", "Cancelling 30 min alarm");
        eventProperties.put("extra_param_2", "Attempt: " + attempt);
        eventProperties.put("extra_param_3", "Last Attempt time: " + lastAttemptTime);
        CleverTapEventManager.
                getInstance(context).
                sendInstrumentedEvent("", BestTicketPaymentManager.class.getName(), "", eventProperties, "BEST_TICKET");
    }

    /**
     * The extra key and the action both come from the agency's config. The broadcast goes through
     * LocalBroadcastManager, so only receivers registered there in this process see it.
     */
    public void sendPaymentResponseBroadcast(boolean response, Agency2 pAgency) {
        Intent localIntent = new Intent();
        localIntent.putExtra(pAgency.getAgencyConfig().getLastTicketSyncStatusKey(), response);
        localIntent.setAction(pAgency.getAgencyConfig().getLastTicketStatusAction());
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(localIntent);
    }

    /**
     * Writes one line such as "COMPANY_REF_ID: ABC | JOURNEY_ID: S1 | SUCCESS | Alarm Manager",
     * with the status and source supplied by the caller.
     */
    public static void sendAloggerLog(String companyRefIdWithoutWaybill, String sessionIdOfTicketReceived, EventLogger aLogger, String pStatus, String pSource) {
        aLogger.sendEntry(aLogger.logMessage("COMPANY_REF_ID: " + companyRefIdWithoutWaybill + " | JOURNEY_ID: " + sessionIdOfTicketReceived + " | " + pStatus + " | " + pSource));
    }
}
