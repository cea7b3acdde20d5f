/*
 * Builds FetchItemUseCase instances for the dependency graph. The static create method or the
 * constructor stores one MembersInjector and three providers. Each get then pulls a thread
 * executor, a scheduler provider and an item store, constructs the use case with them, and runs
 * the injector on the new object. Nothing is cached, so whether two calls share dependencies
 * depends only on the providers passed in.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableItemStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class FetchItemUseCaseFactory implements Factory<FetchItemUseCase> {
    /**
     * Applied to each new instance after construction. MembersInjectors.injectMembers returns that
     * same instance.
     */
    private final MembersInjector<FetchItemUseCase> injector;
    private final Provider<ThreadExecutor> profileProvider;
    private final Provider<SchedulerProvider> settingsProvider;
    private final Provider<ObservableItemStore> repositoryProvider;

    public static Factory<FetchItemUseCase> create(
            MembersInjector<FetchItemUseCase> injector,
            Provider<ThreadExecutor> profileProvider,
            Provider<SchedulerProvider> settingsProvider,
            Provider<ObservableItemStore> repositoryProvider) {
        return new FetchItemUseCaseFactory(injector, profileProvider, settingsProvider, repositoryProvider);
    }

    @Override
    public FetchItemUseCase get() {
        return provide();
    }

    public FetchItemUseCaseFactory(MembersInjector<FetchItemUseCase> injector,
                                   Provider<ThreadExecutor> profileProvider,
                                   Provider<SchedulerProvider> settingsProvider,
                                   Provider<ObservableItemStore> repositoryProvider) {
        // These checks run only when the JVM has assertions enabled. Otherwise a null provider is
        // stored, and it fails later when provide calls get on it.
        assert injector != null;
        this.injector = injector;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public FetchItemUseCase provide() {
        // Arguments follow this use case's constructor order of executor, scheduler, store. That
        // differs from the repository-first order used by the list and slab factories.
        return MembersInjectors.injectMembers(injector, new FetchItemUseCase(profileProvider.get(), settingsProvider.get(), repositoryProvider.get()));
    }
}
