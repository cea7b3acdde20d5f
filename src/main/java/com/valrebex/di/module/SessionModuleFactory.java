/*
 * Adapts SessionModule.getSession() to a Factory of Agency2. Each get() reads the module again
 * with no caching, and a null session throws a NullPointerException with the @Provides message.
 */
package com.valrebex.di.module;

import com.ralrobex.domain.agency.Agency2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionModuleFactory implements Factory<Agency2> {
   private final SessionModule module;

   public SessionModuleFactory(SessionModule module) {
     assert module != null;
     this.module = module;
   }

   @Override
   public Agency2 get() {
     return Preconditions.checkNotNull(module.getSession(), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Agency2> create(SessionModule module) {
    return new SessionModuleFactory(module);
  }
}
