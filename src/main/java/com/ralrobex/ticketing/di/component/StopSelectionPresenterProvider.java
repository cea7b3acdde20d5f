/*
 * Creates a StopSelectionPresenter on each get() call from just booking state and navigator,
 * passing them with a members injector to TicketingModule.provideStopSelectionPresenter. That
 * method constructs the presenter and then injects its members. Unlike the other presenter
 * providers here, it takes no use case. A null result from the module is turned into a
 * NullPointerException.
 */
package com.ralrobex.ticketing.di.component;

import com.ralrobex.domain.route.BookingState;
import com.ralrobex.ticketing.navigation.TicketNavigator;
import com.ralrobex.ticketing.stopselection.StopSelectionPresenter;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StopSelectionPresenterProvider implements Factory<StopSelectionPresenter> {
  private final TicketingModule module;
  private final Provider<BookingState> bookingStateProvider;
  private final Provider<TicketNavigator> navigatorProvider;
  private final MembersInjector<StopSelectionPresenter> membersInjector;

  public StopSelectionPresenterProvider(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      MembersInjector<StopSelectionPresenter> membersInjector) {
    // Checked only when assertions are enabled; otherwise a null provider is kept and fails on the
    // first get().
    assert module != null;
    this.module = module;
    assert bookingStateProvider != null;
    this.bookingStateProvider = bookingStateProvider;
    assert navigatorProvider != null;
    this.navigatorProvider = navigatorProvider;
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override public StopSelectionPresenter get() {
    // Both providers are resolved before the module is called, in argument order.
    return Preconditions.checkNotNull(module.provideStopSelectionPresenter(
        bookingStateProvider.get(),
        navigatorProvider.get(),
        membersInjector), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<StopSelectionPresenter> create(
      TicketingModule module,
      Provider<BookingState> bookingStateProvider,
      Provider<TicketNavigator> navigatorProvider,
      MembersInjector<StopSelectionPresenter> membersInjector) {
    return new StopSelectionPresenterProvider(module, bookingStateProvider, navigatorProvider, membersInjector);
  }
}
