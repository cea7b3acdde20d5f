/*
 * Creates a new charge Event each time get() is called, combining the component's Context provider
 * with EventModule.provideChargedEvent and failing fast if the module yields null.
 */
package com.ralrobex.logger.eventproviders;

import android.content.Context;

import com.ralrobex.logger.analytics.ChargedEvent;
import com.ralrobex.logger.analytics.Event;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChargedEventFactory implements Factory<Event<ChargedEvent>> {
  private final EventModule module;

  // Read on every get() rather than once, so the Context is looked up per event.
  private final Provider<Context> contextProvider;

  public ChargedEventFactory(EventModule module, Provider<Context> contextProvider) {
    // Only enforced with assertions enabled; a missing module otherwise shows up later in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public Event<ChargedEvent> get() {
    return Preconditions.checkNotNull(
        module.provideChargedEvent(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Event<ChargedEvent>> create(EventModule module, Provider<Context> contextProvider) {
    return new ChargedEventFactory(module, contextProvider);
  }
}
