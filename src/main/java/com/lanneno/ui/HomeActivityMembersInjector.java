/*
 * Fills the two injected fields of a HomeActivity from the providers it was built with. The
 * constructor or create stores the providers. injectMembers then hands off to injectHomeActivity,
 * which calls get() on each provider once per injection and assigns the results.
 */
package com.lanneno.ui;

import dagger.MembersInjector;

import com.ralrobex.core.UserInfo;
import com.ralrobex.logger.EventLogger;

import javax.inject.Provider;

public final class HomeActivityMembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<EventLogger> loggerProvider;
  private final Provider<UserInfo> helperProvider;

  public HomeActivityMembersInjector(
      Provider<EventLogger> loggerProvider,
      Provider<UserInfo> helperProvider){
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails only at injection time.
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert helperProvider != null;
    this.helperProvider = helperProvider;
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectHomeActivity(instance);
  }

  public static MembersInjector<HomeActivity> create(
      Provider<EventLogger> loggerProvider, 
      Provider<UserInfo> helperProvider) {
    return new HomeActivityMembersInjector(loggerProvider, helperProvider);
  }

  public void injectHomeActivity(HomeActivity instance) {
    // A null target fails before either provider's get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.analyticsLogger = loggerProvider.get();
    instance.userSessionProvider = helperProvider.get();
  }
}
