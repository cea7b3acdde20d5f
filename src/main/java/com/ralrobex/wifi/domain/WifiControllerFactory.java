/*
 * Keeps one members injector and three providers fixed from construction; create only wraps the
 * constructor. Each get calls every provider again and builds a fresh WifiController from the
 * results, so any sharing of the executor, scheduler source or repository between controllers
 * comes from the providers' own scoping.
 */
package com.ralrobex.wifi.domain;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.wifi.profile.WifiConnectionApi;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

/**
 * Dagger factory. Each get builds a new WifiController from the three providers, then injects it.
 */
public final class WifiControllerFactory implements Factory<WifiController> {
    private final MembersInjector<WifiController> membersInjector;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<WifiConnectionApi> repositoryProvider;

    public WifiControllerFactory(
        MembersInjector<WifiController> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<WifiConnectionApi> repositoryProvider) {
        // Assertions are off unless the JVM enables them, so a null provider can still be stored
        // here and then fails with a NullPointerException at the first get.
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
    public WifiController get() {
        // The values go in the WifiController constructor order, executor, scheduler source and
        // repository, and the injected instance itself is returned.
        return MembersInjectors.injectMembers(
            membersInjector,
            new WifiController(threadExecutorProvider.get(), schedulerProvider.get(), repositoryProvider.get()));
    }

    public static Factory<WifiController> create(
        MembersInjector<WifiController> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<WifiConnectionApi> repositoryProvider) {
        return new WifiControllerFactory(membersInjector, threadExecutorProvider, schedulerProvider, repositoryProvider);
    }
}
