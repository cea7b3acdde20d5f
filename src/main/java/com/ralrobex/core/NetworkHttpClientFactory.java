/*
 * Dagger factory that creates a new NetworkHttpClient, and with it a new OkHttpClient field, on
 * every get, using the provider's Context.
 */
package com.ralrobex.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see NetworkHttpClient
 */
public final class NetworkHttpClientFactory implements Factory<NetworkHttpClient> {
  private final Provider<Context> provider;

  /**
   * @see NetworkHttpClient
   */
  public NetworkHttpClientFactory(Provider<Context> provider) {
    // Asserted only when Java assertions are enabled; a null provider otherwise fails in get.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * @see NetworkHttpClient
   */
  @Override
  public NetworkHttpClient get() {
    return new NetworkHttpClient(provider.get());
  }

  /**
   * @see NetworkHttpClient
   */
  public static Factory<NetworkHttpClient> of(Provider<Context> provider) {
    return new NetworkHttpClientFactory(provider);
  }
}
