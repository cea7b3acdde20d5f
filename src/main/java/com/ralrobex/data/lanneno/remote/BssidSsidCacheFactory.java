/*
 * Builds BssidSsidCache instances for dependency injection from a context provider and a
 * preferences provider. The providers are checked by assertions, which run only when assertions
 * are enabled, and are queried again on each get.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import com.ralrobex.util.storage.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BssidSsidCacheFactory implements Factory<BssidSsidCache> {

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public BssidSsidCacheFactory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call builds a new cache with fresh provider values; nothing is reused between calls. The
   * cache constructor still rejects null values.
   */
  @Override
  public BssidSsidCache get() {
    return new BssidSsidCache(contextProvider.get(), preferencesProvider.get());
  }

  public static Factory<BssidSsidCache> create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new BssidSsidCacheFactory(contextProvider, preferencesProvider);
  }
}
