package com.valrebex.di.module;

import com.ralrobex.domain.repository.Entity;
import com.ralrobex.data.lanneno.repository.LannenoRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider<Entity>. Each get() obtains a LannenoRepository from provider and binds it through
 * provideGateway; nothing is cached.
 */
public final class ApplicationModuleGatewayFactory implements Factory<Entity> {
   private final ApplicationModule module;

   private final Provider<LannenoRepository> provider;

   public ApplicationModuleGatewayFactory(ApplicationModule module, Provider<LannenoRepository> provider) {
     assert module != null;
     this.module = module;
     assert provider != null;
     this.provider = provider;
   }

   @Override
   public Entity get() {
     // A null from provideGateway throws NullPointerException here rather than reaching a
     // consumer.
     return Preconditions.checkNotNull(module.provideGateway(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
   }

  public static Factory<Entity> create(ApplicationModule module, Provider<LannenoRepository> provider) {
    return new ApplicationModuleGatewayFactory(module, provider);
  }
}
