/*
 * Factory for BookingState. On every get the module constructs a new BookingState for its agency,
 * so callers never share an instance through this factory. A null result would throw
 * NullPointerException.
 */
package com.ralrobex.ticketing.di;

import com.ralrobex.domain.route.BookingState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsFactory implements Factory<BookingState> {
    private final TicketingModule module;
    public ProvideSettingsFactory(TicketingModule module) {
        assert module != null;
        this.module = module;
    }
    @Override
    public BookingState get() {
        return Preconditions.checkNotNull(
            module.provideSettings(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BookingState> create(TicketingModule module) {
        return new ProvideSettingsFactory(module);
    }
}
