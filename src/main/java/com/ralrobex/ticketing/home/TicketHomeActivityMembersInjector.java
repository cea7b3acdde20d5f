/*
 * Dagger members injector for the home activity. The constructor stores one provider per injected
 * field, and injectFields reads each provider once to set the scan view model, agency and logger
 * fields. The create method and the constructor give the same injector, and injectMembers is the
 * untyped entry point.
 */
package com.ralrobex.ticketing.home;

import dagger.MembersInjector;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.EventLogger;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link TicketHomeActivity}
 */
public final class TicketHomeActivityMembersInjector implements MembersInjector {
  private final Provider<TicketScanViewModel> scanViewModelProvider;
  private final Provider<Agency2> ticketTypeProvider;
  private final Provider<EventLogger> loggerProvider;

  @Override
  public void injectMembers(Object instance) {
    // Casts to the activity type, so any other object fails with ClassCastException.
    injectFields((TicketHomeActivity) instance);
  }

  public TicketHomeActivityMembersInjector(
      Provider<TicketScanViewModel> scanViewModelProvider,
      Provider<Agency2> ticketTypeProvider,
      Provider<EventLogger> loggerProvider) {
    // These asserts run only when JVM assertions are enabled; without them, a null provider shows
    // up as a NullPointerException at injection time.
    assert scanViewModelProvider != null;
    this.scanViewModelProvider = scanViewModelProvider;
    assert ticketTypeProvider != null;
    this.ticketTypeProvider = ticketTypeProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  public static MembersInjector<TicketHomeActivity> create(
      Provider<TicketScanViewModel> scanViewModelProvider,
      Provider<Agency2> ticketTypeProvider,
      Provider<EventLogger> loggerProvider) {
    return new TicketHomeActivityMembersInjector(
        scanViewModelProvider, ticketTypeProvider, loggerProvider);
  }

  public void injectFields(TicketHomeActivity instance) {
    if (instance == null) {
      // A null target fails here, before any field is written.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scanViewModel = scanViewModelProvider.get();
    instance.ticketType = ticketTypeProvider.get();
    instance.logger = loggerProvider.get();
  }
}
