/*
 * Dagger factory that creates a new TicketPresenter2 on every get and fills its injected fields
 * through the members injector.
 */
package com.zallevik.ticket;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TicketPresenterFactory implements Factory<TicketPresenter2> {
  private final MembersInjector<TicketPresenter2> membersInjector;

  public TicketPresenterFactory(MembersInjector<TicketPresenter2> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public TicketPresenter2 get() {  
    return createInstance();
  }

  public TicketPresenter2 createInstance() {  
    // The presenter's fields are populated only after construction, so the constructor must not
    // use them.
    return MembersInjectors.injectMembers(membersInjector, new TicketPresenter2());
  }

  public static Factory<TicketPresenter2> create(MembersInjector<TicketPresenter2> membersInjector) {  
    return new TicketPresenterFactory(membersInjector);
  }
}
