/*
 * Builds a BookingPresenter on demand by pulling one value from each of five dependency providers
 * and passing them, with a members injector, to TicketingModule.provideBookingPresenter. The
 * module constructs the presenter and then runs member injection on it, so every get() yields a
 * new presenter. The constructor and the static create method only store their arguments, and
 * nothing is resolved until get(). A null result from the module is turned into a
 * NullPointerException rather than returned.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.domain.slab.ProductUseCase;
import com.ralrobex.domain.slab.FetchItemUseCase;
import com.ralrobex.domain.slab.SlabCalculation;
import com.ralrobex.ticketing.booking.BookingPresenter;
import com.ralrobex.ticketing.navigation.TicketNavigator;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BookingPresenterProvider implements Factory<BookingPresenter> {
  private final TicketingModule module;
  private final Provider<BookingState> bookingStateProvider;
  private final Provider<TicketNavigator> navigatorProvider;
  private final Provider<SlabCalculation> slabCalculationProvider;
  private final Provider<FetchItemUseCase> fetchItemUseCaseProvider;
  private final Provider<ProductUseCase> productUseCaseProvider;
  /**
   * The injector is handed to the module rather than applied here, so member injection happens
   * inside provideBookingPresenter right after construction.
   */
  private final MembersInjector<BookingPresenter> membersInjector;

  public BookingPresenterProvider(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<SlabCalculation> slabCalculationProvider,
      Provider<FetchItemUseCase> fetchItemUseCaseProvider,
      Provider<ProductUseCase> productUseCaseProvider,
      MembersInjector<BookingPresenter> membersInjector) {
    // These asserts only run when Java assertions are enabled; otherwise a null argument is stored
    // and fails only once get() dereferences it.
    assert module != null;
    this.module = module;
    assert bookingStateProvider != null;
    this.bookingStateProvider = bookingStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert slabCalculationProvider != null;
    this.slabCalculationProvider = slabCalculationProvider;
    assert fetchItemUseCaseProvider != null;
    this.fetchItemUseCaseProvider = fetchItemUseCaseProvider;
    assert productUseCaseProvider != null;
    this.productUseCaseProvider = productUseCaseProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  /**
   * Each dependency provider is asked for a value on every call, left to right in argument order;
   * whether those values are shared across presenters depends on how those providers are bound.
   */
  @Override public BookingPresenter get() {
    return Preconditions.checkNotNull(module.provideBookingPresenter(
        bookingStateProvider.get(),
        navigatorProvider.get(),
        slabCalculationProvider.get(),
        fetchItemUseCaseProvider.get(),
        productUseCaseProvider.get(),
        membersInjector), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BookingPresenter> create(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      Provider<SlabCalculation> slabCalculationProvider,
      Provider<FetchItemUseCase> fetchItemUseCaseProvider,
      Provider<ProductUseCase> productUseCaseProvider,
      MembersInjector<BookingPresenter> membersInjector) {
    return new BookingPresenterProvider(module, bookingStateProvider, navigatorProvider, slabCalculationProvider, fetchItemUseCaseProvider, productUseCaseProvider, membersInjector);
  }
}
