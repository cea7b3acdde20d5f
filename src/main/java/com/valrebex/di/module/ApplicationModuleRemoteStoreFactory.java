/*
 * Supplies a StopRepository by taking a RouteRepository from the inner provider and returning it
 * unchanged through ApplicationModule.provideRemoteTicketStore. Each get() calls the inner
 * provider again, so this factory adds no sharing of its own, and a null result throws a
 * NullPointerException.
 */
package com.valrebex.di.module;

import com.ralrobex.data.lanneno.remote.RouteRepository;
import com.ralrobex.data.lanneno.remote.StopRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModuleRemoteStoreFactory implements Factory<StopRepository> {
   private final ApplicationModule module;

   private final Provider<RouteRepository> provider;

   public ApplicationModuleRemoteStoreFactory(ApplicationModule module, Provider<RouteRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public StopRepository get() {
     return Preconditions.checkNotNull(module.provideRemoteTicketStore(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<StopRepository> create(ApplicationModule module, Provider<RouteRepository> provider) {
    return new ApplicationModuleRemoteStoreFactory(module, provider);
  }
}
