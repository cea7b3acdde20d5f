/*
 * Factory that exposes the CodeRepositoryImpl from its provider as an ObservableIntMapSource. get
 * takes a value from the provider and passes it through TicketingModule.provideFareRepository,
 * which returns it unchanged; a null result throws NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.CodeRepositoryImpl;
import com.ralrobex.domain.repository.ObservableIntMapSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideFareRepositoryFactory implements Factory<ObservableIntMapSource> {
    private final TicketingModule module;
    private final Provider<CodeRepositoryImpl> dataSourceProvider;
    public ProvideFareRepositoryFactory(TicketingModule module, Provider<CodeRepositoryImpl> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableIntMapSource get() {
        // Nothing is cached, so instance sharing depends only on dataSourceProvider.
        return Preconditions.checkNotNull(
            module.provideFareRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableIntMapSource> create(TicketingModule module, Provider<CodeRepositoryImpl> dataSourceProvider) {
        return new ProvideFareRepositoryFactory(module, dataSourceProvider);
    }
}
