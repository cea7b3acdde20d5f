/*
 * Supplies an ObservableEntityQuery by taking a ScanResultRepository from the inner provider and
 * returning it unchanged through ApplicationModule.provideHistoryRepository. No instance is kept,
 * so each get() calls the inner provider again, and a null result throws a NullPointerException
 * with the @Provides message.
 */
package com.valrebex.di.module;

import com.ralrobex.data.lanneno.repository.ScanResultRepository;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModuleHistoryFactory implements Factory<ObservableEntityQuery> {
   private final ApplicationModule module;

   private final Provider<ScanResultRepository> provider;

   public ApplicationModuleHistoryFactory(ApplicationModule module, Provider<ScanResultRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public ObservableEntityQuery get() {
     return Preconditions.checkNotNull(module.provideHistoryRepository(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<ObservableEntityQuery> create(ApplicationModule module, Provider<ScanResultRepository> provider) {
    return new ApplicationModuleHistoryFactory(module, provider);
  }
}
