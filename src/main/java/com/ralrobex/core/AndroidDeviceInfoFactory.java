package com.ralrobex.core;

import android.content.Context;

import a.a.c_2;

import javax.inject.Provider;

/**
 * @see AndroidDeviceInfo
 */
public final class AndroidDeviceInfoFactory implements c_2<AndroidDeviceInfo> {
  private final Provider<Context> provider;

  /**
   * @see AndroidDeviceInfo
   */
  public AndroidDeviceInfoFactory(Provider<Context> provider) {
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
  public static c_2<AndroidDeviceInfo> of(Provider<Context> provider) {
    return new AndroidDeviceInfoFactory(provider);
  }
}
