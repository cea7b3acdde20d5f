/*
 * Factory for the agency's TicketConfig. On every call get reads getAgencyConfig from the module's
 * agency without caching, and a null config makes it throw NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.domain.agency.config.TicketConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideConfigFactory implements Factory<TicketConfig> {
    private final TicketingModule module;
    public ProvideConfigFactory(TicketingModule module) {
        assert module != null;
        this.module = module;
    }
    @Override
    public TicketConfig get() {
        return Preconditions.checkNotNull(
            module.provideConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<TicketConfig> create(TicketingModule module) {
        return new ProvideConfigFactory(module);
    }
}
