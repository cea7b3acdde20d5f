/*
 * Factory for the routes CSV path. Each get builds it from the module's agency, for example
 * "abc/routes.csv" for an agency named "Abc", and a null result throws NullPointerException.
 */
package com.ralrobex.ticketing.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideRouteFileFactory implements Factory<String> {
    private final TicketingModule module;
    public ProvideRouteFileFactory(TicketingModule module) {
        assert module != null;
        this.module = module;
    }
    @Override
    public String get() {
        return Preconditions.checkNotNull(
            module.provideRouteFile(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(TicketingModule module) {
        return new ProvideRouteFileFactory(module);
    }
}
