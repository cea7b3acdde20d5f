/*
 * Dagger factory that constructs a new SegmentRepositoryImpl on every get() call, handing it a
 * DigitCodeFareTypeLoader taken from the provider right then.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.DigitCodeFareTypeLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SegmentRepositoryFactory implements Factory<SegmentRepositoryImpl> {
  private final Provider<DigitCodeFareTypeLoader> daoProvider;

  public SegmentRepositoryFactory(Provider<DigitCodeFareTypeLoader> daoProvider) {
    // Checked only when assertions are enabled.
    assert daoProvider != null;
    this.daoProvider = daoProvider;
  }

  @Override
  public SegmentRepositoryImpl get() {
    return new SegmentRepositoryImpl(daoProvider.get());
  }

  public static Factory<SegmentRepositoryImpl> create(
      Provider<DigitCodeFareTypeLoader> daoProvider) {
    return new SegmentRepositoryFactory(daoProvider);
  }
}
