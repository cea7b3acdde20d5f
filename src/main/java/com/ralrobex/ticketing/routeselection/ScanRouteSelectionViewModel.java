package com.ralrobex.ticketing.routeselection;

import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.view.View;

import com.ralrobex.di.ComponentLocator;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.route.Direction;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.route.StopDirection;
import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.ScanEvent;
import com.ralrobex.ticketing.BR;
import com.ralrobex.ticketing.R;
import com.ralrobex.ticketing.di.TicketingComponent;
import com.ralrobex.ticketing.info.TicketInfoDialog;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ui.SmartSwitchActivity;
import com.ralrobex.usecase.DefaultObserver;
import com.ralrobex.utils.ProgressDialogUtils;
import com.ralrobex.wifi.WifiChipHolder;
import com.ralrobex.wifi.interactor.ApEntry;
import com.ralrobex.wifi.state.Action;
import com.ralrobex.wifi.state.WifiStateEvent;
import com.zallevik.ticket.FeedbackPresenter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Model for the route search lookup screen.
 * <p/>
 * Responsible for matching the scan results from the active wifi APs in the model.
 *
 */
public class ScanRouteSelectionViewModel extends SmartSwitchActivity {

    /**
     * Stores the selected route.
     */
    private BookingState routeSelector;

    /**
     * Handles the launching of the next screen.
     */
    private TicketNavigator host;

    /**
     * Looks up the routes found by the scan.
     */
    private FilteredProductsUseCase routeScanner;

    /**
     * Our collection of {@link RouteItemViewModel} objects.
     * This is the collection we lookup our routes in.
     */
    private ObservableList<RouteItemViewModel> routes;

    /**
     * Indicates whether we're currently loading all the routes.
     */
    private boolean inProgress = true;

    /**
     * Indicates whether the retry option is shown.
     */
    private boolean retrying = false;

    /**
     * Indicates whether we are doing a route lookup.
     */
    private boolean routeLookupActive = false;

    /**
     * Counts the scans started.
     */
    private int refreshCount = 0;

    /**
     * Restarts the scan when location is ready.
     */
    private LocationPermissionPresenter.LocationCallback scanCallback;

    /**
     * The event generator.
     */
    @Inject
    javax.inject.Provider<Event<OtherProductEvent>> eventProvider;
    @Inject
    javax.inject.Provider<Event<ScanEvent>> scanEventProvider;

    /**
     * The ticketing config.
     */
    @Inject
    Agency2 ticketConfig;

    /**
     * The info dialog.
     */
    @Inject
    TicketInfoDialog infoDialog;

    @Inject
    EventLogger eventFactory;

    @Inject
    AnalyticsClient logger;

    /**
     * Creates a new instance of the {@link ScanRouteSelectionViewModel} class.
     *
     * @param locationnavigator the navigation portal.
     * @param selector          the view state.
     * @param loader            the route loader.
     */
    public ScanRouteSelectionViewModel(TicketNavigator locationnavigator, BookingState selector, FilteredProductsUseCase loader) {
        this.routeSelector = selector;
        this.host = locationnavigator;
        this.routeScanner = loader;
        // Created once. Each route result clears it and refills it.
        this.routes = new ObservableArrayList<>();

        // set.
        this.scanCallback = ScanRefreshCallback.create(this);
    }

    /**
     * Restarts the scan once the location callback fires.
     */
    final void retryScan() {
        // Entry point for ScanRefreshCallback. Each call is counted in refreshCount.
        this.startScan();
    }

    /**
     * Called when the view model is initialized.
     */
    @Override
    public void initState(Bundle savedInstanceState) {

        // No scan starts here. It waits for permissionHandler to report location ready, and
        // ScanRefreshCallback then calls retryScan.
        notifyPropertyChanged(BR.setupToolbar);

        // register our scan callback.
        permissionHandler.checkLocation(this.scanCallback);
    }

    @Override
    public void onHide() {
        // Runs on every resume: a route chosen before is released, so the user picks again.
        routeSelector.reset();
    }

    /**
     * Sends the back-press event.
     */
    @Override
    public void onEnter() {
        // A fresh event is drawn for each tap.
        this.sendUiTapEvent(OtherProductEvent.UITapValues.BT_BUS_NUMBER_BACK_PRESS);
    }

    /**
     * Handles clicks of the info button.
     */
    public void onInfoClicked(View view) {
        this.infoDialog.show();
    }

    /**
     * @return a flag on whether the retry option is shown.
     */
    public boolean getRetrying() {
        return this.retrying;
    }

    /**
     * Updates the retry flag for presentation.
     *
     * @param value a flag on whether the retry option is shown.
     */
    public void setRetrying(boolean value) {
        this.retrying = value;
        // Public, so bound views can change it. It notifies on every call, even when the value is
        // unchanged.
        notifyPropertyChanged(BR.retryVisible);
    }

    /**
     * Updates the in progress flag for presentation.
     *
     * @param value the route scanning in progress state.
     */
    private void setInProgress(boolean value) {
        this.inProgress = value;

        notifyPropertyChanged(BR.setupToolbar);
        notifyPropertyChanged(BR.listVisible);
    }

    /**
     * @return whether to show all routes.
     */
    public boolean isShowAllRoutes() {
        // The resource is read through the host activity on each call.
        return host.getActivity().getResources().getBoolean(R.bool.SHOW_ALL_ROUTES);
    }

    /**
     * @return whether we're in the scanning screen state.
     */
    public boolean getInProgress() {
        return this.inProgress;
    }

    /**
     * Delegate to the {@link ObservableList} of routes.
     *
     * @return the collection of routes.
     */
    public ObservableList<RouteItemViewModel> getRoutes() {
        return this.routes;
    }

    /**
     * @return whether no route is listed, so the empty state shows instead of the list.
     */
    public boolean isEmpty() {
        return this.routes.isEmpty();
    }

    /**
     * @return a binding variable id.
     */
    public int getHintResId() {
        return BR.item;
    }

    /**
     * Opens the feedback screen for error reports.
     */
    public class ScanRouteLauncher {
        /**
         * Filled by ScanRouteLauncherInjector, and null until then.
         */
        @Inject
        FeedbackPresenter navigator;

        public void launch() {
            // Opens feedback from the host activity.
            navigator.openFeedback(host.getActivity());
        }
    }

    /**
     * Registers the scan callback again after an activity result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Location is requested again after any activity result, whatever the request and result
        // codes. This can start another scan through the same callback.
        permissionHandler.checkLocation(scanCallback);
    }

    /**
     * @return whether a route lookup is active.
     */
    public boolean getRouteLookupActive() {
        return this.routeLookupActive;
    }

    /**
     * Updates whether we're looking up routes.
     *
     * @param value the route lookup active state.
     */
    private void setRouteLookupActive(boolean value) {
        this.routeLookupActive = value;
        notifyPropertyChanged(BR.trafficToggle);
    }

    /**
     * Starts a scan.
     */
    @Override
    public void onForeground() {
        // Scans can start both here and from the location callback, and each start increments
        // refreshCount.
        this.startScan();
    }

    /**
     * Dismisses the progress dialog and finishes the activity.
     */
    @Override
    public void onBackground() {
        // Going to the background finishes the screen, and the scan is not resumed later.
        ProgressDialogUtils.dismiss();
        host.getActivity().finish();
    }

    /**
     * @return the brand colour resources.
     */
    public int[] getTableColumnIds() {
        return new int[]{R.color.col_brand};
    }

    /**
     * Shows the routes found for the scan results.
     */
    public final class ScanRouteListSubscriber extends DefaultObserver<List<Route2>> {
        @Override
        public void onNext(List<Route2> routeList) {
            onRoutesLoaded(routeList);
        }

        public void onRoutesLoaded(List<Route2> routeList) {
            int position = 0;

            super.onNext(routeList);

            // reset.
            routes.clear();

            // mark the interface.
            setRetrying(false);
            // Flags are reset before the outcome is known. On an empty result, showScanFailure
            // turns retrying back on.
            setInProgress(false);
            setRouteLookupActive(false);

            // A null or empty list counts as a failure, with reason ROUTE_NOT_FOUND_IN_DATABASE.
            if (routeList == null || routeList.size() <= 0) {
                sendScanErrorEvent("ROUTE_NOT_FOUND_IN_DATABASE");
                showScanFailure();
            } else {
                for (Route2 route : routeList) {
                    // Positions count from 1 here. After the loop, position equals the number of
                    // routes, e.g. 3 routes give 3, which is the value reported as the result
                    // count.
                    position++;
                    routes.add(new RouteItemViewModel(host, routeSelector, route, true, eventProvider, position, eventFactory));
                }

                // generate an event on how many results we found.
                sendScanResultEvent(position);
            }
        }

        @Override
        public void onComplete() {
            // Completion changes no state. The UI is settled in onNext or onError.
            super.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);

            // Every failure is reported with one fixed reason, whatever the exception.
            sendScanErrorEvent("EXCEPTION_IN_FETCHING_ROUTE");
            showScanFailure();
        }
    }

    /**
     * Logs the failure and shows the scan failure state.
     *
     * @param errorEvent the failure event code.
     */
    @Override
    public void onCustomFailure(WifiStateEvent errorEvent) {
        // Same logging, event and failure state as onScanResultsFound uses when no access point
        // matches.
        eventFactory.sendEntry(eventFactory.logMessage("CUSTOM_FAILURE: " + errorEvent.toString()));
        this.sendScanErrorEvent(errorEvent.toString());
        this.showScanFailure();
    }

    /**
     * @param scanResult the list of scan results from performing a scan.
     * @return always null.
     */
    @Override
    public ApEntry onScanResultsFound(List<ApEntry> scanResult) {
        // If no SSID yields a route, routes are never queried and the AP-not-found failure is
        // shown. The return value is always null, and outcomes are delivered through the
        // subscriber or the failure state.
        List<StopDirection> items = this.buildRouteList(scanResult);
        if (items.size() == 0) {
            eventFactory.sendEntry(eventFactory.logMessage("CUSTOM_FAILURE: " + WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.toString()));
            this.sendScanErrorEvent(WifiStateEvent.AS_4Ca__CONDUCTOR_AP_NOT_FOUND.toString());
            this.showScanFailure();
        } else {
            FilteredProductsUseCase.FilterRequest request = new FilteredProductsUseCase.FilterRequest();
            request.items = items;

            // Each scan result gets a new subscriber.
            routeScanner.execute(new ScanRouteListSubscriber(), request);
        }

        return null;
    }

    /**
     * Starts a {@link Action#SCAN_AP} scan.
     */
    public void startScan() {
        // Counted before starting, so events report the attempt in progress; the first scan
        // reports 1.
        this.refreshCount++;
        // The controller is fetched from the component again on every scan.
        this.wifiController = (WifiChipHolder) ComponentLocator.getComponent(TicketingComponent.class).getIWifiAL();

        this.wifiController.startWifiTask(ticketConfig.getCompanyName(), ticketConfig.getAgencyConfig().getOrigin(),
                ticketConfig.getCompanyName(), host.getActivity(), Action.SCAN_AP, null, null, this, this);
    }

    /**
     * Whenever the user clicks on the "Report Error" button.
     */
    public void onReportErrorClicked(View view) {
        eventFactory.sendEntry(eventFactory.logMessage("REPORT_ERROR"));
        this.sendUiTapEvent(OtherProductEvent.UITapValues.BT_TAP_UPFRONT_SCAN_ERROR);

        // The launcher's navigator is set only when TicketScanRouteSelectionActivity injects it.
        // Before that, launch has no navigator.
        this.launcher.launch();
    }

    /**
     * @param scanResults the scan results in the model.
     * @return the list of {@link StopDirection} instances.
     */
    private List<StopDirection> buildRouteList(List<ApEntry> scanResults) {
        List<StopDirection> items = new ArrayList<>();

        // A null or empty scan list yields no items.
        if (scanResults != null && scanResults.size() > 0) {
            for (ApEntry res : scanResults) {
                String ssid = res.ssid;
                // SSIDs not starting with the company name are ignored. The expected form is
                // company name, route name, then one direction character.
                if (ssid.startsWith(this.ticketConfig.getCompanyName())) {
                    String routeName = this.extractRouteName(ssid, this.ticketConfig);
                    Direction routeLetterCode = this.parseRouteType(ssid);
                    // Entries whose route name or direction is null are skipped.
                    if (routeName != null && routeLetterCode != null) {
                        items.add(new StopDirection(routeName, routeLetterCode));
                    }
                }
            }
        }

        return items;
    }

    /**
     * Utility method for route name extraction.
     *
     * @param ssid    a scan result string.
     * @param tConfig the ticketing config.
     * @return the route name.
     */
    public static String extractRouteName(String ssid, Agency2 tConfig) {
        // The SSID must be longer than the company name, or null is returned. With company "XX",
        // "XX12B" gives substring(2, 4) = "12". An SSID exactly one character longer gives an
        // empty name, not null.
        return ssid.length() > tConfig.getCompanyName().length() ? ssid.substring(tConfig.getCompanyName().length(), ssid.length() - 1) : null;
    }

    /**
     * Utility method for route direction extraction.
     *
     * @param ssid a scan result string.
     * @return the route direction.
     */
    public static Direction parseRouteType(String ssid) {
        // Uses only the final character. An empty ssid makes substring(-1) throw.
        return Direction.fromCode(ssid.substring(ssid.length() - 1));
    }

    /**
     * @param error the error message.
     * Sends an event to mark the scanner has failed.
     */
    private void sendScanErrorEvent(String error) {
        Event<ScanEvent> event = this.scanEventProvider.get();
        event.properties().setRefreshCount(this.refreshCount);
        // Error events always report zero buses.
        event.properties().setNoOfBusesFound(0);
        event.properties().setErrorReason(error);
        event.send();
    }

    /**
     * Sends an event with the number of buses found.
     *
     * @param count the count of buses.
     */
    private void sendScanResultEvent(int count) {
        Event<ScanEvent> event = this.scanEventProvider.get();
        event.properties().setRefreshCount(this.refreshCount);
        event.properties().setNoOfBusesFound(count);
        event.send();
    }

    /**
     * Sends a UI tap event.
     *
     * @param value the value of the button tap.
     */
    private void sendUiTapEvent(OtherProductEvent.UITapValues value) {
        Event<OtherProductEvent> event = eventProvider.get();
        event.properties().setUITaps(value.getValue());
        event.send();
    }

    /**
     * Opens the feedback screen.
     */
    public ScanRouteLauncher launcher = new ScanRouteLauncher();

    /**
     * Shows the scan failure state.
     */
    public void showScanFailure() {
        // Shows retry and hides both progress states, notifying each binding.
        this.setRouteLookupActive(false);
        this.setRetrying(true);
        this.setInProgress(false);
    }

    /**
     * Opens the route selection.
     */
    public void onRetryClicked(View view) {
        // Retry navigates through host.openRouteSelection and does not call startScan again.
        this.host.openRouteSelection(true);
    }
}
