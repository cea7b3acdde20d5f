/*
 * Dagger factory producing a new AmazonTransactionStatusSource on each get(), with the Context
 * drawn from the provider at that point; the static create method just wraps the constructor.
 */
package com.ralrobex.app.payment;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AmazonTransactionStatusSourceFactory
    implements Factory<AmazonTransactionStatusSource> {
  private final Provider<Context> contextProvider;

  public AmazonTransactionStatusSourceFactory(Provider<Context> contextProvider) {
    // Enforced only when assertions are on.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AmazonTransactionStatusSource get() {
    return new AmazonTransactionStatusSource(contextProvider.get());
  }

  public static Factory<AmazonTransactionStatusSource> create(Provider<Context> contextProvider) {
    return new AmazonTransactionStatusSourceFactory(contextProvider);
  }
}
