/*
 * Fills QrCodeTokenFragment's injected fields. The agency field receives a value from the Agency2
 * provider and paymentPresenter receives one from the TicketPresenter2 provider.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QrCodeTokenFragment_MembersInjector implements MembersInjector<QrCodeTokenFragment> {
  private final Provider<Agency2> useCaseProvider;

  private final Provider<TicketPresenter2> dataSourceProvider;

  public QrCodeTokenFragment_MembersInjector(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider) {  assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;  assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  /**
   * Wraps the two providers in a new injector object on every call; instances are not shared
   * between calls.
   */
  public static MembersInjector<QrCodeTokenFragment> create(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider) {
      return new QrCodeTokenFragment_MembersInjector(useCaseProvider, dataSourceProvider);
  }

  /**
   * Fields are assigned in order, agency first. If the Agency2 provider throws, paymentPresenter
   * is left untouched.
   */
  @Override
  public void injectMembers(QrCodeTokenFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.agency = this.useCaseProvider.get();
    instance.paymentPresenter = this.dataSourceProvider.get();  }
}
