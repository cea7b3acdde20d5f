/*
 * Lazily yields other-product Event objects: get() takes the Context from its provider and asks
 * EventModule.provideOtherProductEvent to build a new Event, which must not be null.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.OtherProductEvent;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OtherProductEventFactory implements Factory<Event<OtherProductEvent>> {
  private final EventModule module;

  private final Provider<Context> contextProvider;

  public OtherProductEventFactory(EventModule module, Provider<Context> contextProvider) {
    // Asserts are inactive unless enabled, so null arguments are not rejected here otherwise.
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<OtherProductEvent> get() {
    return Preconditions.checkNotNull(
        module.provideOtherProductEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  // Static shortcut over the constructor, called once per component from
  // EventComponentImpl.initialize.
  public static Factory<Event<OtherProductEvent>> create(EventModule module, Provider<Context> contextProvider) {
    return new OtherProductEventFactory(module, contextProvider);
  }
}
