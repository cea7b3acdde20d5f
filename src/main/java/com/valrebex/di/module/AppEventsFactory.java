/*
 * Supplies a TripStatusFetcher by taking a TripStatusRepository from the given provider and
 * passing it to AppModule.bindEvents, which returns it unchanged. Nothing is cached here, so each
 * get() asks the provider again, and a null result throws a NullPointerException.
 */
package com.valrebex.di.module;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppEventsFactory implements Factory<TripStatusFetcher> {
   private final AppModule module;

   private final Provider<TripStatusRepository> provider;

   /**
    * Both arguments are checked only by asserts, which are skipped unless assertions are enabled.
    * A null provider would then fail on the first get().
    */
   public AppEventsFactory(AppModule module, Provider<TripStatusRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public TripStatusFetcher get() {
     return Preconditions.checkNotNull(module.bindEvents(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<TripStatusFetcher> create(AppModule module, Provider<TripStatusRepository> provider) {
    return new AppEventsFactory(module, provider);
  }
}
