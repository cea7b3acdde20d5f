package com.valrebex.di.module;

import com.ralrobex.local.source.LocalDataSource;
import com.ralrobex.threading.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider<ThreadExecutor>. Each get() takes a LocalDataSource and returns it through
 * provideDataSource, without caching.
 */
public final class ApplicationModuleDataSourceFactory implements Factory<ThreadExecutor> {
   private final ApplicationModule module;

   private final Provider<LocalDataSource> provider;

   public ApplicationModuleDataSourceFactory(ApplicationModule module, Provider<LocalDataSource> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public ThreadExecutor get() {
     // A null result throws NullPointerException. Exceptions from provider.get() propagate
     // unchanged.
     return Preconditions.checkNotNull(module.provideDataSource(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<ThreadExecutor> create(ApplicationModule module, Provider<LocalDataSource> provider) {
    return new ApplicationModuleDataSourceFactory(module, provider);
  }
}
