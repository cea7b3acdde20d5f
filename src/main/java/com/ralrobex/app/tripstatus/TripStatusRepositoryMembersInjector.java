/*
 * Fills the companyType field of an already built TripStatusRepository from an Agency2 provider.
 * The provider is asked on each injection.
 */
package com.ralrobex.app.tripstatus;

import dagger.MembersInjector;

import com.ralrobex.domain.agency.Agency2;

import javax.inject.Provider;

public final class TripStatusRepositoryMembersInjector
    implements MembersInjector<TripStatusRepository> {
  private final Provider<Agency2> companyProvider;

  public TripStatusRepositoryMembersInjector(Provider<Agency2> companyProvider) {
    assert companyProvider != null;
    this.companyProvider = companyProvider;
  }

  @Override
  public void injectMembers(TripStatusRepository instance) {
    // A null instance fails with an explicit message before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.companyType = companyProvider.get();
  }

  public static MembersInjector<TripStatusRepository> create(
      Provider<Agency2> companyProvider) {
    return new TripStatusRepositoryMembersInjector(companyProvider);
  }
}
