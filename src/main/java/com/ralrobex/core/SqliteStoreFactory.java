/*
 * Dagger factory creating a new SqliteStore on each get. Each instance holds its own database
 * handle, opened later through open.
 */
package com.ralrobex.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see SqliteStore
 */
public final class SqliteStoreFactory implements Factory<SqliteStore> {
  private final Provider<Context> contextProvider;

  /**
   * @see SqliteStore
   */
  public SqliteStoreFactory(Provider<Context> contextProvider) {
    // Asserted only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * @see SqliteStore
   */
  @Override
  public SqliteStore get() {
    return new SqliteStore(contextProvider.get());
  }

  /**
   * @see SqliteStore
   */
  public static Factory<SqliteStore> of(Provider<Context> contextProvider) {
    return new SqliteStoreFactory(contextProvider);
  }
}
