/*
 * Factory that exposes the SegmentRepositoryImpl from its provider as an ObservableIntMapLoader.
 * get takes a value from the provider and passes it through TicketingModule.provideStopRepository,
 * which returns it unchanged; a null result throws NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.data.core.repository.SegmentRepositoryImpl;
import com.ralrobex.domain.repository.ObservableIntMapLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideStopRepositoryFactory implements Factory<ObservableIntMapLoader> {
    private final TicketingModule module;
    private final Provider<SegmentRepositoryImpl> dataSourceProvider;
    public ProvideStopRepositoryFactory(
        TicketingModule module, Provider<SegmentRepositoryImpl> dataSourceProvider) {
        assert module != null;
        this.module = module;
        assert dataSourceProvider != null;
        this.dataSourceProvider = dataSourceProvider;
    }
    @Override
    public ObservableIntMapLoader get() {
        // Nothing is cached here, so sharing across get calls depends only on how
        // dataSourceProvider is scoped.
        return Preconditions.checkNotNull(
            module.provideStopRepository(dataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ObservableIntMapLoader> create(
        TicketingModule module, Provider<SegmentRepositoryImpl> dataSourceProvider) {
        return new ProvideStopRepositoryFactory(module, dataSourceProvider);
    }
}
