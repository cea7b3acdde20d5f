/*
 * Builds FetchListUseCase instances. It stores a MembersInjector and three providers, and each get
 * pulls a repository, an executor and a scheduler provider. It then constructs the use case and
 * runs the injector, which fills the user field. No instance is cached, so reuse depends entirely
 * on the supplied providers.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableEntityQuery;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FetchListUseCaseFactory implements Factory<FetchListUseCase> {
    /**
     * Fills the user field after construction; without it, user stays null.
     */
    private final MembersInjector<FetchListUseCase> injector;
    private final Provider<ObservableEntityQuery> repositoryProvider;
    private final Provider<ThreadExecutor> profileProvider;
    private final Provider<SchedulerProvider> settingsProvider;

    public static Factory<FetchListUseCase> create(
            MembersInjector<FetchListUseCase> injector,
            Provider<ObservableEntityQuery> repositoryProvider,
            Provider<ThreadExecutor> profileProvider,
            Provider<SchedulerProvider> settingsProvider) {
        return new FetchListUseCaseFactory(injector, repositoryProvider, profileProvider, settingsProvider);
    }

    @Override
    public FetchListUseCase get() {
        return provide();
    }

    public FetchListUseCaseFactory(MembersInjector<FetchListUseCase> injector,
                                   Provider<ObservableEntityQuery> repositoryProvider,
                                   Provider<ThreadExecutor> profileProvider,
                                   Provider<SchedulerProvider> settingsProvider) {
        // Enforced only with assertions enabled; otherwise a null provider surfaces as a
        // NullPointerException in provide.
        assert injector != null;
        this.injector = injector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public FetchListUseCase provide() {
        // Constructor order here is repository, executor, scheduler. Injection must follow
        // construction, since user is a field and not a constructor argument.
        return MembersInjectors.injectMembers(injector, new FetchListUseCase(repositoryProvider.get(), profileProvider.get(), settingsProvider.get()));
    }
}
