/*
 * Supplies an ObservableScalarQuery by taking a SignalRepository from the inner provider and
 * returning it unchanged through ApplicationModule.provideTicketRepository. Each get() calls the
 * inner provider again, so this factory caches nothing, and a null repository throws a
 * NullPointerException with the @Provides message.
 */
package com.valrebex.di.module;

import com.ralrobex.data.lanneno.repository.SignalRepository;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModuleTicketRepositoryFactory implements Factory<ObservableScalarQuery> {
   private final ApplicationModule module;

   private final Provider<SignalRepository> provider;

   public ApplicationModuleTicketRepositoryFactory(ApplicationModule module, Provider<SignalRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public ObservableScalarQuery get() {
     return Preconditions.checkNotNull(module.provideTicketRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<ObservableScalarQuery> create(ApplicationModule module, Provider<SignalRepository> provider) {
    return new ApplicationModuleTicketRepositoryFactory(module, provider);
  }
}
