/*
 * Fills TicketRouteSelectionActivity's view model and ticket config from Dagger providers, each
 * resolved once per injection. The config decides isSessionValid and getCompany, and the view
 * model is what getNavigationHandler returns.
 */
package com.ralrobex.ticketing.routeselection;

import com.ralrobex.domain.agency.Agency2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketRouteSelectionActivityInjector implements MembersInjector<TicketRouteSelectionActivity> {
  private final Provider<RouteSearchViewModel> routeSearchViewModelProvider;
  private final Provider<Agency2> ticketConfigProvider;

  public TicketRouteSelectionActivityInjector(
      Provider<RouteSearchViewModel> routeSearchViewModelProvider,
      Provider<Agency2> ticketConfigProvider) {
    assert routeSearchViewModelProvider != null;
    this.routeSearchViewModelProvider = routeSearchViewModelProvider;
    assert ticketConfigProvider != null;
    this.ticketConfigProvider = ticketConfigProvider;
  }

  @Override
  public void injectMembers(TicketRouteSelectionActivity instance) {
    // A null activity is rejected before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.routeSearchViewModel = routeSearchViewModelProvider.get();
    // If the provider returns null, isSessionValid reports false just as when injection is
    // skipped.
    instance.ticketConfig = ticketConfigProvider.get();
  }

  public static MembersInjector<TicketRouteSelectionActivity> create(
      Provider<RouteSearchViewModel> routeSearchViewModelProvider,
      Provider<Agency2> ticketConfigProvider) {
    // The factory form of the constructor; it adds no checks of its own.
    return new TicketRouteSelectionActivityInjector(routeSearchViewModelProvider, ticketConfigProvider);
  }
}
