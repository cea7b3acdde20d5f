/*
 * Dagger members injector that sets a PendingTicketPresenter's public interactor field from a
 * provider.
 */
package com.zallevik.ticket;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PendingTicketMembersInjector implements MembersInjector<PendingTicketPresenter> {
  private final Provider<com.lanneno.agency.TicketPresenter> interactorProvider;

  public PendingTicketMembersInjector(Provider<com.lanneno.agency.TicketPresenter> interactorProvider) {  
    // Effective only with assertions enabled; otherwise a null provider surfaces at injection
    // time.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(PendingTicketPresenter instance) {  
    injectFields(instance);
  }

  public static MembersInjector<PendingTicketPresenter> create(Provider<com.lanneno.agency.TicketPresenter> interactorProvider) {  
    return new PendingTicketMembersInjector(interactorProvider);
  }

  public void injectFields(PendingTicketPresenter instance) {  
    // A null instance is rejected before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injected presenter.
    instance.interactor = interactorProvider.get();
  }
}
