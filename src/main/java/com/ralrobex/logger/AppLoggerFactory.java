/*
 * Dagger factory for AppLogger: each get creates a new instance with the no-argument constructor,
 * then runs the members injector so the injected fields are filled before the object is returned.
 */
package com.ralrobex.logger;

public final class AppLoggerFactory implements dagger.internal.Factory<AppLogger> {
  private final dagger.MembersInjector<AppLogger> membersInjector;

  @Override
  public AppLogger get() {
    return newInstance();
  }

  public AppLoggerFactory(dagger.MembersInjector<AppLogger> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public AppLogger newInstance() {
    // Skipping injection would leave sink, shipper, deviceInfo and userInfo null, and the logging
    // methods dereference them.
    return dagger.internal.MembersInjectors.injectMembers(membersInjector, new AppLogger());
  }

  public static dagger.internal.Factory<AppLogger> create(dagger.MembersInjector<AppLogger> membersInjector) {
    return new AppLoggerFactory(membersInjector);
  }
}
