/*
 * Creates ScanResultStore instances for dependency injection from three providers, one each for
 * the context, Store and Preferences.
 */
package com.ralrobex.data.lanneno.remote;

import android.content.Context;

import com.ralrobex.util.storage.Preferences;
import com.ralrobex.util.storage.Store;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanResultStoreFactory implements Factory<ScanResultStore> {
  private final Provider<Context> contextProvider;

  private final Provider<Store> storeProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Assertions guard the providers only when assertions are enabled. A null provider is otherwise
   * stored, and the failure shows up at the first get.
   */
  public ScanResultStoreFactory(Provider<Context> contextProvider,
      Provider<Store> storeProvider, Provider<Preferences> preferencesProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert storeProvider != null;
    this.storeProvider = storeProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Each call builds a new store; the store constructor throws IllegalArgumentException if a
   * provider returns null.
   */
  @Override
  public ScanResultStore get() {
    return new ScanResultStore(
        contextProvider.get(), storeProvider.get(), preferencesProvider.get());
  }

  /**
   * Static entry point that is equivalent to calling the constructor directly.
   */
  public static Factory<ScanResultStore> create(Provider<Context> contextProvider,
      Provider<Store> storeProvider, Provider<Preferences> preferencesProvider) {
    return new ScanResultStoreFactory(contextProvider, storeProvider, preferencesProvider);
  }
}
