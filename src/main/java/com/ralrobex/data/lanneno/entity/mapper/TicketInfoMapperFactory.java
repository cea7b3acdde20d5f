/*
 * Dagger factory that builds a TicketInfoMapper and then passes it to the members injector, so
 * every mapper from get or newInstance already has its fareMapper set. Each create call wraps the
 * given injector in a new factory.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TicketInfoMapperFactory implements Factory<TicketInfoMapper> {
  private final MembersInjector<TicketInfoMapper> membersInjector;

  @Override
  public TicketInfoMapper get() {
    return newInstance();
  }

  public TicketInfoMapperFactory(MembersInjector<TicketInfoMapper> membersInjector) {
    // The assert runs only when JVM assertions are enabled. Without them, a null injector is
    // stored without complaint.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public TicketInfoMapper newInstance() {
    // The mapper is constructed first and injected second. Reversing the steps is impossible here
    // because injection needs the instance.
    return MembersInjectors.injectMembers(membersInjector, new TicketInfoMapper());
  }

  public static Factory<TicketInfoMapper> create(MembersInjector<TicketInfoMapper> membersInjector) {
    return new TicketInfoMapperFactory(membersInjector);
  }
}
