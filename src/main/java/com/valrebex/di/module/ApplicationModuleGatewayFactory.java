/*
 * Lets consumers of the Entity interface receive the TransitRepository produced by the inner
 * provider, via ApplicationModule.provideGateway. Sharing depends on that provider alone.
 */
package com.valrebex.di.module;

import com.ralrobex.domain.repository.Entity;
import com.ralrobex.data.lanneno.repository.TransitRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider<Entity>. Each get() obtains a TransitRepository from provider and binds it through
 * provideGateway; nothing is cached.
 */
public final class ApplicationModuleGatewayFactory implements Factory<Entity> {
   private final ApplicationModule module;

   private final Provider<TransitRepository> provider;

   /**
    * The asserts guard only when assertions are enabled. Otherwise a null provider surfaces as a
    * NullPointerException at the first get().
    */
   public ApplicationModuleGatewayFactory(ApplicationModule module, Provider<TransitRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public Entity get() {
     // A null repository is rejected here with a NullPointerException rather than reaching
     // consumers.
     return Preconditions.checkNotNull(module.provideGateway(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Entity> create(ApplicationModule module, Provider<TransitRepository> provider) {
    return new ApplicationModuleGatewayFactory(module, provider);
  }
}
