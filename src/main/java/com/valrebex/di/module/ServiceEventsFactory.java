/*
 * Supplies a TripStatusFetcher by taking a TripStatusRepository from the given provider and
 * returning it through ServiceModule.bindEvents, so the fetcher and the repository are one object.
 * The factory caches nothing. DaggerTripStartComponent wraps it in DoubleCheck over a cached
 * repository provider, which is what makes the fetcher one per component.
 */
package com.valrebex.di.module;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceEventsFactory implements Factory<TripStatusFetcher> {
   private final ServiceModule module;

   private final Provider<TripStatusRepository> provider;

   public ServiceEventsFactory(ServiceModule module, Provider<TripStatusRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public TripStatusFetcher get() {
     return Preconditions.checkNotNull(module.bindEvents(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<TripStatusFetcher> create(ServiceModule module, Provider<TripStatusRepository> provider) {
    return new ServiceEventsFactory(module, provider);
  }
}
