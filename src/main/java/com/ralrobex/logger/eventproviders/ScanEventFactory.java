/*
 * Supplies scan Event objects, one new instance per get(), by passing the provided Context to
 * EventModule.provideScanEvent and null-checking what comes back.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.ScanEvent;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ScanEventFactory implements Factory<Event<ScanEvent>> {
  private final EventModule module;

  // Queried on every get(); from EventComponentImpl it always returns the one Context set on the
  // builder.
  private final Provider<Context> contextProvider;

  public ScanEventFactory(EventModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<ScanEvent> get() {
    return Preconditions.checkNotNull(
        module.provideScanEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  // Called once in EventComponentImpl.initialize; each call yields an independent factory.
  public static Factory<Event<ScanEvent>> create(EventModule module, Provider<Context> contextProvider) {
    return new ScanEventFactory(module, contextProvider);
  }
}
