/*
 * Dagger members injector for the scan view model's sync helper. It fills the helper's syncer
 * field from a provider, and the helper needs that field before sync can start a pending-ticket
 * check.
 */
package com.ralrobex.ticketing.home;

import dagger.MembersInjector;

import com.zallevik.ticket.PendingTicketPresenter;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} for {@link TicketScanViewModel.SyncHelper}
 */
public final class SyncHelperMembersInjector implements MembersInjector {
  private final Provider<PendingTicketPresenter> syncerProvider;

  @Override
  public void injectMembers(Object instance) {
    // An argument that is not a SyncHelper fails with ClassCastException.
    injectFields((TicketScanViewModel.SyncHelper) instance);
  }

  public SyncHelperMembersInjector(Provider<PendingTicketPresenter> syncerProvider) {
    // Checked only when JVM assertions are enabled.
    assert syncerProvider != null;
    this.syncerProvider = syncerProvider;
  }

  public static MembersInjector<TicketScanViewModel.SyncHelper> create(
      Provider<PendingTicketPresenter> syncerProvider) {
    return new SyncHelperMembersInjector(syncerProvider);
  }

  public void injectFields(TicketScanViewModel.SyncHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked once per injection, so each injected helper gets whatever instance the
    // provider returns at that moment.
    instance.syncer = syncerProvider.get();
  }
}
