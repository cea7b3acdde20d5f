/*
 * Factory that exposes the RouteRepositoryImpl2 from its provider as an ObservableEntityFetcher.
 * get takes a value from the provider and passes it through
 * TicketingModule.provideFareTypeRepository, which returns it unchanged; a null result throws
 * NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.RouteRepositoryImpl2;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFareTypeRepositoryFactory
    implements Factory<ObservableEntityFetcher> {
    private final TicketingModule module;
    private final Provider<RouteRepositoryImpl2> dataSourceProvider;
    public ProvideFareTypeRepositoryFactory(
        TicketingModule module, Provider<RouteRepositoryImpl2> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableEntityFetcher get() {
        // This factory caches nothing, so whether repeated get calls share one repository depends
        // only on the scoping of dataSourceProvider.
        return Preconditions.checkNotNull(
            module.provideFareTypeRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableEntityFetcher> create(
        TicketingModule module, Provider<RouteRepositoryImpl2> dataSourceProvider) {
        return new ProvideFareTypeRepositoryFactory(module, dataSourceProvider);
    }

}
