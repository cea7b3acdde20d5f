/*
 * Dagger factory that publishes the module's agency. Each get calls TicketingModule.getCompany and
 * throws NullPointerException with the fixed message if the module was built with a null agency.
 * Nothing is cached.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.domain.agency.Agency2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCompanyFactory implements Factory<Agency2> {
    private final TicketingModule module;
    public ProvideCompanyFactory(TicketingModule module) {
        assert module != null;
        this.module = module;
    }
    @Override
    public Agency2 get() {
        return Preconditions.checkNotNull(
            module.getCompany(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Agency2> create(TicketingModule module) {
        return new ProvideCompanyFactory(module);
    }
}
