/*
 * Dagger factory that builds a DatabaseHelper with a Context taken from its provider, then runs
 * the members injector on it, so any injected fields or methods are filled after construction.
 */
package com.ralrobex.data.core.database;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.content.Context;

import javax.inject.Provider;

public final class DatabaseHelperFactory implements Factory<DatabaseHelper> {
  private final MembersInjector<DatabaseHelper> helperProvider;
  private final Provider<Context> contextProvider;

  public DatabaseHelperFactory(
      MembersInjector<DatabaseHelper> helperProvider,
      Provider<Context> contextProvider) {
    // These checks run only when assertions are enabled; otherwise a null context provider fails
    // only once get() is called.
    assert helperProvider != null;
    this.helperProvider = helperProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DatabaseHelper get() {
    return MembersInjectors.injectMembers(
        helperProvider,
        new DatabaseHelper(contextProvider.get()));
  }

  public static Factory<DatabaseHelper> create(
      MembersInjector<DatabaseHelper> helperProvider,
      Provider<Context> contextProvider) {
    return new DatabaseHelperFactory(helperProvider, contextProvider);
  }
}
