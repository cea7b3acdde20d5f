/*
 * Builds TripProductAdapter instances for dependency injection: get() constructs an adapter from
 * the Context returned by the provider, then runs the members injector on it so that its injected
 * fields are filled before the caller sees it.
 */
package com.valrebex.lanneno.bt.view.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.content.Context;

import javax.inject.Provider;

public final class TripProductAdapterFactory implements Factory<TripProductAdapter> {
  private final MembersInjector<TripProductAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  public TripProductAdapterFactory(
      MembersInjector<TripProductAdapter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public TripProductAdapter get() {
    // The provider is queried on every call and a new adapter is built each time; this factory
    // caches nothing.
    return MembersInjectors.injectMembers(
        membersInjector, new TripProductAdapter(contextProvider.get()));
  }

  public static Factory<TripProductAdapter> create(
      MembersInjector<TripProductAdapter> membersInjector, Provider<Context> contextProvider) {
    return new TripProductAdapterFactory(membersInjector, contextProvider);
  }
}
