/*
 * Fills the two injected fields of TicketStopSelectionActivity, the presenter and the repository,
 * from providers handed in at construction. create is a static factory over the constructor;
 * injectMembers and injectActivity do the same work, and each call asks both providers afresh with
 * get().
 */
package com.ralrobex.ticketing.stopselection;

import dagger.MembersInjector;

import com.ralrobex.domain.agency.Agency2;

import javax.inject.Provider;

public final class StopSelectionActivity_MembersInjector
    implements MembersInjector<TicketStopSelectionActivity> {
  private final Provider<StopSelectionPresenter> presenterProvider;
  private final Provider<Agency2> repositoryProvider;

  public StopSelectionActivity_MembersInjector(Provider<StopSelectionPresenter> presenterProvider,
      Provider<Agency2> repositoryProvider) {
    // The asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later, inside get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public void injectMembers(TicketStopSelectionActivity instance) {
    // Rejects a null target up front, before either provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
    instance.ticketRepository = repositoryProvider.get();
  }

  public static MembersInjector<TicketStopSelectionActivity> create(
      Provider<StopSelectionPresenter> presenterProvider, Provider<Agency2> repositoryProvider) {
    return new StopSelectionActivity_MembersInjector(presenterProvider, repositoryProvider);
  }

  /**
   * Same assignments as injectMembers, under an activity-specific name.
   */
  public void injectActivity(TicketStopSelectionActivity ticketStopSelectionActivity) {
    if (ticketStopSelectionActivity == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    ticketStopSelectionActivity.presenter = presenterProvider.get();
    ticketStopSelectionActivity.ticketRepository = repositoryProvider.get();
  }
}
