/*
 * Supplies a SchedulerProvider by fetching a MainSchedulerProvider from the given provider and
 * passing it through ApplicationModule.provideBtSource, which returns it unchanged. The factory
 * keeps no instance, so sharing depends on the inner provider, which each get() calls again. A
 * null from the inner provider passes through unchanged and then throws a NullPointerException
 * with the @Provides message.
 */
package com.valrebex.di.module;

import com.ralrobex.threading.SchedulerProvider;
import com.valrebex.fernando.scheduler.MainSchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModuleBtSourceFactory implements Factory<SchedulerProvider> {
   private final ApplicationModule module;

   private final Provider<MainSchedulerProvider> provider;

   public ApplicationModuleBtSourceFactory(ApplicationModule module, Provider<MainSchedulerProvider> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public SchedulerProvider get() {
     return Preconditions.checkNotNull(module.provideBtSource(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<SchedulerProvider> create(ApplicationModule module, Provider<MainSchedulerProvider> provider) {
    return new ApplicationModuleBtSourceFactory(module, provider);
  }
}
