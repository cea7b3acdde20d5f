/*
 * Dagger members injector that fills the two injected fields of BestBuyTicketConnectionActivity
 * from the providers given to create or the constructor. injectMembers sets both fields at once,
 * and the static injectD2WifiHelper and injectD2TicketPresenter methods each set a single field.
 */
package com.lanneno.agency.best.mticketing.ui;

import dagger.MembersInjector;

import com.ralrobex.wifi.WifiChipHolder;
import com.lanneno.agency.TicketPresenter;

import javax.inject.Provider;

public final class BestBuyTicketConnectionActivity_MembersInjector implements MembersInjector<BestBuyTicketConnectionActivity> {
  private final Provider<WifiChipHolder> d2WifiHelperProvider;
  private final Provider<TicketPresenter> d2TicketPresenterProvider;

  public BestBuyTicketConnectionActivity_MembersInjector(Provider<WifiChipHolder> d2WifiHelperProvider, Provider<TicketPresenter> d2TicketPresenterProvider) {  
    assert d2WifiHelperProvider != null;
    this.d2WifiHelperProvider = d2WifiHelperProvider;  
    assert d2TicketPresenterProvider != null;
    this.d2TicketPresenterProvider = d2TicketPresenterProvider;
  }

  public static MembersInjector<BestBuyTicketConnectionActivity> create(
      Provider<WifiChipHolder> d2WifiHelperProvider, Provider<TicketPresenter> d2TicketPresenterProvider) {
    return new BestBuyTicketConnectionActivity_MembersInjector(d2WifiHelperProvider, d2TicketPresenterProvider);
  }

  @Override
  public void injectMembers(BestBuyTicketConnectionActivity instance) {
    // A null activity is rejected before either provider is consulted, so no provider is called
    // for nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so whether two activities share one WifiChipHolder or
    // TicketPresenter depends on how the provider is bound.
    instance.d2WifiHelper = d2WifiHelperProvider.get();
    instance.d2TicketPresenter = d2TicketPresenterProvider.get();
  }

  /**
   * Unlike injectMembers, these per-field helpers do not check the instance for null.
   */
  public static void injectD2WifiHelper(BestBuyTicketConnectionActivity instance, Provider<WifiChipHolder> d2WifiHelperProvider) {
    instance.d2WifiHelper = d2WifiHelperProvider.get();
  }

  public static void injectD2TicketPresenter(BestBuyTicketConnectionActivity instance, Provider<TicketPresenter> d2TicketPresenterProvider) {
    instance.d2TicketPresenter = d2TicketPresenterProvider.get();
  }
}
