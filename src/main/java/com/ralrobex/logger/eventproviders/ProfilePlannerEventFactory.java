/*
 * Returns a new profile-planner Event on each get(): the Context comes from contextProvider at
 * call time, and EventModule.provideProfilePlannerEvent wraps it with the event class.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.Event;
import com.ralrobex.logger.analytics.ProfilePlannerEvent;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfilePlannerEventFactory implements Factory<Event<ProfilePlannerEvent>> {
  private final EventModule module;

  private final Provider<Context> contextProvider;

  public ProfilePlannerEventFactory(EventModule module, Provider<Context> contextProvider) {
    // Effective only with assertions enabled; with them off, null dependencies are accepted and
    // fail in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<ProfilePlannerEvent> get() {
    // checkNotNull turns a null from the module into an immediate NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        module.provideProfilePlannerEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Event<ProfilePlannerEvent>> create(EventModule module, Provider<Context> contextProvider) {
    return new ProfilePlannerEventFactory(module, contextProvider);
  }
}
