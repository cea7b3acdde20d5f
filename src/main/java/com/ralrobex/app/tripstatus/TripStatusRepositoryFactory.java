/*
 * Builds TripStatusRepository for Dagger. It reads the context, thread executor and scheduler
 * provider from providers on every get, constructs the repository, then runs the members injector
 * to fill companyType.
 */
package com.ralrobex.app.tripstatus;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import android.content.Context;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import javax.inject.Provider;

public final class TripStatusRepositoryFactory implements Factory<TripStatusRepository> {
  private final MembersInjector<TripStatusRepository> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<ThreadExecutor> thread;
  /**
   * Supplies the SchedulerProvider that the repository uses as its UI executor.
   */
  private final Provider<SchedulerProvider> preferencesProvider;

  public TripStatusRepositoryFactory(MembersInjector<TripStatusRepository> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> thread,
      Provider<SchedulerProvider> preferencesProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and fails later, when get is called.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert thread != null;
    this.thread = thread;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TripStatusRepository get() {
    return createRepository();
  }

  /**
   * Construction comes before injection, so companyType is still unset while the constructor runs.
   */
  public TripStatusRepository createRepository() {
    return MembersInjectors.injectMembers(membersInjector,
        new TripStatusRepository(contextProvider.get(), thread.get(), preferencesProvider.get()));
  }

  public static Factory<TripStatusRepository> create(
      MembersInjector<TripStatusRepository> membersInjector,
      Provider<Context> contextProvider,
      Provider<ThreadExecutor> thread,
      Provider<SchedulerProvider> preferencesProvider) {
    return new TripStatusRepositoryFactory(
        membersInjector, contextProvider, thread, preferencesProvider);
  }
}
