/*
 * Builds a TicketScanViewModel on demand: get() takes one value from each of five dependency
 * providers and passes them, with a members injector, to TicketingModule.provideHomePresenter,
 * which constructs the view model and then injects its members. Each call therefore produces a
 * separate instance. The constructor and the static create method only store the providers. A null
 * from the module surfaces as a NullPointerException carrying a fixed message.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.domain.slab.FilteredProductsUseCase;
import com.ralrobex.domain.slab.ListItemsUseCase;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.route.BookingState;
import com.ralrobex.ticketing.home.TicketScanViewModel;
import com.ralrobex.ticketing.navigation.TicketNavigator;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HomePresenterProvider implements Factory<TicketScanViewModel> {
  private final TicketingModule module;
  private final Provider<BookingState> bookingStateProvider;
  private final Provider<TicketNavigator> navigatorProvider;
  private final Provider<ListItemsUseCase> listItemsUseCaseProvider;
  private final Provider<ProductUseCase> productUseCaseProvider;
  private final Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider;
  /**
   * Passed through to the module, which applies it after construction, so fields set by injection
   * are not yet available inside the view model's constructor.
   */
  private final MembersInjector<TicketScanViewModel> membersInjector;

  public HomePresenterProvider(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<ListItemsUseCase> listItemsUseCaseProvider,
      Provider<ProductUseCase> productUseCaseProvider,
      Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider,
      MembersInjector<TicketScanViewModel> membersInjector) {
    // Assertions are off unless the JVM enables them, so in normal runs a null provider here goes
    // unnoticed until get().
    assert module != null;
    this.module = module;
    assert bookingStateProvider != null;
    this.bookingStateProvider = bookingStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert listItemsUseCaseProvider != null;
    this.listItemsUseCaseProvider = listItemsUseCaseProvider;
    assert productUseCaseProvider != null;
    this.productUseCaseProvider = productUseCaseProvider;
    assert filteredProductsUseCaseProvider != null;
    this.filteredProductsUseCaseProvider = filteredProductsUseCaseProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public TicketScanViewModel get() {
    // The Provider.get() calls run left to right before the module is entered, so a failure in any
    // dependency aborts the build before a view model exists.
    return Preconditions.checkNotNull(module.provideHomePresenter(
        bookingStateProvider.get(),
        navigatorProvider.get(),
        listItemsUseCaseProvider.get(),
        productUseCaseProvider.get(),
        filteredProductsUseCaseProvider.get(),
        membersInjector), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TicketScanViewModel> create(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<ListItemsUseCase> listItemsUseCaseProvider,
      Provider<ProductUseCase> productUseCaseProvider,
      Provider<FilteredProductsUseCase> filteredProductsUseCaseProvider,
      MembersInjector<TicketScanViewModel> membersInjector) {
    return new HomePresenterProvider(module, bookingStateProvider, navigatorProvider, listItemsUseCaseProvider, productUseCaseProvider, filteredProductsUseCaseProvider, membersInjector);
  }
}
