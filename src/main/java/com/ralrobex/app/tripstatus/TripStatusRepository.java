/*
 * Fetches a metro token's live status from the server, updates the locally saved booking details
 * to match, and emits the resulting TripInfo through RxJava. fetchTripStatus stores its arguments
 * in fields and wraps a TripStatusObservable, which copies those fields when it is built. Each
 * subscription builds another instance as the request callback, sends METRO_TOKEN_STATUS_REQ and
 * shows a progress dialog. The callback dismisses the dialog and picks an update path from the
 * item subtype of the reply, using MetroTokenClient to load and save bookings. The dialog field is
 * shared by every request from one repository, and it is only shown and dismissed on the UI
 * scheduler.
 */
package com.ralrobex.app.tripstatus;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.ralrobex.data.legacy.model.l2.BookingItems;
import com.ralrobex.data.legacy.model.l3.BookingDetails;
import com.ralrobex.dialog.LoadingDialog;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.error.ErrorType;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.valrebex.lanneno.dl.model.TicketState;
import com.valrebex.lanneno.dl.model.TokenType;
import com.valrebex.lanneno.dl.model.Tokens;
import com.valrebex.lanneno.dl.model.TripInfo;
import com.lanneno.agency.metro.MetroTokenClient;
import com.lanneno.agency.metro.mapper.TicketInfoModelMapper;
import com.lanneno.agency.metro.mapper.TokenModelMapper;
import com.lanneno.agency.metro.model.MetroJourneyStatusResponse;
import com.lanneno.paymentflow.LannenoException;
import com.lanneno.paymentflow.util.AppLogger;
import com.lanneno.paymentflow.util.CommonUtils;
import com.lanneno.paymentflow.volleycode.ResponseCallback;
import com.lanneno.paymentflow.volleycode.RequestType;
import com.lanneno.paymentflow.volleycode.WebRequestClient;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class TripStatusRepository implements TripStatusFetcher {

    private final ThreadExecutor backgroundExecutor;
    private final SchedulerProvider uiExecutor;

    /**
     * Filled after construction by TripStatusRepositoryMembersInjector, so it is still null inside
     * the constructor. The request parameters and every MetroTokenClient call read it.
     */
    @Inject
    Agency2 companyType;

    private Context context;

    private TripInfo tripInfo;
    private Tokens tokens;
    /**
     * Shared by all requests made through this repository; the most recent show replaces the
     * reference.
     */
    private LoadingDialog progressDialog;

    /**
     * A null context or thread executor is rejected at once; uiExecutor is not checked, but the
     * dialog methods rely on it.
     */
    @Inject
    TripStatusRepository(Context context,
                         ThreadExecutor threadExecutor,
                         SchedulerProvider uiExecutor) {
        if (context == null || threadExecutor == null) {
            throw new IllegalArgumentException("Invalid null parameter");
        }
        this.context = context;
        this.backgroundExecutor = threadExecutor;
        this.uiExecutor = uiExecutor;
    }

    /**
     * The arguments go into fields that each observable copies when it is created, so a later
     * call does not change what an earlier, still-pending request reads. No request is sent until
     * subscription.
     */
    @Override
    public Observable<TripInfo> fetchTripStatus(TripInfo tripInfo, Tokens tokens, Context context) {
        this.tripInfo = tripInfo;
        this.tokens = tokens;
        this.context = context;
        return Observable.create(new TripStatusObservable());
    }


    /**
     * Plays two roles. It is the source given to Observable.create, through subscribe, and it is
     * the per-request ResponseCallback that owns the emitter.
     */
    private class TripStatusObservable extends Observable<TripInfo>
            implements ResponseCallback, ObservableOnSubscribe<TripInfo> {

        /**
         * Set only on the instance built in subscribe, so the callback methods must run on that
         * instance.
         */
        ObservableEmitter<TripInfo> emitter;
        TicketInfoModelMapper ticketMapper = new TicketInfoModelMapper();
        /**
         * Field initializers copy the repository's values when the instance is built, before the
         * repository fields can be overwritten again.
         */
        private TripInfo tripInfo = TripStatusRepository.this.tripInfo;
        private Tokens tokens = TripStatusRepository.this.tokens;
        private Context context = TripStatusRepository.this.context;


        @Override
        public void onSuccessResponseReceived(RequestType reqType, Object response) {
            // Dismissed before parsing so the dialog closes even if parsing throws. Any exception
            // is logged and passed on as the error of a not yet finished emitter.
            dismissProgressDialog();
            try {
                MetroJourneyStatusResponse journeyStatusResponse = (MetroJourneyStatusResponse) response;
                // The subtype of the first returned item decides the branch, so an empty data list
                // throws here. An unknown name makes valueOf throw IllegalArgumentException. Both
                // exceptions are caught below and sent as an error. Subtypes without a case emit
                // nothing.
                switch (TripInfo.ItemSubType.valueOf(journeyStatusResponse.getData().get(0).getItemSubType())) {
                    case EXIT_STATION_EXCESS_TIME_PENALTY:
                    case SAME_STATION_EXCESS_TIME_PENALTY:
                    case OVER_TRAVEL_CHARGE:
                    case OVER_TRAVEL_PENALTY:
                        // Penalty path: for each returned item whose first token is COMPLETED or
                        // EXPIRED, the token is removed from the stored first booking item. The
                        // booking is saved, and the TripInfo at that item's position is emitted.
                        BookingDetails penaltyBookingDetails = MetroTokenClient.getMetroBookingDetails(companyType, context);
                        for (BookingItems bookingItem : journeyStatusResponse.getData()) {
                            if (bookingItem.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.COMPLETED.getState())
                                    || bookingItem.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.EXPIRED.getState())) {
                                if (penaltyBookingDetails.getBookingItemsList().get(0).getTokens().contains(bookingItem.getTokens().get(0))
                                        && (bookingItem.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.COMPLETED.getState())
                                        || bookingItem.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.EXPIRED.getState())))
                                    penaltyBookingDetails.getBookingItemsList().get(0).getTokens().remove(bookingItem.getTokens().get(0));
                                try {
                                    MetroTokenClient.saveMetroBookingDetails(companyType, context, penaltyBookingDetails);
                                    emitter.onNext(ticketMapper.transform(penaltyBookingDetails).get(penaltyBookingDetails.getBookingItemsList().indexOf(bookingItem)));
                                    // Later loop passes may call onNext and onComplete again, but
                                    // the create emitter drops events once it has completed, so
                                    // only the first emission reaches the subscriber.
                                    emitter.onComplete();
                                } catch (ArrayIndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                    emitter.onNext(ticketMapper.transform(penaltyBookingDetails).get(0));
                                    emitter.onComplete();
                                }
                            }
                        }
                        break;
                    case SINGLE_JOURNEY:
                        // Single-journey path: only stored booking items that contain the current
                        // token, mapped to the domain type, are handled. A finished token removes
                        // the whole item, and an in-journey token updates the saved status.
                        BookingDetails sjBookingDetails = MetroTokenClient.getMetroBookingDetails(companyType, context);
                        for (BookingItems bookingItems : journeyStatusResponse.getData()) {
                            // Iterates over a copy because the loop body may remove items from the
                            // stored list.
                            for (com.ralrobex.domain.payment.l2.BookingItems bookingItem : new ArrayList<>(sjBookingDetails.getBookingItemsList())) {
                                TokenModelMapper tokenModelMapper = new TokenModelMapper();
                                if (bookingItem.getTokens().contains(tokenModelMapper.transform(tokens))) {
                                    if (bookingItems.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.COMPLETED.getState())
                                            || bookingItems.getTokens().get(0).getStatus().equalsIgnoreCase(TicketState.EXPIRED.getState())) {
                                        for (com.ralrobex.domain.payment.l1.Tokens token : bookingItems.getTokens()) {
                                            if (TicketState.valueOf(token.getStatus()) == TicketState.COMPLETED ||
                                                    TicketState.valueOf(token.getStatus()) == TicketState.EXPIRED) {
                                                // Each finished token repeats the removal, the save
                                                // and the clearing of notifications; repeating the
                                                // removal of an already removed item changes nothing
                                                // further.
                                                sjBookingDetails.getBookingItemsList().remove(bookingItem);
                                                MetroTokenClient.saveMetroBookingDetails(companyType, context, sjBookingDetails);
                                                cancelNotifications();
                                            }
                                        }
                                    }
                                    // Only tokens of the first stored booking item are searched
                                    // for the status update.
                                    if (TicketState.valueOf(bookingItems.getTokens().get(0).getStatus()) == TicketState.IN_JOURNEY) {
                                        for (com.ralrobex.domain.payment.l1.Tokens token : sjBookingDetails.getBookingItemsList().get(0).getTokens()) {
                                            if (token.equals(tokenModelMapper.transform(tokens))) {
                                                token.setStatus(bookingItems.getTokens().get(0).getStatus());
                                                MetroTokenClient.saveMetroBookingDetails(companyType, context, sjBookingDetails);
                                            }
                                        }
                                    }
                                    // If the item was removed above, the first remaining TripInfo
                                    // is emitted instead. With nothing left, get(0) throws and the
                                    // catch below reports the error.
                                    if (sjBookingDetails.getBookingItemsList().contains(bookingItem)) {
                                        emitter.onNext(ticketMapper.transform(sjBookingDetails).get(sjBookingDetails.getBookingItemsList().indexOf(bookingItem)));
                                        emitter.onComplete();
                                    } else {
                                        emitter.onNext(ticketMapper.transform(sjBookingDetails).get(0));
                                        emitter.onComplete();
                                    }

                                }
                            }
                        }
                        break;
                    case RETURN_JOURNEY:
                        // Declared outside the loops, so a status seen for one returned item is
                        // still set while later items and tokens are checked.
                        String outwardStatus = null;
                        String returnStatus = null;
                        BookingDetails rjBookingDetails = MetroTokenClient.getMetroBookingDetails(companyType, context);
                        for (BookingItems bookingItems : journeyStatusResponse.getData()) {
                            for (com.ralrobex.domain.payment.l2.BookingItems bookingItem : new ArrayList<>(rjBookingDetails.getBookingItemsList())) {
                                for (com.ralrobex.domain.payment.l1.Tokens token : bookingItems.getTokens()) {
                                    if (token.getType().equalsIgnoreCase(TokenType.OUTWARD.getType())) {
                                        outwardStatus = token.getStatus();
                                    }
                                    if (token.getType().equalsIgnoreCase(TokenType.RETURN.getType())) {
                                        returnStatus = token.getStatus();
                                    }
                                    // Once the return leg is COMPLETED or EXPIRED, the matching
                                    // finished token is removed and saved, and the first TripInfo
                                    // is emitted. All notifications are cancelled whenever this
                                    // condition holds, even if no token was removed.
                                    if (!CommonUtils.isEmpty(returnStatus) && (returnStatus.equals(TicketState.COMPLETED.getState()) || returnStatus.equals(TicketState.EXPIRED.getState())) && rjBookingDetails != null && rjBookingDetails.getBookingItemsList().size() > 0) {
                                        if (bookingItem.getTokens().contains(token) && (TicketState.valueOf(token.getStatus()) == TicketState.COMPLETED || TicketState.valueOf(token.getStatus()) == TicketState.EXPIRED)) {
                                            bookingItem.getTokens().remove(token);
                                            MetroTokenClient.saveMetroBookingDetails(companyType, context, rjBookingDetails);
                                            emitter.onNext(ticketMapper.transform(rjBookingDetails).get(0));
                                            emitter.onComplete();
                                        }
                                        cancelNotifications();
                                    }
                                    // The outward leg follows the same steps, except that
                                    // notifications are cancelled only when a token is actually
                                    // removed.
                                    if (!CommonUtils.isEmpty(outwardStatus) && (outwardStatus.equals(TicketState.COMPLETED.getState()) || outwardStatus.equals(TicketState.EXPIRED.getState())) && rjBookingDetails != null && rjBookingDetails.getBookingItemsList().size() > 0) {
                                        if (bookingItem.getTokens().contains(token) && (TicketState.valueOf(token.getStatus()) == TicketState.COMPLETED || TicketState.valueOf(token.getStatus()) == TicketState.EXPIRED)) {
                                            bookingItem.getTokens().remove(token);
                                            MetroTokenClient.saveMetroBookingDetails(companyType, context, rjBookingDetails);
                                            cancelNotifications();
                                            emitter.onNext(ticketMapper.transform(rjBookingDetails).get(0));
                                            emitter.onComplete();
                                        }
                                    }

                                    // An in-journey status is copied onto the equal token of the
                                    // first stored booking item and saved.
                                    if (TicketState.valueOf(token.getStatus()) == TicketState.IN_JOURNEY) {
                                        for (com.ralrobex.domain.payment.l1.Tokens iToken : rjBookingDetails.getBookingItemsList().get(0).getTokens()) {
                                            if (iToken.equals(token)) {
                                                iToken.setStatus(token.getStatus());
                                                MetroTokenClient.saveMetroBookingDetails(companyType, context, rjBookingDetails);
                                            }
                                        }
                                    }
                                    if (rjBookingDetails.getBookingItemsList().contains(bookingItem)) {
                                        emitter.onNext(ticketMapper.transform(rjBookingDetails).get(rjBookingDetails.getBookingItemsList().indexOf(bookingItem)));
                                        emitter.onComplete();
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                if (!emitter.isDisposed()) emitter.onError(exception);
            }
        }

        /**
         * cancelAll removes every notification this app has posted, not only the ones for this
         * trip.
         */
        private void cancelNotifications() {
            NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

        /**
         * The reply body and error code are not read. In RxJava 2, the create emitter turns
         * onNext(null) into onError with a NullPointerException, so the subscriber receives an
         * error and the onComplete that follows is dropped.
         */
        @Override
        public void onServerErrorResponseReceived(RequestType reqType, Object response, LannenoException.ErrorCode errorCode) {
            dismissProgressDialog();
            emitter.onNext(null);
            emitter.onComplete();
        }

        @Override
        public void onClientErrorResponseReceived(RequestType reqType, ErrorType errorType, VolleyError error) {
            dismissProgressDialog();
            emitter.onNext(null);
            emitter.onComplete();
        }


        /**
         * Not reached through fetchTripStatus, which wraps the instance with Observable.create, so
         * delivery goes through subscribe instead.
         */
        @Override
        protected void subscribeActual(Observer<? super TripInfo> observer) {

        }

        /**
         * Runs on each subscription, so every subscriber sends a new request with its own callback
         * and emitter.
         */
        @Override
        public void subscribe(ObservableEmitter<TripInfo> emitter) throws Exception {
            // A new callback for each subscription keeps the emitters of overlapping subscriptions
            // apart. It takes this instance's copied trip, tokens and context.
            TripStatusObservable callback = new TripStatusObservable();
            callback.tripInfo = tripInfo;
            callback.tokens = tokens;
            callback.context = context;
            callback.emitter = emitter;
            Map<String, String> params = new HashMap<>();
            params.put("company", companyType.getCompanyName());
            // The item defaults to the payment method's item type. For PENALTY tokens it is
            // replaced below by the token type's own type.
            params.put("item", tripInfo.getPaymentMethod().getItemType());
            params.put("identifier", tokens.getQrCodeId());
            params.put("itemSubType", tripInfo.getItemSubType().getItemSubType());
            if (tokens.getTokenType() == TokenType.PENALTY) {
                params.put("item", tokens.getTokenType().getType());
            }

            // The dialog is requested only after the request has been sent.
            new WebRequestClient(context, callback)
                    .sendRequestWithBody(RequestType.METRO_TOKEN_STATUS_REQ, null, params, null);
            // Passing false makes the dialog non-cancelable, so only a reply dismisses it.
            showProgressDialog(context, false, "Refreshing your Journey Status....");
        }
    }

    /**
     * Logs on the calling thread, then builds the dialog on the UI scheduler and stores it in the
     * shared field. Cancelling the dialog clears that field.
     */
    public void showProgressDialog(final Context context, final boolean cancelable, final String message) {
        AppLogger.log(context, "astrix", "Showing prgrs dialog with message, cancellable :" + cancelable, 4);
        uiExecutor.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                progressDialog = LoadingDialog.show(context, null, message, true, cancelable, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        progressDialog = null;
                    }
                });
            }
        });
    }

    /**
     * Posted to the UI scheduler like show. The field is cleared whether or not dismiss throws,
     * but a dialog that is not showing keeps its reference.
     */
    public void dismissProgressDialog() {
        uiExecutor.getScheduler().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    try {
                        progressDialog.dismiss();
                        progressDialog = null;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        progressDialog = null;
                    }
            }
        });
    }
}
