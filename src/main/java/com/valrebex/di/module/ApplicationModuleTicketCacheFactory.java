/*
 * Supplies a TripDetailSource by taking a TicketInfoCacheImpl from the inner provider and
 * returning it unchanged through ApplicationModule.provideTicketCache. Each get() calls the inner
 * provider again, so any sharing comes from that provider, and a null result throws a
 * NullPointerException.
 */
package com.valrebex.di.module;

import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModuleTicketCacheFactory implements Factory<TripDetailSource> {
   private final ApplicationModule module;

   private final Provider<TicketInfoCacheImpl> provider;

   public ApplicationModuleTicketCacheFactory(ApplicationModule module, Provider<TicketInfoCacheImpl> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public TripDetailSource get() {
     return Preconditions.checkNotNull(module.provideTicketCache(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<TripDetailSource> create(ApplicationModule module, Provider<TicketInfoCacheImpl> provider) {
    return new ApplicationModuleTicketCacheFactory(module, provider);
  }
}
