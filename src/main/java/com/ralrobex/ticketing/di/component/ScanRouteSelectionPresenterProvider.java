/*
 * Creates a ScanRouteSelectionViewModel on each get() call from booking state, navigator and a
 * filtered-products use case taken from their providers. These go, with a members injector, to
 * TicketingModule.provideScanRouteSelectionPresenter. It mirrors the route-selection provider but
 * swaps the products use case for the filtered one, the same type the home view model receives.
 * The module builds the view model and then injects its members; a null result raises a
 * NullPointerException.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ticketing.routeselection.ScanRouteSelectionViewModel;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScanRouteSelectionPresenterProvider implements Factory<ScanRouteSelectionViewModel> {
  private final TicketingModule module;
  private final Provider<BookingState> bookingStateProvider;
  private final Provider<TicketNavigator> navigatorProvider;
  private final Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider;
  /**
   * Reused for every view model built; the module calls injectMembers on each new instance right
   * after its constructor returns.
   */
  private final MembersInjector<ScanRouteSelectionViewModel> membersInjector;

  public ScanRouteSelectionPresenterProvider(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider,
      MembersInjector<ScanRouteSelectionViewModel> membersInjector) {
    assert module != null;
    this.module = module;
    assert bookingStateProvider != null;
    this.bookingStateProvider = bookingStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert filteredProductsUseCaseProvider != null;
    this.filteredProductsUseCaseProvider = filteredProductsUseCaseProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public ScanRouteSelectionViewModel get() {
    // Each provider is queried on every call, so whether booking state is shared between screens
    // depends on how its provider is bound.
    return Preconditions.checkNotNull(module.provideScanRouteSelectionPresenter(
        bookingStateProvider.get(),
        navigatorProvider.get(),
        filteredProductsUseCaseProvider.get(),
        membersInjector), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ScanRouteSelectionViewModel> create(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider,
      MembersInjector<ScanRouteSelectionViewModel> membersInjector) {
    return new ScanRouteSelectionPresenterProvider(module, bookingStateProvider, navigatorProvider, filteredProductsUseCaseProvider, membersInjector);
  }
}
