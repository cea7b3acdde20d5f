/*
 * Builds StopRepositoryProvider for the injector from two providers. get() pulls a fresh value
 * from each on every call, so whether the context and data source are shared depends on those
 * providers.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;


import javax.inject.Provider;

import dagger.internal.Factory;

public final class StopRepositoryProviderFactory implements Factory<StopRepositoryProvider> {
  private final Provider<Context> contextProvider;
  private final Provider<com.ralrobex.data.lanneno.remote.StopRepository> stopDataSourceProvider;

  public StopRepositoryProviderFactory(
      Provider<Context> contextProvider, Provider<com.ralrobex.data.lanneno.remote.StopRepository> stopDataSourceProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider surfaces as a
    // NullPointerException in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert stopDataSourceProvider != null;
    this.stopDataSourceProvider = stopDataSourceProvider;
  }

  @Override
  public StopRepositoryProvider get() {
    // The Context provider is asked before the data source provider, in argument order.
    return new StopRepositoryProvider(contextProvider.get(), stopDataSourceProvider.get());
  }

  public static Factory<StopRepositoryProvider> create(
      Provider<Context> contextProvider, Provider<com.ralrobex.data.lanneno.remote.StopRepository> stopDataSourceProvider) {
    return new StopRepositoryProviderFactory(contextProvider, stopDataSourceProvider);
  }
}
