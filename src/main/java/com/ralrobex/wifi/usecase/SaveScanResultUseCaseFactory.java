/*
 * Wraps one members injector and three providers, each stored once by the constructor; create is
 * just a static route to it. Every get calls the three providers again and builds a new
 * SaveScanResultUseCase from what they return, so whether use cases share an executor, scheduler
 * source or ConnectionAction depends on those providers' scoping.
 */
package com.ralrobex.wifi.usecase;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.wifi.connection.ConnectionAction;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory. Each get builds a new SaveScanResultUseCase from the three providers, then injects it.
 */
public final class SaveScanResultUseCaseFactory implements Factory<SaveScanResultUseCase> {
    private final MembersInjector<SaveScanResultUseCase> membersInjector;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<ConnectionAction> repositoryProvider;

    public SaveScanResultUseCaseFactory(
        MembersInjector<SaveScanResultUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<ConnectionAction> repositoryProvider) {
        // These run only with assertions enabled; without them a null provider is kept and causes
        // a NullPointerException when get first calls it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert threadExecutorProvider != null;
        this.threadExecutorProvider = threadExecutorProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public SaveScanResultUseCase get() {
        // The values go in the constructor order, executor, scheduler source and repository;
        // injectMembers injects the new use case and returns that same object.
        return MembersInjectors.injectMembers(
            membersInjector,
            new SaveScanResultUseCase(threadExecutorProvider.get(), schedulerProvider.get(), repositoryProvider.get()));
    }

    public static Factory<SaveScanResultUseCase> create(
        MembersInjector<SaveScanResultUseCase> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<ConnectionAction> repositoryProvider) {
        return new SaveScanResultUseCaseFactory(membersInjector, threadExecutorProvider, schedulerProvider, repositoryProvider);
    }
}
