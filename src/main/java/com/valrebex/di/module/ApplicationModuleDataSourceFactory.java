/*
 * Lets callers depend on the ThreadExecutor interface while the object is a BackgroundExecutor.
 * Whether callers share one executor is decided by the inner provider, since the module method
 * only returns what it is given.
 */
package com.valrebex.di.module;

import com.ralrobex.app.core.executor.BackgroundExecutor;
import com.ralrobex.threading.ThreadExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider<ThreadExecutor>. Each get() takes a BackgroundExecutor and returns it through
 * provideDataSource, without caching.
 */
public final class ApplicationModuleDataSourceFactory implements Factory<ThreadExecutor> {
   private final ApplicationModule module;

   private final Provider<BackgroundExecutor> provider;

   /**
    * The asserts are checked only when assertions are enabled. Otherwise a null provider is stored
    * and fails with a NullPointerException on the first get().
    */
   public ApplicationModuleDataSourceFactory(ApplicationModule module, Provider<BackgroundExecutor> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public ThreadExecutor get() {
     // A null executor from the inner provider passes through provideDataSource and is turned into
     // a NullPointerException with this message.
     return Preconditions.checkNotNull(module.provideDataSource(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<ThreadExecutor> create(ApplicationModule module, Provider<BackgroundExecutor> provider) {
    return new ApplicationModuleDataSourceFactory(module, provider);
  }
}
