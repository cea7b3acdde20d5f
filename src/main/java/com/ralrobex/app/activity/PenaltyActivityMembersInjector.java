/*
 * Supplies a PenaltyActivity with three dependencies by pulling one value from each of three
 * providers and writing it straight into the activity's fields. The static create method and the
 * constructor take the same three providers. injectMembers delegates to injectFields, which does
 * the actual assignment once per call.
 */
package com.ralrobex.app.activity;

import dagger.MembersInjector;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.app.penalty.PenaltyStatusHandler;
import com.valrebex.lanneno.dl.ticket.StopListPresenter;

import javax.inject.Provider;

public final class PenaltyActivityMembersInjector implements MembersInjector<PenaltyActivity>{
  /**
   * Supplies the Agency2 value written into the activity's company field.
   */
  private final Provider<Agency2> companyTypeProvider;
  /**
   * Supplies the PenaltyStatusHandler written into penaltyPresenter, despite the field name.
   */
  private final Provider<PenaltyStatusHandler> bookingDetailsFactoryProvider;
  /**
   * Supplies the StopListPresenter written into tripPresenter.
   */
  private final Provider<StopListPresenter> stopInfoProviderProvider;

  public PenaltyActivityMembersInjector(
      Provider<Agency2> companyTypeProvider,
      Provider<PenaltyStatusHandler> bookingDetailsFactoryProvider,
      Provider<StopListPresenter> stopInfoProviderProvider) {
    // These assertions are checked only when the JVM runs with assertions enabled. Otherwise a
    // null provider is stored and fails later, inside injectFields.
    assert companyTypeProvider != null;
    this.companyTypeProvider = companyTypeProvider;
    assert bookingDetailsFactoryProvider != null;
    this.bookingDetailsFactoryProvider = bookingDetailsFactoryProvider;
    assert stopInfoProviderProvider != null;
    this.stopInfoProviderProvider = stopInfoProviderProvider;
  }

  /**
   * Factory with the same argument order as the constructor; it returns the injector typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<PenaltyActivity> create(
      Provider<Agency2> companyTypeProvider,
      Provider<PenaltyStatusHandler> bookingDetailsFactoryProvider,
      Provider<StopListPresenter> stopInfoProviderProvider) {
    return new PenaltyActivityMembersInjector(
        companyTypeProvider, bookingDetailsFactoryProvider, stopInfoProviderProvider);
  }

  @Override
  public void injectMembers(PenaltyActivity instance) {
    injectFields(instance);
  }

  /**
   * Each call invokes get() once on every provider. Whether the activity receives a fresh or a
   * shared instance therefore depends on how each provider is bound, not on this class.
   */
  public void injectFields(PenaltyActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.company = companyTypeProvider.get();
    instance.penaltyPresenter = bookingDetailsFactoryProvider.get();
    instance.tripPresenter = stopInfoProviderProvider.get();
  }
}
