/*
 * Adapts ApplicationModule.provideContext() to a Factory. Because that method returns the stored
 * Application, every get() yields the same object. If the module was built with null, get() throws
 * a NullPointerException.
 */
package com.valrebex.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModuleContextFactory implements Factory<Context> {
   private final ApplicationModule module;

   public ApplicationModuleContextFactory(ApplicationModule module) {
     assert module != null;
     this.module = module;
   }

   @Override
   public Context get() {
     return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Context> create(ApplicationModule module) {
    return new ApplicationModuleContextFactory(module);
  }
}
