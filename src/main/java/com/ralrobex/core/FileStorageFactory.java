/*
 * Dagger factory returning a new FileStorage per get call. It can reach FileStorage's
 * package-private constructor because both classes share a package.
 */
package com.ralrobex.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see FileStorage
 */
public final class FileStorageFactory implements Factory<FileStorage> {
  private final Provider<Context> contextProvider;

  /**
   * @see FileStorage
   */
  public FileStorageFactory(Provider<Context> contextProvider) {
    // Asserted only when Java assertions are enabled.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * @see FileStorage
   */
  @Override
  public FileStorage get() {
    return new FileStorage(contextProvider.get());
  }

  /**
   * @see FileStorage
   */
  public static Factory<FileStorage> of(Provider<Context> contextProvider) {
    return new FileStorageFactory(contextProvider);
  }
}
