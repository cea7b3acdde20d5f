/*
 * Dagger members injector that fills AppLogger's four @Inject fields from providers.
 * AppLoggerFactory calls injectMembers right after construction, so every field is set before any
 * logging method runs. Each injection asks its provider again, so the provider's scoping decides
 * whether instances are shared.
 */
package com.ralrobex.logger;

import com.ralrobex.core.DeviceInfo;
import com.ralrobex.core.Logger;
import com.ralrobex.core.UserInfo;
import com.ralrobex.shipper.ShipperLogger;

import javax.inject.Provider;

public final class AppLoggerMembersInjector implements dagger.MembersInjector<AppLogger> {
  private final Provider<Logger> sinkProvider;

  private final Provider<ShipperLogger> shipperProvider;

  private final Provider<DeviceInfo> deviceInfoProvider;

  private final Provider<UserInfo> userInfoProvider;

  @Override
  public void injectMembers(AppLogger instance) {
    injectFields(instance);
  }

  /**
   * The asserts reject null providers only when assertions are enabled; otherwise a null provider
   * fails later, inside injectFields.
   */
  public AppLoggerMembersInjector(
      Provider<Logger> sinkProvider,
      Provider<ShipperLogger> shipperProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<UserInfo> userInfoProvider) {
    assert sinkProvider != null;
    this.sinkProvider = sinkProvider;
    assert shipperProvider != null;
    this.shipperProvider = shipperProvider;
    assert deviceInfoProvider != null;
    this.deviceInfoProvider = deviceInfoProvider;
    assert userInfoProvider != null;
    this.userInfoProvider = userInfoProvider;
  }

  public static dagger.MembersInjector<AppLogger> create(
      Provider<Logger> sinkProvider,
      Provider<ShipperLogger> shipperProvider,
      Provider<DeviceInfo> deviceInfoProvider,
      Provider<UserInfo> userInfoProvider) {
    return new AppLoggerMembersInjector(
        sinkProvider, shipperProvider, deviceInfoProvider, userInfoProvider);
  }

  /**
   * A null target throws NullPointerException. Fields are assigned in declaration order, and a
   * provider that throws leaves the later fields unset.
   */
  public void injectFields(AppLogger instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.sink = sinkProvider.get();
    instance.shipper = shipperProvider.get();
    instance.deviceInfo = deviceInfoProvider.get();
    instance.userInfo = userInfoProvider.get();
  }
}
