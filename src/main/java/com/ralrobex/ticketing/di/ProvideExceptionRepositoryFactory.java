/*
 * Factory that exposes the ServiceRepositoryImpl from its provider as an ObservableItemStore. get
 * takes a value from the provider and passes it through
 * TicketingModule.provideExceptionRepository, which returns it unchanged; a null result throws
 * NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.ServiceRepositoryImpl;
import com.ralrobex.domain.repository.ObservableItemStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideExceptionRepositoryFactory implements Factory<ObservableItemStore> {
    private final TicketingModule module;
    private final Provider<ServiceRepositoryImpl> dataSourceProvider;
    public ProvideExceptionRepositoryFactory(
        TicketingModule module, Provider<ServiceRepositoryImpl> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableItemStore get() {
        // Nothing is cached here, so sharing of the repository across get calls depends only on
        // the scoping of dataSourceProvider.
        return Preconditions.checkNotNull(
            module.provideExceptionRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableItemStore> create(
        TicketingModule module, Provider<ServiceRepositoryImpl> dataSourceProvider) {
        return new ProvideExceptionRepositoryFactory(module, dataSourceProvider);
    }
}
