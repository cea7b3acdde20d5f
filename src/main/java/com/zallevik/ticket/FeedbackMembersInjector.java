/*
 * Dagger members injector that sets a FeedbackPresenter's interactor field from a provider;
 * FeedbackPresenterFactory runs it after construction.
 */
package com.zallevik.ticket;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class FeedbackMembersInjector implements MembersInjector<FeedbackPresenter> {
  private final Provider<com.lanneno.agency.TicketPresenter> interactorProvider;

  public FeedbackMembersInjector(Provider<com.lanneno.agency.TicketPresenter> interactorProvider) {  
    // Checked only when assertions are enabled; otherwise a null provider fails later in
    // injectFields.
    assert interactorProvider != null;
    this.interactorProvider = interactorProvider;
  }

  @Override
  public void injectMembers(FeedbackPresenter instance) {  
    injectFields(instance);
  }

  public static MembersInjector<FeedbackPresenter> create(Provider<com.lanneno.agency.TicketPresenter> interactorProvider) {  
    return new FeedbackMembersInjector(interactorProvider);
  }

  public void injectFields(FeedbackPresenter instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Queries the provider on every injection, so whether presenters share an interactor depends
    // on the provider's scope.
    instance.interactor = interactorProvider.get();
  }
}
