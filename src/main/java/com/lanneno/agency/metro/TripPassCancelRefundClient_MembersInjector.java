/*
 * Dagger members injector that sets the two @Inject fields of TripPassCancelRefundClient from
 * providers; create builds it, injectMembers fills both fields, and injectScDataHolder fills only
 * scDataHolder.
 */
package com.lanneno.agency.metro;

import dagger.MembersInjector;

import com.lanneno.supportcenter.SupportCenterNavigator;
import com.lanneno.supportcenter.model.ScDataHolder;

import javax.inject.Provider;

public final class TripPassCancelRefundClient_MembersInjector
    implements MembersInjector<TripPassCancelRefundClient> {
  private final Provider<ScDataHolder> scDataHolderProvider;

  private final Provider<SupportCenterNavigator> scNavigatorProvider;

  public TripPassCancelRefundClient_MembersInjector(
      Provider<ScDataHolder> scDataHolderProvider,
      Provider<SupportCenterNavigator> scNavigatorProvider) {
    // These checks run only when Java assertions are enabled.
    assert scDataHolderProvider != null;
    this.scDataHolderProvider = scDataHolderProvider;
    assert scNavigatorProvider != null;
    this.scNavigatorProvider = scNavigatorProvider;
  }

  public static MembersInjector<TripPassCancelRefundClient> create(
      Provider<ScDataHolder> scDataHolderProvider,
      Provider<SupportCenterNavigator> scNavigatorProvider) {
    return new TripPassCancelRefundClient_MembersInjector(
        scDataHolderProvider,
        scNavigatorProvider);
  }

  @Override
  public void injectMembers(TripPassCancelRefundClient instance) {
    // A null instance is rejected with NullPointerException before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the providers anew, so whether two injections share objects depends on how
    // the providers are scoped.
    instance.scDataHolder = scDataHolderProvider.get();
    instance.scNavigator = scNavigatorProvider.get();
  }

  public static void injectScDataHolder(
      TripPassCancelRefundClient instance, Provider<ScDataHolder> scDataHolderProvider) {
    instance.scDataHolder = scDataHolderProvider.get();
  }
}
