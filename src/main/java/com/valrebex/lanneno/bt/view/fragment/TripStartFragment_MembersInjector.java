/*
 * Fills TripStartFragment with an Agency2 into company, a TicketPresenter2 into presenter and a
 * TripProductAdapter into productAdapter. The fragment's layout views are assigned separately by
 * TripStartFragment_ViewBinding, so this class supplies only the non-view collaborators.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.adapter.TripProductAdapter;
import com.valrebex.lanneno.dl.ticket.TicketPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripStartFragment_MembersInjector implements MembersInjector<TripStartFragment> {
  private final Provider<Agency2> useCaseProvider;

  private final Provider<TicketPresenter2> dataSourceProvider;

  private final Provider<TripProductAdapter> adapterProvider;

  public TripStartFragment_MembersInjector(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider, Provider<TripProductAdapter> adapterProvider) {  assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;  assert dataSourceProvider != null;
    this.dataSourceProvider = dataSourceProvider;  assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  /**
   * Uses the same parameter order as the constructor: the Agency2, TicketPresenter2 and
   * TripProductAdapter providers.
   */
  public static MembersInjector<TripStartFragment> create(Provider<Agency2> useCaseProvider, Provider<TicketPresenter2> dataSourceProvider, Provider<TripProductAdapter> adapterProvider) {
      return new TripStartFragment_MembersInjector(useCaseProvider, dataSourceProvider, adapterProvider);
  }

  /**
   * Fields are filled in the order company, presenter, productAdapter. Nothing here checks the
   * provided values for null.
   */
  @Override
  public void injectMembers(TripStartFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.company = this.useCaseProvider.get();
    instance.presenter = this.dataSourceProvider.get();
    instance.productAdapter = this.adapterProvider.get();  }
}
