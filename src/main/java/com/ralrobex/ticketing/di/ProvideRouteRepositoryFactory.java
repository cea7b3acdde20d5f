/*
 * Factory that exposes the RateRepositoryImpl from its provider as an ObservableStringMapSource.
 * get takes a value from the provider and passes it through
 * TicketingModule.provideRouteRepository, which returns it unchanged; a null result throws
 * NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.RateRepositoryImpl;
import com.ralrobex.domain.repository.ObservableStringMapSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideRouteRepositoryFactory implements Factory<ObservableStringMapSource> {
    private final TicketingModule module;
    private final Provider<RateRepositoryImpl> dataSourceProvider;
    public ProvideRouteRepositoryFactory(
        TicketingModule module, Provider<RateRepositoryImpl> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableStringMapSource get() {
        // Nothing is cached here, so sharing of the repository across get calls depends only on
        // dataSourceProvider's scoping.
        return Preconditions.checkNotNull(
            module.provideRouteRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableStringMapSource> create(
        TicketingModule module, Provider<RateRepositoryImpl> dataSourceProvider) {
        return new ProvideRouteRepositoryFactory(module, dataSourceProvider);
    }
}
