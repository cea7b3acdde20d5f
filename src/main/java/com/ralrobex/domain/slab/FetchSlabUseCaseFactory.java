/*
 * Builds FetchSlabUseCase instances. It stores a MembersInjector and three providers. Each get
 * pulls a scalar query, an executor and a scheduler provider, constructs the use case with them,
 * and then runs the injector to set the user field. Nothing is cached, so sharing depends on the
 * providers given to create or the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableScalarQuery;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FetchSlabUseCaseFactory implements Factory<FetchSlabUseCase> {
    /**
     * Run on every new instance, because user is injected into a field, not through the
     * constructor.
     */
    private final MembersInjector<FetchSlabUseCase> injector;
    private final Provider<ObservableScalarQuery> repositoryProvider;
    private final Provider<ThreadExecutor> profileProvider;
    private final Provider<SchedulerProvider> settingsProvider;

    public static Factory<FetchSlabUseCase> create(
            MembersInjector<FetchSlabUseCase> injector,
            Provider<ObservableScalarQuery> repositoryProvider,
            Provider<ThreadExecutor> profileProvider,
            Provider<SchedulerProvider> settingsProvider) {
        return new FetchSlabUseCaseFactory(injector, repositoryProvider, profileProvider, settingsProvider);
    }

    @Override
    public FetchSlabUseCase get() {
        return provide();
    }

    public FetchSlabUseCaseFactory(MembersInjector<FetchSlabUseCase> injector,
                                   Provider<ObservableScalarQuery> repositoryProvider,
                                   Provider<ThreadExecutor> profileProvider,
                                   Provider<SchedulerProvider> settingsProvider) {
        // Effective only with assertions enabled; otherwise a null provider fails later when
        // provide dereferences it.
        assert injector != null;
        this.injector = injector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public FetchSlabUseCase provide() {
        // Arguments follow the constructor order of repository, executor, scheduler.
        // MembersInjectors.injectMembers returns the same object once its fields are set.
        return MembersInjectors.injectMembers(injector, new FetchSlabUseCase(repositoryProvider.get(), profileProvider.get(), settingsProvider.get()));
    }
}
