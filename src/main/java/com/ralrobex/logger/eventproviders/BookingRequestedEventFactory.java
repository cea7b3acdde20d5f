/*
 * Supplies booking-request Event objects on demand: get() reads the Context from its provider,
 * passes it to EventModule.provideBookingRequestedEvent and returns the result after a null check.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.BookingRequestedEvent;
import com.ralrobex.logger.analytics.Event;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BookingRequestedEventFactory implements Factory<Event<BookingRequestedEvent>> {
  private final EventModule module;

  private final Provider<Context> contextProvider;

  public BookingRequestedEventFactory(EventModule module, Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; otherwise a null shows up as a
    // NullPointerException in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<BookingRequestedEvent> get() {
    // Returns a new Event on every call because the module constructs one each time; a null result
    // would throw NullPointerException.
    return Preconditions.checkNotNull(
        module.provideBookingRequestedEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Event<BookingRequestedEvent>> create(EventModule module, Provider<Context> contextProvider) {
    return new BookingRequestedEventFactory(module, contextProvider);
  }
}
