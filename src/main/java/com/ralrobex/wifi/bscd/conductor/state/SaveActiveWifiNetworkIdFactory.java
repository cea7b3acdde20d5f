/*
 * Dagger factory that builds SaveActiveWifiNetworkId through its no-argument constructor and then
 * applies the members injector it was given. Each call to get returns a new instance.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SaveActiveWifiNetworkIdFactory implements Factory<SaveActiveWifiNetworkId> {
  private final MembersInjector<SaveActiveWifiNetworkId> provider;

  @Override
  public SaveActiveWifiNetworkId get() {
    return newInstance();
  }

  public SaveActiveWifiNetworkIdFactory(MembersInjector<SaveActiveWifiNetworkId> provider) {
    // The assert runs only when assertions are enabled.
    assert provider != null;
    this.provider = provider;
  }

  public SaveActiveWifiNetworkId newInstance() {
    return MembersInjectors.injectMembers(this.provider, new SaveActiveWifiNetworkId());
  }

  /**
   * Static entry point that returns the factory typed as Factory.
   */
  public static Factory<SaveActiveWifiNetworkId> create(MembersInjector<SaveActiveWifiNetworkId> provider) {
    return new SaveActiveWifiNetworkIdFactory(provider);
  }
}
