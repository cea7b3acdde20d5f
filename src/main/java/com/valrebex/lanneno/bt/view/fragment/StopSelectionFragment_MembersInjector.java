/*
 * Fills StopSelectionFragment with three values: an Agency2 into agency, a StopListPresenter into
 * presenter and a StopsAdapter into stopsAdapter. The constructor and create take the providers in
 * that same order, and injectMembers reads them in that order as well.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.ralrobex.domain.agency.Agency2;
import com.valrebex.lanneno.bt.view.adapter.StopsAdapter;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopSelectionFragment_MembersInjector implements MembersInjector<StopSelectionFragment> {
  private final Provider<Agency2> useCaseProvider;

  private final Provider<StopListPresenter> stopDataSourceProvider;

  private final Provider<StopsAdapter> adapterProvider;

  /**
   * Each provider is checked only by assert, which is skipped unless assertions are enabled at run
   * time.
   */
  public StopSelectionFragment_MembersInjector(Provider<Agency2> useCaseProvider, Provider<StopListPresenter> stopDataSourceProvider, Provider<StopsAdapter> adapterProvider) {  assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;  assert stopDataSourceProvider != null;
    this.stopDataSourceProvider = stopDataSourceProvider;  assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<StopSelectionFragment> create(Provider<Agency2> useCaseProvider, Provider<StopListPresenter> stopDataSourceProvider, Provider<StopsAdapter> adapterProvider) {
      return new StopSelectionFragment_MembersInjector(useCaseProvider, stopDataSourceProvider, adapterProvider);
  }

  /**
   * A null fragment throws NullPointerException before any provider is asked. If a provider throws
   * midway, the fields after it stay unset, for example stopsAdapter when the presenter provider
   * fails.
   */
  @Override
  public void injectMembers(StopSelectionFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.agency = this.useCaseProvider.get();
    instance.presenter = this.stopDataSourceProvider.get();
    instance.stopsAdapter = this.adapterProvider.get();  }
}
