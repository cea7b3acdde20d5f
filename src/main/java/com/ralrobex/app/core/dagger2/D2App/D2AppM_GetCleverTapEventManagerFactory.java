/*
 * Obtains the event manager by passing the provided Context to D2AppM.getCleverTapEventManager.
 * Whether two calls to get() return the same object depends on that method's static accessor, not
 * on this factory.
 */
package com.ralrobex.app.core.dagger2.D2App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.lanneno.event.clevertap.CleverTapEventManager;

import javax.inject.Provider;

public final class D2AppM_GetCleverTapEventManagerFactory implements Factory<CleverTapEventManager> {
  private final D2AppM module;

  private final Provider<Context> applicationContextProvider;

  public D2AppM_GetCleverTapEventManagerFactory(D2AppM module, Provider<Context> applicationContextProvider) {
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    // The asserts guard construction only when assertions are enabled.
    this.applicationContextProvider = applicationContextProvider;
  }

  @Override
  public CleverTapEventManager get() {
    // The module's result is checked at once. A null result throws with the message shown instead
    // of reaching the caller.
    return Preconditions.checkNotNull(module.getCleverTapEventManager(applicationContextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CleverTapEventManager> create(D2AppM module, Provider<Context> applicationContextProvider) {
    return new D2AppM_GetCleverTapEventManagerFactory(module, applicationContextProvider);
  }
}
