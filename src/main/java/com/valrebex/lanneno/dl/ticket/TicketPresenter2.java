/*
 * Runs the ticket screen's logic and reports results to a TripView. It loads trip info, fares and
 * routes through injected use cases, maps them into screen models and hands them to the view from
 * small observer classes. It builds and posts the ticket status notification. It also decodes a
 * code scanned at a gate into BleScanData, marks the matching stored booking token, picks and
 * shows a bottom-sheet dialog, and logs analytics events once an asynchronous stop lookup
 * finishes. attachView must run before any load or scan, because the observers call view and the
 * stop lookups go through the injected interactor. tripInfo, bleScanData and tokens hold the
 * latest results between calls.
 */
package com.valrebex.lanneno.dl.ticket;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.util.Pair;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrobex.app.trip.TripInfoUseCase;
import com.ralrobex.core.NotificationCategory;
import com.ralrobex.data.legacy.core.prefs.SharedPrefs;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.data.lanneno.entity.FareEntity;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.QRScanModel;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.agency.Stop2;
import com.ralrobex.domain.agency.TicketInfoModel;
import com.ralrobex.domain.slab.ComputeValueUseCase;
import com.ralrobex.domain.slab.FetchSlabUseCase;
import com.ralrobex.domain.slab.OrderUseCase;
import com.ralrobex.domain.slab.RefreshUseCase;
import com.ralrobex.domain.payment.l2.BookingItems;
import com.ralrobex.domain.payment.common.PaymentValidation;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.VibrationUtils;
import com.ralrobex.utils.dialog.GenericBottomSheetDialog;
import com.ralrobex.utils.dialog.GenericBottomSheetDialog.ActionListener;
import com.google.gson.Gson;
import com.valrebex.lanneno.ui.view.StopsView;
import com.valrebex.lanneno.ui.view.TripView;
import com.valrebex.lanneno.bt.view.activity.TicketActivity;
import com.valrebex.lanneno.dl.mapper.FareMapper;
import com.valrebex.lanneno.dl.mapper.RouteMapper;
import com.valrebex.lanneno.dl.mapper.TripInfoMapper;
import com.valrebex.lanneno.dl.model.BleScanData;
import com.valrebex.lanneno.dl.model.Route;
import com.valrebex.lanneno.dl.model.Stop;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.valrebex.lanneno.dl.model.TripInfo.ItemSubType;
import com.zallevik.IStop;
import com.lanneno.R;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.StopModelMapper;
import com.lanneno.ble.BleDialog;
import com.lanneno.ble.BleDialogTypes;
import com.lanneno.ble.QrScanTypes.Direction;
import com.lanneno.ble.QrScanTypes.QrStatus;
import com.lanneno.event.clevertap.CleverTapEventManager;
import com.lanneno.event.clevertap.analytics.AssistBoxOnQrEvent.AssistBoxOnQrBuilder;
import com.lanneno.event.clevertap.analytics.ScanQrEvent.ScanQrBuilder;
import com.lanneno.paymentflow.util.AppLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Presenter for the ticket screen. It also implements StopsView, so it can register itself with
 * the stop list presenter in attachView.
 */
public class TicketPresenter2  implements StopsView {


    /**
     * Set only by attachView. Every observer's onNext and onError dereferences it, so a result
     * that arrives before attachView throws a NullPointerException.
     */
    private TripView view;

    /**
     * Last trip mapped by showTripInfo. It is replaced on each TripInfoObserver result and is not
     * read again in this class.
     */
    private TripInfo tripInfo;

    /**
     * Scan data and tokens kept by submitScan so that getBleScanData and getTokens return them
     * while the fare request is in flight.
     */
    private BleScanData bleScanData;
    private Tokens tokens;

    /**
     * Use cases that run the asynchronous requests. Each result comes back through the matching
     * observer inner class: bookingUseCase to TripInfoObserver, fareUseCase to TripFareObserver,
     * scanUseCase to FareObserver and routeUseCase to RouteObserver.
     */
    private final FetchSlabUseCase bookingUseCase;
    private final RefreshUseCase fareUseCase;
    private final ComputeValueUseCase scanUseCase;
    private final OrderUseCase routeUseCase;
    private final TripInfoUseCase configStore;

    /**
     * Mappers that convert between domain models and the screen models the view uses, in both
     * directions.
     */
    private final TripInfoMapper tripMapper;
    private final RouteMapper routeMapper;
    private final FareMapper fareMapper;

    /**
     * Field-injected, unlike the constructor dependencies, so it is null until injection runs.
     * attachView and both fetchStop helpers dereference it.
     */
    @Inject
    StopListPresenter interactor;

    @Inject
    public TicketPresenter2(FetchSlabUseCase bookingUseCase,
                            RefreshUseCase fareUseCase,
                            ComputeValueUseCase scanUseCase,
                            OrderUseCase routeUseCase, TripInfoUseCase configStore,
                            TripInfoMapper tripMapper, RouteMapper routeMapper, FareMapper fareMapper) {
        this.bookingUseCase = bookingUseCase;
        this.fareUseCase = fareUseCase;
        this.scanUseCase = scanUseCase;
        this.routeUseCase = routeUseCase;
        this.configStore = configStore;
        this.tripMapper = tripMapper;
        this.routeMapper = routeMapper;
        this.fareMapper = fareMapper;
    }


    /**
     * Registers this presenter with the interactor before keeping the view. Stop lists from the
     * interactor therefore arrive through the StopsView callbacks below, while single-stop lookups
     * come back through the observers passed to loadStopsForRoute.
     */
    public void attachView(TripView view) {
        interactor.setView(this);
        this.view = view;
    }


    /**
     * Entry point for the screen. It starts the trip load, whose result reaches the view through
     * TripInfoObserver and showTripInfo.
     */
    public void startLoading() {
        loadTrips();
    }


    /**
     * Called from TripInfoObserver. It maps the domain model to TripInfo, stores it in tripInfo,
     * then passes it to the view.
     */
    private void showTripInfo(TicketInfoModel tripInformation) {

        tripInfo = tripMapper.toTripInfo(tripInformation);
        view.showTripInfo(tripInfo);
    }

    /**
     * Called from RouteObserver. It maps the domain route and passes it to the view without
     * storing it.
     */
    private void showRoute(Route2 route2) {

        Route route = routeMapper.toRoute(route2);

        view.showRoute(route);
    }

    /**
     * Converts the screen TripInfo back to the domain model and runs the refresh use case.
     * TripFareObserver maps the returned fare into a FareEntity and gives it to view.showFare.
     */
    public void fetchFare(TripInfo info) {

        TicketInfoModel tripData = tripMapper.toData(info);
        fareUseCase.execute(new TripFareObserver(), tripData);

    }


    /**
     * The scan data and tokens are stored before the fetch, so getBleScanData and getTokens
     * already return them when the fare arrives. The fare comes back as a Double in FareObserver.
     */
    public void submitScan(QRScanModel scanModel, BleScanData bleScanData, Tokens tokens) {

        // Both values are stored before the request starts, so they are already set when the fare
        // arrives in FareObserver.
        setBleScanData(bleScanData);
        setTokens(tokens);
        scanUseCase.execute(new FareObserver(), scanModel);

    }


    public BleScanData getBleScanData() {
        return bleScanData;
    }

    public void setBleScanData(BleScanData bleScanData) {
        this.bleScanData = bleScanData;
    }

    public Tokens getTokens() {
        return tokens;
    }

    public void setTokens(Tokens tokens) {
        this.tokens = tokens;
    }

    /**
     * Converts the route to its domain form and runs the order use case. RouteObserver passes each
     * result to showRoute.
     */
    public void fetchRouteFare(Route route) {

        Route2 route2 = routeMapper.toDomain(route);
        routeUseCase.execute(new RouteObserver(), route2);
    }


    private void loadTrips() {

        // The booking use case is run with null parameters. TripInfoObserver receives each result.
        bookingUseCase.execute(new TripInfoObserver(), null);
    }


    /**
     * These StopsView callbacks do nothing here. The stop data this presenter uses arrives through
     * the TripStopObserver and StopFetchObserver passed to loadStopsForRoute.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showStops(Collection<IStop> stops) {

    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void hideEmptyState() {

    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * Always returns null, so any caller that asks this StopsView for a Context gets null.
     */
    @Override
    public Context getContext() {
        return null;
    }


    /**
     * Builds a formatter with the pattern month abbreviation, day, year, then a 12-hour time with
     * an AM/PM marker, using the default locale and zone. A new instance per call keeps callers
     * from sharing one, which matters because SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat newDateFormat() {
        SimpleDateFormat formatter =
                new SimpleDateFormat("MMM d yyyy, hh:mm aaa", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getDefault());
        return formatter;
    }


    /**
     * Posts the ticket notification for the first trip in router. It clears the app's
     * notifications, saves the company name and the whole trip list as JSON in shared prefs, and
     * creates the channel on API 26 and above. It then builds title and text from the first token
     * and posts a notification that opens TicketActivity. router and its first trip's token list
     * must not be empty, or get(0) throws.
     */
    public void showTripNotification(Agency2 agency, ArrayList<TripInfo> router, Context context) {
        NotificationManager nm = (NotificationManager) context.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a NotificationManager nothing is saved or posted.
        if (nm != null) {
            // Removes every notification this app has posted, not only this agency's, before the
            // new one is built.
            nm.cancelAll();
            SharedPrefs.putString(context, "NOTIFICATION_COMPANY", agency.getCompanyName());
            SharedPrefs.putString(context, "NOTIFICATION_TRIP_INFO", new Gson().toJson(router));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(
                        NotificationCategory.UN_CATEGORISED.getNotificationId(),
                        NotificationCategory.UN_CATEGORISED.getLabel(),
                        NotificationCategory.UN_CATEGORISED.getImportance());
                notificationChannel.setDescription(NotificationCategory.UN_CATEGORISED.getDescription());
                // The channel is created only the first time. Later calls find it by id and skip
                // creating it.
                if (nm.getNotificationChannel(
                        NotificationCategory.UN_CATEGORISED.getNotificationId()) == null)
                    nm.createNotificationChannel(notificationChannel);
            }


            // Only the first token of the first trip decides the wording. Other trips and tokens
            // in router are ignored here.
            TokenType tokenType = router.get(0).getTokens().get(0).getTokenType();
            TicketState status = router.get(0).getTokens().get(0).getStatus();


            // A missing from or to stop becomes an empty string. For example, a trip with no to
            // stop and an OUTWARD GENERATED token reads "X to . Scan QR to enter".
            Pair<String, String> pair = buildNotificationText(agency, router.get(0).getFromStop() == null ? "" : router.get(0).getFromStop().getAliasName(),
                    router.get(0).getToStop() == null ? "" : router.get(0).getToStop().getAliasName(), tokenType, status);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationCategory.UN_CATEGORISED.getNotificationId())
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_stat_notify_medium_lanneno))
                    .setSmallIcon(R.drawable.ic_stat_notify_small)
                    .setContentTitle(pair.first)
                    .setContentText(pair.second)
                    .setAutoCancel(false)
                    .setOngoing(false);

            // The whole trip list and the agency travel as extras. FROM_NOTIFICATION lets
            // TicketActivity tell a notification launch apart from a normal one.
            final Intent i = new Intent(context, TicketActivity.class);
            i.putExtra("COMPANY", agency);
            i.putParcelableArrayListExtra("TICKETINFO", router);
            i.putExtra("FROM_NOTIFICATION", true);

            // The parent stack of TicketActivity is added, so pressing back from the opened ticket
            // goes through the activities declared as its parents rather than leaving the app.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(TicketActivity.class);
            stackBuilder.addNextIntent(i);
            // A random request code is used, and with FLAG_UPDATE_CURRENT that means a new or
            // updated PendingIntent carrying the latest extras.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(new Random().nextInt(),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pendingIntent);
            // The notification id comes from the agency, so each agency has at most one posted
            // notification. It is posted only when isNotificationShown finds none with that id.
            int notificationID = agency.getNotificationId();
            boolean notificationShown = isNotificationShown(agency, context, notificationID);
            if (!notificationShown)
                nm.notify(notificationID, builder.build());


        }
    }

    /**
     * On API 23 and above it searches the active notifications for notificationId. Below that it
     * asks for an existing activity PendingIntent with request code notificationId using
     * FLAG_NO_CREATE, which returns null when none exists. If there is no NotificationManager the
     * result is false.
     */
    private boolean isNotificationShown(Agency2 company, Context context, int notificationId) {
        boolean isShown = false;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (manager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarNotification[] notifications = manager.getActiveNotifications();
                for (StatusBarNotification notification : notifications) {
                    if (notification.getId() == notificationId) {
                        isShown = true;
                        break;
                    }
                }

            } else {
                // With FLAG_NO_CREATE the lookup never creates an intent. A non-null result only
                // means a matching one already exists.
                Intent intent = new Intent(context, TicketActivity.class);
                intent.putExtra("COMPANY", company);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                        PendingIntent.FLAG_NO_CREATE);

                isShown = (pendingIntent != null);
            }

        }
        return isShown;
    }


    /**
     * Mutable holder, so the switch below can overwrite the default title and text branch by
     * branch.
     */
    private static class NotificationText {
        String title;
        String text;
    }

    /**
     * Chooses the notification title and text from the token type and ticket state. Combinations
     * not listed, such as another token type or an unhandled state, keep the defaults set first. A
     * null tokenType or status throws a NullPointerException at the switch.
     */
    public static Pair<String, String> buildNotificationText(Agency2 agency, String fromStop, String toStop,
                                                                    TokenType tokenType, TicketState status) {
        NotificationText message = new NotificationText();
        message.title = "Metro QR Ticket";
        message.text = "Scan at the gate";

        switch (tokenType) {
            case OUTWARD:
                switch (status) {
                    case GENERATED:
                        // Only the Mumbai monorail agency gets the monorail title. Every other
                        // agency keeps the metro title.
                        message.title = agency == Agency2.MUMBAI_MONORAIL ? "Monorail QR Ticket" : "Metro QR Ticket";
                        message.text = fromStop + " to " + toStop + ". Scan QR to enter";
                        break;

                    case IN_JOURNEY:
                        message.title = "Trip started";
                        message.text = fromStop + " to " + toStop + ". Scan QR to exit";
                        break;
                }
                break;
            case RETURN:
                switch (status) {
                    case GENERATED:
                        message.title = "Return Trip";
                        // Return tokens swap the stop order. For a trip from A to B, a generated
                        // return reads "Access B to A return journey" and an in-journey return
                        // reads "B to A. Scan QR to exit".
                        message.text = "Access " + toStop + " to " + fromStop + " return journey";
                        break;

                    case IN_JOURNEY:
                        message.title = "Trip started";
                        message.text = toStop + " to " + fromStop + ". Scan QR to exit";
                        break;
                }
                break;
            case TRIP_PASS:
                switch (status) {
                    case GENERATED:
                    // For passes, a USED token shows the same entry prompt as a GENERATED one,
                    // because a pass can be scanned again.
                    case USED:
                        message.title = agency == Agency2.MUMBAI_MONORAIL ? "Monorail QR Ticket" : "Metro QR Ticket";
                        message.text= "Scan QR at gate to enter";
                        break;

                    case IN_JOURNEY:
                        message.title = "Trip started";
                        message.text = "Scan QR at gate to exit";
                        break;
                }
                break;
            case STORE_VALUE:

                switch (status) {
                    case GENERATED:
                    case USED:
                        message.title =  agency == Agency2.MUMBAI_MONORAIL ? "Monorail QR Ticket" : "Metro QR Ticket";
                        message.text = "Scan QR at gate to enter";
                        break;

                    case IN_JOURNEY:
                        message.title = "Trip started";
                        message.text = "Scan QR at gate to exit";
                        break;
                }

                break;
        }
        return new Pair<>(message.title, message.text);

    }


    /**
     * Receives the trip loaded by loadTrips. onNext hands the trip to showTripInfo and onError
     * shows a retry message on the view.
     */
    private final class TripInfoObserver extends DefaultObserver<TicketInfoModel> {


        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            view.showMessage("Oops!!Could not obtain the trip. Please try again..");
        }

        @Override
        public void onNext(TicketInfoModel tripInformation) {
            showTripResult(tripInformation);
        }

        public void showTripResult(TicketInfoModel tripInformation) {
            TicketPresenter2.this.showTripInfo(tripInformation);
        }
    }


    /**
     * Receives routes from fetchRouteFare and forwards each to showRoute.
     */
    private final class RouteObserver extends DefaultObserver<Route2> {
        @Override
        public void onComplete() {

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            view.showMessage("Oops!!Could not obtain the route. Please try again..");
        }

        @Override
        public void onNext(Route2 route2) {
            showRouteResult(route2);
        }

        public void showRouteResult(Route2 route2) {
            TicketPresenter2.this.showRoute(route2);
        }
    }


    /**
     * Receives the Double fare produced by the scan use case that submitScan started, and gives it
     * to view.showPrice.
     */
    private class FareObserver extends DefaultObserver<Double> {

        @Override
        public void onComplete() {
            Log.d("TICKETINFO","Came here after fare complete");
            // Disposes itself on completion so the finished subscription is released.
            dispose();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();

            view.showMessage("Oops!!Could not obtain the fare observer. Please try again..");
        }

        @Override
        public void onNext(Double aDouble) {

            showFare(aDouble);
        }

        public void showFare(Double aDouble) {
            Log.d("TICKETINFO","Came here after fare fetch");
            view.showPrice(aDouble);
        }
    }

    /**
     * Receives the refreshed trip from fetchFare and shows only its fare, mapped to a FareEntity.
     */
    private class TripFareObserver extends DefaultObserver<TicketInfoModel> {

        @Override
        public void onComplete() {
            Log.d("TICKETINFO","Came here after fare complete");
            // Disposes itself on completion, as FareObserver does.
            dispose();
        }

        @Override
        public void onError(Throwable e) {

            view.showMessage("Oops!!Could not obtain the fare. Please try again..");
        }

        @Override
        public void onNext(TicketInfoModel tripInfo) {

            showFareEntity(tripInfo);
        }

        public void showFareEntity(TicketInfoModel tripInfo) {
            Log.d("TICKETINFO","Came here after fare fetch");
            // Only the fare part of the returned model is used. The rest of the trip is dropped.
            FareEntity fareEntity = fareMapper.toEntity(tripInfo.getFare());
            view.showFare(fareEntity);
        }
    }




    /// region SCAN QR TICKET


    private void markMetroTokens(Context mContext, Agency2 agency, BleScanData bleScanData) {
        // Loads the stored booking details for the agency and, for each booking item, attaches the
        // scan to the first token whose QR code id equals the scanned transaction id. The break
        // leaves only the inner loop, so later booking items are searched as well. The whole
        // details object is saved back afterwards.
        BookingDetails details = MetroTokenClient.getMetroBookingDetails(agency, mContext);
        for (BookingItems b : details.getBookingItemsList()) {
            for (com.ralrobex.domain.payment.l1.Tokens t : b.getTokens())
                if (t.getQrCodeId().equals(bleScanData.getTransactionId())) {

                    // Builds the same payment-layer scan record as toMetroScanData, converting
                    // status and direction through their id and value lookups.
                    com.ralrobex.domain.payment.l0.BleScanData data = new com.ralrobex.domain.payment.l0.BleScanData();
                    data.setStopId(bleScanData.getStopId());
                    data.setStatus(PaymentValidation.QrStatus.fromId(bleScanData.getStatusId().getId()));
                    data.setDirection(PaymentValidation.Direction.fromValue(bleScanData.getDirection().getDirection()));
                    data.setTransactionId(bleScanData.getTransactionId());
                    t.setBleScanData(data);
                    break;
                }
        }
        MetroTokenClient.saveMetroBookingDetails(agency, mContext, details);
    }



    /**
     * Converts the screen-model scan data into the payment-layer scan data stored on booking
     * tokens. The status maps by numeric id and the direction by its string value.
     */
    private com.ralrobex.domain.payment.l0.BleScanData toMetroScanData(BleScanData bleScanData) {
        com.ralrobex.domain.payment.l0.BleScanData data = new com.ralrobex.domain.payment.l0.BleScanData();
        data.setStopId(bleScanData.getStopId());
        data.setStatus(PaymentValidation.QrStatus.fromId(bleScanData.getStatusId().getId()));
        data.setDirection(PaymentValidation.Direction.fromValue(bleScanData.getDirection().getDirection()));
        data.setTransactionId(bleScanData.getTransactionId());
        return data;
    }

    /**
     * Same marking as markMetroTokens, but applied to the stored trip-pass bookings and saved back
     * through the pass storage calls.
     */
    private void markMetroPassTokens(Context mContext, BleScanData bleScanData, Agency2 agency) {
        BookingDetails details = MetroTokenClient.getMetroPassBookingDetails(mContext, agency);
        for (BookingItems b : details.getBookingItemsList()) {
            for (com.ralrobex.domain.payment.l1.Tokens t : b.getTokens())
                if (t.getQrCodeId().equals(bleScanData.getTransactionId())) {
                    t.setBleScanData(toMetroScanData(bleScanData));
                    break;
                }
        }

        MetroTokenClient.saveMetroPassBookingDetails(mContext, details, agency);
    }

    /**
     * Marks the matching stored store-value-pass token. On an EXIT scan where that token already
     * holds an entry scan, it starts a fare request from the entry stop to the exit stop. On an
     * EXIT scan with no earlier scan it shows the scan result dialog at once. In every matching
     * case the token ends up holding this scan before the details are saved.
     */
    private void markMetroSvPassTokens(Context mContext, Agency2 agency, BleScanData bleScanData, Tokens t, double charges, int numTickets, ActionListener listener) {
        BookingDetails details = MetroTokenClient.getMetroSVPassBookingDetails(mContext, agency);
        for (BookingItems b : details.getBookingItemsList()) {
            for (com.ralrobex.domain.payment.l1.Tokens  tr : b.getTokens())
                if (tr.getQrCodeId().equals(bleScanData.getTransactionId())) {
                    if (bleScanData.getDirection().equals(Direction.EXIT)) {
                        if (tr.getBleScanData()!=null) {
                            // The entry stop must be read before the token's scan data is
                            // overwritten with this exit scan. Otherwise source and destination
                            // would be the same stop.
                            String sourceStopId = tr.getBleScanData().getStopId();
                            tr.setBleScanData(toMetroScanData(bleScanData));
                            String destinationStopId = bleScanData.getStopId();
                            String fareType = ItemSubType.STORE_VALUE_PASS.getFareType();
                            // Keeps the text before the first comma. For example, "X,Y" becomes
                            // "X". A fare type with no comma makes indexOf return -1 and substring
                            // throw.
                            fareType = fareType.substring(0, fareType.indexOf(","));

                            QRScanModel qrScanModel = new QRScanModel();

                            qrScanModel.setFareType(fareType);
                            // Stop ids are stored as text and parsed here. For example, "07"
                            // becomes 7, and a non-numeric id throws NumberFormatException.
                            qrScanModel.setSourceStopId(Integer.parseInt(sourceStopId));
                            qrScanModel.setDestinationStopId(Integer.parseInt(destinationStopId));

                            // The fare comes back later through FareObserver to view.showPrice.
                            // This path does not open a scan dialog itself.
                            submitScan(qrScanModel, bleScanData, t);


                        }
                        else {
                            // With no earlier scan on this token there is no entry stop to price
                            // from, so the result dialog is shown with zero trips and zero amount.
                            handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener, 0,0);

                        }
                    }
                    // Runs for entry scans too, so the next exit scan can find this stop as its
                    // source.
                    tr.setBleScanData(toMetroScanData(bleScanData));
                    break;
                }

        }

        MetroTokenClient.saveMetroSVPassBookingDetails(mContext, details, agency);
    }

    /**
     * Decodes a scanned gate code for token t and reacts to it. It starts the analytics stop
     * lookup, stores the scan on t, then dispatches on the scan status. VALID scans go to
     * handleTicketType. Most failure statuses vibrate and show a dialog. BLACKLIST, UNKNOWN_STATUS
     * and INVALID_DOUBLE_EXIT do nothing further.
     */
    public void onQrScanned(Context mContext, Agency2 agency, String code, Tokens t, double charges, int numTickets, ActionListener listener) {
        int qrLength = t.getQrCodeId().length();
        // startPos is one before the end of the QR id, so startPos + 1 is the first character
        // after it.
        int startPos = qrLength - 1;

        // scanned code layout: QR id, 2-digit status, 2-digit stop id, direction
        String qrId1 = code.substring(0, t.getQrCodeId().length());
        // With a QR id length of 6: status is characters 6 to 7, stop id 8 to 9, and direction
        // everything from 10 on. A code shorter than the id length plus four throws
        // StringIndexOutOfBoundsException, and a non-digit status throws NumberFormatException.
        String status = code.substring(startPos + 1, startPos + 3);
        String stopId = code.substring(startPos + 3, startPos + 5);
        String direction = code.substring(startPos + 5);

        BleScanData bleScanData = new BleScanData();
        bleScanData.setTransactionId(qrId1);
        bleScanData.setStatusId(QrStatus.fromId(Integer.parseInt(status)));
        bleScanData.setStopId(stopId);
        bleScanData.setDirection(Direction.fromValue(direction));

        AppLogger.logVerbose(mContext, "BLE Scan:" + bleScanData.toString());

        // The stop lookup is started before the status switch. Its observer keeps its own
        // reference to bleScanData, so the scan analytics event is logged whichever branch runs
        // below.
        fetchStopForScan(mContext, agency, bleScanData, t, charges, numTickets);
        t.setBleScanData(bleScanData);

        switch (bleScanData.getStatusId()) {
            case VALID:
                switch (t.getTripInfoType()) {
                    case TRIP_PASS:
                    case STORE_VALUE_PASS:
                    case SINGLE_JOURNEY:
                    case RETURN_JOURNEY:
                        handleTicketType(t.getTripInfoType(), mContext, agency, code, t, charges, numTickets, listener, bleScanData);
                        break;
                    // Charge and penalty tokens have no ticket handling of their own. They are
                    // handled as their alternate type, the original ticket they belong to.
                    case OVER_TRAVEL_CHARGE:
                    case OVER_TRAVEL_PENALTY:
                    case SAME_STATION_EXCESS_TIME_PENALTY:
                    case EXIT_STATION_EXCESS_TIME_PENALTY:
                        handleTicketType(t.getAlternateType(), mContext, agency, code, t, charges, numTickets, listener, bleScanData);
                        break;
                }
                break;

            case EXPIRED:
            case INVALID_USED_EXIT:
            case MULTIPLE_ENTRIES:
            case INVALID_USED_ENTRY:
            case INVALID_EXIT:
            case INVALID_ENTRY:
            case INVALID_OVER_TRAVELLED:
            case INVALID_EXIT_OVER_TIME:
            case NOT_SCANNED_AT_ENTRY:
            case INVALID_SAME_STATION_EXIT_OVER_TIME:
                // Vibrates for 500 ms to signal a rejected scan before the dialog appears.
                VibrationUtils.vibrate(mContext, 500);
                handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener,0,0);
                break;

            case BLACKLIST:
            case UNKNOWN_STATUS:
            case INVALID_DOUBLE_EXIT:
                break;
            default:
                VibrationUtils.vibrate(mContext, 500);
                handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener,0,0);
                break;
        }
    }

    /**
     * Updates stored tokens for a VALID scan and decides whether to show the exit dialog. The
     * direction parameter is the ticket subtype, not the gate direction. Entry scans for journey
     * tickets and trip passes only mark the stored tokens. Types not listed do nothing.
     */
    private void handleTicketType(ItemSubType direction, Context mContext, Agency2 agency, String code, Tokens t, double charges, int numTickets, ActionListener listener, BleScanData bleScanData) {

        switch (direction) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                markMetroTokens(mContext, agency, bleScanData);

                // For journey tickets the dialog appears only on exit, and only when the checks
                // below leave showHandleScan true.
                if (bleScanData.getDirection().equals(Direction.EXIT)) {

                    boolean showHandleScan = false;

                    BookingDetails details = MetroTokenClient.getMetroBookingDetails(agency, mContext);
                    // A Reliance Metro penalty token always shows the exit dialog, without looking
                    // at stored tokens.
                    if (t.getTokenType().equals(TokenType.PENALTY) &&
                            agency.equals(Agency2.RELIANCE_METRO)) {

                        showHandleScan = true;
                    } else if (t.getTokenType().equals(TokenType.PENALTY) &&
                            (agency.equals(Agency2.DELHI_METRO) || agency.equals(Agency2.MUMBAI_MONORAIL))) {
                        // For Delhi Metro or Mumbai Monorail penalty tokens, the dialog is
                        // suppressed if any stored penalty token has no scan or a scan without a
                        // direction. Once the flag is false, no later iteration sets it back to
                        // true.
                        showHandleScan = true;
                        for (BookingItems b : details.getBookingItemsList()) {
                            for (com.ralrobex.domain.payment.l1.Tokens  tmp : b.getTokens()) {
                                if (tmp.getType().equals(TokenType.PENALTY.getType())) {
                                    if (tmp.getBleScanData() == null ||
                                            (tmp.getBleScanData() != null && tmp.getBleScanData().getDirection() == null)) {
                                        showHandleScan = false;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // For other tokens, the dialog is suppressed if any stored token of the
                        // same type has no scan or was last scanned at an entry gate. This waits
                        // until every token of that type has exited. For example, with two tokens
                        // where only one has exited, no dialog is shown.
                        showHandleScan = true;
                        for (BookingItems b : details.getBookingItemsList()) {
                            for (com.ralrobex.domain.payment.l1.Tokens  tmp : b.getTokens()) {
                                if (tmp.getType().equals(t.getTokenType().getType())) {
                                    if (tmp.getBleScanData() == null ||
                                            (tmp.getBleScanData() != null && tmp.getBleScanData().getDirection() != null
                                                    && tmp.getBleScanData().getDirection().getDirection().equals(Direction.ENTRY.getDirection()))) {
                                        showHandleScan = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (showHandleScan) {
                        handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener,0,0);
                    }
                }
                break;
            case TRIP_PASS:
                markMetroPassTokens(mContext, bleScanData, agency);

                if (bleScanData.getDirection().equals(Direction.EXIT)) {
                    // Trip-pass exits pass the stored remaining trip count, which
                    // showValidExitDialog uses to decide whether to show the low-trips message.
                    handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener, MetroTokenClient.getTripRemaining(mContext, agency),0);
                }
                break;
            case STORE_VALUE_PASS:

                // Store-value penalty tokens show the result directly and are not marked in stored
                // pass bookings.
                if (t.getTokenType().equals(TokenType.PENALTY)) {
                    handleScanResult(mContext, agency, bleScanData, t, charges, numTickets, listener,0,0);

                }
                else {
                    markMetroSvPassTokens(mContext, agency, bleScanData, t, charges, numTickets, listener);

                }
                break;
        }
    }

    /**
     * Builds and shows the dialog for a scan result. The dialog choice depends on status,
     * direction and the token's trip type, with charge and penalty tokens using their alternate
     * type. Most branches then log a dialog analytics event. A VALID entry, BLACKLIST,
     * INVALID_DOUBLE_EXIT and UNKNOWN_STATUS show nothing.
     */
    public void handleScanResult(Context mContext, Agency2 agency, BleScanData bleScanData, Tokens t, double charges, int numTickets, ActionListener listener, int numTripsRemaining, double amountCharged) {
        // Starts as null. Branches that delegate, such as VALID exit, build their own dialog.
        BleDialog dialog = null;
        switch (bleScanData.getStatusId()) {
            case VALID:
                switch (bleScanData.getDirection()) {
                    case ENTRY:
                        break;
                    case EXIT:
                        switch (t.getTripInfoType()) {
                            case SINGLE_JOURNEY:
                            case RETURN_JOURNEY:
                            case TRIP_PASS:
                            case STORE_VALUE_PASS:
                                showValidExitDialog(t.getTripInfoType(), mContext, agency, dialog, listener, t, numTripsRemaining, amountCharged, bleScanData);
                                break;
                            case OVER_TRAVEL_CHARGE:
                            case OVER_TRAVEL_PENALTY:
                            case SAME_STATION_EXCESS_TIME_PENALTY:
                            case EXIT_STATION_EXCESS_TIME_PENALTY:
                                showValidExitDialog(t.getAlternateType(), mContext, agency, dialog, listener, t, numTripsRemaining, amountCharged, bleScanData);
                                break;

                        }
                        break;
                }
                break;

            case EXPIRED:
                // The title is set here. The message and button depend on the ticket type and are
                // set in showExpiredDialog.
                dialog = BleDialogTypes.DialogType.BLE_BUY_NEW_TOKEN.buildDialog(mContext, agency);
                dialog.setTitle(mContext.getString(R.string.qr_ticket_expired));
                switch (t.getTripInfoType()) {
                    case SINGLE_JOURNEY:
                    case RETURN_JOURNEY:
                    case TRIP_PASS:
                    case STORE_VALUE_PASS:
                        showExpiredDialog(t.getTripInfoType(), mContext, agency, dialog, listener, t, numTripsRemaining, amountCharged, bleScanData);
                        break;
                    case OVER_TRAVEL_CHARGE:
                    case OVER_TRAVEL_PENALTY:
                    case SAME_STATION_EXCESS_TIME_PENALTY:
                    case EXIT_STATION_EXCESS_TIME_PENALTY:
                        showExpiredDialog(t.getAlternateType(), mContext, agency, dialog, listener, t, numTripsRemaining, amountCharged, bleScanData);
                        break;
                }
                break;
            case INVALID_USED_EXIT:
                switch (bleScanData.getDirection()) {
                    case ENTRY:
                        dialog = BleDialogTypes.DialogType.BLE_BUY_NEW_TOKEN.buildDialog(mContext, agency);
                        dialog.setTitle(mContext.getString(R.string.token_already_used));
                        dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.token_already_used_msg)));

                        // The button offers viewing the pass for pass tickets, or refreshing the
                        // QR for journey tickets.
                        switch (t.getTripInfoType()) {
                            case SINGLE_JOURNEY:
                            case RETURN_JOURNEY:
                                if (t.getTripInfoType().equals(ItemSubType.TRIP_PASS) || t.getTripInfoType().equals(ItemSubType.STORE_VALUE_PASS))
                                    dialog.setPositiveBtn(mContext.getString(R.string.view_pass));
                                else
                                    dialog.setPositiveBtn(mContext.getString(R.string.qr_refresh));
                                break;
                            case TRIP_PASS:
                            case STORE_VALUE_PASS:
                                dialog.setPositiveBtn(mContext.getString(R.string.view_pass));
                                break;
                            case OVER_TRAVEL_CHARGE:
                            case OVER_TRAVEL_PENALTY:
                            case SAME_STATION_EXCESS_TIME_PENALTY:
                            case EXIT_STATION_EXCESS_TIME_PENALTY:
                                if (t.getAlternateType().equals(ItemSubType.TRIP_PASS) || t.getAlternateType().equals(ItemSubType.STORE_VALUE_PASS))
                                    dialog.setPositiveBtn(mContext.getString(R.string.view_pass));
                                else
                                    dialog.setPositiveBtn(mContext.getString(R.string.qr_refresh));
                                break;
                        }
                        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_BUY_NEW_TOKEN, listener, t);
                        break;

                    case EXIT:
                        dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                        dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.contact_customer_support_msg_already_scanned)));
                        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                        break;
                }
                // Logged after the inner switch. If the direction was neither ENTRY nor EXIT,
                // dialog is still null, and logDialogEvent then leaves out the message fields.
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;
            case MULTIPLE_ENTRIES:

                dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.contact_customer_support_msg_multiple_entries)));
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;
            case INVALID_USED_ENTRY:

                dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.contact_customer_support_msg_already_scanned)));
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;
            case BLACKLIST:
                break;
            case INVALID_ENTRY:
            case INVALID_EXIT:

                dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;

            case INVALID_DOUBLE_EXIT:
                break;


            case INVALID_OVER_TRAVELLED:

                // Over-travel and overtime exits both use the penalty-purchase dialog with the
                // same message. Only the title tells them apart.
                dialog = BleDialogTypes.DialogType.BLE_BUY_PENALTY.buildDialog(mContext, agency);
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.exit_time_exceeded_msg)));
                dialog.setPositiveBtn(mContext.getString(R.string.proceed));
                dialog.setTitle(mContext.getString(R.string.travel_distance_exceeded));

                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_BUY_PENALTY, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;

            case INVALID_EXIT_OVER_TIME:
            case INVALID_SAME_STATION_EXIT_OVER_TIME:
                dialog = BleDialogTypes.DialogType.BLE_BUY_PENALTY.buildDialog(mContext, agency);
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.exit_time_exceeded_msg)));
                dialog.setPositiveBtn(mContext.getString(R.string.proceed));
                dialog.setTitle(mContext.getString(R.string.exit_time_exceeded));

                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_BUY_PENALTY, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;

            case NOT_SCANNED_AT_ENTRY:

                dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.contact_customer_support_entry_not_found)));
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;
            case UNKNOWN_STATUS:
                break;
            default:

                dialog = BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT.buildDialog(mContext, agency);
                // The cast picks the SpannableStringBuilder overload of setMessage, so the dialog
                // is shown without a message.
                dialog.setMessage((SpannableStringBuilder) null);
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_CONTACT_CUSTOMER_SUPPORT, listener, t);
                reportScanDialog(mContext, bleScanData, t, dialog);
                break;
        }
    }

    /**
     * Fills in the expired dialog's message and positive button for the ticket type. Other types
     * keep what buildDialog set. The dialog is then always shown as BLE_BUY_NEW_TOKEN and logged.
     */
    private void showExpiredDialog(ItemSubType type, Context mContext, Agency2 agency, BleDialog dialog, ActionListener listener, Tokens t, int numTripsRemaining, double amountCharged, BleScanData data) {


        switch (type) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.qr_ticket_expired_msg)));
                dialog.setPositiveBtn(mContext.getString(R.string.buy_ticket));
                break;
            case TRIP_PASS:
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.qr_ticket_expired_tp_svp_msg)));
                dialog.setPositiveBtn(mContext.getString(R.string.qr_refresh));
                break;
            case STORE_VALUE_PASS:
                dialog.setMessage(new SpannableStringBuilder(mContext.getString(R.string.qr_ticket_expired_tp_svp_msg)));
                dialog.setPositiveBtn(mContext.getString(R.string.qr_refresh));
                break;
        }


        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_BUY_NEW_TOKEN, listener, t);
        reportScanDialog(mContext, data, t, dialog);

    }

    /**
     * Builds and shows the valid-exit dialog for the ticket type, then starts the dialog analytics
     * event with the computed remaining balance. For a type not listed, the dialog passed in is
     * logged unchanged and nothing is shown.
     */
    private void showValidExitDialog(ItemSubType type, Context mContext, Agency2 agency, BleDialog dialog, ActionListener listener, Tokens t, int numTripsRemaining, double amountCharged, BleScanData data) {
        double remaining = 0;

        switch (type) {
            case SINGLE_JOURNEY:
                // The passed-in dialog is replaced by one built for this ticket type.
                dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_SJT.buildDialog(mContext, agency);
                // Penalty tokens get an exit-successful positive button in place of the default
                // one.
                if(t.getTokenType().equals(TokenType.PENALTY))
                    dialog.setPositiveBtn(mContext.getString(R.string.exit_successful));
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_SJT, listener, t);

                break;

            case RETURN_JOURNEY:
                switch (t.getTokenType()) {
                    case OUTWARD:
                        dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_OUTWARD.buildDialog(mContext, agency);
                        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_OUTWARD, listener, t);
                        break;
                    case RETURN:
                        dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_RETURN.buildDialog(mContext, agency);
                        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_RETURN, listener, t);
                        break;
                    case PENALTY:
                        dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_RETURN.buildDialog(mContext, agency);
                        dialog.setPositiveBtn(mContext.getString(R.string.exit_successful));
                        showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_RJT_RETURN, listener, t);
                        break;

                }
                break;

            case TRIP_PASS:
                dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_TP.buildDialog(mContext, agency);
                if(t.getTokenType().equals(TokenType.PENALTY))
                    dialog.setPositiveBtn(mContext.getString(R.string.exit_successful));
                // When no trips remain, the message highlights the count, for example "0 trips",
                // swaps in a view-status button, and removes the positive button by setting it to
                // null.
                if (numTripsRemaining <= 0) {
                    String tripInfo = numTripsRemaining + " " + mContext.getString(R.string.trips);
                    String msg = mContext.getString(R.string.you_have_n_trips_remaining, tripInfo);
                    SpannableStringBuilder ssb = buildHighlightedText(mContext, msg, tripInfo);
                    String msgBtn = mContext.getString(R.string.view_pass_status);

                    dialog.setMessage(ssb);
                    dialog.setMessageBtn(msgBtn);
                    dialog.setPositiveBtn(null);
                }
                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_TP, listener, t);

                break;

            case STORE_VALUE_PASS:
                dialog = BleDialogTypes.DialogType.BLE_VALID_EXIT_SVP.buildDialog(mContext, agency);
                if(t.getTokenType().equals(TokenType.PENALTY))
                    dialog.setPositiveBtn(mContext.getString(R.string.exit_successful));
                // The charge view, balance check and low-balance message are added only when an
                // amount was charged. With zero, the plain valid-exit dialog is shown.
                if (amountCharged > 0) {
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.ble_layout_amount_charged, null);
                    TextView amount = view.findViewById(R.id.amount);
                    amount.setText(mContext.getString(R.string.Rs) + " " + amountCharged);
                    double cbalance = MetroTokenClient.getPassBalance(mContext, agency);
                    // The remaining balance is the stored pass balance minus this charge. For
                    // example, a balance of 50 with a charge of 20 leaves 30. That is at most 35,
                    // so the low-balance message and recharge button appear, and it is not under
                    // 18, so the positive button stays. A remaining balance of 10 would also
                    // remove the positive button.
                    remaining = cbalance - amountCharged;

                    String msgBtn = "";
                    SpannableStringBuilder ssb = null;
                    if (remaining <= 35) {
                        String bal = mContext.getString(R.string.Rs) + " " + remaining;
                        String msg = mContext.getString(R.string.your_balance_is_low) + " " + bal;
                        ssb = buildHighlightedText(mContext, msg, bal);
                        msgBtn = mContext.getString(R.string.recharge_now);
                    }
                    if (remaining < 18) {
                        dialog.setPositiveBtn(null);
                    }


                    dialog.setMessage(ssb);
                    dialog.setMessageBtn(msgBtn);

                    TextView title = view.findViewById(R.id.title);
                    // The tag holds the view's title text plus the amount. logDialogEvent reads it
                    // back through getTag().toString() as the additional body.
                    view.setTag(title.getText().toString() + " " + mContext.getString(R.string.Rs) + " " + amountCharged);

                    dialog.setCustomView(view);

                }

                showDialog(mContext, dialog, BleDialogTypes.DialogType.BLE_VALID_EXIT_SVP, listener, t);
                break;
        }

        // Runs for every type, including after the switch has replaced dialog, so the logged event
        // describes the dialog actually built.
        fetchStopForDialog(mContext, data, t, dialog, remaining);
    }

    /**
     * Copies the BleDialog's icon, texts, buttons, custom view and status into a new
     * GenericBottomSheetDialog and shows it. Each of the three buttons carries token t as its tag,
     * and the dialog status becomes the request code passed along with the listener.
     */
    private void showDialog(Context mContext, BleDialog dialog,
                            BleDialogTypes.DialogType type, ActionListener listener, Tokens t) {
        GenericBottomSheetDialog tempDialog = new GenericBottomSheetDialog(mContext);
        tempDialog.setIconResource(dialog.getIcon());
        tempDialog.setTitleText(dialog.getTitle());
        tempDialog.setMessage(dialog.getMessage());
        tempDialog.setNeutralText(dialog.getMessageBtn());
        tempDialog.getNeutralButton().setTag(t);
        tempDialog.setPositiveText(dialog.getPositiveBtn());
        tempDialog.getPositiveButton().setTag(t);
        tempDialog.setNegativeVisible(dialog.isNegativeBtn());
        tempDialog.getNegativeButton().setTag(t);
        tempDialog.setCustomView(dialog.getCustomView());
        tempDialog.setRequestCode(dialog.getDialogStatus());
        tempDialog.setType(type.getDialogType());
        tempDialog.setOnActionListener(listener);
        tempDialog.show();
    }



    /**
     * Looks up the scanned stop by id. TripStopObserver maps it and calls logScanEvent once it
     * arrives.
     */
    private void fetchStopForScan(Context mContext, Agency2 agency, BleScanData bleScanData, Tokens t, double charges, int numTickets) {
        interactor.loadStopsForRoute(bleScanData.getStopId(), new TripStopObserver(mContext, agency, bleScanData, t, charges, numTickets));
    }

    /**
     * Sends the scan analytics event. Success or fail comes from the scan status, and a failure
     * also records the status name. The amount or balance field depends on the ticket type: the
     * fare for journey tickets, the stored trips or balance for passes, and the charges argument
     * for charge and penalty tokens.
     */
    private void logScanEvent(Stop stop, Context mContext, Agency2 agency, BleScanData bleScanData, Tokens t, double charges, int numTickets) {
        ScanQrBuilder builder = new ScanQrBuilder();
        builder.setCompany(agency.getCompanyName());
        builder.setItemSubType(t.getTokenType().getType());
        builder.setDirection(bleScanData.getDirection().name());
        builder.setStation(stop.getAliasName());
        if (bleScanData.getStatusId().equals(QrStatus.VALID))
            builder.setStatus("Success");
        else {
            builder.setStatus("Fail");
            builder.setIfFail(bleScanData.getStatusId().name());
        }

        switch (t.getTripInfoType()) {
            case SINGLE_JOURNEY:
            case RETURN_JOURNEY:
                builder.setAmount(t.getFare().getAmount() + "");
                break;

            case TRIP_PASS:
                builder.setBalance(MetroTokenClient.getTripRemaining(mContext, agency) + "");
                break;
            case STORE_VALUE_PASS:
                builder.setBalance(MetroTokenClient.getPassBalance(mContext, agency) + "");
                break;
            case OVER_TRAVEL_CHARGE:
            case OVER_TRAVEL_PENALTY:
            case SAME_STATION_EXCESS_TIME_PENALTY:
            case EXIT_STATION_EXCESS_TIME_PENALTY:

                builder.setAmount(charges + "");
                break;
        }


        // The timestamp uses the default locale and time zone, with milliseconds.
        builder.setDateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime()));
        builder.setTripId(t.getQrCodeId());
            builder.setReferenceId(t.getDisplayCode());
        builder.setNumTickets(numTickets + "");
        CleverTapEventManager.getInstance(mContext).trackEvent(builder.build(), mContext.getApplicationContext());

    }

    /**
     * Logs a dialog event with no remaining balance. Since logDialogEvent records the balance only
     * when it is non-zero, these events have none.
     */
    private void reportScanDialog(Context mContext, BleScanData bleScanData, Tokens t, BleDialog dialog) {
        fetchStopForDialog(mContext, bleScanData, t, dialog, 0);
    }

    /**
     * Looks up the scanned stop. StopFetchObserver maps it and calls logDialogEvent with the
     * dialog and remaining values captured here.
     */
    private void fetchStopForDialog(Context mContext, BleScanData bleScanData, Tokens t, BleDialog dialog, double remaining) {
        interactor.loadStopsForRoute(bleScanData.getStopId(), new StopFetchObserver(mContext, bleScanData, t, dialog, remaining));
    }

    /**
     * Sends the assist-box analytics event. It records the dialog's title, message and custom view
     * tag when a dialog exists, the scan result and the station name. Trip passes record the
     * stored trip count, and store-value passes record the remaining balance only when it is
     * non-zero.
     */
    private void logDialogEvent(Stop stop, Context mContext, BleScanData bleScanData, Tokens t, BleDialog dialog, double remaining) {
        AssistBoxOnQrBuilder builder = new AssistBoxOnQrBuilder();
        builder.setItemSubType(t.getTokenType().getType());
        if (dialog != null) {
            builder.setMessageHead(dialog.getTitle());
            builder.setMessageBody(dialog.getMessage() == null ? null : dialog.getMessage().toString());
            // A custom view must have a tag set, as showValidExitDialog does, or toString on a
            // null tag throws.
            builder.setAdditionalBody(dialog.getCustomView() != null ? dialog.getCustomView().getTag().toString() : null);
        }
        if (bleScanData.getStatusId().equals(QrStatus.VALID))
            builder.setStatus("Success");
        else {
            builder.setStatus("Fail");
            builder.setIfFail(bleScanData.getStatusId().name());
        }


        builder.setStationName(stop.getAliasName());
        switch(t.getTripInfoType()) {
            case TRIP_PASS:
                builder.setRemainingBalance(MetroTokenClient.getTripRemaining(mContext, Agency2.RELIANCE_METRO) + "");
                break;
            case STORE_VALUE_PASS:
                if (remaining != 0) {
                    builder.setRemainingBalance(remaining + "");
                }
                break;
        }

        CleverTapEventManager.getInstance(mContext).trackEvent(builder.build(), mContext.getApplicationContext());
    }

    /**
     * Makes the first occurrence of text inside msg bold and colored. For example, in "Your
     * balance is low X", text "X" spans from its index to its index plus its length. If text is
     * not in msg, indexOf returns -1 and setSpan throws.
     */
    private SpannableStringBuilder buildHighlightedText(Context mContext, String msg, String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg);
        int start = msg.indexOf(text);
        int end = start + text.length();
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        // Resources.getColor without a theme is used, which is deprecated from API 23 but still
        // returns the color.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.col_alpha87_black));
        ssb.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ssb;
    }


    /**
     * Holds the scan inputs until the stop lookup returns, then logs the scan event. distance
     * holds the charges argument and tripIndex the ticket count, both passed unchanged to
     * logScanEvent.
     */
    private final class TripStopObserver extends DefaultObserver<Stop2> {

        private Context context;
        private Agency2 company;
        private BleScanData data;
        private Tokens tokens;
        private double distance;
        private int tripIndex;

        public TripStopObserver(Context mContext, Agency2 agency, BleScanData bleScanData, Tokens t, double charges, int numTickets) {

            context = mContext;
            company = agency;
            data = bleScanData;
            tokens = t;
            distance = charges;
            tripIndex = numTickets;
        }

        @Override
        public void onNext(Stop2 stop) {
            onStopLoaded(stop);
        }

        public void onStopLoaded(Stop2 stop2) {

            // The stop passes through two mappers, interactor's stop mapper and then
            // StopModelMapper, to become the Stop whose alias name is logged.
            StopModelMapper mapper = new StopModelMapper();
            Stop stop = mapper.transformStop(interactor.getStopMapper().toStop(stop2));
            logScanEvent(stop, context, company, data, tokens, distance, tripIndex);
        }

    }

    /**
     * Linear extrapolation one step past theta2 with the same step as from theta1. For example,
     * extrapolate(5, 3) returns 7.
     */
    public static double extrapolate(double theta2, double theta1)
    {
        return (2 * theta2) - theta1;
    }

    /**
     * Returns the next 01:10 local time, keeping the current seconds and milliseconds. From 01:11
     * to 23:59 the result is tomorrow's 01:10. Up to 01:10 it is today's; at 00:30, for
     * example, it is 40 minutes ahead.
     */
    public static Calendar nextResetTime()
    {
        Date now = new Date(System.currentTimeMillis());
        // Both calendars come from Calendar.getInstance(), so the hour checks and the returned
        // time use the default time zone.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(now);

        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.HOUR_OF_DAY, 1); // 1 A.M.
        endTime.set(Calendar.MINUTE, 10);

        if (startTime.get(Calendar.HOUR_OF_DAY) > 1
                || (startTime.get(Calendar.HOUR_OF_DAY) == 1 && startTime.get(Calendar.MINUTE) > 10)) {
            endTime.add(Calendar.DAY_OF_MONTH, 1);
        }
        return endTime;
    }

    /**
     * Holds the dialog inputs until the stop lookup returns, then logs the dialog event. distance
     * here holds the remaining balance passed on to logDialogEvent.
     */
    private final class StopFetchObserver extends DefaultObserver<Stop2> {

        private Context context;
        private BleScanData data;
        private Tokens tokens;
        private BleDialog dialog;
        private double distance;

        public StopFetchObserver(Context mContext, BleScanData bleScanData, Tokens t, BleDialog dialog, double remaining) {

            context = mContext;
            data = bleScanData;
            tokens = t;
            this.dialog = dialog;
            distance = remaining;
        }

        @Override
        public void onNext(Stop2 stop) {
            onStopLoaded(stop);
        }

        public void onStopLoaded(Stop2 stop2) {

            StopModelMapper mapper = new StopModelMapper();
            // Same two-step mapping as TripStopObserver. The mapped stop supplies the station name
            // for the event.
            Stop stop = mapper.transformStop(interactor.getStopMapper().toStop(stop2));
            logDialogEvent(stop, context, data, tokens, dialog, distance);
        }

    }


    //endregion

}
