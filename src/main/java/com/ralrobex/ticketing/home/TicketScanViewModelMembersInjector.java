/*
 * Dagger members injector for the scan view model. The constructor keeps nine providers, and
 * injectFields sets nine fields: seven with one get() call each, and the two event fields with the
 * providers themselves. Keeping the providers lets the view model draw a separate event each time
 * it sends analytics. The syncHelper field is filled separately by its own injector.
 */
package com.ralrobex.ticketing.home;

import android.app.Activity;

import dagger.MembersInjector;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.conductor.LocationPermissionPresenter;
import com.ralrobex.logger.AnalyticsClient;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.logger.Tracking;
import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;
import com.ralrobex.logger.analytics.ScanEvent;
import com.ralrobex.ticketing.info.TicketInfoDialog;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link TicketScanViewModel}
 */
public final class TicketScanViewModelMembersInjector implements MembersInjector {
  private final Provider<AnalyticsClient> analyticsClientProvider;
  private final Provider<Activity> activityProvider;
  private final Provider<LocationPermissionPresenter> permissionHandlerProvider;
  private final Provider<Agency2> ticketTypeProvider;
  private final Provider<TicketInfoDialog> infoDialogProvider;
  private final Provider<Event<OtherProductEvent>> eventProvider;
  private final Provider<Event<ScanEvent>> scanEventProvider;
  private final Provider<Tracking.State> loggerFactoryProvider;
  private final Provider<EventLogger> loggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // An argument that is not the view model fails with ClassCastException.
    injectFields((TicketScanViewModel) instance);
  }

  public TicketScanViewModelMembersInjector(
      Provider<AnalyticsClient> analyticsClientProvider,
      Provider<Activity> activityProvider,
      Provider<LocationPermissionPresenter> permissionHandlerProvider,
      Provider<Agency2> ticketTypeProvider,
      Provider<TicketInfoDialog> infoDialogProvider,
      Provider<Event<OtherProductEvent>> eventProvider,
      Provider<Event<ScanEvent>> scanEventProvider,
      Provider<Tracking.State> loggerFactoryProvider,
      Provider<EventLogger> loggerProvider) {
    // Each assert runs only with JVM assertions enabled; without them, a null provider surfaces as
    // a NullPointerException inside injectFields.
    assert analyticsClientProvider != null;
    this.analyticsClientProvider = analyticsClientProvider;
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert permissionHandlerProvider != null;
    this.permissionHandlerProvider = permissionHandlerProvider;
    assert ticketTypeProvider != null;
    this.ticketTypeProvider = ticketTypeProvider;
    assert infoDialogProvider != null;
    this.infoDialogProvider = infoDialogProvider;
    assert eventProvider != null;
    this.eventProvider = eventProvider;
    assert scanEventProvider != null;
    this.scanEventProvider = scanEventProvider;
    assert loggerFactoryProvider != null;
    this.loggerFactoryProvider = loggerFactoryProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Static entry that returns the same injector as the constructor; arguments must follow the
   * constructor's order.
   */
  public static MembersInjector<TicketScanViewModel> create(
      Provider<AnalyticsClient> analyticsClientProvider,
      Provider<Activity> activityProvider,
      Provider<LocationPermissionPresenter> permissionHandlerProvider,
      Provider<Agency2> ticketTypeProvider,
      Provider<TicketInfoDialog> infoDialogProvider,
      Provider<Event<OtherProductEvent>> eventProvider,
      Provider<Event<ScanEvent>> scanEventProvider,
      Provider<Tracking.State> loggerFactoryProvider,
      Provider<EventLogger> loggerProvider) {
    return new TicketScanViewModelMembersInjector(
        analyticsClientProvider,
        activityProvider,
        permissionHandlerProvider,
        ticketTypeProvider,
        infoDialogProvider,
        eventProvider,
        scanEventProvider,
        loggerFactoryProvider,
        loggerProvider);
  }

  public void injectFields(TicketScanViewModel instance) {
    if (instance == null) {
      // A null target fails here, before any field is written.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // eventManager, activity and permissionHandler are not declared in the view model class
    // itself, so they belong to its superclass; stopScanning and onActivityResult call
    // permissionHandler.
    instance.eventManager = analyticsClientProvider.get();
    instance.activity = activityProvider.get();
    instance.permissionHandler = permissionHandlerProvider.get();
    instance.ticketType = ticketTypeProvider.get();
    instance.infoDialog = infoDialogProvider.get();
    // Stored as providers rather than resolved, so each send in the view model calls get() again.
    instance.eventProvider = eventProvider;
    instance.scanEventProvider = scanEventProvider;
    // Resolved once here; the view model reuses this tracking state on every new-ticket tap.
    instance.loggerFactory = loggerFactoryProvider.get();
    instance.logger = loggerProvider.get();
  }
}
