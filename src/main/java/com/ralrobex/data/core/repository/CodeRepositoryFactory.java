/*
 * Dagger factory that builds a new CodeRepositoryImpl on each get() call, passing a
 * ConcessionTypeLoader fetched from the provider at that moment rather than at creation.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.ConcessionTypeLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CodeRepositoryFactory implements Factory<CodeRepositoryImpl> {
  private final Provider<ConcessionTypeLoader> daoProvider;

  public CodeRepositoryFactory(Provider<ConcessionTypeLoader> daoProvider) {
    // This null check runs only when assertions are enabled.
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public CodeRepositoryImpl get() {
    return new CodeRepositoryImpl(daoProvider.get());
  }

  public static Factory<CodeRepositoryImpl> create(Provider<ConcessionTypeLoader> daoProvider) {
    return new CodeRepositoryFactory(daoProvider);
  }
}
