/*
 * Builds ProfilePlannerDetailUseCase for Dagger. It keeps one provider for each constructor
 * argument and a members injector. Each get() pulls fresh values from the three providers, calls
 * the constructor, then runs member injection on the new object. The static create() is a plain
 * way to call the constructor.
 */
package com.ralrobex.domain.planner.usecase;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.domain.planner.service.ProfilePlannerDetailService;

import javax.inject.Provider;

/**
 * Dagger factory for {@link ProfilePlannerDetailUseCase}.
 */
public final class ProfilePlannerDetailUseCaseFactory implements Factory<ProfilePlannerDetailUseCase> {
    /**
     * Applied after construction to inject any fields or methods marked for injection.
     */
    private final MembersInjector<ProfilePlannerDetailUseCase> membersInjector;

    private final Provider<ThreadExecutor> threadExecutorProvider;

    private final Provider<SchedulerProvider> postExecutionThreadProvider;

    private final Provider<ProfilePlannerDetailService> serviceProvider;

    public ProfilePlannerDetailUseCaseFactory(
        MembersInjector<ProfilePlannerDetailUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> postExecutionThreadProvider,
        Provider<ProfilePlannerDetailService> serviceProvider) {
        // These checks run only when assertions are on, for example with -ea. Without them a null
        // provider is stored, and the failure shows only later, as a NullPointerException inside
        // createUseCase.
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
    public ProfilePlannerDetailUseCase get() {
        // Gives no scoping or caching, so every call returns a new use case.
        return createUseCase();
    }

    public ProfilePlannerDetailUseCase createUseCase() {
        // The providers are called in constructor order. These are executor, scheduler provider,
        // then service. injectMembers returns the same instance it was given once its members have
        // been injected.
        return MembersInjectors.injectMembers(
            membersInjector,
            new ProfilePlannerDetailUseCase(
                threadExecutorProvider.get(),
                postExecutionThreadProvider.get(),
                serviceProvider.get()));
    }

    /**
     * Applies the same null assertions as the constructor, because it only delegates to it.
     */
    public static Factory<ProfilePlannerDetailUseCase> create(
        MembersInjector<ProfilePlannerDetailUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> postExecutionThreadProvider,
        Provider<ProfilePlannerDetailService> serviceProvider) {
        return new ProfilePlannerDetailUseCaseFactory(
            membersInjector, threadExecutorProvider, postExecutionThreadProvider, serviceProvider);
    }
}
