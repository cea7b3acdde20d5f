/*
 * Fills RouteListFragment's single adapter field with a RoutesAdapter taken from its provider.
 */
package com.valrebex.lanneno.bt.view.fragment;

import com.valrebex.lanneno.bt.view.adapter.RoutesAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RouteListFragment_MembersInjector implements MembersInjector<RouteListFragment> {
  private final Provider<RoutesAdapter> adapterProvider;

  public RouteListFragment_MembersInjector(Provider<RoutesAdapter> adapterProvider) {  assert adapterProvider != null;
    this.adapterProvider = adapterProvider;
  }

  public static MembersInjector<RouteListFragment> create(Provider<RoutesAdapter> adapterProvider) {
      return new RouteListFragment_MembersInjector(adapterProvider);
  }

  /**
   * Calling this again on the same fragment asks the provider again and overwrites adapter with
   * whatever it returns at that time.
   */
  @Override
  public void injectMembers(RouteListFragment instance) {  if (instance == null) {
    throw new NullPointerException("Cannot inject members into a null reference");
  }  
    instance.adapter = this.adapterProvider.get();  }
}
