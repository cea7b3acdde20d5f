/*
 * The Application given to the constructor is the only state. provideContext returns it, so any
 * Context bound here is the application object itself. Each other method takes a concrete class
 * (BackgroundExecutor, MainSchedulerProvider, TicketInfoCacheImpl, SignalRepository,
 * TransitRepository, RouteRepository or ScanResultRepository) and widens it to one interface. How
 * long an instance lives, and whether it is shared, is therefore decided by whatever supplies that
 * class.
 */
package com.valrebex.di.module;

import android.app.Application;
import android.content.Context;

import com.ralrobex.threading.SchedulerProvider;
import com.ralrobex.threading.ThreadExecutor;
import com.ralrobex.app.core.executor.BackgroundExecutor;
import com.ralrobex.data.lanneno.remote.RouteRepository;
import com.ralrobex.data.lanneno.remote.StopRepository;
import com.ralrobex.data.lanneno.remote.TripDetailSource;
import com.ralrobex.data.lanneno.repository.TransitRepository;
import com.ralrobex.data.lanneno.repository.ScanResultRepository;
import com.ralrobex.data.lanneno.repository.SignalRepository;
import com.ralrobex.domain.repository.Entity;
import com.ralrobex.domain.repository.ObservableEntityQuery;
import com.ralrobex.domain.repository.ObservableScalarQuery;
import com.valrebex.fernando.scheduler.MainSchedulerProvider;
import com.lanneno.datasync.metrofare.TicketInfoCacheImpl;

import dagger.Module;
import dagger.Provides;

/**
 * The base App module that provides low-level dependencies such as the application
 * context, executors, schedulers and repositories.
 */
@Module
public class ApplicationModule {
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    /**
     * Returns the same Application on every call and never builds a new Context.
     */
    @Provides
    Context provideContext() {
        return application;
    }

    /**
     * These methods return their argument unchanged. They only bind an implementation to an
     * interface, such as BackgroundExecutor as ThreadExecutor and MainSchedulerProvider as
     * SchedulerProvider.
     */
    @Provides
    ThreadExecutor provideDataSource(BackgroundExecutor preferencesStore) {
        return preferencesStore;
    }

    @Provides
    SchedulerProvider provideBtSource(MainSchedulerProvider btStore) {
        return btStore;
    }

    @Provides
    TripDetailSource provideTicketCache(TicketInfoCacheImpl ticketsCache) {
        return ticketsCache;
    }

    /**
     * Changing a parameter type in these methods changes which implementation every consumer of
     * the returned interface receives.
     */
    @Provides
    ObservableScalarQuery provideTicketRepository(SignalRepository ticketRepository) {
        return ticketRepository;
    }

    @Provides
    Entity provideGateway(TransitRepository appRepository) {
        return appRepository;
    }

    @Provides
    StopRepository provideRemoteTicketStore(RouteRepository remoteTicketStore) {
        return remoteTicketStore;
    }

    /**
     * ScanResultRepository is what consumers of ObservableEntityQuery receive when the binding
     * comes from this module.
     */
    @Provides
    ObservableEntityQuery provideHistoryRepository(ScanResultRepository appHistory) {
        return appHistory;
    }
}
