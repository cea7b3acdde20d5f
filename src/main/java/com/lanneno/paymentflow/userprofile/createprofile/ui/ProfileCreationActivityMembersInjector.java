/*
 * Dagger members injector for ProfileCreationActivity. It holds a Provider of UserInfo, and each
 * injectMembers call stores a value from that provider in the activity's dataProvider field.
 * create is the static factory that builds it from the provider.
 */
package com.lanneno.paymentflow.userprofile.createprofile.ui;

import dagger.MembersInjector;

import com.ralrobex.core.UserInfo;

import javax.inject.Provider;

public final class ProfileCreationActivityMembersInjector
    implements MembersInjector<ProfileCreationActivity> {
  private final Provider<UserInfo> dataProvider;

  public ProfileCreationActivityMembersInjector(Provider<UserInfo> dataProvider) {
    // The check runs only when assertions are enabled, so without them a null provider is stored
    // and fails later at get().
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  public static MembersInjector<ProfileCreationActivity> create(Provider<UserInfo> dataProvider) {
    return new ProfileCreationActivityMembersInjector(dataProvider);
  }

  @Override
  public void injectMembers(ProfileCreationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on every injection. The activity field must be at least package-private, because
    // it is assigned directly from this class.
    instance.dataProvider = dataProvider.get();
  }
}
