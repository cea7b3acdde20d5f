/*
 * Sets every injected field of ScanRouteSelectionViewModel, including the ones it inherits, from
 * eight Dagger providers. Most values are resolved once with get(), but the two event providers
 * are stored whole, so the view model calls get() for each analytics event it sends. The stored
 * ticket config, info dialog and loggers are then used by the scan, failure and report-error
 * paths.
 */
package com.ralrobex.ticketing.routeselection;

import android.app.Activity;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.ScanEvent;
import com.ralrobex.ticketing.info.TicketInfoDialog;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Also fills inherited fields: eventManager, activity and permissionHandler. permissionHandler
 * must be set before initState runs, and initState calls checkLocation on it.
 */
public final class ScanRouteSelectionViewModelInjector implements MembersInjector<ScanRouteSelectionViewModel> {
  private final Provider<AnalyticsClient> loggerProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<LocationPermissionPresenter> schedulerProvider;
  private final Provider<Event<OtherProductEvent>> eventProvider;
  private final Provider<Event<ScanEvent>> scanEventProvider;
  private final Provider<Agency2> ticketConfigProvider;
  private final Provider<TicketInfoDialog> scannerProvider;
  private final Provider<EventLogger> eventFactoryProvider;

  public ScanRouteSelectionViewModelInjector(Provider<AnalyticsClient> loggerProvider,
      Provider<Activity> activityProvider,
      Provider<LocationPermissionPresenter> schedulerProvider,
      Provider<Event<OtherProductEvent>> eventProvider,
      Provider<Event<ScanEvent>> scanEventProvider, Provider<Agency2> ticketConfigProvider,
      Provider<TicketInfoDialog> scannerProvider, Provider<EventLogger> eventFactoryProvider) {
    // Asserts act only with assertions enabled; without them a null provider is stored unchecked.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert eventProvider != null;
    this.eventProvider = eventProvider;
    assert scanEventProvider != null;
    this.scanEventProvider = scanEventProvider;
    assert ticketConfigProvider != null;
    this.ticketConfigProvider = ticketConfigProvider;
    assert scannerProvider != null;
    this.scannerProvider = scannerProvider;
    assert eventFactoryProvider != null;
    this.eventFactoryProvider = eventFactoryProvider;
  }

  @Override
  public void injectMembers(ScanRouteSelectionViewModel instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // loggerProvider is asked twice, for eventManager and for logger; each field gets whatever
    // that provider returns on its own call.
    instance.eventManager = loggerProvider.get();
    instance.activity = activityProvider.get();
    // schedulerProvider supplies the LocationPermissionPresenter that initState and
    // onActivityResult pass the scan callback to.
    instance.permissionHandler = schedulerProvider.get();
    // Stored as providers: sendUiTapEvent, sendScanErrorEvent and sendScanResultEvent each call
    // get() per event.
    instance.eventProvider = eventProvider;
    instance.scanEventProvider = scanEventProvider;
    // startScan and buildRouteList read the company name from this config, so a scan started
    // before injection would fail on null.
    instance.ticketConfig = ticketConfigProvider.get();
    // scannerProvider supplies the dialog that onInfoClicked shows.
    instance.infoDialog = scannerProvider.get();
    instance.logger = loggerProvider.get();
    // Used for the log entries written on custom failures, on scans with no matching access point
    // and on report-error taps.
    instance.eventFactory = eventFactoryProvider.get();
  }

  public static MembersInjector<ScanRouteSelectionViewModel> create(
      Provider<AnalyticsClient> loggerProvider, Provider<Activity> activityProvider,
      Provider<LocationPermissionPresenter> schedulerProvider,
      Provider<Event<OtherProductEvent>> eventProvider,
      Provider<Event<ScanEvent>> scanEventProvider, Provider<Agency2> ticketConfigProvider,
      Provider<TicketInfoDialog> scannerProvider, Provider<EventLogger> eventFactoryProvider) {
    return new ScanRouteSelectionViewModelInjector(loggerProvider, activityProvider, schedulerProvider, eventProvider, scanEventProvider, ticketConfigProvider, scannerProvider, eventFactoryProvider);
  }
}
