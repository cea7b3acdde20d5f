package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Each get() builds a new AmazonRedirectSource from the provider's current Context; no instance is
 * cached.
 */
public final class AmazonRedirectSourceFactory implements Factory<AmazonRedirectSource> {
  private final Provider<Context> contextProvider;

  public AmazonRedirectSourceFactory(Provider<Context> contextProvider) {
    // Java asserts run only when enabled, so a null provider usually fails later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonRedirectSource get() {
    return new AmazonRedirectSource(contextProvider.get());
  }

  public static Factory<AmazonRedirectSource> create(Provider<Context> contextProvider) {
    return new AmazonRedirectSourceFactory(contextProvider);
  }
}
