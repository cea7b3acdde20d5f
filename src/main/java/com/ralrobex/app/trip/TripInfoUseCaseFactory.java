/*
 * Builds TripInfoUseCase instances for dependency injection. On each get it pulls an executor, a
 * scheduler provider and a status fetcher from their providers and passes them to the constructor.
 * It then runs the members injector on the new object, so field injection happens after
 * construction. The static create method simply calls the constructor.
 */
package com.ralrobex.app.trip;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import javax.inject.Provider;

/**
 * A {@link Factory} for {@link TripInfoUseCase} that uses a
 * {@link TripStatusFetcher} delegate.
 */
public final class TripInfoUseCaseFactory implements Factory<TripInfoUseCase> {
    private final MembersInjector<TripInfoUseCase> membersInjector;
    private final Provider<ThreadExecutor> executorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<TripStatusFetcher> repositoryProvider;

    public TripInfoUseCaseFactory(
            MembersInjector<TripInfoUseCase> membersInjector,
            Provider<ThreadExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<TripStatusFetcher> repositoryProvider) {
        // Each null check here is an assert, so it runs only when Java assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert executorProvider != null;
        this.executorProvider = executorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public TripInfoUseCase get() {
        // The object is built first because the members injector works on an existing instance.
        // Dagger's MembersInjectors.injectMembers then returns that same instance.
        return MembersInjectors.injectMembers(
                membersInjector,
                new TripInfoUseCase(
                        executorProvider.get(), schedulerProvider.get(), repositoryProvider.get()));
    }

    public static Factory<TripInfoUseCase> create(
            MembersInjector<TripInfoUseCase> membersInjector,
            Provider<ThreadExecutor> executorProvider,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<TripStatusFetcher> repositoryProvider) {
        return new TripInfoUseCaseFactory(
                membersInjector, executorProvider, schedulerProvider, repositoryProvider);
    }
}
