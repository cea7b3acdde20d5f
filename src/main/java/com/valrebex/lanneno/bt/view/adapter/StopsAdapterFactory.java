/*
 * Builds StopsAdapter instances for dependency injection: get() constructs an adapter from the
 * Context returned by the provider, then runs the members injector on it so that its injected
 * fields are filled before it is returned.
 */
package com.valrebex.lanneno.bt.view.adapter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.content.Context;

import javax.inject.Provider;

public final class StopsAdapterFactory implements Factory<StopsAdapter> {
  private final MembersInjector<StopsAdapter> membersInjector;

  private final Provider<Context> contextProvider;

  public StopsAdapterFactory(
      MembersInjector<StopsAdapter> membersInjector, Provider<Context> contextProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public StopsAdapter get() {
    // The provider is queried on every call and a new adapter is built each time; this factory
    // caches nothing.
    return MembersInjectors.injectMembers(
        membersInjector, new StopsAdapter(contextProvider.get()));
  }

  public static Factory<StopsAdapter> create(
      MembersInjector<StopsAdapter> membersInjector, Provider<Context> contextProvider) {
    return new StopsAdapterFactory(membersInjector, contextProvider);
  }
}
