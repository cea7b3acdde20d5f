/*
 * Drives the ticket booking screen. It exposes route, stops, passenger count and fare text to data
 * binding, and caches fare quotes keyed by route, stages and count. A book action runs a chain:
 * send an analytics event, save a recent ticket, log the fare, check location, and then through
 * refreshCallback restart the Wi-Fi scan. The scan's result or failure reaches BookingSubmitter,
 * which submits the ticket. The subscribers and the submitter all read and write the shared
 * ticketSession, and fareAmount decides whether booking is ready. BookingPresenterInjector must
 * fill the injected fields before any click or scan handler runs.
 */
package com.ralrobex.ticketing.booking;

import android.view.View;
import android.widget.Toast;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.Stop2;
import com.ralrobex.domain.slab.FetchItemUseCase;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.info.TicketInfoDialog;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.SmartSwitchActivity;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.ralrobex.wifi.interactor.ApEntry;
import com.zallevik.IRoute;
import com.zallevik.ticket.TicketPresenter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

public class BookingPresenter extends SmartSwitchActivity {

    /**
     * Public so TicketBookingActivity can pass it to TicketingComponent, which fills its submitter
     * field through BookingSubmitterInjector.
     */
    public BookingSubmitter wifiHelper = new BookingSubmitter();
    /**
     * Built in the field initializer with this, so every presenter has its own callback, and that
     * callback calls retryScan once location is ready.
     */
    private LocationPermissionPresenter.LocationCallback refreshCallback = BookingRefreshCallback.create(this);

    private BookingState ticketSession;
    private TicketNavigator viewCoordinator;
    private SlabCalculation fareRequester;
    private FetchItemUseCase routeInteractor;
    private ProductUseCase routeBookingUseCase;


    @Inject
    Agency2 bookingService;

    @Inject
    TicketInfoDialog bookingDialog;

    @Inject
    Provider<Event<OtherProductEvent>> bookingEventProvider;

    @Inject
    Provider<Event<BookingRequestedEvent>> bookingRequestedEventProvider;

    /**
     * Keyed by buildFareCacheKey. In this class entries are only added, so a later visit to the
     * same route, stages and count reuses the first reservation without a new request.
     */
    private Map<String, Reservation> fareCache = new HashMap<>();
    /**
     * Null means there is no quote for the current selection, and while it is null isBookingReady
     * returns false.
     */
    private Double fareAmount;

    private static String currencyPrefix = "\u20B9 ";
    /**
     * Set by startWifiScan and read by elapsedScanTime. It stays 0 until the first scan starts.
     */
    private long scanStartTime;

    public BookingPresenter(BookingState bookingState,
                            TicketNavigator bookingController,
                            SlabCalculation fareRequester,
                            FetchItemUseCase routeInteractor,
                            ProductUseCase routeBookingUseCase) {
        ticketSession = bookingState;
        viewCoordinator = bookingController;
        this.fareRequester = fareRequester;
        this.routeInteractor = routeInteractor;
        this.routeBookingUseCase = routeBookingUseCase;
    }

    /**
     * Reached from BookingRefreshCallback after the location check in FareSubscriber.onComplete
     * succeeds.
     */
    final void retryScan() {
        startWifiScan();
    }

    @Override
    public void onHide() {
        hide();
    }

    /** Back on the booking screen the ticket info dialog is no longer shown. */
    private void hide() {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.dismiss();
        }
    }

    public String getPassengerCountText() {
        return String.valueOf(ticketSession.getTicketCount());
    }

    /**
     * Treats count as a change, not a new total: it parses the current count back from its text
     * and adds count, so 2 plus -1 gives 1. A null count fails when it is unboxed. The fare is
     * cleared because a quote depends on the count, and the next bookTicket call fetches a new
     * one.
     */
    public void addPassengers(Integer count) {
        ticketSession.setTicketCount(Integer.parseInt(getPassengerCountText()) + count);
        setFare(null);
        notifyPropertyChanged(BR.passengerCountText);
        notifyPropertyChanged(BR.bookingReady);
    }

    /**
     * newValue is passed on as a change in count. The result of isBookingReady is thrown away.
     */
    public void onPassengerCountChanged(View v, Integer newValue) {
        addPassengers(newValue);
        isBookingReady();
    }

    public String getRouteName() {
        return ticketSession.getRoute() != null ? ticketSession.getRoute().getName() : null;
    }

    public String getFromStopName() {
        return ticketSession.getFromStop() != null ? ticketSession.getFromStop().getShortName() : null;
    }

    public String getToStopName() {
        return ticketSession.getToStop() != null ? ticketSession.getToStop().getShortName() : null;
    }

    /**
     * Requires route, both stop names and a fare, so the button stays disabled while a quote is
     * still pending.
     */
    public boolean isBookingReady() {
        return getRouteName() != null && getFromStopName() != null && getToStopName() != null && fareAmount != null;
    }

    /**
     * Bound getter for the fare text that also fetches the quote. On a cache hit the fare is
     * applied at once and the returned text shows it. On a miss the request runs asynchronously
     * and this call returns the old fare or 0.0. When the quote arrives, FareQuoteSubscriber calls
     * setFare, which notifies BR.bookTicket, and binding calls this again and now hits the cache.
     */
    public String bookTicket() {
        if (getRouteName() != null && getFromStopName() != null && getToStopName() != null) {
            String key = buildFareCacheKey();
            if (fareCache.containsKey(key)) {
                applyFare(fareCache.get(key));
                notifyPropertyChanged(BR.bookingReady);
            } else {
                FareQuoteSubscriber quoteSubscriber = new FareQuoteSubscriber();
                quoteSubscriber.requestKey = key;
                // The subscriber gets the key before the request starts, so it can later tell
                // whether the reply still matches the selection.
                fareRequester.execute(quoteSubscriber, new SlabCalculation.Params(ticketSession.getRoute(),
                        ticketSession.getFromStop(),
                        ticketSession.getToStop(),
                        ticketSession.getTicketCount(),
                        1, ticketSession.needsStops()));
            }
            // Both null and zero show as 0.0. A fare of 25.0 gives the currency prefix followed by
            // 25.0.
            return currencyPrefix + (fareAmount != null ? (0 != fareAmount ? fareAmount : "0.0") : "0.0");
        } else {
            // With an incomplete selection the fare and reservation are cleared without notifying,
            // and the bound text becomes null.
            applyFare(null);
            return null;
        }
    }

    public void onInfoClick(View view) {
        bookingDialog.show();
    }

    /**
     * Notifying BR.bookTicket makes binding call bookTicket again, which shows the new fare or
     * requests one when the reservation is null.
     */
    public void setFare(Reservation reservation) {
        applyFare(reservation);
        notifyPropertyChanged(BR.bookTicket);
    }

    /**
     * The reservation kept in the session is the one read later by FareSubscriber.onComplete,
     * sendBookingRequestedEvent and submitBooking.
     */
    private void applyFare(Reservation reservation) {
        fareAmount = reservation == null ? null : reservation.getTotal();
        ticketSession.setReservation(reservation);
    }

    public void onBusNumberClick(View view) {
        trackUiTap(OtherProductEvent.UITapValues.BT_TAP_ON_BUS_NUMBER);
        viewCoordinator.openRouteSelection(false);
    }

    public void onFromStopClick(View view) {
        trackUiTap(OtherProductEvent.UITapValues.BT_TAP_FROM_STOP);
        viewCoordinator.openFromStopSelection(false);
    }

    public void onToStopClick(View view) {
        trackUiTap(OtherProductEvent.UITapValues.BT_TAP_TO_STOP);
        viewCoordinator.openToStopSelection(false);
    }

    /**
     * The event is sent first and reads route, both stops and reservation, so all must be set. The
     * RecentTicket is then saved, and FareSubscriber.onComplete carries the booking chain on.
     */
    public void onBookClick(View view) {
        sendBookingRequestedEvent();
        routeInteractor.execute(new FareSubscriber(), new FetchItemUseCase.ItemRequest().setItem(RecentTicket.fromBookingState(ticketSession)));
    }

    /**
     * Swaps from and to stops in the session and refreshes the two stop names and readiness.
     */
    public void resetTicketSelection() {

        ticketSession.swapStops();
        notifyPropertyChanged(BR.fromStopName);
        notifyPropertyChanged(BR.toStopName);
        notifyPropertyChanged(BR.bookingReady);
    }

    /**
     * TicketBookingActivity calls this before swapping stops or loading a new route.
     */
    public void setUpDirection() {
        ticketSession.setLoaded(false);
    }

    /**
     * The progress dialog shown here is dismissed by BookingResultSubscriber on completion or
     * error. Only the route id is sent, and the full route is loaded asynchronously.
     */
    public void onRouteSelected(IRoute route) {
        ProgressDialogUtils.show(false, viewCoordinator.getActivity(), "Loading...");
        ProductUseCase.ProductRequest request = new ProductUseCase.ProductRequest();
        request.productId = route.getRouteId();
        routeBookingUseCase.execute(new BookingResultSubscriber(), request);
    }

    @Override
    public void onForeground() {
        // Every return to the foreground starts a new scan and resets scanStartTime.
        startWifiScan();
    }

    @Override
    public void onBackground() {
        ProgressDialogUtils.dismiss();
    }

    public void onRequestBooking() {
        // The view argument is unused by onBookClick, so null is passed.
        onBookClick(null);
    }

    /**
     * Stores the loaded route in the session and notifies every property derived from it. The
     * BR.bookTicket notice makes binding request a fare for the new route.
     */
    public final class BookingResultSubscriber extends DefaultObserver {
        @Override
        public void onNext(Object o) {
            onBookingResult((Route2) o);
        }

        public void onBookingResult(Route2 route) {
            super.onNext(route);
            ticketSession.setRoute(route);
            notifyPropertyChanged(BR.routeName);
            notifyPropertyChanged(BR.bookTicket);
            notifyPropertyChanged(BR.fromStopName);
            notifyPropertyChanged(BR.toStopName);
            notifyPropertyChanged(BR.bookingReady);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ProgressDialogUtils.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ProgressDialogUtils.dismiss();
        }
    }

    /**
     * Handles the result of saving the recent ticket. Its onComplete goes on to log the fare and
     * check location. An error only reaches the base observer, so the chain stops there.
     */
    public final class FareSubscriber extends DefaultObserver {
        @Override
        public void onNext(Object o) {
            onFareReceived((RecentTicket) o);
        }

        public void onFareReceived(RecentTicket ticketInfo) {
            super.onNext(ticketInfo);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // Assumes a reservation is set, as onBookClick already required.
            logEvent("Total Fare: " + ticketSession.getReservation().getTotal(), "Best_MTicket_Request_Ticket_Clicked");
            // When location is ready, refreshCallback calls retryScan, which starts the Wi-Fi scan
            // that ends in BookingSubmitter.
            permissionHandler.checkLocation(refreshCallback);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    }

    /**
     * Every reply is cached, but it is applied only if the selection still has the same key. For
     * example, a request for R7:2:5:1 answered after the count changed to 2 (key R7:2:5:2) is
     * cached but leaves the shown fare alone.
     */
    public final class FareQuoteSubscriber extends DefaultObserver {
        private String requestKey;

        @Override
        public void onNext(Object o) {
            onFareQuoteReceived((Reservation) o);
        }

        public void onFareQuoteReceived(Reservation res) {
            super.onNext(res);
            fareCache.put(requestKey, res);
            if (requestKey.equals(buildFareCacheKey())) {
                setFare(res);
                notifyPropertyChanged(BR.bookingReady);
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
            ProgressDialogUtils.dismiss();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ProgressDialogUtils.dismiss();
            // The error is shown to the user as the exception's toString text.
            Toast.makeText(viewCoordinator.getActivity(), e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Direction is reported as Down when needsStops is true and Up otherwise.
     */
    public void sendBookingRequestedEvent() {
        Event<BookingRequestedEvent> bookingRequestedEventEvent = bookingRequestedEventProvider.get();
        bookingRequestedEventEvent.properties().setRouteNumber(ticketSession.getRoute().getName());
        bookingRequestedEventEvent.properties().setSource(ticketSession.getFromStop().getShortName());
        bookingRequestedEventEvent.properties().setDestination(ticketSession.getToStop().getShortName());
        bookingRequestedEventEvent.properties().setAmount(ticketSession.getReservation().getTotal());
        bookingRequestedEventEvent.properties().setDirection(ticketSession.needsStops() ? "Down" : "Up");
        bookingRequestedEventEvent.send();
    }

    public void trackUiTap(OtherProductEvent.UITapValues values) {
        // Takes a fresh event from the provider on every tap, so properties are never carried from
        // one tap to the next.
        Event<OtherProductEvent> otherProductEventEvent = bookingEventProvider.get();
        otherProductEventEvent.properties().setUITaps(values.getValue());
        otherProductEventEvent.send();
    }

    private String buildFareCacheKey() {
        // Joins route id, from stage, to stage and ticket count with ':' between them. Route R7,
        // stages 2 and 5, one ticket give R7:2:5:1.
        return ticketSession.getRoute().getId() + ":" + ticketSession.getFromStop().getStage() + ":" + ticketSession.getToStop().getStage() + ":" + ticketSession.getTicketCount();
    }

    /**
     * The progress dialog stays until onScanResultsFound or onCustomFailure dismisses it. The scan
     * key is the route id followed by the direction value from needsStops, so a route must already
     * be selected. This presenter is passed as both listener arguments.
     */
    public void startWifiScan() {
        ProgressDialogUtils.show(false, activity, "Ensuring you are in the right bus");
        scanStartTime = System.currentTimeMillis();
        wifiController = (WifiChipHolder) ComponentLocator.getComponent(TicketingComponent.class).getIWifiAL();
        wifiController.startWifiTask(bookingService.getCompanyName(), bookingService.getAgencyConfig().getOrigin(),
                ticketSession.getRoute().getId() + Direction.fromBoolean(ticketSession.needsStops()).value,
                viewCoordinator.getActivity(), Action.SCAN_AP, null, null, this, this);
    }

    @Override
    public void onCustomFailure(WifiStateEvent response) {
        ProgressDialogUtils.dismiss();
        wifiHelper.handleScanFailure(response);
    }

    @Override
    public ApEntry onScanResultsFound(List<ApEntry> list) {
        ProgressDialogUtils.dismiss();
        return wifiHelper.resolveScanResult(list);
    }

    /**
     * Measured from the last startWifiScan, and meaningful only after a scan has started.
     */
    public long elapsedScanTime() {
        return System.currentTimeMillis() - scanStartTime;
    }

    public void logEvent(String extraParam, String action) {
        // params stays null when extraParam is null.
        HashMap<String, Object> params = null;
        if (extraParam != null) {
            params = new HashMap<>();
            params.put("extra_param_1", extraParam);
        }
        // The event is logged under action with this class name and "UI".
        eventManager.logEvent(action, BookingPresenter.class.getName(), "UI", params);
    }

    /**
     * Both scan outcomes go through here: each first submits the booking and then hands the scan
     * result or failure, with the elapsed scan time, to the injected TicketPresenter2.
     */
    public class BookingSubmitter {

        @Inject
        TicketPresenter2 submitter;

        /**
         * The direction is set on the copy returned by copyRoute, and the check-in stops are found
         * on it: the stop after the from stop and the stop before the to stop, with needsStops
         * choosing the direction. The session route itself is what gets passed to bookTicket.
         */
        public void submitBooking() {
            Route2 route = null;
            try {
                route = ticketSession.getRoute().copyRoute();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            route.setDirection(Direction.UP);
            Stop2 checkInFromStop = route.nextStop(ticketSession.getFromStop(), ticketSession.needsStops());
            Stop2 checkInToStop = route.previousStop(ticketSession.getToStop(), ticketSession.needsStops());

            // The activity is set before bookTicket so the submitter has it during the booking.
            submitter.setActivity(viewCoordinator.getActivity());
            submitter.bookTicket(ticketSession.getFromStop(),
                    ticketSession.getToStop(),
                    checkInFromStop,
                    checkInToStop,
                    ticketSession.getReservation(),
                    ticketSession.getRoute(),
                    ticketSession.getTicketCount(),
                    bookingService,
                    ticketSession.needsStops(),
                    wifiController.getSessionTag());
        }

        private ApEntry resolveScanResult(List<ApEntry> list) {
            submitBooking();
            return submitter.handleScanResults(list, elapsedScanTime());
        }

        private void handleScanFailure(WifiStateEvent response) {
            submitBooking();
            submitter.reportFailure(response, elapsedScanTime());
        }
    }
}
