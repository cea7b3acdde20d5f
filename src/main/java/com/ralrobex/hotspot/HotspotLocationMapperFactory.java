/*
 * Builds HotspotLocationMapper objects for Dagger from three providers, one per constructor
 * argument; the factory keeps no mapper, so every get() call creates a new one.
 */
package com.ralrobex.hotspot;

import com.ralrobex.location.LocationContract;
import com.ralrobex.logger.EventLogger;
import com.ralrobex.wifi.scan.ApSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HotspotLocationMapperFactory implements Factory<HotspotLocationMapper> {
  private final Provider<EventLogger> loggerProvider;

  private final Provider<ApSource> apSourceProvider;

  private final Provider<LocationContract> locationProvider;

  public HotspotLocationMapperFactory(
      Provider<EventLogger> loggerProvider,
      Provider<ApSource> apSourceProvider,
      Provider<LocationContract> locationProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later in get().
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert apSourceProvider != null;
    this.apSourceProvider = apSourceProvider;
    assert locationProvider != null;
    this.locationProvider = locationProvider;
  }

  @Override
  public HotspotLocationMapper get() {
    // Asks each provider for a value in argument order: logger, then apSource, then location.
    return new HotspotLocationMapper(
        loggerProvider.get(), apSourceProvider.get(), locationProvider.get());
  }

  public static Factory<HotspotLocationMapper> create(
      Provider<EventLogger> loggerProvider,
      Provider<ApSource> apSourceProvider,
      Provider<LocationContract> locationProvider) {
    return new HotspotLocationMapperFactory(loggerProvider, apSourceProvider, locationProvider);
  }
}
