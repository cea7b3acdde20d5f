/*
 * Keeps the device-side state of metro token, trip-pass and stored-value-pass purchases, and turns
 * a ticket selection into the bookings sent for payment. Booking records are written to
 * SecurePrefs as Gson JSON under per-agency keys. The update methods reload a record, edit its
 * tokens, trip count or balance, and write it back as new statuses arrive. getBookingDetailsList
 * places a zero-priced card registration ahead of the pass entry, and getPassDetailBooking relies
 * on that order. Failure handling shows dialogs, clears stored passes on inactive-pass errors, and
 * on fare errors starts a fare file sync whose didFileSync callback shows a retry dialog using the
 * message kept in tempMsg.
 */
package com.lanneno.agency.metro;

import amazonpay.silentpay.ProcessChargeResponse;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;

import com.ralrobex.data.legacy.model.l0.RouteDetails;
import com.ralrobex.data.legacy.model.l0.User;
import com.ralrobex.data.legacy.model.l1.PricingDetails;
import com.ralrobex.data.legacy.model.l2.BestRegistrationItem;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l2.Item;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.common.ItemType;
import com.ralrobex.domain.payment.common.PaymentAction;
import com.ralrobex.domain.payment.common.PaymentGateway;
import com.ralrobex.domain.payment.l0.BookingPaymentDetails;
import com.ralrobex.domain.payment.l1.Tokens;
import com.ralrobex.domain.payment.l4.AgencyPaymentResponse;
import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.EventFactory;
import com.ralrobex.logger.analytics.MetroFetchBalanceResponseEvent;
import com.ralrobex.logger.analytics.ProductAction;
import com.ralrobex.utils.dialog.GenericDialog;
import com.google.gson.Gson;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TripInfo.ItemSubType;
import com.lanneno.R;
import com.lanneno.agency.ProductType;
import com.lanneno.agency.best.BestEnums;
import com.lanneno.agency.best.ProductTypeConstants;
import com.lanneno.agency.best.mticketing.models.TicketInfo;
import com.lanneno.agency.best.ui.BestPassConversionBenefitActivity;
import com.lanneno.agency.metro.ui.MetroProductSelectionActivity;
import com.lanneno.agency.status.AgencyStatusClient;
import com.lanneno.datasync.metrofare.FileSyncManager;
import com.lanneno.datasync.metroproduct.PassType;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.PassRechargeValidationEvent;
import com.lanneno.paymentflow.LannenoException.ErrorCode;
import com.lanneno.paymentflow.SecurePrefs;
import com.lanneno.paymentflow.userprofile.UserProfileManager;
import com.lanneno.paymentflow.userprofile.deviceauth.AuthDialogs;
import com.lanneno.paymentflow.userprofile.createprofile.ProfileSourceHolder;
import com.lanneno.paymentflow.userprofile.createprofile.ui.ProfileCreationActivity;
import com.lanneno.paymentflow.userprofile.myprofile.model.CustomerCards;
import com.lanneno.paymentflow.userprofile.myprofile.model.UserProfileInfoResponse;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.supportcenter.model.RefundBookingDetails;
import com.lanneno.ui.LannenoApplication;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Mostly static helpers. An instance is created only to act as the file-sync listener, so the
 * error text held in tempMsg is still there when didFileSync is called.
 */
public class MetroTokenClient implements FileSyncManager.IFileSyncManager {
    /**
     * Error text of the last error handled by handleMumbaiMetroErrors. It is read later by
     * didFileSync and by the source/destination change dialog, and stays empty until an error is
     * handled.
     */
    String tempMsg="";
    /**
     * Keys for single and return journey token bookings and their completed flags, one pair per
     * agency: Delhi Metro, Mumbai Monorail, and a default pair shared by every other agency.
     */
    private static final String METRO_TOKEN_ISSUE_DETAILS = "metro_token_issue_details";
    private static final String METRO_TOKEN_JOURNEY = "metro_token_journey";
    private static final String DELHI_METRO_TOKEN_ISSUE_DETAILS = "delhi_metro_token_issue_details";
    private static final String DELHI_METRO_TOKEN_JOURNEY = "delhi_metro_token_journey";
    private static final String MUMBAI_MONORAIL_TOKEN_ISSUE_DETAILS = "mumbai_monorail_token_issue_details";
    private static final String MUMBAI_MONORAIL_TOKEN_JOURNEY = "mumbai_monorail_token_journey";

    /**
     * Trip pass booking keys exist only for Reliance Metro, Delhi Metro and Mumbai Monorail, so
     * the pass getters and setters do nothing for any other agency.
     */
    private static final String METRO_PASS_ISSUE_DETAILS = "metro_pass_issue_details";
    private static final String DMRC_PASS_ISSUE_DETAILS = "dmrc_pass_issue_details";
    private static final String MONORAIL_PASS_ISSUE_DETAILS = "monorail_pass_issue_details";

    private static final String METRO_PASS_JOURNEY = "metro_pass_journey";
    private static final String METRO_TOKEN_INFO_SHOWN = "metro_token_info_shown";

    private static final String METRO_PASS_ID = "metro_pass_id";
    private static final String DMRC_PASS_ID = "dmrc_pass_id";
    private static final String MONORAIL_PASS_ID = "monorail_pass_id";

    /**
     * Stored-value pass keys separate Mumbai Monorail from everything else, so all non-monorail
     * agencies share one stored-value pass slot.
     */
    private static final String METRO_SVPASS_ID = "metro_sv_pass_id";
    private static final String MONORAIL_SVPASS_ID = "monorail_sv_pass_id";

    private static final String METRO_SVPASS_ISSUE_DETAILS = "metro_sv_pass_issue_details";
    private static final String MONORAIL_SVPASS_ISSUE_DETAILS = "monorail_sv_pass_issue_details";

    /**
     * Balances stored as plain doubles by updateSVPassBalance. These are separate from the total
     * amount kept inside the stored-value booking record, which getPassBalance reads.
     */
    private static final String METRO_SVPASS_BALANCE = "metro_sv_pass_balance";
    private static final String MONORAIL_SVPASS_BALANCE = "monorail_sv_pass_balance";

    /**
     * When nothing has been stored the journey counts as not complete (default false), so the
     * first clearExpiredToken call for an agency clears its token state.
     */
    public static boolean isMetroJourneyComplete(Agency2 company, Context context){
        switch ((company)) {
            case DELHI_METRO:
                return SecurePrefs.getBoolean(context,DELHI_METRO_TOKEN_JOURNEY, false);
            case MUMBAI_MONORAIL:
                return SecurePrefs.getBoolean(context,MUMBAI_MONORAIL_TOKEN_JOURNEY, false);
            default:
                return SecurePrefs.getBoolean(context,METRO_TOKEN_JOURNEY, false);

        }
    }

    /**
     * Writes under the same agency key that isMetroJourneyComplete reads; both methods need the
     * same switch for the flag to round-trip.
     */
    public static void setMetroTokenJourney(Agency2 company, Context context, boolean complete) {
        switch ((company)) {
            case DELHI_METRO:
                SecurePrefs.putBoolean(context,DELHI_METRO_TOKEN_JOURNEY, complete);
                break;
            case MUMBAI_MONORAIL:
                SecurePrefs.putBoolean(context,MUMBAI_MONORAIL_TOKEN_JOURNEY, complete);
                break;
            default:
                SecurePrefs.putBoolean(context,METRO_TOKEN_JOURNEY, complete);

        }

    }

    /**
     * One pass-journey flag shared by every agency. While it is true, updateTripPass leaves the
     * stored trip pass untouched.
     */
    public static boolean isMetroPassJourneyComplete(Context context){
        return SecurePrefs.getBoolean(context,METRO_PASS_JOURNEY, false);
    }

    public static void setMetroPassJourney(Context context, boolean complete) {
        SecurePrefs.putBoolean(context,METRO_PASS_JOURNEY, complete);
    }

    public static boolean isMetroTokenInfoShown(Context context){
        return SecurePrefs.getBoolean(context,METRO_TOKEN_INFO_SHOWN, false);
    }

    public static void setMetroTokenInfoShown(Context context, boolean complete) {
        SecurePrefs.putBoolean(context,METRO_TOKEN_INFO_SHOWN, complete);
    }

    /**
     * Null clears the agency's token booking by writing an empty string in place of the key's
     * value. Otherwise the whole BookingDetails is stored as Gson JSON, replacing any earlier
     * record for that agency.
     */
    public static void saveMetroBookingDetails(Agency2 company, Context context, BookingDetails bookingDetails) {
        switch ((company)) {
            case DELHI_METRO:
                if(bookingDetails == null) {
                    SecurePrefs.putString(context,DELHI_METRO_TOKEN_ISSUE_DETAILS, "");
                }else {
                    SecurePrefs.putString(context,DELHI_METRO_TOKEN_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
                }
                break;
            case MUMBAI_MONORAIL:
                if(bookingDetails == null) {
                    SecurePrefs.putString(context,MUMBAI_MONORAIL_TOKEN_ISSUE_DETAILS, "");
                }else {
                    SecurePrefs.putString(context,MUMBAI_MONORAIL_TOKEN_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
                }
                break;
            default:
                if(bookingDetails == null) {
                    SecurePrefs.putString(context,METRO_TOKEN_ISSUE_DETAILS, "");
                }else {
                    SecurePrefs.putString(context,METRO_TOKEN_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
                }
        }
    }

    /**
     * Gives back null when nothing is stored, when the stored text is empty, or when Gson parsing
     * throws. The exception is printed and swallowed, so callers see either a parsed record or
     * null.
     */
    public static BookingDetails getMetroBookingDetails(Agency2 company, Context context) {
        BookingDetails bookingDetails = null;
        switch ((company)) {
            case DELHI_METRO:
                try {
                    String mBookingDetails = SecurePrefs.getString(context,DELHI_METRO_TOKEN_ISSUE_DETAILS, null);
                    if(!CommonUtils.isEmpty(mBookingDetails)) {
                        bookingDetails = new Gson().fromJson(mBookingDetails, BookingDetails.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bookingDetails;
            case MUMBAI_MONORAIL:
                try {
                    String mBookingDetails = SecurePrefs.getString(context,MUMBAI_MONORAIL_TOKEN_ISSUE_DETAILS, null);
                    if(!CommonUtils.isEmpty(mBookingDetails)) {
                        bookingDetails = new Gson().fromJson(mBookingDetails, BookingDetails.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bookingDetails;
            default:
                try {
                    String mBookingDetails = SecurePrefs.getString(context,METRO_TOKEN_ISSUE_DETAILS, null);
                    if(!CommonUtils.isEmpty(mBookingDetails)) {
                        bookingDetails = new Gson().fromJson(mBookingDetails, BookingDetails.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bookingDetails;
        }
    }

    /**
     * Builds the bookings to send for payment. The amount is the per-ticket fare times the ticket
     * count: fare 30 with 2 tickets gives PricingDetails(60.0) and amount "60.0". Single and
     * return journeys give one ISSUE/TICKET entry. Passes give a RENEW or RECHARGE pass entry,
     * preceded by a registration entry when needed. Any other subtype returns an empty list.
     */
    public static ArrayList<BookingDetails> getBookingDetailsList(Agency2 company, TicketInfo ticket, Context context) {
        ArrayList<BookingDetails> bookingDetailsList = new ArrayList<>();
        double amount = ticket.getFare().getAmount();

        BookingDetails bookingDetails;
        switch (ticket.getItemSubType()) {
            case RETURN_JOURNEY:
            case SINGLE_JOURNEY:
                bookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.TICKET, new PricingDetails((amount * ticket.getNumberOfTickets())));
                bookingDetails.setAmount(Double.toString(amount * ticket.getNumberOfTickets()));
                bookingDetails.setItems(Item.cast(getItem(company, ticket)));

                bookingDetailsList.add(bookingDetails);
                return bookingDetailsList;
            case TRIP_PASS:
                // An empty correlation id means no pass card exists yet, so a zero-priced
                // E_ID_CARD registration goes first. Keeping it at index 0 is what lets
                // getPassDetailBooking take index 1 as the pass.
                if (CommonUtils.isEmpty(ticket.getCorrelationId())) {
                    bookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.E_ID_CARD, new PricingDetails(0));
                    bookingDetails.setAmount(String.valueOf(0));
                    bookingDetails.setItems(Item.cast(getItemsForTripPassRegistration(context, ticket)));

                    bookingDetailsList.add(bookingDetails);
                }
                bookingDetails = new BookingDetails(PaymentAction.RENEW, company, ItemType.PASS, new PricingDetails((amount * ticket.getNumberOfTickets())));
                bookingDetails.setAmount(Double.toString(amount * ticket.getNumberOfTickets()));
                bookingDetails.setItems(Item.cast(getItem(company, ticket)));
                bookingDetailsList.add(bookingDetails);
                return bookingDetailsList;
            case STORE_VALUE_PASS:
                if (CommonUtils.isEmpty(ticket.getCorrelationId())) {
                    bookingDetails = new BookingDetails(PaymentAction.ISSUE, company, ItemType.E_ID_CARD, new PricingDetails(0));
                    bookingDetails.setAmount(String.valueOf(0));
                    bookingDetails.setItems(Item.cast(getItemsForStoreValueRegistration(context)));

                    bookingDetailsList.add(bookingDetails);
                }
                bookingDetails = new BookingDetails(PaymentAction.RECHARGE, company, ItemType.PASS, new PricingDetails((amount * ticket.getNumberOfTickets())));
                bookingDetails.setAmount(Double.toString(amount * ticket.getNumberOfTickets()));
                bookingDetails.setItems(Item.cast(getItem(company, ticket)));
                bookingDetailsList.add(bookingDetails);
                return bookingDetailsList;
        }

        return bookingDetailsList;
    }
    /**
     * One registration item with the profile email and mobile, zero price, and today's date as
     * yyyy-MM-dd in the device's default time zone.
     */
    private static ArrayList<Item> getItemsForStoreValueRegistration(Context context) {
        UserProfileManager userProfile = new UserProfileManager(context);
        ArrayList<Item> items = new ArrayList();
        BestRegistrationItem item = new BestRegistrationItem();
        item.setEmail(userProfile.getProfileEmail(context));
        item.setMobile(userProfile.getProfileContactNumber(context));
        item.setItemAction(PaymentAction.ISSUE.getActionName());
        item.setItemType(ItemType.E_ID_CARD.getItemType());
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        item.setItemSubType(BestEnums.MetroItemSubType.STORE_VALUE_PASS.getItemSubType());
        item.setPricingDetails(new PricingDetails(0));
        items.add(item);
        return items;
    }

    /**
     * The registration fee is converted with longValue, so any fractional part is truncated.
     * Without a pass type or its configuration the price is 0.
     */
    public static PricingDetails getPricingDetailsForTripPassRegistration(TicketInfo ticket) {
        if (ticket.getPassType() != null) {
            PassType passType = ticket.getPassType();
            if (passType.getConfiguration() != null) {
                return new PricingDetails(passType.getConfiguration().getRegistrationFee().longValue());
            }
        }
        return new PricingDetails(0);
    }

    /**
     * Same shape as the stored-value registration but tagged TRIP_PASS. When the ticket has a pass
     * type it also carries the pass type id and name, with price and item amount forced to zero.
     * Without a pass type, no pricing is set on the item.
     */
    private static ArrayList<Item> getItemsForTripPassRegistration(Context context, TicketInfo ticket) {
        UserProfileManager userProfile = new UserProfileManager(context);
        ArrayList<Item> items = new ArrayList();
        BestRegistrationItem item = new BestRegistrationItem();
        item.setEmail(userProfile.getProfileEmail(context));
        item.setMobile(userProfile.getProfileContactNumber(context));
        item.setItemAction(PaymentAction.ISSUE.getActionName());
        item.setItemType(ItemType.E_ID_CARD.getItemType());
        item.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        item.setItemSubType(BestEnums.MetroItemSubType.TRIP_PASS.getItemSubType());
        if (ticket.getPassType() != null) {
            PassType passType = ticket.getPassType();
            item.setItemExtendedTypeId(passType.getPassTypeId().intValue());
            item.setItemExtendedType(passType.getPassType());
            item.setPricingDetails(new PricingDetails(0));
            item.setItemAmount(0.0);
        }
        items.add(item);
        return items;
    }

    /**
     * Starts from a new empty list, so the result holds exactly one item per ticket.
     */
    public static ArrayList<Item> getItem(Agency2 company, TicketInfo ticket) {
        return getItemsFromTicketInfo(company, new ArrayList(), ticket);
    }

    /**
     * Appends one Item per ticket to bookingItems and returns that same list; with numberOfTickets
     * 0 nothing is added. Each item carries the single fare, not the total. Three tickets at 20
     * give three items of 20 each, while the booking built in getBookingDetailsList carries 60.
     */
    public static ArrayList<Item> getItemsFromTicketInfo(Agency2 company, ArrayList<Item> bookingItems, TicketInfo ticket) {
        Item bookingItem;
        for (int i = 0; i < ticket.getNumberOfTickets(); i++) {
            PricingDetails pricingDetails = new PricingDetails(ticket.getFare().getAmount());
            RouteDetails route = new RouteDetails();
            bookingItem = new Item();
            // Trip passes renew an existing card and stored-value passes recharge one, so both
            // send the correlation id as company identifier. Every other subtype is issued as a
            // new ticket with no identifier.
            if (ticket.getItemSubType() == ItemSubType.TRIP_PASS) {
                bookingItem.setItemAction(PaymentAction.RENEW.getActionName());
                bookingItem.setItemType(ItemType.PASS.getItemType());
                if (ticket.getPassType() != null) {
                    bookingItem.setItemExtendedTypeId(ticket.getPassType().getPassTypeId().intValue());
                    bookingItem.setItemExtendedType(ticket.getPassType().getPassType());
                }
                bookingItem.setCompanyIdentifier(ticket.getCorrelationId());
            } else if (ticket.getItemSubType() == ItemSubType.STORE_VALUE_PASS) {
                // Mumbai Monorail stored-value recharges carry a fixed extended type id and name;
                // for other agencies these stay unset.
                if(company==Agency2.MUMBAI_MONORAIL){
                    bookingItem.setItemExtendedTypeId(82);
                    bookingItem.setItemExtendedType("STORE_VALUE_GENERAL");
                }
                bookingItem.setItemAction(PaymentAction.RECHARGE.getActionName());
                bookingItem.setItemType(ItemType.PASS.getItemType());
                bookingItem.setCompanyIdentifier(ticket.getCorrelationId());

            } else {
                bookingItem.setItemAction(PaymentAction.ISSUE.getActionName());
                bookingItem.setItemType(ItemType.TICKET.getItemType());
            }
            bookingItem.setItemSubType(ticket.getItemSubType().getItemSubType());
            // Validity is always the DAILY value. The activation date formats the ticket's
            // epoch-millisecond activation time as yyyy-MM-dd in the device time zone.
            bookingItem.setValidity(BestEnums.Validity.DAILY.getValue());
            bookingItem.setActivationDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date(ticket.getActivationDate())));

            // Every item is booked for an ADULT user.
            User user = new User();
            user.setType("ADULT");
            // Route details are added only when a route is present. In that case both stops must
            // be set, and their ids must parse as integers, or Integer.parseInt throws
            // NumberFormatException.
            if (ticket.getRoute() != null) {
                route.setRouteId(ticket.getRoute().getRouteId());
                route.setRouteName(ticket.getRoute().getAliasName());
                route.setSourceId(Integer.parseInt(ticket.getFromStop().getBusStopsId()));
                route.setSourceName(ticket.getFromStop().getAliasName());
                route.setDestinationId(Integer.parseInt(ticket.getToStop().getBusStopsId()));
                route.setDestinationName(ticket.getToStop().getAliasName());
                ArrayList routes = new ArrayList();
                routes.add(route);
                bookingItem.setRouteDetails(RouteDetails.cast(routes));
            }
            bookingItem.setPricingDetails(pricingDetails);
            bookingItem.setItemAmount(pricingDetails.getTotalAmount());
            bookingItem.setUser(user);
            bookingItems.add(bookingItem);
        }
        return bookingItems;
    }

    /**
     * Acts only while the journey is not marked complete: it cancels all of the app's
     * notifications, marks the journey complete and clears the stored token booking. Once the flag
     * is true, repeat calls do nothing until setMetroTokenJourney(false) is called.
     */
    public static void clearExpiredToken(Agency2 company, Context context){
        if (!isMetroJourneyComplete(company, context)) {
            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            setMetroTokenJourney(company, context, true);
            saveMetroBookingDetails(company, context,null);
        }
    }

    /**
     * Reconciles the stored token booking with fresh token statuses. Storage is re-read for every
     * incoming item, so saves from an earlier pass are seen by the next. Copies of the item and
     * token lists are iterated so the live lists can shrink inside the loop. Tokens are matched
     * with equals. TicketState.valueOf throws IllegalArgumentException for an unknown status.
     */
    public static void updateReturnJourneyTokens(Agency2 company, Context context, List<BookingItems> bookingItems){
        for (BookingItems bookingItemsquery : bookingItems) {
            BookingDetails mTicket = getMetroBookingDetails(company, context);
            for (com.ralrobex.domain.payment.l2.BookingItems bookingDetailItem : new ArrayList<>(mTicket.getBookingItemsList())) {
                if (mTicket != null && mTicket.getBookingItemsList().size() > 0) {
                    for (Tokens token : new ArrayList<>(bookingItemsquery.getTokens())) {
                        // A COMPLETED or EXPIRED token is removed, and its booking item goes too
                        // once it has no tokens left. The record is saved immediately and all
                        // notifications are cancelled.
                        if (bookingDetailItem.getTokens().contains(token) && (TicketState.valueOf(token.getStatus()) == TicketState.COMPLETED ||
                                TicketState.valueOf(token.getStatus()) == TicketState.EXPIRED)) {

                            bookingDetailItem.getTokens().remove(token);
                            if (bookingDetailItem.getTokens().size() <= 0) {
                                mTicket.getBookingItemsList().remove(bookingDetailItem);
                            }
                            saveMetroBookingDetails(company, context,mTicket);
                            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        }
                        // For an in-journey token, only the status is copied onto each matching
                        // stored token, with a save after each match.
                        if (TicketState.valueOf(token.getStatus()) == TicketState.IN_JOURNEY) {
                            for (Tokens toke : bookingDetailItem.getTokens()) {
                                if (toke.equals(token)) {
                                    toke.setStatus(token.getStatus());
                                    saveMetroBookingDetails(company, context,mTicket);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies one token's update to the first booking item of the stored trip pass and saves the
     * record back. A stored pass record with at least one booking item must exist whenever the
     * pass-journey flag is false.
     */
    public static void updateTripPass(Context con, Tokens tokenDetails,Agency2 company) {  //only taking the first

        if (!isMetroPassJourneyComplete(con)) {

        BookingDetails mTicket = getMetroPassBookingDetails(con,company);

        // The QR code is refreshed whenever the token is present, before the branches below may
        // remove it.
        if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails)) {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setQrCode(tokenDetails.getQrCode());
        }
        // Branches are checked in order. A finished token is removed. IN_JOURNEY copies status,
        // expiry, display date and issue time. If the first stored token reads USED, the three
        // timing fields are copied but the status is kept. The USED test reads the token at index
        // 0, not the matched position.
        if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) && (tokenDetails.getStatus().equalsIgnoreCase("COMPLETED") ||
                tokenDetails.getStatus().equalsIgnoreCase("EXPIRED"))) {

            mTicket.getBookingItemsList().get(0).getTokens().remove(tokenDetails);
        } else if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) && tokenDetails.getStatus().equalsIgnoreCase("IN_JOURNEY")) {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setStatus(tokenDetails.getStatus());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());

        } else if(mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) &&
                mTicket.getBookingItemsList().get(0).getTokens().get(0).getStatus().equalsIgnoreCase("USED")){
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());
        } else {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setStatus(tokenDetails.getStatus());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());
        }
        saveMetroPassBookingDetails(con, mTicket,company);
      }
    }

    /**
     * Same reconciliation as updateReturnJourneyTokens: finished tokens leave the record, emptied
     * items are removed, and in-journey tokens get their status copied. The stored token record
     * must exist for the agency.
     */
    public static void updateSingleJourneyTokens(Agency2 company, Context context, List<BookingItems> bookingItems){
        for (BookingItems bookingItemsquery : bookingItems) {
            BookingDetails mTicket = getMetroBookingDetails(company, context);
            for (com.ralrobex.domain.payment.l2.BookingItems bookingDetailItem : new ArrayList<>(mTicket.getBookingItemsList())) {
                    for (Tokens token : new ArrayList<>(bookingItemsquery.getTokens())) {
                        if (bookingDetailItem.getTokens().contains(token) && (TicketState.valueOf(token.getStatus()) == TicketState.COMPLETED ||
                                TicketState.valueOf(token.getStatus()) == TicketState.EXPIRED)) {

                            bookingDetailItem.getTokens().remove(token);
                            if (bookingDetailItem.getTokens().size() <= 0) {
                                mTicket.getBookingItemsList().remove(bookingDetailItem);
                            }
                            saveMetroBookingDetails(company, context,mTicket);
                            ((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        }
                        if (TicketState.valueOf(token.getStatus()) == TicketState.IN_JOURNEY) {
                            for (Tokens toke : bookingDetailItem.getTokens()) {
                                if (toke.equals(token)) {
                                    toke.setStatus(token.getStatus());
                                    saveMetroBookingDetails(company, context,mTicket);
                                }
                            }
                        }
                    }
            }
        }
    }
    /**
     * Same update rules as updateTripPass, applied to the stored-value pass record and with no
     * journey-flag gate, so it always reads, edits and rewrites. The record must exist and have a
     * first booking item holding the token.
     */
    public static void updateSVPass(Context con, Tokens tokenDetails, Agency2 company) {  //only taking the first

        BookingDetails mTicket = getMetroSVPassBookingDetails(con,company);
        if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails)) {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setQrCode(tokenDetails.getQrCode());
        }
        if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) && (tokenDetails.getStatus().equalsIgnoreCase("COMPLETED") ||
                tokenDetails.getStatus().equalsIgnoreCase("EXPIRED"))) {

            mTicket.getBookingItemsList().get(0).getTokens().remove(tokenDetails);
        } else if (mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) && tokenDetails.getStatus().equalsIgnoreCase("IN_JOURNEY")) {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setStatus(tokenDetails.getStatus());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());

        } else if(mTicket.getBookingItemsList().get(0).getTokens().contains(tokenDetails) &&
                mTicket.getBookingItemsList().get(0).getTokens().get(0).getStatus().equalsIgnoreCase("USED")){
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());
        } else {
            int position = mTicket.getBookingItemsList().get(0).getTokens().indexOf(tokenDetails);
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setStatus(tokenDetails.getStatus());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setExpiry(tokenDetails.getExpiry());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setDisplayDate(tokenDetails.getDisplayDate());
            mTicket.getBookingItemsList().get(0).getTokens().get(position).setIssueTime(tokenDetails.getIssueTime());
        }
        saveMetroSVPassBookingDetails(con, mTicket, company);

    }

    /**
     * Only the three agencies with pass keys are stored; for any other agency the call changes
     * nothing. Null clears the pass by writing an empty string.
     */
    public static void saveMetroPassBookingDetails(Context context, BookingDetails bookingDetails, Agency2 company) {
        if(company == Agency2.RELIANCE_METRO) {
            if (bookingDetails == null) {
                SecurePrefs.putString(context,METRO_PASS_ISSUE_DETAILS, "");
            } else {
                SecurePrefs.putString(context,METRO_PASS_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
            }
        }else if(company == Agency2.DELHI_METRO) {
            if (bookingDetails == null) {
                SecurePrefs.putString(context,DMRC_PASS_ISSUE_DETAILS, "");
            } else {
                SecurePrefs.putString(context,DMRC_PASS_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
            }
        }else if(company == Agency2.MUMBAI_MONORAIL) {
            if (bookingDetails == null) {
                SecurePrefs.putString(context,MONORAIL_PASS_ISSUE_DETAILS, "");
            } else {
                SecurePrefs.putString(context,MONORAIL_PASS_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
            }
        }
    }

    /**
     * Gives back null for agencies without pass keys, for a missing or empty entry, and when Gson
     * parsing throws.
     */
    public static BookingDetails getMetroPassBookingDetails(Context context,Agency2 company) {
        try {
            if(company == Agency2.RELIANCE_METRO) {
                String mBookingDetails = SecurePrefs.getString(context,METRO_PASS_ISSUE_DETAILS, null);
                if (!CommonUtils.isEmpty(mBookingDetails)) {
                    return new Gson().fromJson(mBookingDetails, BookingDetails.class);
                }
            } else if(company == Agency2.DELHI_METRO) {
                String mBookingDetails = SecurePrefs.getString(context,DMRC_PASS_ISSUE_DETAILS, null);
                if (!CommonUtils.isEmpty(mBookingDetails)) {
                    return new Gson().fromJson(mBookingDetails, BookingDetails.class);
                }
            }else if(company == Agency2.MUMBAI_MONORAIL) {
                String mBookingDetails = SecurePrefs.getString(context,MONORAIL_PASS_ISSUE_DETAILS, null);
                if (!CommonUtils.isEmpty(mBookingDetails)) {
                    return new Gson().fromJson(mBookingDetails, BookingDetails.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same three agency keys as the pass booking. The refund and inactive-pass paths pass
     * null to clear the id, and other agencies are ignored.
     */
    public static void saveTripPassID(Context context, String id, Agency2 company) {
        if(company == Agency2.RELIANCE_METRO) {
            SecurePrefs.putString(context,METRO_PASS_ID, id);
        }else if(company == Agency2.DELHI_METRO) {
            SecurePrefs.putString(context,DMRC_PASS_ID, id);
        }else if(company == Agency2.MUMBAI_MONORAIL) {
            SecurePrefs.putString(context,MONORAIL_PASS_ID, id);
        }
    }

    public static String getTripPassID(Context context, Agency2 company) {
        String passID = null;
        if(company == Agency2.RELIANCE_METRO) {
            passID = SecurePrefs.getString(context,METRO_PASS_ID, null);
        }else if(company == Agency2.DELHI_METRO) {
            passID = SecurePrefs.getString(context,DMRC_PASS_ID, null);
        }else if(company == Agency2.MUMBAI_MONORAIL) {
            passID = SecurePrefs.getString(context,MONORAIL_PASS_ID, null);
        }
        return passID;
    }

    /**
     * Mumbai Monorail has its own slot; every other agency writes the shared metro slot.
     */
    public static void saveMetroSVPassBookingDetails(Context context, BookingDetails bookingDetails, Agency2 company) {
        if(company == Agency2.MUMBAI_MONORAIL) {
            if (bookingDetails == null) {
                SecurePrefs.putString(context,MONORAIL_SVPASS_ISSUE_DETAILS, "");
            } else {
                SecurePrefs.putString(context,MONORAIL_SVPASS_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
            }
        } else {
            if (bookingDetails == null) {
                SecurePrefs.putString(context,METRO_SVPASS_ISSUE_DETAILS, "");
            } else {
                SecurePrefs.putString(context,METRO_SVPASS_ISSUE_DETAILS, new Gson().toJson(bookingDetails));
            }
        }
    }

    /**
     * Null is passed by the refund and inactive-pass paths to clear the stored card id.
     */
    public static void saveSVPassID(Context context, String id, Agency2 company) {
        if(company == Agency2.MUMBAI_MONORAIL) {
            SecurePrefs.putString(context,MONORAIL_SVPASS_ID, id);
        }else {
            SecurePrefs.putString(context,METRO_SVPASS_ID, id);
        }
    }

    public static String getSVPassID(Context context, Agency2 company) {
        return company == Agency2.MUMBAI_MONORAIL ? SecurePrefs.getString(context,MONORAIL_SVPASS_ID, null) : SecurePrefs.getString(context,METRO_SVPASS_ID, null);
    }

    /**
     * Gives back null when the slot is empty or parsing fails. updateSVPass and updatePassBalance
     * need a non-null record here.
     */
    public static BookingDetails getMetroSVPassBookingDetails(Context context, Agency2 company) {
        try {
            String mBookingDetails;
            if(company == Agency2.MUMBAI_MONORAIL) {
                mBookingDetails = SecurePrefs.getString(context,MONORAIL_SVPASS_ISSUE_DETAILS, null);
            }else {
                mBookingDetails = SecurePrefs.getString(context,METRO_SVPASS_ISSUE_DETAILS, null);
            }
            if (!CommonUtils.isEmpty(mBookingDetails)) {
                return new Gson().fromJson(mBookingDetails, BookingDetails.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a booking reference, 16 characters long for user ids of up to 10 digits. A random
     * number with 11 minus the id's digit count digits (6 digits for a 5-digit id) is placed
     * before the user id and the correlation id. That decimal string is rewritten in uppercase
     * base 36, then padded with random digits.
     */
    public static String generateBookingNo(Long userId, String correlationId) {
        int n = 10;
        String id = userId.toString();
        n -= id.length();

        String finalId = String.format("%d%d%s", (long) Math.floor(Math.random() * Math.pow(10, n) * 9 + Math.pow(10, n)),
                userId, correlationId);

        // The correlation id must be all decimal digits, since the whole string is parsed in base
        // 10; otherwise BigInteger throws NumberFormatException. A 5-digit id with a 1-digit
        // correlation id makes 12 digits, which is below 36^8 (about 2.8 trillion), so the base-36
        // form has at most 8 characters.
        BigInteger bnum = new BigInteger(finalId, 10);
        finalId = bnum.toString(36).toUpperCase();
        // Padding of n digits: the expression ranges from 10^(n-1) to just under 10^n, so n = 8
        // appends an 8-digit number and the result is exactly 16 characters. A result already 16
        // or longer is returned unchanged.
        n = 16 - finalId.length();
        if(n > 0) {
            finalId = finalId.concat(String.valueOf((int) Math.floor(Math.random() * Math.pow(10, n - 1) * 9
                    + Math.pow(10, n - 1))));
        }
        return finalId;
    }

    /**
     * Stores the balance as the stored-value booking's total amount, for example 150.5 as "150.5",
     * which getPassBalance parses back. The record must already exist.
     */
    public static void updatePassBalance(Context con, double balance, Agency2 company) {
        BookingDetails mTicket = getMetroSVPassBookingDetails(con,company);
        mTicket.setTotalAmount(String.valueOf(balance));
        saveMetroSVPassBookingDetails(con, mTicket, company);
    }

    /**
     * Gives back -1 when no stored-value booking exists. A stored total that is not numeric throws
     * NumberFormatException.
     */
    public static double getPassBalance(Context context, Agency2 company) {
        BookingDetails mTicket = getMetroSVPassBookingDetails(context,company);
        return mTicket != null ? Double.parseDouble(mTicket.getTotalAmount()) : -1;
    }

    /**
     * Second balance store, kept as a preference double and read by getSVPassBalance with a
     * default of 0. fetchActivePasses writes this one, while sendPassBalanceEvent reads the
     * booking total through getPassBalance.
     */
    public static void updateSVPassBalance(Context con, double balance, Agency2 company) {
        if(company == Agency2.MUMBAI_MONORAIL) {
            SecurePrefs.putDouble(con,MONORAIL_SVPASS_BALANCE, balance);
        } else {
            SecurePrefs.putDouble(con,METRO_SVPASS_BALANCE, balance);
        }
    }

    public static double getSVPassBalance(Context context, Agency2 company) {
        return company == Agency2.MUMBAI_MONORAIL ? SecurePrefs.getDouble(context,MONORAIL_SVPASS_BALANCE, 0d) : SecurePrefs.getDouble(context,METRO_SVPASS_BALANCE, 0d);
    }

    /**
     * Writes the remaining trip count into the item attribute of the stored trip pass's first
     * booking item. The record must exist; getTripRemaining gives -1 without one.
     */
    public static void updateTripRemaining(Context con, int trips, Agency2 company) {
        BookingDetails mTicket = getMetroPassBookingDetails(con,company);
        mTicket.getBookingItemsList().get(0).getItemAttribute().setTrips(trips);
        saveMetroPassBookingDetails(con, mTicket,company);
    }

    public static int getTripRemaining(Context context,Agency2 company) {
        BookingDetails mTicket = getMetroPassBookingDetails(context,company);
        return mTicket != null ? mTicket.getBookingItemsList().get(0).getItemAttribute().getTrips() : -1;
    }

    /**
     * With two or more bookings the second is taken, matching getBookingDetailsList, which puts
     * the card registration first and the pass second. A single booking is taken as the pass
     * itself, and an empty list throws IndexOutOfBoundsException.
     */
    public static com.ralrobex.domain.payment.l3.BookingDetails getPassDetailBooking(List<com.ralrobex.domain.payment.l3.BookingDetails> bookingDetailList){
        return bookingDetailList.size() > 1  ? bookingDetailList.get(1) : bookingDetailList.get(0);
    }

    /**
     * The first item's expiry is an epoch-millisecond string compared with the current time, so an
     * expiry one minute ago returns true. A non-numeric expiry throws NumberFormatException.
     */
    public static boolean hasPassExpired(BookingDetails mBookingDetails) {
        return Long.parseLong(mBookingDetails.getBookingItemsList().get(0).getExpiryDate()) < new Date().getTime();
    }

    /**
     * Opens the onboarding screen for result, with request code 1001, while the flag keyed by the
     * product type's enum name (default false) is not yet true.
     */
    public static void showOnboardingIfNotShown(ProductTypeConstants.AgencyProductType agencyProductType, Activity activity, Agency2 agency) {
        if (!isOnBoardingShown(agencyProductType, activity)) {
            Intent onboardingIntent = new Intent(activity, BestPassConversionBenefitActivity.class);
            onboardingIntent.putExtra("COMPANY", agency);
            onboardingIntent.putExtra("pageTitle", agencyProductType);
            activity.startActivityForResult(onboardingIntent, 1001);
        }
    }

    public static boolean isOnBoardingShown(ProductTypeConstants.AgencyProductType agencyProductType, Activity activity) {
        return SecurePrefs.getBoolean(activity,agencyProductType.name(), false);
    }

    /**
     * Rebuilds local pass state from the profile response, card by card. A trip-pass card saves
     * its id and its booking; the booking is written even when null, which clears a stored pass. A
     * stored-value card saves its id, its balance parsed from the card balance string, and its
     * booking only when that booking has items. Cards of other types are skipped.
     */
    public static void fetchActivePasses(Context context, UserProfileInfoResponse response) {
        for (CustomerCards customerCards : response.getData().getCustomerCardsList()) {
            if (customerCards.getType().equals(ItemType.TRIP_PASS.getItemType())) {//For TRIP_PASS
                Agency2 agency2 = Agency2.findByName(customerCards.getCompany());
                saveTripPassID(context, customerCards.getCardNo(),agency2);
                BookingDetails booking = customerCards.getBooking();
                saveMetroPassBookingDetails(context,customerCards.getBooking(),agency2);

                if (booking != null && !CommonUtils.isEmpty(booking.getBookingItemsList())) {
                    saveMetroPassBookingDetails(context,customerCards.getBooking(),agency2);
                }

            } else if (customerCards.getType().equals(ItemType.STORE_VALUE_PASS.getItemType())) {//FOR STORE_VALUE_PASS

                Agency2 agency2 = Agency2.findByName(customerCards.getCompany());
                saveSVPassID(context,customerCards.getCardNo(),agency2);
                updateSVPassBalance(context,Double.parseDouble(customerCards.getCardBalance()),agency2);

                BookingDetails booking = customerCards.getBooking();

                if (booking != null && !CommonUtils.isEmpty(booking.getBookingItemsList())) {
                    saveMetroSVPassBookingDetails(context,customerCards.getBooking(),agency2);
                }
            }
        }
    }

    /**
     * For each metro-agency booking whose first item has at least one token, the booking is saved
     * as the agency's token record. Return and single journeys are then run through the token
     * update, so finished tokens are pruned from the record just saved. Trip-pass and stored-value
     * bookings are saved with no further change. Unknown subtype names make valueOf throw.
     */
    public static void fetchActiveTickets(Context context, UserProfileInfoResponse response) {
        for (BookingDetails bookings : response.getData().getActiveTicketsList()) {
            if(bookings.getCompany().isMetroAgency()) {
                if (bookings != null && !CommonUtils.isEmpty(bookings.getBookingItemsList())
                        && bookings.getBookingItemsList().size() > 0 && !CommonUtils.isEmpty(bookings.getBookingItemsList().get(0).getTokens()) &&
                        bookings.getBookingItemsList().get(0).getTokens().size() > 0) {

                    saveMetroBookingDetails(bookings.getCompany(), context, bookings);

                    switch (ItemSubType.valueOf(bookings.getBookingItemsList().get(0).getItemSubType())) {
                        case TRIP_PASS:
                            break;
                        case RETURN_JOURNEY:
                           updateReturnJourneyTokens(bookings.getCompany(),context,BookingItems.castReverse(bookings.getBookingItemsList()));
                           break;
                        case SINGLE_JOURNEY:
                           updateSingleJourneyTokens(bookings.getCompany(),context,BookingItems.castReverse(bookings.getBookingItemsList()));
                        case STORE_VALUE_PASS:
                           break;
                    }
                }

            }

        }
    }

    /**
     * The subtype of the first item of the first refund decides what is cleared. For passes, the
     * analytics channel is set and a REFUND balance event is sent before the stored booking and
     * card id are cleared; sendPassBalanceEvent reports the balance as 0 for refunds. Unknown
     * subtype names make valueOf throw.
     */
    public static void clearRefundedProduct(Agency2 agency2, Context context,List<RefundBookingDetails> refundBookingDetails) {
        ItemSubType type = ItemSubType.valueOf(refundBookingDetails.get(0).getItems().get(0).getItemSubType());
        switch (type) {
            case RETURN_JOURNEY:
            case SINGLE_JOURNEY:
                saveMetroBookingDetails(agency2, context,null);
                break;
            case STORE_VALUE_PASS:
                LannenoApplication.setChannel("METRO_STOREVALUEPASS");
                sendPassBalanceEvent(context, refundBookingDetails.get(0).getItems().get(0).getCompanyIdentifier(), ItemSubType.STORE_VALUE_PASS, ProductAction.REFUND, agency2);
                saveMetroSVPassBookingDetails(context, null, agency2);
                saveSVPassID(context, null, agency2);
                break;
            case TRIP_PASS:
                LannenoApplication.setChannel("METRO_TRIPPASS");
                sendPassBalanceEvent(context, refundBookingDetails.get(0).getItems().get(0).getCompanyIdentifier(), ItemSubType.TRIP_PASS, ProductAction.REFUND, agency2);
                saveMetroPassBookingDetails(context, null, agency2);
                saveTripPassID(context, null, agency2);
                break;
        }
    }

    /**
     * Fills and sends a charged event. The amount starts at the booking total and each payment
     * adjusts it in list order. A cash-gateway payment sets the cash field and subtracts its
     * amount, not going below 0. Any other payment replaces the amount with its own. For total 100
     * paid as cash 20 then card 80: cash is 20, amount is 80, and the method is the cash name then
     * "+" and the card method.
     */
    public static void sendChargedEvent(Event<ChargedEvent> event, Event.EventStatus status, BookingDetails bookingDetails, int errorCode) {
        ChargedEvent chargeEvent = event.properties();
        chargeEvent.setStatus(status.getValue());
        chargeEvent.setRCash(0);
        String paymentmethod="";
        if(bookingDetails!=null && bookingDetails.getBookingPaymentDetailsList()!=null){
            chargeEvent.setAmount(Double.parseDouble(bookingDetails.getTotalAmount()));

            // The transaction id is always taken from the first payment entry.
            chargeEvent.setTransactionId(String.valueOf(bookingDetails.getBookingPaymentDetailsList().get(0).getBookingPaymentId()));

            for (BookingPaymentDetails paymentDetails: bookingDetails.getBookingPaymentDetailsList()) {
                if(paymentDetails.getPaymentGateway().equalsIgnoreCase(PaymentGateway.LANNENO_CASH.getName())) {
                    // The cash gateway name is appended with no separator, while other methods are
                    // joined with "+" once the string is non-empty.
                    paymentmethod=paymentmethod+ PaymentGateway.LANNENO_CASH.getName();
                    chargeEvent.setRCash(paymentDetails.getPaymentAmount());
                    chargeEvent.setAmount(Math.max(0, chargeEvent.getAmount()- paymentDetails.getPaymentAmount()));
                }else{
                    paymentmethod=paymentmethod+(TextUtils.isEmpty(paymentmethod)?paymentDetails.getPaymentMethod():"+"+paymentDetails.getPaymentMethod());
                    chargeEvent.setAmount(paymentDetails.getPaymentAmount() - 0);
                }
            }
        }
        chargeEvent.setPaymentMethod(paymentmethod);
        chargeEvent.setErrorCode(String.valueOf(errorCode));

        event.send();
    }

    /**
     * Shows the payment failure dialog for the response code. Unauthorized access instead asks to
     * log out; the positive button opens profile creation for result 10000 and finishes the
     * activity. For other codes the range picks the title. When the response carries bookings, the
     * message gains a refund note and order details before the dialog is shown.
     */
    public static void showFailureDialog(Agency2 company, Activity activity, List<com.ralrobex.domain.payment.l3.BookingDetails> bookingDetailList, AgencyPaymentResponse agencyPaymentResponse, ProcessChargeResponse mAmazonBooking) {
        Log.d("MetroTokenClient", "Received Error code :" + agencyPaymentResponse.getCode());
        Log.d("MetroTokenClient", "Received Error Message :" + agencyPaymentResponse.getError().getErrorCodeText());
        if ((agencyPaymentResponse.getCode() == ErrorCode.UNAUTHORIZED_ACCESS.getCode().intValue())) {
            new AuthDialogs(activity).showLogoutConfirmDialog(activity, null, new GenericDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(String buttonType) {
                    if (buttonType.equals("POSITIVE")) {
                        Intent refreshTokenIntent = new Intent(activity, ProfileCreationActivity.class);
                        refreshTokenIntent.putExtra("profile_creation_mode", ProfileSourceHolder.ProfileSource.METRO);
                        refreshTokenIntent.putExtra("COMPANY", company);
                        activity.startActivityForResult(refreshTokenIntent, 10000);
                        activity.finish();
                    }
                }
            });
            return;
        }
        GenericDialog dialog = new GenericDialog(activity);
        String msg = agencyPaymentResponse.getError().getErrorCodeText();
        String title = "";
        dialog.setNegativeVisibility(8);
        dialog.setPositiveText("GOT IT");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                // Only codes 7001 to 9998 make the button reopen product selection and finish this
                // activity; other codes just dismiss.
                if (agencyPaymentResponse.getCode() > 7000 && agencyPaymentResponse.getCode() < 9999) {
                    Intent reopenMetroIntent = new Intent(activity, MetroProductSelectionActivity.class);
                    reopenMetroIntent.putExtra("COMPANY", company);
                    activity.startActivity(reopenMetroIntent);
                    activity.finish();
                }
                dialog.dismiss();
            }
        });

        // Codes 7001 to 9998 are titled as the agency being down. The inactive-pass code within
        // that range clears whichever stored pass the pass booking's first item names and uses a
        // generic title. Codes of exactly 5000, 6000, 7000 or 9999 reach the last else.
        if(agencyPaymentResponse.getCode() > 7000 && agencyPaymentResponse.getCode() < 9999) {
            title= "Agency Down";
            if (ErrorCode.COMPANY_NO_TRIP_PASS_INACTIVE.getCode().intValue() == agencyPaymentResponse.getCode()) {
                if(getPassDetailBooking(bookingDetailList).getItems().get(0).getItemSubType().equalsIgnoreCase(ItemSubType.STORE_VALUE_PASS.getItemSubType())){
                    saveMetroSVPassBookingDetails(activity,null,company);
                    saveSVPassID(activity,null,company);
                }else{
                    saveMetroPassBookingDetails(activity,null,company);
                    saveTripPassID(activity,null,company);
                }
                title="Oops!";
            }
        } else if(agencyPaymentResponse.getCode() > 5000 && agencyPaymentResponse.getCode() < 6000) {
            // The title depends on the pass booking's payment status. This range sets and shows
            // the dialog right away, and the shared code below then sets the title and message
            // again and calls show.
            if(agencyPaymentResponse.getData()!=null && getPassDetailBooking(agencyPaymentResponse.getData().getBookingDetails()).getPaymentStatus().equalsIgnoreCase("FAILED")){
                title = "Payment Failed";
            }else {
                title = "Oops!";
            }
            dialog.setTitleText(title);
            dialog.setMessage(new SpannableString(Html.fromHtml(msg)));
            if(!activity.isFinishing()) {
                dialog.show();
            }
        } else if(agencyPaymentResponse.getCode() > 6000 && agencyPaymentResponse.getCode() < 7000) {
            title = "Oops!";
        } else {
            title = "Oops!";
        }

        // The refund note and order number are added only when the response carries booking
        // details. msg is HTML rendered by Html.fromHtml, so line breaks are <br/> tags.
        if (agencyPaymentResponse.getData() != null && agencyPaymentResponse.getData().getBookingDetails() != null) {
            msg += "<br/> <br />Note: If you were charged. You will be automatically refunded.";
            String appendedOrderDetails = appendOrderDetails(agencyPaymentResponse,agencyPaymentResponse.getData().getBookingDetails(),
                    mAmazonBooking);
            msg += "<br />" + appendedOrderDetails;
        }

        dialog.setTitleText(title);
        dialog.setMessage(new SpannableString(Html.fromHtml(msg)));
        if(!activity.isFinishing()) {
            dialog.show();
        }
    }
    /**
     * Shows a non-cancelable dialog whose single button finishes the activity. The key listener
     * consumes Back, so the button is the only way out. Nothing is shown while the activity is
     * finishing.
     */
    public static void retryTransaction(Activity activity, String title,String retryUrltext){
        GenericDialog dialog = new GenericDialog(activity);
        dialog.setTitleText(title);
        dialog.setMessage(new SpannableString(Html.fromHtml(retryUrltext)));
        dialog.setNegativeVisibility(8);
        dialog.setPositiveText("Try Again");
        dialog.setCancelable(false);
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                activity.finish();
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    return true;
                }
                return false;
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
    /**
     * The order number comes from the pass booking chosen by getPassDetailBooking. The Amazon
     * transaction id is added only when an Amazon charge response is given.
     */
    private static final String appendOrderDetails(AgencyPaymentResponse agencyPaymentResponse, List<com.ralrobex.domain.payment.l3.BookingDetails> bookings, ProcessChargeResponse mAmazonBooking) {
        String s = "";
        if (agencyPaymentResponse.getData() != null && agencyPaymentResponse.getData().getBookingDetails() != null) {
            s += "Transitly order number: " + getPassDetailBooking(agencyPaymentResponse.getData().getBookingDetails()).getBookingId();
            if(mAmazonBooking!=null){
                s+= "<br /><br />Your Amazon Booking Id: " + mAmazonBooking.getTransactionId();
            }

        }
        return s;
    }

    /**
     * The balance is the remaining trip count for trip passes and the booking total from
     * getPassBalance for stored-value passes; each is -1 when no record is stored. Other subtypes
     * leave it unset, a REFUND action overrides it with 0, and the status is always SUCCESS.
     */
    public static void sendPassBalanceEvent(Context context, String metroCardNo, ItemSubType type, ProductAction productAction, Agency2 agency2) {
        Event<MetroFetchBalanceResponseEvent> event = EventFactory.getMetroCardFetchBalanceResponseEvent(context);
        event.meta().setProductAction(productAction.getValue());
        event.properties().setMetroCard(metroCardNo);
        event.properties().setStatus("SUCCESS");

        switch (type) {
            case TRIP_PASS:
                event.properties().setBalance((double) getTripRemaining(context,agency2));
                break;
            case STORE_VALUE_PASS:
                event.properties().setBalance(getPassBalance(context,agency2));
                break;
        }

        if(productAction==ProductAction.REFUND){
            event.properties().setBalance(0d);
        }
        event.send();
    }
    /**
     * An empty end date means no expiry: the day difference is set to 9999 and the expiry date
     * stays null. Otherwise mEndDate must be epoch milliseconds, since Long.valueOf is called
     * before the try block and throws on anything else.
     */
    public static void sendPassRechargeValidationEvent(Context context, String status,String mEndDate,String mError,String mpassId){
        Date dateName = mEndDate.equals("") ? null : new Date(Long.valueOf(mEndDate));
        Date formattedDate=null;
        long numberofdays=0;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        if(mEndDate.equals("")){
            numberofdays=9999;
        }else {
            try {
                formattedDate = sdf.parse(sdf.format(dateName));
                Calendar calendar= Calendar.getInstance();
                // Whole days left, truncated toward zero: an end 36 hours ahead gives 1, and one
                // 36 hours past gives -1. The expiry date is cut to midnight by formatting and
                // reparsing with yyyy-MM-dd.
                numberofdays= (Long.valueOf(mEndDate) - calendar.getTimeInMillis()) / 1000 / 60 / 60 / 24;
            } catch (Exception e) {
                    e.printStackTrace();
            }
        }
        // The agency field is always the Reliance Metro pass product type, whatever pass is being
        // recharged.
        PassRechargeValidationEvent passRechargeValidationEvent=new PassRechargeValidationEvent.PassRechargeValidationBuilder().
        setAgency(ProductType.RELIANCE_METRO_PASS.toString()).setFailureReason(mError)
        .setExpiryDate(formattedDate)
        .setDifference((int) numberofdays)
        .setRechargeAttemptDate(new Date())
        .setPassId(mpassId).setStatus(status).build();
        CleverTapEventManager.getInstance(context).trackEvent(passRechargeValidationEvent,context);
    }

    /**
     * The stored-value subtype clears the stored-value slot and any other subtype clears the
     * trip-pass slot. The error dialog is then shown, using the given dialog or a default one.
     */
    public static void clearPassRefundedProducts(Context context, Agency2 agency2, String itemSubType, GenericDialog dialog, ErrorCode errorCode) {
        if(itemSubType.equalsIgnoreCase(ItemSubType.STORE_VALUE_PASS.getItemSubType())) {
            saveMetroSVPassBookingDetails(context,null,agency2);
            saveSVPassID(context,null,agency2);
        }else{
            saveMetroPassBookingDetails(context,null,agency2);
            saveTripPassID(context,null,agency2);
        }

        showErrorDialogFromAmazonPay(context, agency2, dialog, errorCode);
    }

    /**
     * context must be an Activity, since it is cast both to finish after the button and to check
     * isFinishing. The button always reopens product selection for the agency, while touching
     * outside dismisses without that navigation.
     */
    public static void showErrorDialogFromAmazonPay(final Context context, final Agency2 agency2, GenericDialog dialog, ErrorCode errorCode) {
        if (dialog == null) {
            dialog = new GenericDialog(new ContextThemeWrapper(context, R.style.DialogAnimation));
            dialog.setTitleText("Oops!");
            dialog.setPositiveText("GOT IT");
            dialog.setNegativeVisibility(8);
        }
        dialog.setOnButtonClickListener(new GenericDialog.ButtonClickListener() {
            @Override
            public void onButtonClick(String buttonType) {
                Intent reopenMetroIntent = new Intent(context, MetroProductSelectionActivity.class);
                reopenMetroIntent.putExtra("COMPANY", agency2);
                context.startActivity(reopenMetroIntent);
                ((Activity) context).finish();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setMessage(new SpannableString(Html.fromHtml(errorCode.getMessage())));
        if(!((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Handles only the three metro agencies; every other agency returns false. Each call uses a
     * new instance, so the saved message outlives this call for the file-sync callback.
     */
    public static boolean handleAgencySpecificErrors(Activity activity, Agency2 agency2, ErrorCode errorCode, List<BookingDetails > bookingDetailList) {
        boolean handled =false;
        switch (agency2) {
            case RELIANCE_METRO:
            case DELHI_METRO:
            case MUMBAI_MONORAIL:
                MetroTokenClient metroTokenClient=new MetroTokenClient();
                handled= metroTokenClient.handleMumbaiMetroErrors(activity,errorCode,agency2,bookingDetailList);
        }
        return handled;

    }
    /**
     * Returns true whenever the code matched a branch, even if that branch did nothing, as with a
     * duplicate QR when the activity is not a ResponseCallback. The message is kept in tempMsg
     * before branching because didFileSync and the bottom dialog read it later.
     */
    private boolean handleMumbaiMetroErrors(Activity activity,ErrorCode errorCode,Agency2 agency2,List<BookingDetails> mBookingDetailList) {
        boolean handled = false;
        Log.i("MetroTokenClient","ErrorMsgTxt :"+errorCode.getMessage());
        tempMsg= errorCode.getMessage();
        // Fare mismatch and general metro errors trigger a fare file refresh. The outcome is
        // reported later to didFileSync, with this instance as listener.
        if (ErrorCode.COMPANY_METRO_FARE_MISMATCH.getCode().equals(errorCode.getCode()) || ErrorCode.COMPANY_METRO_ERROR.getCode().equals(errorCode.getCode())) {
            //For Fare Refresh
            FileSyncManager fileSyncManager = new FileSyncManager(activity, this);
            fileSyncManager.startFareFileSync();
            handled = true;
        } else if (ErrorCode.COMPANY_NO_TRIP_PASS_INACTIVE.getCode().equals(errorCode.getCode())) {
            //For Trip Pass Inactive
            String type = getPassDetailBooking(BookingDetails.cast(mBookingDetailList)).getItems().get(0).getItemSubType();
            clearPassRefundedProducts(activity, mBookingDetailList.get(0).getCompany(), type, null, errorCode);
            handled = true;
        } else if (errorCode.getCode().intValue() == ErrorCode.COMPANY_PROCESS_INPROGRESS.getCode().intValue()) {
            //For Agency In Progress
            AgencyStatusClient agencyStatusClient = new AgencyStatusClient(activity, mBookingDetailList.get(0).getCompany());
            com.ralrobex.domain.payment.l2.BookingItems bookingItems = mBookingDetailList.get(0).getBookingItemsList().get(0);
            // The status result reaches the activity only when it implements ResponseCallback.
            if (activity instanceof ResponseCallback) {
                agencyStatusClient.setResponseListener((ResponseCallback) activity);
            }
            // For card and pass items, the subtype name is looked up as an ItemType constant, so
            // the status check asks about the specific pass kind; valueOf throws if no such
            // constant exists. Ticket items keep their item type.
            ItemType type = ItemType.valueOf(bookingItems.getItemType());
            switch (type) {
                case E_ID_CARD:
                case PASS:
                    type = ItemType.valueOf(bookingItems.getItemSubType());
                    break;
            }
            agencyStatusClient.checkAgencyStatusRequest(type);
            handled = true;
        } else if (errorCode.getCode().intValue() == ErrorCode.COMPANY_METRO_SRC_DEST_CHANGE.getCode().intValue()) {
            // A source/destination change shows the bottom dialog with the saved message.
            TripPassCancelRefundClient client = new TripPassCancelRefundClient(activity);
            client.showBottomDialog(null,tempMsg, agency2);
            handled = true;

        }else if(errorCode.getCode().intValue() == ErrorCode.COMPANY_METRO_DUPLICATE_QR.getCode().intValue()){
            TripPassCancelRefundClient tripPassCancelRefundClient=new TripPassCancelRefundClient(activity);
            if(activity instanceof ResponseCallback) {
                tripPassCancelRefundClient.fetchProfileInfo(errorCode.getMessage(), (ResponseCallback) activity);
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Called by FileSyncManager once the fare sync ends. Both outcomes show the retry dialog with
     * the saved error text, differing only in title, and nothing is shown for a null or finishing
     * activity.
     */
    @Override
    public void didFileSync(Activity activity,boolean status) {
        if (activity != null && !activity.isFinishing()) {
            if(status) {
                MetroTokenClient.retryTransaction(activity, "Invalid Fares/Products", tempMsg);
            }else {
                MetroTokenClient.retryTransaction(activity,"Update failed",tempMsg);

            }
        }

    }

}
