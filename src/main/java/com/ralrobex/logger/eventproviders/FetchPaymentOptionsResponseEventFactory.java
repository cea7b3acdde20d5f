/*
 * Supplies payment-options response Event objects on each get(), feeding the Context from the
 * component's provider into EventModule.provideFetchPaymentOptionsResponseEvent and checking that
 * the returned value is non-null.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.FetchPaymentOptionsResponseEvent;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FetchPaymentOptionsResponseEventFactory implements Factory<Event<FetchPaymentOptionsResponseEvent>> {
  private final EventModule module;

  // In EventComponentImpl this wraps the builder's single Context, so every event made here gets
  // that same Context.
  private final Provider<Context> contextProvider;

  public FetchPaymentOptionsResponseEventFactory(EventModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<FetchPaymentOptionsResponseEvent> get() {
    // The module builds a fresh Event per call; if a module returned null, checkNotNull would
    // throw NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideFetchPaymentOptionsResponseEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Event<FetchPaymentOptionsResponseEvent>> create(EventModule module,
      Provider<Context> contextProvider) {
    return new FetchPaymentOptionsResponseEventFactory(module, contextProvider);
  }
}
