/*
 * Factory for the tracking state of the ticket flow. get passes the agency from companyProvider to
 * TicketingModule.provideTicketLogType, so NMMT yields NMMT_TICKET, BEST yields BEST_TICKET and
 * any other agency yields UNITIALIZED. A null agency makes the module's switch throw
 * NullPointerException before the null check runs.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.logger.Tracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideTicketLogTypeFactory implements Factory<Tracking.State> {
    private final TicketingModule module;
    private final Provider<Agency2> companyProvider;
    public ProvideTicketLogTypeFactory(TicketingModule module, Provider<Agency2> companyProvider) {
        assert module != null;
        this.module = module;
        assert companyProvider != null;
        this.companyProvider = companyProvider;
    }

    @Override
    public Tracking.State get() {
        return Preconditions.checkNotNull(
            module.provideTicketLogType(companyProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Tracking.State> create(TicketingModule module, Provider<Agency2> companyProvider) {
        return new ProvideTicketLogTypeFactory(module, companyProvider);
    }
}
