/*
 * Builds TearDownAlgoState for Dagger in two steps. The EventLogger from its provider goes through
 * the constructor, then the members injector fills the field-injected dependencies before get
 * returns the instance.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class TearDownAlgoStateFactory implements Factory<TearDownAlgoState> {
  private final MembersInjector<TearDownAlgoState> memberInjector;
  private final Provider<EventLogger> loggerProvider;

  public TearDownAlgoStateFactory(MembersInjector<TearDownAlgoState> memberInjector,
      Provider<EventLogger> loggerProvider) {
    assert memberInjector != null;
    this.memberInjector = memberInjector;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TearDownAlgoState get() {
    // Each get call creates a new state, and its injected fields are still null while the
    // constructor runs.
    return MembersInjectors.injectMembers(
        memberInjector, new TearDownAlgoState(loggerProvider.get()));
  }

  public static Factory<TearDownAlgoState> create(
      MembersInjector<TearDownAlgoState> memberInjector, Provider<EventLogger> loggerProvider) {
    return new TearDownAlgoStateFactory(memberInjector, loggerProvider);
  }
}
