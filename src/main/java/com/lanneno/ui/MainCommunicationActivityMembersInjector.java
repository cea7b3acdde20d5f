/*
 * Fills the one injected field of a MainCommunicationActivity from a stored provider.
 * injectMembers hands off to injectMainCommunicationActivity, which rejects a null target and then
 * assigns the provider's current value.
 */
package com.lanneno.ui;

import dagger.MembersInjector;

import com.ralrobex.wifi.WifiChipHolder;

import javax.inject.Provider;

public final class MainCommunicationActivityMembersInjector
    implements MembersInjector<MainCommunicationActivity> {
  private final Provider<WifiChipHolder> wifiProvider;

  public MainCommunicationActivityMembersInjector(Provider<WifiChipHolder> wifiProvider){
    assert wifiProvider != null;
    this.wifiProvider = wifiProvider;
  }

  @Override
  public void injectMembers(MainCommunicationActivity instance) {
    injectMainCommunicationActivity(instance);
  }

  public static MembersInjector<MainCommunicationActivity> create(
      Provider<WifiChipHolder> wifiProvider) {
    return new MainCommunicationActivityMembersInjector(wifiProvider);
  }

  public void injectMainCommunicationActivity(MainCommunicationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on every injection, so injecting the same instance twice assigns
    // whatever get() returns each time.
    instance.connectionManager = wifiProvider.get();
  }
}
