/*
 * Dagger factory that creates a fresh AndroidDeviceInfo for each get, using whatever Context the
 * provider returns at that call.
 */
package com.ralrobex.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * @see AndroidDeviceInfo
 */
public final class AndroidDeviceInfoFactory implements Factory<AndroidDeviceInfo> {
  private final Provider<Context> provider;

  /**
   * @see AndroidDeviceInfo
   */
  public AndroidDeviceInfoFactory(Provider<Context> provider) {
    // Checked only when Java assertions are enabled; otherwise a null provider is stored as is.
    assert provider != null;
    this.provider = provider;
  }

  /**
   * @see AndroidDeviceInfo
   */
  @Override
  public AndroidDeviceInfo get() {
    return new AndroidDeviceInfo(provider.get());
  }

  /**
   * @see AndroidDeviceInfo
   */
  public static Factory<AndroidDeviceInfo> of(Provider<Context> provider) {
    return new AndroidDeviceInfoFactory(provider);
  }
}
