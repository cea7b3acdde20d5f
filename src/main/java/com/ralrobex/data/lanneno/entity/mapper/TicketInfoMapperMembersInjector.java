/*
 * Dagger members injector for TicketInfoMapper. Each injectMembers call asks the provider for a
 * FareMapper and writes it into the instance's fareMapper field. TicketInfoMapperFactory runs it
 * right after constructing each mapper.
 */
package com.ralrobex.data.lanneno.entity.mapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TicketInfoMapperMembersInjector implements MembersInjector<TicketInfoMapper> {
  private final Provider<FareMapper> provider;

  @Override
  public void injectMembers(TicketInfoMapper instance) {
    injectFareMapper(instance);
  }

  public TicketInfoMapperMembersInjector(Provider<FareMapper> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<TicketInfoMapper> create(Provider<FareMapper> provider) {
    return new TicketInfoMapperMembersInjector(provider);
  }

  public void injectFareMapper(TicketInfoMapper instance) {
    // A null target gets an explicit NullPointerException with a message, instead of failing at
    // the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Asks the provider on every injection, so whether mappers share a FareMapper depends on the
    // provider, not on this class.
    instance.fareMapper = provider.get();
  }
}
