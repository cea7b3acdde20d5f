/*
 * Lets the injector build AppContextHolder: each get() asks the Context provider again and wraps
 * the result in a new holder.
 */
package com.ralrobex.data.lanneno.repository2;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppContextHolderFactory implements Factory<AppContextHolder> {
  private final Provider<Context> contextProvider;

  public AppContextHolderFactory(Provider<Context> contextProvider) {
    // Checked only when Java assertions are enabled. Otherwise a null provider is stored and fails
    // later, in get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppContextHolder get() {
    return new AppContextHolder(contextProvider.get());
  }

  public static Factory<AppContextHolder> create(Provider<Context> contextProvider) {
    return new AppContextHolderFactory(contextProvider);
  }
}
