/*
 * Hands out the module's Context through Dagger's Factory interface. TicketingModule.getContext
 * returns its Activity, so this yields the same object as ActivityProvider, and a null one raises
 * a NullPointerException.
 */
package com.ralrobex.ticketing.di.component;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final TicketingModule module;

  public ContextProvider(TicketingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public Context get() {
    return Preconditions.checkNotNull(
        module.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(TicketingModule module) {
    return new ContextProvider(module);
  }
}
