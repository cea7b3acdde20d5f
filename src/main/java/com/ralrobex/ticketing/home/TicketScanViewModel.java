/*
 * Drives the ticket home screen. It lists recent tickets loaded by one use case and, from a Wi-Fi
 * access-point scan, lists nearby bus routes. A ready location calls rescan, which starts a
 * pending-ticket sync through SyncHelper and then a scan. Scan results are parsed into stop and
 * direction pairs, matched to routes by a second use case and turned into RouteItemViewModel rows.
 * Any failure shows a fixed message and sends a scan event with a reason. needsRescan links
 * rescan, foreground and background to a sync on the next onHide, and injected fields plus
 * syncHelper.syncer must be filled before any of this runs.
 */
package com.ralrobex.ticketing.home;

import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.StopDirection;
import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.domain.slab.ListItemsUseCase;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.di.ComponentLocator;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.ScanEvent;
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
import com.zallevik.ticket.PendingTicketPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Provider;

public class TicketScanViewModel extends SmartSwitchActivity {
    private TicketNavigator navigator;
    private BookingState repository;

    /**
     * Loads the recent tickets each time onHide runs.
     */
    private ListItemsUseCase fetchStopsUseCase;
    /**
     * Passed on to each RecentTicketPresenter and not called in this class.
     */
    private ProductUseCase fetchRoutesUseCase;
    /**
     * Matches scanned stop and direction pairs to routes.
     */
    private FilteredProductsUseCase fetchRouteUseCase;

    @Inject
    Agency2 ticketType;

    @Inject
    TicketInfoDialog infoDialog;

    /**
     * Kept as providers so that each send calls get() on its own.
     */
    @Inject
    Provider<Event<OtherProductEvent>> eventProvider;

    @Inject
    Provider<Event<ScanEvent>> scanEventProvider;

    @Inject
    Tracking.State loggerFactory;

    @Inject
    EventLogger logger;

    // For Sync dialog
    private PendingTicketPresenter.PendingTicketListener syncListener;
    private String message;
    //Recent itineraries for the agency
    private ObservableList<RecentTicketPresenter> stopItems = new ObservableArrayList<>();
    /**
     * Starts true. The stops subscriber sets it from the loaded list when it completes, or to
     * false on error.
     */
    private boolean hasStops = true;
    //Itineraries section
    private ObservableList<RouteItemViewModel> routeItems = new ObservableArrayList<>();
    /**
     * Set by rescan, onForeground and onBackground. The next onHide starts the sync again and clears it.
     */
    private boolean needsRescan = false;
    /**
     * One callback per view model, reused by every location check, so each ready location leads
     * back to rescan on this instance.
     */
    private LocationPermissionPresenter.LocationCallback scanCallback = ScanRefreshListener.create(this);

    /**
     * The annotated fields and syncHelper.syncer are filled later by injection, so the constructor
     * cannot use them.
     */
    public TicketScanViewModel(TicketNavigator navigator, BookingState repository, ListItemsUseCase fetchStopsUseCase, ProductUseCase fetchRoutesUseCase, FilteredProductsUseCase fetchRouteUseCase) {
        this.repository = repository;
        this.navigator = navigator;
        this.fetchStopsUseCase = fetchStopsUseCase;
        this.fetchRoutesUseCase = fetchRoutesUseCase;
        this.fetchRouteUseCase = fetchRouteUseCase;
    }

    final void rescan() { //rescan on location changed
        needsRescan = true;
        startSync();
        // The sync starts before the scan, so the sync's progress dialog is already shown when the
        // Wi-Fi task starts.
        scanWifi();
    }

    public void setSyncListener(PendingTicketPresenter.PendingTicketListener syncListener) {
        this.syncListener = syncListener;
    }

    public void stopScanning() {
        // Only requests a location check; the scan itself starts from the callback once location
        // is ready.
        permissionHandler.checkLocation(scanCallback);
    }

    public void onInfoClicked(View view) {
        infoDialog.show();
    }


    @Override
    public void initState(Bundle extras) {
        super.initState(extras);
    }

    @Override
    public void onHide() {
        // The UI and booking state go back to their first-open values before any pending sync
        // starts, and recent tickets reload on every call.
        resetState();
        repository.reset();
        if(needsRescan) {
            needsRescan = false;
            startSync();
        }

        ListItemsUseCase.Request request = new ListItemsUseCase.Request();
        // The stops request always carries this fixed key, with the injected agency as user.
        request.key = "Mumbai";
        request.user = ticketType;

        // A new subscriber on each call; its results replace stopItems entirely.
        fetchStopsUseCase.execute(new TicketScanViewModel.StopsSubscriber(), request);
    }

    /** The screen as it first opens: no nearby buses, message, error or progress; scanning offered. */
    private void resetState() {
        routeItems.clear();
        setMessage(null);
        setErrorVisible(false);
        setProgressVisible(false);
        setScanVisible(true);
    }

    @Override
    public void onShow() {
        // Clears the booking state reference; route rows and recent-ticket presenters created
        // afterwards receive whatever this field then holds.
        repository = null;
    }

    public void onNewTicketClicked(View v) {
        // The tracking state is entered before the log entry is sent. The tap event follows, and
        // route selection then opens without finishing this screen.
        logger.enterState(loggerFactory);
        logger.sendEntry(logger.logMessage("FRESH_TICKET"));
        Event<OtherProductEvent> newTicketEvent =eventProvider.get();
        newTicketEvent.properties().setUITaps(OtherProductEvent.UITapValues.BT_TAP_NEW_TICKET.getValue());
        newTicketEvent.send();
        navigator.openRouteSelection(false);
    }

    /**
     * syncHelper.syncer must already be injected before this runs.
     */
    private void startSync() {
        syncHelper.sync();
    }

    public boolean getHasStops() {
        return hasStops;
    }

    public ObservableList<RecentTicketPresenter> getStopItems() {
        return stopItems;
    }

    public ObservableList<RouteItemViewModel> getRouteItems() {
        return routeItems;
    }

    /**
     * Each setter stores the value first and then notifies its binding id, so a bound view that
     * re-reads the getter on notification sees the new value; the UI flags below follow the same
     * pattern.
     */
    public void setHasStops(boolean hasStops) {
        this.hasStops = hasStops;
        notifyPropertyChanged(BR.initViews);
    }

    public int getEmptyMessageRes() {
        return BR.loadOfflineTrip;
    }

    private boolean scanVisible = true;

    public boolean getScanVisible() {
        return scanVisible;
    }

    private void setScanVisible(boolean scanVisible) {
        this.scanVisible = scanVisible;
        notifyPropertyChanged(BR.trafficToggle);
    }

    /**
     * Counts scanWifi calls over this view model's life and is reported in every scan event; after
     * three scans, both success and failure events carry 3.
     */
    private int refreshCount = 0;

    private boolean errorVisible = false;

    public boolean getErrorVisible() {
        return errorVisible;
    }

    private void setErrorVisible(boolean errorVisible) {
        this.errorVisible = errorVisible;
        notifyPropertyChanged(BR.initMap);
    }

    private boolean progressVisible = false;

    public boolean getProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean showProgress) {
        this.progressVisible = showProgress;
        notifyPropertyChanged(BR.setupToolbar);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        notifyPropertyChanged(BR.fetchItineraryStops);
    }

    @Override
    public void onForeground() {
        // Marks a sync for the next onHide and scans right away; no sync starts here.
        needsRescan = true;
        scanWifi();
    }

    @Override
    public void onBackground() {
        // Shows the location prompt with progress on and the scan button off, and leaves a sync
        // pending for the next onHide.
        needsRescan = true;
        setErrorVisible(false);
        setScanVisible(false);
        setMessage("Please turn on your location and try again");
        setProgressVisible(true);
    }

    public void onRescanClicked(View view) {
        // The location check does not wait for a result, so the scan UI is reset immediately.
        stopScanning();
        setScanVisible(true);
        setErrorVisible(false);
        setProgressVisible(false);
    }

    public void scanWifi() {
        // Looked up from the registered TicketingComponent on every call, so initComponent must
        // already have run. The cast throws ClassCastException if the component returns another
        // type.
        wifiController = (WifiChipHolder) ComponentLocator.getComponent(TicketingComponent.class).getIWifiAL();
        refreshCount++;
        // This view model is passed as both listeners, so results come back through
        // onScanResultsFound and failures through onCustomFailure.
        wifiController.startWifiTask(ticketType.getCompanyName(), ticketType.getAgencyConfig().getOrigin(), ticketType.getCompanyName(), navigator.getActivity(), Action.SCAN_AP, null, null, this, this);
    }

    @Override
    public ApEntry onScanResultsFound(List<ApEntry> apEntries) {
        // Entries that don't carry the agency prefix or don't parse are dropped before the
        // emptiness check.
        List<StopDirection> stops = mapScanResults(apEntries);
        if (stops.size() == 0) {
            logger.sendEntry(logger.logMessage("CUSTOM_FAILURE: "+ WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.toString()));
            // A log entry and a scan event both record the same not-found reason, with zero buses.
            logScanFailure(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.toString());
            showNoBusesFound();
        } else {
            FilteredProductsUseCase.FilterRequest fetchRouteRequest
                    = new FilteredProductsUseCase.FilterRequest();
            fetchRouteRequest.items = stops;
            // Route rows are built later, in RoutesSubscriber, once the use case emits.
            fetchRouteUseCase.execute(new RoutesSubscriber(), fetchRouteRequest);
        }
        // Always returns null; no single entry is picked here.
        return null;
    }

    private List<StopDirection> mapScanResults(List<ApEntry> apEntries) {
        List<StopDirection> stops = new ArrayList<>();
        // A null or empty scan list gives an empty result, which the caller treats as no buses
        // found.
        if (apEntries != null && apEntries.size() > 0) {
            for (ApEntry entry : apEntries) {
                String apName = entry.ssid;
                // The prefix check uses case-sensitive String.startsWith against the company name.
                if (apName.startsWith(ticketType.getCompanyName())) {
                    String stopName = extractStopName(apName, ticketType);
                    Direction direction = parseDirection(apName);
                    // An entry is kept only when both parts parsed; a null direction from fromCode
                    // drops it.
                    if(stopName != null && direction != null) {
                        StopDirection stop = new StopDirection(stopName, direction);
                        stops.add(stop);
                    }
                }
            }
        }
        return stops;
    }

    // The access point name is the company name, the stop name and a one-letter direction code
    public static String extractStopName(String apName, Agency2 ticketType) {
        // Strips the company prefix and the final character: with company name ABC, ABCStationN
        // gives Station. A name no longer than the company name returns null.
        return apName.length() > ticketType.getCompanyName().length() ? apName.substring(ticketType.getCompanyName().length(), apName.length()-1) : null;
    }

    public static Direction parseDirection(String apName) {
        // The last character is the code, N for ABCStationN, and Direction.fromCode maps it.
        String directionCode = apName.substring(apName.length() - 1);
        return Direction.fromCode(directionCode);
    }

    @Override
    public void onCustomFailure(WifiStateEvent stateEvent) {
        // Shows the same no-buses screen as an empty scan, then logs with the Wi-Fi state event as
        // the reason.
        showNoBusesFound();
        logger.sendEntry(logger.logMessage("CUSTOM_FAILURE: "+ stateEvent.toString()));
        logScanFailure(stateEvent.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-runs the location check with the same callback after any activity result, so a ready
        // location leads to rescan.
        permissionHandler.checkLocation(scanCallback);
    }

    private void showNoBusesFound() {
        // The message stays visible with progress on and both the scan and error flags off.
        setScanVisible(false);
        setErrorVisible(false);
        setMessage("Unable to detect buses near you");
        setProgressVisible(true);
    }

    private void logScanFailure(String reason) {
        Event<ScanEvent> event = scanEventProvider.get();
        // Failure events always report zero buses along with the reason text.
        event.properties().setRefreshCount(refreshCount);
        event.properties().setNoOfBusesFound(0);
        event.properties().setErrorReason(reason);
        event.send();
    }

    private void logScanSuccess(int busesFound) {
        Event<ScanEvent> event = scanEventProvider.get();
        event.properties().setRefreshCount(refreshCount);
        // Success events carry the route count and no error reason.
        event.properties().setNoOfBusesFound(busesFound);
        event.send();
    }

    /**
     * Receives matched routes from fetchRouteUseCase and rebuilds routeItems from them.
     */
    public final class RoutesSubscriber extends DefaultObserver<List<Route2>> {
        @Override
        public void onNext(List<Route2> routes) {
            onRoutesLoaded(routes);
        }

        public void onRoutesLoaded(List<Route2> routes) {
            // Forwards to DefaultObserver first, so a direct call to onRoutesLoaded still runs the
            // base handling.
            super.onNext(routes);

            // Old rows are cleared before the outcome is known, so a failed match leaves the list
            // empty.
            routeItems.clear();
            setScanVisible(false);
            setErrorVisible(false);
            if (routes != null && routes.size() > 0) {
                int j = 0;
                for (Route2 route : routes) {
                // Positions are 1-based and j ends as the count: three routes give rows 1, 2 and 3
                // and a success event with 3.
                ++j;
                routeItems.add(new RouteItemViewModel(navigator, repository, route,
                                eventProvider,j,logger));
                }
                setProgressVisible(false);
                logScanSuccess(j);
            } else {
                // A null or empty route list counts as a failure with its own reason.
                logScanFailure("ROUTE_NOT_FOUND_IN_DATABASE");
                showNoBusesFound();
            }
        }

        @Override
        public void onComplete() {
            super.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // A use-case error shows the same no-buses screen, with an exception reason.
            logScanFailure("EXCEPTION_IN_FETCHING_ROUTE");
            showNoBusesFound();
        }
    }

    /**
     * An inner class, so sync reads the outer navigator, agency and sync listener at call time;
     * its syncer comes from SyncHelperMembersInjector.
     */
    public class SyncHelper {

        @Inject
        PendingTicketPresenter syncer;

        public void sync() {
            // The dialog is shown before the check starts, and nothing in this class dismisses it.
            ProgressDialogUtils.show(false, navigator.getActivity(), "Syncing your last ticket");
            syncer.setActivity(navigator.getActivity());
            // The listener set by the activity must already be in place so the check's result
            // reaches it.
            syncer.startPendingTicketCheck(ticketType, syncListener);
        }
    }

    /**
     * Created together with the view model; the activity injects its syncer through the
     * TicketingComponent.
     */
    public SyncHelper syncHelper = new SyncHelper();

    public final class StopsSubscriber extends DefaultObserver<List<RecentTicket>> {
        @Override
        public void onNext(List<RecentTicket> stops) {
            onStopsLoaded(stops);
        }

        public void onStopsLoaded(List<RecentTicket> recentTickets) {
            super.onNext(recentTickets);

            // The previous list is cleared first, and a null list throws NullPointerException in
            // the loop.
            stopItems.clear();
            for (RecentTicket recentTicket : recentTickets)  {
                RecentTicketPresenter presenter = new RecentTicketPresenter(recentTicket, navigator, repository, eventProvider, fetchRoutesUseCase);
                // Each presenter is injected from the registered TicketingComponent before it
                // joins the bound list.
                ComponentLocator.getComponent(TicketingComponent.class).inject(presenter);
                stopItems.add(presenter);
            }

            notifyPropertyChanged(BR.readIntentExtras);
        }

        @Override
        public void onComplete() {
            super.onComplete();
            // hasStops follows the list only on completion, so an empty load sets it to false.
            setHasStops(!stopItems.isEmpty());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // On error hasStops becomes false, even if earlier items are still in stopItems.
            setHasStops(false);
        }
    }
}
