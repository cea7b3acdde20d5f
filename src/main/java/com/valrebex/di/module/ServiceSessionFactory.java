/*
 * Adapts ServiceModule.getSession() to a Factory of Agency2 and throws a NullPointerException when
 * the module holds null. DaggerTripStartComponent wraps it in DoubleCheck, so the module is read
 * once per component.
 */
package com.valrebex.di.module;

import com.ralrobex.domain.agency.Agency2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceSessionFactory implements Factory<Agency2> {
   private final ServiceModule module;

   public ServiceSessionFactory(ServiceModule module) {
     assert module != null;
     this.module = module;
   }

   @Override
   public Agency2 get() {
     return Preconditions.checkNotNull(module.getSession(), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Agency2> create(ServiceModule module) {
    return new ServiceSessionFactory(module);
  }
}
