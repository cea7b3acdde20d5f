/*
 * Factory that exposes the RouteRepositoryImpl from its provider as an ObservableListQuery. get
 * takes a value from the provider and passes it through
 * TicketingModule.provideConcessionRepository, which returns it unchanged; a null result throws
 * NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.RouteRepositoryImpl;
import com.ralrobex.domain.repository.ObservableListQuery;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideConcessionRepositoryFactory
    implements Factory<ObservableListQuery> {
    private final TicketingModule module;
    private final Provider<RouteRepositoryImpl> dataSourceProvider;
    public ProvideConcessionRepositoryFactory(
        TicketingModule module, Provider<RouteRepositoryImpl> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableListQuery get() {
        // This factory caches nothing, so whether repeated get calls share one repository depends
        // only on how dataSourceProvider is scoped.
        return Preconditions.checkNotNull(
            module.provideConcessionRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableListQuery> create(
        TicketingModule module, Provider<RouteRepositoryImpl> dataSourceProvider) {
        return new ProvideConcessionRepositoryFactory(module, dataSourceProvider);
    }
}
