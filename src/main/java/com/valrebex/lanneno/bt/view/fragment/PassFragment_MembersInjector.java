/*
 * Fills PassFragment's injected fields. The TicketPresenter2 provider supplies dateUtils and the
 * Agency2 provider supplies company, so the fields are matched to providers by type, not by name.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PassFragment_MembersInjector implements MembersInjector<PassFragment> {
  private final Provider<TicketPresenter2> dataSourceProvider;

  private final Provider<Agency2> useCaseProvider;

  public PassFragment_MembersInjector(Provider<TicketPresenter2> dataSourceProvider, Provider<Agency2> useCaseProvider) {  assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;  assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
  }

  /**
   * Takes the same argument order as the constructor, presenter provider first. Swapping the two
   * arguments would not compile, because the Provider type parameters differ.
   */
  public static MembersInjector<PassFragment> create(Provider<TicketPresenter2> dataSourceProvider, Provider<Agency2> useCaseProvider) {
      return new PassFragment_MembersInjector(dataSourceProvider, useCaseProvider);
  }

  /**
   * A null fragment is rejected with NullPointerException before either provider is queried, so no
   * provider work happens for it.
   */
  @Override
  public void injectMembers(PassFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.dateUtils = this.dataSourceProvider.get();
    instance.company = this.useCaseProvider.get();  }
}
