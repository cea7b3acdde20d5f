/*
 * Dagger factory that builds a new PendingTicketPresenter on every get and injects its interactor
 * afterwards.
 */
package com.zallevik.ticket;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class PendingTicketPresenterFactory implements Factory<PendingTicketPresenter> {
  private final MembersInjector<PendingTicketPresenter> membersInjector;

  public PendingTicketPresenterFactory(MembersInjector<PendingTicketPresenter> membersInjector) {  
    // The assertion runs only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public PendingTicketPresenter get() {  
    return createInstance();
  }

  public PendingTicketPresenter createInstance() {  
    // Returns the same instance that was injected; the caller still has to call setActivity on the
    // presenter.
    return MembersInjectors.injectMembers(membersInjector, new PendingTicketPresenter());
  }

  public static Factory<PendingTicketPresenter> create(MembersInjector<PendingTicketPresenter> membersInjector) {  
    return new PendingTicketPresenterFactory(membersInjector);
  }
}
