/*
 * Dagger factory that builds a new AccountUserInfo on each get call, pulling the context and
 * installation id from their providers at that moment.
 */
package com.ralrobex.core;

import android.content.Context;

import dagger.internal.Factory;

import com.ralrobex.installation.InstallationId;

import javax.inject.Provider;

/**
 * @see AccountUserInfo
 */
public final class AccountUserInfoFactory implements Factory<AccountUserInfo> {
  private final Provider<Context> contextProvider;
  private final Provider<InstallationId> fallbackProvider;

  /**
   * @see AccountUserInfo
   */
  public AccountUserInfoFactory(Provider<Context> contextProvider,
      Provider<InstallationId> fallbackProvider) {
    // These asserts run only when Java assertions are enabled, so null providers are otherwise
    // accepted and fail later in get.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert fallbackProvider != null;
    this.fallbackProvider = fallbackProvider;
  }

  /**
   * @see AccountUserInfo
   */
  @Override
  public AccountUserInfo get() {
    return new AccountUserInfo(contextProvider.get(), fallbackProvider.get());
  }

  /**
   * @see AccountUserInfo
   */
  public static Factory<AccountUserInfo> of(Provider<Context> contextProvider,
      Provider<InstallationId> fallbackProvider) {
    // Static creation method equivalent to calling the constructor.
    return new AccountUserInfoFactory(contextProvider, fallbackProvider);
  }
}
