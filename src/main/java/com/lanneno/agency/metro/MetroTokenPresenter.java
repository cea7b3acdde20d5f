/*
 * Drives metro ticket trips against the server and keeps the locally stored bookings in step with
 * the replies. A caller first binds a context and an optional MetroTicketView through an
 * associateView overload and sets the company. It then calls startTrip or one of the journey
 * status methods, and each of these sends a request through a new WebRequestClient with this
 * presenter as its ResponseCallback. Replies reach the three callback methods, which switch on the
 * request type, read and save booking data through MetroTokenClient static helpers, and then
 * notify the bound view. The senders and the callbacks share the company field and the last trip
 * request.
 */
package com.lanneno.agency.metro;

import android.app.Activity;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.error.ErrorType;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.SnackbarUtils;
import com.ralrobex.utils.dialog.GenericDialog;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.R;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.metro.model.MetroJourneyStatusResponse;
import com.lanneno.agency.metro.model.MetroStartTripResponse;
import com.lanneno.agency.metro.model.MetroTripStartRequest;
import com.lanneno.jobs.JobLogger;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.userprofile.deviceauth.AuthDialogs;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.WebRequestClient;
import com.lanneno.paymentflow.volleycode.RequestType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ResponseCallback so that every WebRequestClient it creates reports back here; one
 * instance handles both request types it sends.
 */
public class MetroTokenPresenter implements ResponseCallback {

    /**
     * Optional listener that every callback checks for null before notifying it.
     */
    protected MetroTicketView ticketView;

    /**
     * Replaced by a fresh TicketInfo on every associateView call, so setTicketInfo only sticks if
     * it is called after binding.
     */
    protected TicketInfo ticketInfo;

    /**
     * Context used to build request clients, read strings and log. When it is an Activity, it also
     * hosts snackbars and dialogs.
     */
    protected Context view;

    /**
     * Company used when handling replies. The status methods take their own company only to build
     * the request, so this field must name the same agency before the reply arrives.
     */
    protected Agency2 company;

    protected int page;

    protected String fromStopId;

    protected String toStopId;


    public Agency2 getCompany() {
        return company;
    }

    public void setCompany(Agency2 company) {
        this.company = company;
    }

    /**
     * Kept from the last startTrip call so the server error handler can read its company and item
     * subtype.
     */
    private MetroTripStartRequest tripRequest;


    /**
     * The Activity becomes the ticket view only if it implements MetroTicketView; otherwise
     * ticketView keeps its previous value.
     */
    public void associateView(Activity view) {
        this.view = view;
        this.ticketInfo = new TicketInfo();
        if (this.view instanceof MetroTicketView) {
            this.ticketView = (MetroTicketView) view;
        }
    }

    public void associateView(Context view) {
        this.view = view;
        this.ticketInfo = new TicketInfo();
        if (this.view instanceof MetroTicketView) {
            this.ticketView = (MetroTicketView) view;
        }
    }

    /**
     * Requests use the context, but the ticket view comes from the fragment, so a fragment that
     * does not implement MetroTicketView leaves ticketView unchanged.
     */
    public void associateView(Fragment frag, Context view) {
        this.view = view;
        this.ticketInfo = new TicketInfo();
        if (frag instanceof MetroTicketView) {
            this.ticketView = (MetroTicketView) frag;
        }
    }

    /**
     * Sets the ticket view directly, even when it is null.
     */
    public void associateView(Context view, MetroTicketView metroTicketView) {
        this.view = view;
        this.ticketInfo = new TicketInfo();
        this.ticketView = metroTicketView;
    }

    /**
     * Posts the request as the body of a METRO_START_TRIP_REQ; the reply arrives in
     * onSuccessResponseReceived or in one of the error callbacks.
     */
    public void startTrip(MetroTripStartRequest request) {
        tripRequest = request;
        WebRequestClient mWebRequestClient = new WebRequestClient(view, this);
        mWebRequestClient.sendRequestWithBody(RequestType.METRO_START_TRIP_REQ, null, null, request);
    }

    /**
     * Sends the company name, item, QR code identifier and item subtype as the map argument of a
     * METRO_TOKEN_STATUS_REQ with no body, then logs the same map.
     */
    public void getJourneyStatus(Agency2 company, String qrCodeId, String itemSubType, String item) {

        Map<String, String> map = new HashMap<>();
        map.put("company", company.getCompanyName());
        map.put("item", item);
        map.put("identifier", qrCodeId);
        map.put("itemSubType", itemSubType);

        WebRequestClient mWebRequestClient = new WebRequestClient(view, this);
        mWebRequestClient.sendRequestWithBody(RequestType.METRO_TOKEN_STATUS_REQ, null, map, null);
        JobLogger.log(view, "Refreshing token | " + map.toString(), null);
    }

    /**
     * Same request as getJourneyStatus plus a scanLocation entry taken from iotEntryExitEvent; the
     * reply goes through the same METRO_TOKEN_STATUS_REQ handling.
     */
    public void getJourneyStatusUTE(Agency2 company, String qrCodeId, String itemSubType, String item, String iotEntryExitEvent) {

        Map<String, String> map = new HashMap<>();
        map.put("company", company.getCompanyName());
        map.put("item", item);
        map.put("identifier", qrCodeId);
        map.put("itemSubType", itemSubType);
        map.put("scanLocation",iotEntryExitEvent);

        WebRequestClient mWebRequestClient = new WebRequestClient(view, this);
        mWebRequestClient.sendRequestWithBody(RequestType.METRO_TOKEN_STATUS_REQ, null, map, null);
        JobLogger.log(view, "Refreshing token | " + map.toString(), null);
    }

    /***
     * Delhi Penalty Journey Status Check
     * **/
    public void getDelhiPenaltyJourneyStatus(Agency2 company, String qrCodeId, String itemSubType, String item) {

        // Builds the same four entries and uses the same request type as getJourneyStatus, so
        // penalty items are told apart only by the subtype in the reply.
        Map<String, String> map = new HashMap<>();
        map.put("company", company.getCompanyName());
        map.put("item", item);
        map.put("identifier", qrCodeId);
        map.put("itemSubType", itemSubType);

        WebRequestClient mWebRequestClient = new WebRequestClient(view, this);
        mWebRequestClient.sendRequestWithBody(RequestType.METRO_TOKEN_STATUS_REQ, null, map, null);

        JobLogger.log(view, "Refreshing token | " + map.toString(), null);


    }

    public void setTicketInfo(TicketInfo ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public TicketInfo getTicketInfo() {
        return ticketInfo;
    }

    @Override
    public void onSuccessResponseReceived(RequestType requestType, Object object) {

        // Logged for every request type, start trip replies included.
        JobLogger.log(view, "Refreshing token | Success", null);

        switch (requestType) {

            case METRO_TOKEN_STATUS_REQ:
                try {
                    // Any exception in this block, such as an empty data list or a status or
                    // subtype name that valueOf cannot match, is printed and skipped, and the view
                    // is still notified below.
                    MetroJourneyStatusResponse responseObj = (MetroJourneyStatusResponse) object;

                    // Only the subtype of the first data entry chooses the branch.
                    switch (TripInfo.ItemSubType.valueOf(responseObj.getData().get(0).getItemSubType())) {

                        case STORE_VALUE_PASS: {
                            for (Tokens tokens : responseObj.getData().get(0).getTokens()) {
                                String status = tokens.getStatus();

                                // The balance is read from the first entry and written again for
                                // each token.
                                MetroTokenClient.updateSVPass(view, tokens, company);
                                MetroTokenClient.updatePassBalance(view, responseObj.getData().get(0).getItemAttribute().getBalance(), company);
                                switch (TicketState.valueOf(status)) {
                                    case EXPIRED:
                                    case COMPLETED: {
                                        // An expired or completed token cancels every notification
                                        // of the app and then reports a trip completion event for
                                        // that token's QR code id; other states only update
                                        // storage.
                                        NotificationManager notificationManager = (NotificationManager) view.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager.cancelAll();
                                        MetroTokenClient.sendPassBalanceEvent(view, tokens.getQrCodeId(), TripInfo.ItemSubType.STORE_VALUE_PASS, ProductAction.TRIP_COMPLETION, company);
                                        break;
                                    }
                                }
                            }
                            break;
                        }

                        case SINGLE_JOURNEY: {
                            // Single and return journeys hand the whole data list to
                            // MetroTokenClient.
                            MetroTokenClient.updateSingleJourneyTokens(company, view, responseObj.getData());
                            break;
                        }

                        case RETURN_JOURNEY: {
                            MetroTokenClient.updateReturnJourneyTokens(company, view, responseObj.getData());
                            break;
                        }

                        case TRIP_PASS: {
                            for (Tokens tokens : responseObj.getData().get(0).getTokens()) {
                                String status = tokens.getStatus();
                                // Trips remaining come from the first entry and are written before
                                // the token itself.
                                MetroTokenClient.updateTripRemaining(view, responseObj.getData().get(0).getItemAttribute().getTrips(), company);
                                MetroTokenClient.updateTripPass(view, tokens, company);
                                switch (TicketState.valueOf(status)) {
                                    case EXPIRED:
                                    case COMPLETED: {
                                        NotificationManager notificationManager = (NotificationManager) view.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager.cancelAll();
                                        MetroTokenClient.sendPassBalanceEvent(view, tokens.getQrCodeId(), TripInfo.ItemSubType.TRIP_PASS, ProductAction.TRIP_COMPLETION, company);
                                        break;
                                    }
                                }
                            }
                            break;
                        }
                        case SAME_STATION_EXCESS_TIME_PENALTY:
                        case EXIT_STATION_EXCESS_TIME_PENALTY:
                        case OVER_TRAVEL_CHARGE:
                        case OVER_TRAVEL_PENALTY: {

                            // Penalty replies can carry several items, and each one is merged into
                            // the stored booking chosen by its original token type.
                            if (responseObj.getData().size() >= 1) {
                                for (BookingItems items : responseObj.getData()) {
                                    // Defaults to the plain metro booking. It is replaced by the
                                    // trip pass or stored value pass booking when the original
                                    // token type matches that item type string, ignoring case.
                                    BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(company, view);

                                    if (items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.TRIP_PASS.getItemType())) {
                                        bookingDetails = MetroTokenClient.getMetroPassBookingDetails(view, company);
                                    }

                                    if (items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.STORE_VALUE_PASS.getItemType())) {
                                        bookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(view, company);
                                    }

                                    // Loops over copies of both lists so the removals below do not
                                    // disturb the iteration; stored tokens and reply tokens are
                                    // matched by Tokens.equals.
                                    for (com.ralrobex.domain.payment.l2.BookingItems item : new ArrayList<>(bookingDetails.getBookingItemsList())) {
                                        for (Tokens tokens : new ArrayList<>(items.getTokens())) {
                                            if (item.getTokens().contains(tokens)) {
                                                int index = item.getTokens().indexOf(tokens);
                                                // Copies the reply's QR code onto the matching
                                                // stored token.
                                                item.getTokens().get(index).setQrCode(tokens.getQrCode());
                                            }

                                            // Example: a stored single journey item whose one
                                            // token comes back COMPLETED loses that token. It then
                                            // has zero tokens and is dropped from the booking,
                                            // while a pass item keeps its empty entry.
                                            if (item.getTokens().contains(tokens) && (TicketState.valueOf(tokens.getStatus()) == TicketState.COMPLETED || TicketState.valueOf(tokens.getStatus()) == TicketState.EXPIRED)) {

                                                item.getTokens().remove(tokens);
                                                if (!items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.TRIP_PASS.getItemType()) && !items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.STORE_VALUE_PASS.getItemType()) && item.getTokens().size() <= 0) {
                                                    bookingDetails.getBookingItemsList().remove(item);
                                                }
                                            }

                                            // An IN_JOURNEY reply token copies its status onto
                                            // every stored token equal to it.
                                            if (TicketState.valueOf(tokens.getStatus()) == TicketState.IN_JOURNEY) {
                                                for (Tokens newToken : item.getTokens()) {
                                                    if (newToken.equals(tokens)) {
                                                        newToken.setStatus(tokens.getStatus());
                                                    }
                                                }
                                            }
                                        }

                                    }

                                    // Saves the booking back to the same store it was read from.
                                    if (items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.TRIP_PASS.getItemType())) {

                                        MetroTokenClient.saveMetroPassBookingDetails(view, bookingDetails, company);
                                    } else if (items.getItemAttribute().getOriginalTokenType().equalsIgnoreCase(ItemType.STORE_VALUE_PASS.getItemType())) {
                                        // The balance comes from the first data entry, not from
                                        // the item being merged.
                                        double balance = responseObj.getData().get(0).getItemAttribute().getBalance();
                                        MetroTokenClient.saveMetroSVPassBookingDetails(view, bookingDetails, company);
                                        MetroTokenClient.updatePassBalance(view, balance, company);
                                        // The event uses the first token's QR code id of this
                                        // item.
                                        MetroTokenClient.sendPassBalanceEvent(view, items.getTokens().get(0).getQrCodeId(), TripInfo.ItemSubType.STORE_VALUE_PASS, ProductAction.TRIP_COMPLETION, company);
                                    } else {
                                        MetroTokenClient.saveMetroBookingDetails(company, view, bookingDetails);

                                    }

                                }


                            }

                            break;
                        }
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached both after success and after a swallowed exception.
                if (ticketView != null) {

                    ticketView.onJourneyStatusObtained(company);

                }
                break;

            case METRO_START_TRIP_REQ:
                MetroStartTripResponse response = (MetroStartTripResponse) object;

                // Update the token list inside the stored booking
                if(TripInfo.ItemSubType.valueOf(response.getData().getBookingItemsList().get(0).getItemSubType()) == TripInfo.ItemSubType.STORE_VALUE_PASS) {
                    // Only the first booking item is used: its tokens replace those of the first
                    // stored item, and then the balance is updated.
                    BookingDetails svPassBookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(view, company);
                    svPassBookingDetails.getBookingItemsList().get(0).setTokens(response.getData().getBookingItemsList().get(0).getTokens());
                    MetroTokenClient.saveMetroSVPassBookingDetails(view, svPassBookingDetails, company);
                    MetroTokenClient.updatePassBalance(view,response.getData().getBookingItemsList().get(0).getItemAttribute().getBalance(),company);
                } else if(TripInfo.ItemSubType.valueOf(response.getData().getBookingItemsList().get(0).getItemSubType()) == TripInfo.ItemSubType.TRIP_PASS) {
                    // Trip passes get the same token swap, followed by the trips left.
                    BookingDetails tripPassBookingDetails = MetroTokenClient.getMetroPassBookingDetails(view, company);
                    tripPassBookingDetails.getBookingItemsList().get(0).setTokens(response.getData().getBookingItemsList().get(0).getTokens());
                    MetroTokenClient.saveMetroPassBookingDetails(view, tripPassBookingDetails, company);
                    MetroTokenClient.updateTripRemaining(view,response.getData().getBookingItemsList().get(0).getItemAttribute().getTrips(),company);
                }
                // Called for every subtype, including the ones that were not stored above.
                if (ticketView != null) {
                    ticketView.onNewTripCreated(TripInfo.ItemSubType.valueOf(response.getData().getBookingItemsList().get(0).getItemSubType()));
                }

                break;
        }

    }

    @Override
    public void onServerErrorResponseReceived(RequestType requestType, Object object, LannenoException.ErrorCode code) {

        // Stays empty for unauthorized start trip errors, so the log line then carries no message.
        String msg = "";

        switch (requestType) {
                case METRO_START_TRIP_REQ:
                    // Shows a logout confirmation only when the context is an Activity. The
                    // POSITIVE button opens profile creation in metro mode with request code 10000
                    // and finishes the current activity.
                    if (code == LannenoException.ErrorCode.UNAUTHORIZED_ACCESS) {
                        if (view instanceof Activity) {
                            AuthDialogs authDialogs = new AuthDialogs(view);
                            authDialogs.showLogoutConfirmDialog((Activity) view, null, new GenericDialog.ButtonClickListener() {
                                @Override
                                public void onButtonClick(String buttonType) {
                                    if (buttonType.equals("POSITIVE")) {
                                        Intent intent = new Intent(view, ProfileCreationActivity.class);
                                        intent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
                                        ((Activity) view).startActivityForResult(intent, 10000);
                                        ((Activity) view).finish();
                                    }
                                }
                            });
                        }
                    } else {
                        msg = code.getMessage();
                        if (code == LannenoException.ErrorCode.COMPANY_NO_TRIP_PASS_INACTIVE) {
                            // Reads the company and subtype from the stored start request, so
                            // startTrip must have run on this presenter first. No snackbar is
                            // shown for this code.
                            Agency2 agency2 = Agency2.findByName(tripRequest.getCompany());
                            if (view instanceof Activity) {
                                MetroTokenClient.clearPassRefundedProducts((Activity)view,agency2,tripRequest.getItemSubType(),null,code);
                            }
                        }else {
                            if (view instanceof Activity) {
                                SnackbarUtils.showWithDuration(((Activity) view).findViewById(android.R.id.content), msg, 0);
                            }
                        }
                    }
                    // A null subtype tells the view that no trip was created, whatever the error.
                    if (ticketView != null) {
                        ticketView.onNewTripCreated(null);
                    }
                    break;

                // Status errors release the view first and then show the server's message.
                case METRO_TOKEN_STATUS_REQ:
                    msg = code.getMessage();
                if (ticketView != null) {
                    ticketView.onJourneyStatusObtained(company);
                }
                if (view instanceof Activity) {
                    SnackbarUtils.showWithDuration(((Activity) view).findViewById(android.R.id.content), msg, 0);
                }
                    break;
            }

            JobLogger.log(view, "Refreshing token | Failed | Server Error: " + msg, null);
        }

        @Override
        public void onClientErrorResponseReceived (RequestType requestType, ErrorType errorType, VolleyError error){

            // Each branch shows a snackbar through getErrorMsgBasedOnErrorType and ignores the
            // text it returns.
            switch (requestType) {

                case METRO_TOKEN_STATUS_REQ:

                    if (ticketView != null) {
                        ticketView.onJourneyStatusObtained(company);
                    }

            getErrorMsgBasedOnErrorType(errorType);
            break;
            case METRO_START_TRIP_REQ:

                if (ticketView != null) {
                    ticketView.onNewTripCreated(null);
                }
                getErrorMsgBasedOnErrorType(errorType);
                break;
        }

        // Logged for every request type, with the error type appended.
        JobLogger.log(view, "Refreshing token | Failed | Client Error: " + errorType, null);


    }


    /**
     * Maps a client error type to a localized message: timeouts and missing internet have their
     * own strings, and server errors and every other type share the server string. The message is
     * shown in a snackbar when the context is an Activity and is returned either way.
     */
    public String getErrorMsgBasedOnErrorType(ErrorType errorType) {

        String msg = "";
        switch (errorType) {

            case TIMEOUT_ERROR:
                msg = view.getString(R.string.err_timeout_msg);
                break;

            case SERVER_ERROR:
                msg = view.getString(R.string.err_server_msg);
                break;

            case NO_INTERNET_ERROR:
                msg = view.getString(R.string.no_internet_msg);
                break;

            default:
                msg = view.getString(R.string.err_server_msg);

        }

        if (view instanceof Activity) {
            SnackbarUtils.showWithDuration(((Activity) view).findViewById(android.R.id.content), msg, 0);
        }

        return msg;
    }

}
