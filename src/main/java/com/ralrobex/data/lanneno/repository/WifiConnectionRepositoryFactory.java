/*
 * Creates WifiConnectionRepository instances for dagger, each built around the BssidSsidCache that
 * its Provider returns at that get call.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.remote.BssidSsidCache;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiConnectionRepositoryFactory implements Factory<WifiConnectionRepository> {
  private final Provider<BssidSsidCache> sourceProvider;

  public WifiConnectionRepositoryFactory(Provider<BssidSsidCache> sourceProvider) {
    // Enforced only with assertions enabled; otherwise a null Provider fails in get.
    assert sourceProvider != null;
    this.sourceProvider = sourceProvider;
  }

  @Override
  public WifiConnectionRepository get() {
    return new WifiConnectionRepository(sourceProvider.get());
  }

  public static Factory<WifiConnectionRepository> create(Provider<BssidSsidCache> sourceProvider) {
    return new WifiConnectionRepositoryFactory(sourceProvider);
  }
}
