/*
 * Fills TicketScanRouteSelectionActivity's scanViewModel and ticketConfig from Dagger providers,
 * each resolved once per call. The launcher injection in setUpViews reads scanViewModel, so this
 * field must be filled before it.
 */
package com.ralrobex.ticketing.routeselection;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketScanRouteSelectionActivityInjector implements MembersInjector<TicketScanRouteSelectionActivity> {
  private final Provider<ScanRouteSelectionViewModel> scanViewModelProvider;
  private final Provider<Agency2> ticketConfigProvider;

  public TicketScanRouteSelectionActivityInjector(
      Provider<ScanRouteSelectionViewModel> scanViewModelProvider,
      Provider<Agency2> ticketConfigProvider) {
    assert scanViewModelProvider != null;
    this.scanViewModelProvider = scanViewModelProvider;
    assert ticketConfigProvider != null;
    this.ticketConfigProvider = ticketConfigProvider;
  }

  @Override
  public void injectMembers(TicketScanRouteSelectionActivity instance) {
    // A null activity is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scanViewModel = scanViewModelProvider.get();
    // A null config here leaves isSessionValid false and getCompany null.
    instance.ticketConfig = ticketConfigProvider.get();
  }

  public static MembersInjector<TicketScanRouteSelectionActivity> create(
      Provider<ScanRouteSelectionViewModel> scanViewModelProvider,
      Provider<Agency2> ticketConfigProvider) {
    // The factory form of the constructor; it adds no checks.
    return new TicketScanRouteSelectionActivityInjector(scanViewModelProvider, ticketConfigProvider);
  }
}
