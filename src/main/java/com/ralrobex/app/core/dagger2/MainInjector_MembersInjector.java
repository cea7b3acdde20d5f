/*
 * Fills MainInjector's three injected fields from their providers. injectMembers sets all three in
 * one call, while the static helpers each set a single field. Calling injectMembers again on the
 * same instance asks the providers once more and overwrites the earlier values.
 */
package com.ralrobex.app.core.dagger2;

import dagger.MembersInjector;

import android.content.Context;

import com.ralrobex.di.BaseComponent;
import com.ralrobex.di.ComponentBuilder;

import java.util.Map;

import javax.inject.Provider;

public final class MainInjector_MembersInjector implements MembersInjector<MainInjector> {
  private final Provider<Context> appContextProvider;

  /**
   * It feeds the builder map that the legacy and assisted lookups in MainInjector read from.
   */
  private final Provider<Map<Class<?>, ComponentBuilder>> subcomponentBuildersProvider;

  private final Provider<Map<Class<?>, BaseComponent>> subcomponentsProvider;

  public MainInjector_MembersInjector(
      Provider<Context> appContextProvider,
      Provider<Map<Class<?>, ComponentBuilder>> subcomponentBuildersProvider,
      Provider<Map<Class<?>, BaseComponent>> subcomponentsProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert subcomponentBuildersProvider != null;
    this.subcomponentBuildersProvider = subcomponentBuildersProvider;
    assert subcomponentsProvider != null;
    this.subcomponentsProvider = subcomponentsProvider;
  }

  public static MembersInjector<MainInjector> create(
      Provider<Context> appContextProvider,
      Provider<Map<Class<?>, ComponentBuilder>> subcomponentBuildersProvider,
      Provider<Map<Class<?>, BaseComponent>> subcomponentsProvider) {
    return new MainInjector_MembersInjector(
        appContextProvider, subcomponentBuildersProvider, subcomponentsProvider);
  }

  @Override
  public void injectMembers(MainInjector instance) {
    // A null target is rejected with a NullPointerException before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each field is assigned directly from its provider's current value. Nothing is checked for
    // null here, so a provider returning null leaves that field null.
    instance.appContext = appContextProvider.get();
    instance.subcomponentBuilders = subcomponentBuildersProvider.get();
    instance.subcomponents = subcomponentsProvider.get();
  }

  /**
   * The static helpers let a caller set one field without touching the other two.
   */
  public static void injectAppContext(
      MainInjector instance, Provider<Context> appContextProvider) {
    instance.appContext = appContextProvider.get();
  }

  public static void injectSubcomponentBuilders(
      MainInjector instance, Provider<Map<Class<?>, ComponentBuilder>> subcomponentBuildersProvider) {
    instance.subcomponentBuilders = subcomponentBuildersProvider.get();
  }

  public static void injectSubcomponents(
      MainInjector instance, Provider<Map<Class<?>, BaseComponent>> subcomponentsProvider) {
    instance.subcomponents = subcomponentsProvider.get();
  }
}
