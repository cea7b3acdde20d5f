/*
 * Produces a BaseComponent by handing a builder from the provider to D2AppM.d2ShipperBTSC. Each
 * get() asks for a builder and builds a new shipper component.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.shipper.ShipperComponent;

import javax.inject.Provider;

public final class D2AppM_D2ShipperBTSCFactory implements Factory<BaseComponent> {
  private final D2AppM module;

  private final Provider<ShipperComponent.Builder> builderProvider;

  public D2AppM_D2ShipperBTSCFactory(D2AppM module, Provider<ShipperComponent.Builder> builderProvider) {
    assert module != null;
    this.module = module;
    assert builderProvider != null;
    this.builderProvider = builderProvider;
  }

  @Override
  public BaseComponent get() {
    // A null from the module method becomes a NullPointerException carrying this message, so
    // callers never receive null.
    return Preconditions.checkNotNull(module.d2ShipperBTSC(builderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<BaseComponent> create(D2AppM module, Provider<ShipperComponent.Builder> builderProvider) {
    return new D2AppM_D2ShipperBTSCFactory(module, builderProvider);
  }
}
