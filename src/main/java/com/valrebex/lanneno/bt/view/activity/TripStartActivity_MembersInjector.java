/*
 * Supplies a TripStartActivity with its ScDataHolder. create wraps a provider, and each
 * injectMembers call asks that provider for a value and stores it in the activity's scDataHolder
 * field. A null provider trips the assert only when assertions are enabled, while a null activity
 * always throws NullPointerException.
 */
package com.valrebex.lanneno.bt.view.activity;

import dagger.MembersInjector;

import com.lanneno.supportcenter.model.ScDataHolder;

import javax.inject.Provider;

public final class TripStartActivity_MembersInjector implements MembersInjector<TripStartActivity> {
  private final Provider<ScDataHolder> scDataHolderProvider;

  public TripStartActivity_MembersInjector(Provider<ScDataHolder> scDataHolderProvider) {
    assert scDataHolderProvider != null;
    this.scDataHolderProvider = scDataHolderProvider;
  }

  public static MembersInjector<TripStartActivity> create(Provider<ScDataHolder> scDataHolderProvider) {
    return new TripStartActivity_MembersInjector(scDataHolderProvider);
  }

  @Override
  public void injectMembers(TripStartActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.scDataHolder = scDataHolderProvider.get();
  }
}
