/*
 * Checks stored metro bookings on each background sync run and refreshes their notifications.
 * checkTicketsAndNotify logs the time since the last run and the network state, then stores the
 * current time. For each of three agencies it looks for outward, return, trip-pass and
 * stored-value tokens, and for each token found it asks a new MetroTokenPresenter, with this
 * object as its view, for the journey status. When onJourneyStatusObtained is called for an
 * agency, the bookings are read again and notifications are posted or refreshed. The context field
 * set by checkTicketsAndNotify is shared with that callback, and when no agency has a matching
 * token the sync job is cancelled.
 */
package com.lanneno.jobs.sync;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.util.Pair;

import com.ralrobex.core.NotificationCategory;
import com.ralrobex.data.legacy.model.l1.Tokens;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTicketView;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.MetroTokenPresenter;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.jobs.JobLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.garrerel.common.persistance.SharedPreferenceConnector;

import java.util.ArrayList;

public class MetroTicketNotifier implements MetroTicketView {

    private static final String TAG = MetroTicketNotifier.class.getSimpleName();

    /**
     * Set by checkTicketsAndNotify and read by the callback and cancelSyncJob, so
     * checkTicketsAndNotify must run first; until then onJourneyStatusObtained does nothing.
     */
    private Context context;

    public boolean checkTicketsAndNotify(final Context context) {

        this.context = context;

        long nowTime = System.currentTimeMillis();

        // Logged before saveTimeDiff overwrites the stored time, so T is the gap since the
        // previous run, or the raw current time on the first run.
        JobLogger.log(context, "T: " + getTimeDiff(context, nowTime) + " | N: " + isNetworkAvailable(context), null);

        saveTimeDiff(context, nowTime);

        boolean isJourneyFound = checkDelhiMetro(context);
        // Each check is called before the || so short-circuiting never skips an agency; if Delhi
        // finds a journey, the Reliance and monorail requests are still made.
        isJourneyFound = checkRelianceMetro(context) || isJourneyFound;
        isJourneyFound = checkMumbaiMonorail(context) || isJourneyFound;

        if (!isJourneyFound) {
            cancelSyncJob();
        }

        // Always true: finding no journey cancels the job rather than failing the run.
        return true;
    }

    /**
     * Only outward tokens are checked for Delhi.
     */
    private boolean checkDelhiMetro(Context context) {
        Agency2 agency = Agency2.DELHI_METRO;
        BookingDetails metroBookingDetails = MetroTokenClient.getMetroBookingDetails(agency, context);

        return requestJourneyStatus(agency, context, metroBookingDetails, TokenType.OUTWARD);
    }

    private boolean checkMumbaiMonorail(Context context) {
        Agency2 agency = Agency2.MUMBAI_MONORAIL;
        BookingDetails metroBookingDetails = MetroTokenClient.getMetroBookingDetails(agency, context);

        boolean isJourneyFound = requestJourneyStatus(agency, context, metroBookingDetails, TokenType.OUTWARD);
        // The || short-circuits, so the return token is requested only when no outward request was
        // made. The two pass lines below put the call first, so they always run.
        isJourneyFound = isJourneyFound || requestJourneyStatus(agency, context, metroBookingDetails, TokenType.RETURN);
        isJourneyFound = requestJourneyStatus(agency, context, MetroTokenClient.getMetroPassBookingDetails(context, agency), TokenType.TRIP_PASS) || isJourneyFound;
        isJourneyFound = requestJourneyStatus(agency, context, MetroTokenClient.getMetroSVPassBookingDetails(context, agency), TokenType.STORE_VALUE) || isJourneyFound;

        return isJourneyFound;
    }

    /**
     * Same four token checks and short-circuit on the return lookup as for the monorail.
     */
    private boolean checkRelianceMetro(Context context) {

        Agency2 agency = Agency2.RELIANCE_METRO;
        BookingDetails metroBookingDetails = MetroTokenClient.getMetroBookingDetails(agency, context);

        boolean isJourneyFound = requestJourneyStatus(agency, context, metroBookingDetails, TokenType.OUTWARD);
        isJourneyFound = isJourneyFound || requestJourneyStatus(agency, context, metroBookingDetails, TokenType.RETURN);
        isJourneyFound = requestJourneyStatus(agency, context, MetroTokenClient.getMetroPassBookingDetails(context, agency), TokenType.TRIP_PASS) || isJourneyFound;
        isJourneyFound = requestJourneyStatus(agency, context, MetroTokenClient.getMetroSVPassBookingDetails(context, agency), TokenType.STORE_VALUE) || isJourneyFound;

        return isJourneyFound;
    }

    /**
     * The stored key holds the last run time, with -1 meaning none. For example, a last time of
     * 1,000,000 and a now of 1,900,000 give 900,000 ms.
     */
    private long getTimeDiff(Context context, long nowTime) {
        //time diff between current system time and the system time the last time this service was running.
        long timeDiff;
        long lastTime = SharedPreferenceConnector.readLong(context, "lannenoSyncJobTimeDiff", -1L);

        if (lastTime != -1) {
            timeDiff = nowTime - lastTime;
        } else {
            timeDiff = nowTime;
        }

        return timeDiff;
    }

    private void saveTimeDiff(Context context, long nowTime) {
        SharedPreferenceConnector.writeLong(context, "lannenoSyncJobTimeDiff", nowTime);
    }

    /**
     * A network that is still connecting counts as available; a missing service or no active
     * network gives false.
     */
    private boolean isNetworkAvailable(Context context) {
        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        }
        return isConnected;
    }

    /**
     * Returns true as soon as a token of the type exists and the request has been made, without
     * waiting for the status. It returns false when findTokens finds nothing.
     */
    private boolean requestJourneyStatus(
            Agency2 agency, Context context, BookingDetails bookingDetails, TokenType tokenType) {

        Tokens tokens = findTokens(bookingDetails, tokenType);

        if (tokens == null) {
            return false;
        }

        MetroTokenPresenter metroTokenPresenter = new MetroTokenPresenter();
        metroTokenPresenter.setCompany(agency);
        metroTokenPresenter.associateView(context, this);

        String qrCode = tokens.getQrCodeId();

        // For Delhi and the monorail, the master QR code of the first booking item replaces the
        // token's own code, while Reliance uses the token's code. The item type and subtype always
        // come from the first item, even when the token was found in a later one.
        if (agency == Agency2.DELHI_METRO || agency == Agency2.MUMBAI_MONORAIL) {
            qrCode = getMasterQrCode(bookingDetails);
        }

        metroTokenPresenter.getJourneyStatus(agency, qrCode,
                                             bookingDetails.getBookingItemsList().get(0).getItemSubType(),
                                             bookingDetails.getBookingItemsList().get(0).getItemType());
        return true;
    }

    private Tokens findTokens(BookingDetails bookingDetails, TokenType tokenType) {
        // Requires a booking, a non-empty item list and tokens on the first item; otherwise it
        // returns null before scanning.
        if (bookingDetails == null || CommonUtils.isEmpty(bookingDetails.getBookingItemsList())
            || CommonUtils.isEmpty(bookingDetails.getBookingItemsList().get(0).getTokens())) {
            return null;
        }

        for (BookingItems bookingItems : bookingDetails.getBookingItemsList()) {
            for (com.ralrobex.domain.payment.l1.Tokens tokens : bookingItems.getTokens()) {
                // Items and their tokens are scanned in order, and valueOf throws on a type string
                // that names no TokenType constant. The match is wrapped in the legacy Tokens
                // type.
                if (TokenType.valueOf(tokens.getType()) == tokenType) {

                    // Returns the first token of the requested type.
                    return new Tokens(tokens);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the booking or its item list is missing; otherwise it reads the id from
     * the first item's attributes.
     */
    private String getMasterQrCode(BookingDetails bookingDetails) {
        String masterQrCode = null;

        if (bookingDetails != null && !CommonUtils.isEmpty(bookingDetails.getBookingItemsList())) {
            BookingItems bookingItems = bookingDetails.getBookingItemsList().get(0);
            masterQrCode = bookingItems.getItemAttribute().getMasterQrCodeId();
        }

        return masterQrCode;
    }

    /**
     * On API 23 and above, the active notifications are searched for the id. Older versions can't
     * list them, so the method asks for a PendingIntent with FLAG_NO_CREATE, using the id as the
     * request code and a TicketActivity intent. A non-null result is taken to mean the
     * notification is shown.
     */
    private boolean isNotificationShown(Agency2 agency, Context context, int notificationID) {
        boolean isNotificationShown = false;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : activeNotifications) {
                    if (statusBarNotification.getId() == notificationID) {
                        isNotificationShown = true;
                        break;
                    }
                }
            } else {
                Intent notificationIntent = new Intent(context, TicketActivity.class);
                notificationIntent.putExtra("COMPANY", agency);
                PendingIntent intent = PendingIntent.getActivity(context, notificationID, notificationIntent, PendingIntent.FLAG_NO_CREATE);
                isNotificationShown = (intent != null);
            }
        }

        return isNotificationShown;
    }

    /**
     * Null booking details or tokens mean there is nothing to post. Otherwise the booking is
     * mapped to trip infos, and the first one supplies the notification text.
     */
    private void showTickets(Agency2 agency, BookingDetails bookingDetails, Tokens tokens, boolean forceNotify) {
        if (bookingDetails == null || tokens == null) {
            return;
        }

        TicketInfoModelMapper ticketInfoModelMapper = new TicketInfoModelMapper();
        ArrayList<TripInfo> ticketInfoModelList = ticketInfoModelMapper.transform(bookingDetails);

        postNotification(agency, context, ticketInfoModelList, tokens, 0, forceNotify);
    }

    private void postNotification(Agency2 agency, Context context, ArrayList<TripInfo> ticketInfoModels, Tokens tokens, int pos, boolean forceNotify) {

        // Type and status are parsed with valueOf, so a string that names no constant throws. A
        // missing stop gives "" in the text.
        TokenType tokenType = TokenType.valueOf(tokens.getType());
        TicketState ticketState = TicketState.valueOf(tokens.getStatus());

        Pair<String, String> notificationText =
                TicketPresenter2.buildNotificationText(agency,
                                                       ticketInfoModels.get(pos).getFromStop() == null ? "" : ticketInfoModels.get(pos).getFromStop().getAliasName(),
                                                       ticketInfoModels.get(pos).getToStop() == null ? "" : ticketInfoModels.get(pos).getToStop().getAliasName(),
                                                       tokenType, ticketState);

        // Auto-cancel off keeps the notification after it is tapped, and not ongoing lets the user
        // swipe it away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationCategory.UN_CATEGORISED.getNotificationId())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_stat_notify_medium_lanneno))
                .setSmallIcon(R.drawable.ic_stat_notify_small)
                .setContentTitle(notificationText.first)
                .setContentText(notificationText.second)
                .setAutoCancel(false)
                .setOngoing(false);

        Intent notificationIntent = new Intent(context, TicketActivity.class);
        notificationIntent.putExtra("COMPANY", agency);
        notificationIntent.putParcelableArrayListExtra("TICKETINFO", ticketInfoModels);
        notificationIntent.putExtra("FROM_NOTIFICATION", true);

        // The stack builder object will contain an artificial back stack for the started Activity.
        // This ensures that navigating backward from the Activity leads out of your application to the Home screen.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack for the Intent (but not the Intent itself)
        stackBuilder.addParentStack(TicketActivity.class);

        // Adds the Intent that starts the Activity to the top of the stack
        stackBuilder.addNextIntent(notificationIntent);

        // The agency's notification id is the request code, and FLAG_UPDATE_CURRENT replaces the
        // extras of that agency's existing matching PendingIntent.
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        agency.getNotificationId(),
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
        builder.setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Every token of one agency uses the same id, so a notification posted later in the
            // same callback replaces an earlier one.
            int notificationID = agency.getNotificationId();

            // Without forceNotify, only a notification already on screen is refreshed, and none is
            // newly shown.
            if (forceNotify || isNotificationShown(agency, context, notificationID)) {
                notificationManager.notify(notificationID, builder.build());
            }
        }
    }

    /**
     * Relies on the context stored by checkTicketsAndNotify.
     */
    private void cancelSyncJob() {
        LannenoSyncJob.cancelSync(context);
    }

    // =========================================== Metro presenter callback ==========================================

    @Override
    public void onNewTripCreated(TripInfo.ItemSubType itemSubType) {
    }

    /**
     * Outward tokens only refresh a visible notification. When there is no outward token, the
     * return token is posted with forceNotify and can create one. Trip-pass and stored-value
     * tokens only refresh, and since all share the agency's id, the last one posted is what
     * remains.
     */
    @Override
    public void onJourneyStatusObtained(Agency2 agency) {

        // A null context means checkTicketsAndNotify has not run on this instance.
        if (context == null) {
            return;
        }

        BookingDetails bookingDetails = MetroTokenClient.getMetroBookingDetails(agency, context);
        Tokens tokens = findTokens(bookingDetails, TokenType.OUTWARD);

        showTickets(agency, bookingDetails, tokens, false);

        if (tokens == null) {
            tokens = findTokens(bookingDetails, TokenType.RETURN);
            showTickets(agency, bookingDetails, tokens, true);
        }

        bookingDetails = MetroTokenClient.getMetroPassBookingDetails(context, agency);
        tokens = findTokens(bookingDetails, TokenType.TRIP_PASS);
        showTickets(agency, bookingDetails, tokens, false);

        bookingDetails = MetroTokenClient.getMetroSVPassBookingDetails(context, agency);
        tokens = findTokens(bookingDetails, TokenType.STORE_VALUE);
        showTickets(agency, bookingDetails, tokens, false);
    }
}
