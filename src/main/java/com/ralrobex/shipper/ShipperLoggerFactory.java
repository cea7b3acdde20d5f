/*
 * Dagger factory that builds a ShipperLogger from a core Logger, an EventStore and a JsonSender,
 * asking each provider again on every get call.
 */
package com.ralrobex.shipper;

import com.ralrobex.core.JsonSender;
import com.ralrobex.core.Logger;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShipperLoggerFactory implements Factory<ShipperLogger> {
  private final Provider<Logger> loggerProvider;
  private final Provider<EventStore> eventStoreProvider;
  private final Provider<JsonSender> senderProvider;

  public ShipperLoggerFactory(
      Provider<Logger> loggerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<JsonSender> senderProvider) {
    // These checks run only when assertions are enabled; without them a null provider shows up as
    // a NullPointerException in get.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert eventStoreProvider != null;
    this.eventStoreProvider = eventStoreProvider;
    assert senderProvider != null;
    this.senderProvider = senderProvider;
  }

  @Override
  public ShipperLogger get() {
    // Argument order follows the ShipperLogger constructor (logger, event store, sender), which is
    // also the order of this factory's parameters.
    return new ShipperLogger(
        loggerProvider.get(), eventStoreProvider.get(), senderProvider.get());
  }

  public static Factory<ShipperLogger> create(
      Provider<Logger> loggerProvider,
      Provider<EventStore> eventStoreProvider,
      Provider<JsonSender> senderProvider) {
    return new ShipperLoggerFactory(loggerProvider, eventStoreProvider, senderProvider);
  }
}
