/*
 * Fills ActiveTicketsFragment's injected fields from two Providers. In injectMembers, the Agency2
 * provider supplies the city field and the TicketPresenter2 provider supplies metroNotifier, and
 * each is read once per call.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActiveTicketsFragment_MembersInjector implements MembersInjector<ActiveTicketsFragment> {
  private final Provider<Agency2> useCaseProvider;

  private final Provider<TicketPresenter2> dataSourceProvider;

  /**
   * The null checks are Java assert statements, so they run only when assertions are enabled.
   * Otherwise a null provider is accepted here and fails later with a NullPointerException inside
   * injectMembers.
   */
  public ActiveTicketsFragment_MembersInjector(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider) {  assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;  assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;
  }

  public static MembersInjector<ActiveTicketsFragment> create(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider) {
      return new ActiveTicketsFragment_MembersInjector(useCaseProvider, dataSourceProvider);
  }

  @Override
  public void injectMembers(ActiveTicketsFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.city = this.useCaseProvider.get();
    instance.metroNotifier = this.dataSourceProvider.get();  }
}
