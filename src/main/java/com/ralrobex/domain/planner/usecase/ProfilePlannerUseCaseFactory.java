/*
 * Builds ProfilePlannerUseCase for Dagger from three constructor providers and a members injector.
 * Each request makes a new instance from fresh provider values, then runs member injection on it.
 * create() is a static shortcut to the constructor.
 */
package com.ralrobex.domain.planner.usecase;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.planner.service.ProfilePlannerService;

import javax.inject.Provider;

/**
 * Dagger factory for {@link ProfilePlannerUseCase}.
 */
public final class ProfilePlannerUseCaseFactory implements Factory<ProfilePlannerUseCase> {
    /**
     * Runs after the constructor, so the injected fields are not yet set while the constructor
     * runs.
     */
    private final MembersInjector<ProfilePlannerUseCase> membersInjector;

    private final Provider<ThreadExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<ProfilePlannerService> serviceProvider;

    public ProfilePlannerUseCaseFactory(
        MembersInjector<ProfilePlannerUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> postExecutionThreadProvider,
        Provider<ProfilePlannerService> serviceProvider) {
        // Only enforced when assertions are on. Otherwise null arguments are stored and fail later
        // in createUseCase.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert postExecutionThreadProvider != null;
        this.postExecutionThreadProvider = postExecutionThreadProvider;
        assert serviceProvider != null;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public ProfilePlannerUseCase get() {
        // Delegates without caching, so scoping, if any, must come from the caller's component.
        return createUseCase();
    }

    public ProfilePlannerUseCase createUseCase() {
        // Calls each provider once per use case, in the order executor, scheduler provider, then
        // service, and returns the injected instance.
        return MembersInjectors.injectMembers(
            membersInjector,
            new ProfilePlannerUseCase(
                threadExecutorProvider.get(),
                postExecutionThreadProvider.get(),
                serviceProvider.get()));
    }

    /**
     * Returns the Factory interface type, so callers depend only on get().
     */
    public static Factory<ProfilePlannerUseCase> create(
        MembersInjector<ProfilePlannerUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> postExecutionThreadProvider,
        Provider<ProfilePlannerService> serviceProvider) {
        return new ProfilePlannerUseCaseFactory(
            membersInjector, threadExecutorProvider, postExecutionThreadProvider, serviceProvider);
    }
}
