/*
 * Builds ListItemsUseCase instances. It stores a MembersInjector and three providers. Each get
 * pulls an executor, a scheduler provider and an item store, constructs the use case in that
 * order, and runs the injector on it. No instance is cached, so sharing across calls depends only
 * on the providers handed to create or the constructor.
 */
package com.ralrobex.domain.slab;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.repository.ObservableItemStore;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ListItemsUseCaseFactory implements Factory<ListItemsUseCase> {
    /**
     * Applied after construction. MembersInjectors.injectMembers returns the same instance it was
     * given.
     */
    private final MembersInjector<ListItemsUseCase> injector;
    private final Provider<ThreadExecutor> profileProvider;
    private final Provider<SchedulerProvider> settingsProvider;
    private final Provider<ObservableItemStore> repositoryProvider;

    public static Factory<ListItemsUseCase> create(
            MembersInjector<ListItemsUseCase> injector,
            Provider<ThreadExecutor> profileProvider,
            Provider<SchedulerProvider> settingsProvider,
            Provider<ObservableItemStore> repositoryProvider) {
        return new ListItemsUseCaseFactory(injector, profileProvider, settingsProvider, repositoryProvider);
    }

    @Override
    public ListItemsUseCase get() {
        return provide();
    }

    public ListItemsUseCaseFactory(MembersInjector<ListItemsUseCase> injector,
                                   Provider<ThreadExecutor> profileProvider,
                                   Provider<SchedulerProvider> settingsProvider,
                                   Provider<ObservableItemStore> repositoryProvider) {
        // Active only with assertions enabled; without them a null provider causes a
        // NullPointerException later in provide.
        assert injector != null;
        this.injector = injector;
        assert profileProvider != null;
        this.profileProvider = profileProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public ListItemsUseCase provide() {
        // Argument order is executor, scheduler, store, which must match the use case constructor
        // exactly.
        return MembersInjectors.injectMembers(injector, new ListItemsUseCase(profileProvider.get(), settingsProvider.get(), repositoryProvider.get()));
    }
}
