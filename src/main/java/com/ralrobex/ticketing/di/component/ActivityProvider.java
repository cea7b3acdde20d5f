/*
 * Hands out the Activity stored in a TicketingModule through Dagger's Factory interface. get()
 * reads it from the module on each call and throws a NullPointerException with a fixed message
 * when the module holds null.
 */
package com.ralrobex.ticketing.di.component;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvider implements Factory<Activity> {
  private final TicketingModule module;

  public ActivityProvider(TicketingModule module) {
    assert module != null;
    this.module = module;
  }

  @Override public Activity get() {
    return Preconditions.checkNotNull(
        module.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(TicketingModule module) {
    return new ActivityProvider(module);
  }
}
