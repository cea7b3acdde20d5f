/*
 * Dagger factory that builds a TicketPresenter with its no-argument constructor and then runs the
 * members injector on it, so each get call returns a new injected instance.
 */
package com.lanneno.agency;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

public final class TicketPresenter_Factory implements Factory<TicketPresenter> {
    private final MembersInjector<TicketPresenter> ticketPresenterMembersInjector;

    public TicketPresenter_Factory(MembersInjector<TicketPresenter> ticketPresenterMembersInjector) {
        // This check runs only when Java assertions are enabled.
        assert ticketPresenterMembersInjector != null;
        this.ticketPresenterMembersInjector = ticketPresenterMembersInjector;
    }

    @Override
    public TicketPresenter get() {
        return MembersInjectors.injectMembers(ticketPresenterMembersInjector, new TicketPresenter());
    }

    public static Factory<TicketPresenter> create(
            MembersInjector<TicketPresenter> ticketPresenterMembersInjector) {
        return new TicketPresenter_Factory(ticketPresenterMembersInjector);
    }
}
