/*
 * Dagger-style factory: each get() pulls a ThreadExecutor, a SchedulerProvider and a Context from
 * their providers and constructs a new SmartScanUseCase. It then injects the use case's fields,
 * such as scanReceiver, through the MembersInjector. The static create takes the same arguments as
 * the constructor. Every call queries each provider again.
 */
package com.ralrobex.wifi.interactor;

import android.content.Context;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SmartScanUseCaseFactory implements Factory<SmartScanUseCase> {
    private final MembersInjector<SmartScanUseCase> membersInjector;

    /**
     * Supplies the ThreadExecutor, the constructor's first argument; observerSchedulerProvider
     * supplies the second.
     */
    private final Provider<ThreadExecutor> schedulerProvider;

    private final Provider<SchedulerProvider> observerSchedulerProvider;

    private final Provider<Context> contextProvider;

    public SmartScanUseCaseFactory(
        MembersInjector<SmartScanUseCase> membersInjector,
        Provider<ThreadExecutor> schedulerProvider,
        Provider<SchedulerProvider> observerSchedulerProvider,
        Provider<Context> contextProvider) {
        // These asserts run only when assertions are enabled.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert observerSchedulerProvider != null;
        this.observerSchedulerProvider = observerSchedulerProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public SmartScanUseCase get() {
        return createUseCase();
    }

    public SmartScanUseCase createUseCase() {
        // Constructor injection comes first and field injection second, so scanReceiver stays null
        // until injectMembers returns.
        return MembersInjectors.injectMembers(
            membersInjector,
            new SmartScanUseCase(
                schedulerProvider.get(), observerSchedulerProvider.get(), contextProvider.get()));
    }

    public static Factory<SmartScanUseCase> create(
        MembersInjector<SmartScanUseCase> membersInjector,
        Provider<ThreadExecutor> schedulerProvider,
        Provider<SchedulerProvider> observerSchedulerProvider,
        Provider<Context> contextProvider) {
        return new SmartScanUseCaseFactory(
            membersInjector, schedulerProvider, observerSchedulerProvider, contextProvider);
    }
}
