/*
 * Holds one members injector and three providers, each set once in the constructor; create is a
 * static shortcut to that constructor. Because get asks every provider again on each call, whether
 * services share an executor, scheduler source or repository depends on how those providers are
 * scoped, not on this factory.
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
 * Dagger factory. Each get builds a new TokenService from the three providers, then injects it.
 */
public final class TokenServiceFactory implements Factory<TokenService> {
    private final MembersInjector<TokenService> membersInjector;
    private final Provider<ThreadExecutor> threadExecutorProvider;
    private final Provider<SchedulerProvider> schedulerProvider;
    private final Provider<WifiConnectionApi> repositoryProvider;

    public TokenServiceFactory(
        MembersInjector<TokenService> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<WifiConnectionApi> repositoryProvider) {
        // These checks run only when the JVM enables assertions; otherwise a null provider is
        // stored and throws a NullPointerException when get calls it.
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
    public TokenService get() {
        // The arguments follow the TokenService constructor order: executor, scheduler source,
        // repository. injectMembers runs the injector on the new service and returns that same
        // object.
        return MembersInjectors.injectMembers(
            membersInjector,
            new TokenService(threadExecutorProvider.get(), schedulerProvider.get(), repositoryProvider.get()));
    }

    public static Factory<TokenService> create(
        MembersInjector<TokenService> membersInjector,
        Provider<ThreadExecutor> threadExecutorProvider,
        Provider<SchedulerProvider> schedulerProvider,
        Provider<WifiConnectionApi> repositoryProvider) {
        return new TokenServiceFactory(membersInjector, threadExecutorProvider, schedulerProvider, repositoryProvider);
    }
}
