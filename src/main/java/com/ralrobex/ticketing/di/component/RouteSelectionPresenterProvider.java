/*
 * Creates a RouteSearchViewModel for each get() call by resolving booking state, navigator and
 * products use case from their providers. These are handed, together with a members injector, to
 * TicketingModule.provideRouteSelectionPresenter. The module constructs the view model and injects
 * its members before returning it. A null return is rejected with a NullPointerException.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.domain.slab.ProductsUseCase;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ticketing.routeselection.RouteSearchViewModel;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouteSelectionPresenterProvider implements Factory<RouteSearchViewModel> {
  private final TicketingModule module;
  private final Provider<BookingState> bookingStateProvider;
  private final Provider<TicketNavigator> navigatorProvider;
  private final Provider<ProductsUseCase> productsUseCaseProvider;
  private final MembersInjector<RouteSearchViewModel> membersInjector;

  public RouteSelectionPresenterProvider(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<ProductsUseCase> productsUseCaseProvider,
      MembersInjector<RouteSearchViewModel> membersInjector) {
    // Java asserts are disabled by default, so these checks only guard against null arguments in
    // runs with assertions enabled.
    assert module != null;
    this.module = module;
    assert bookingStateProvider != null;
    this.bookingStateProvider = bookingStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert productsUseCaseProvider != null;
    this.productsUseCaseProvider = productsUseCaseProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public RouteSearchViewModel get() {
    // Dependencies are resolved afresh on each call, left to right, before the module method runs;
    // the same injector instance is reused for every view model.
    return Preconditions.checkNotNull(module.provideRouteSelectionPresenter(
        bookingStateProvider.get(),
        navigatorProvider.get(),
        productsUseCaseProvider.get(),
        membersInjector), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RouteSearchViewModel> create(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<ProductsUseCase> productsUseCaseProvider,
      MembersInjector<RouteSearchViewModel> membersInjector) {
    return new RouteSelectionPresenterProvider(module, bookingStateProvider, navigatorProvider, productsUseCaseProvider, membersInjector);
  }
}
