/*
 * Wraps PenaltyModule.getCompany as a provider. get() calls the module each time and throws
 * NullPointerException with a message if the company is null. proxyGetCompany calls the method
 * directly, without that check.
 */
package com.ralrobex.app.core.dagger2.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralrobex.domain.agency.Agency2;

public final class PenaltyModule_GetCompanyFactory implements Factory<Agency2> {
  private final PenaltyModule module;

  public PenaltyModule_GetCompanyFactory(PenaltyModule module) {
    // The assert applies only with JVM assertions enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Agency2 get() {
    return Preconditions.checkNotNull(
        module.getCompany(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Agency2> create(PenaltyModule module) {
    return new PenaltyModule_GetCompanyFactory(module);
  }

  /** Proxies {@link PenaltyModule#getCompany()}. */
  public static Agency2 proxyGetCompany(PenaltyModule instance) {
    return instance.getCompany();
  }
}
