/*
 * Dagger factory that builds AwaitTicketResponseState. Each call to get creates a new state with a
 * logger from the provider and then runs the members injector over it. Both dependencies come in
 * through the constructor or the static create method. They are asserted non-null, and those
 * checks run only when Java assertions are enabled.
 */
package com.ralrobex.wifi.bscd.conductor.state;

import javax.inject.Provider;

import com.ralrobex.logger.EventLogger;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AwaitTicketResponseState_Factory implements Factory<AwaitTicketResponseState> {
    private final MembersInjector<AwaitTicketResponseState> stateProvider;
    private final Provider<EventLogger> loggerProvider;

    @Override
    public AwaitTicketResponseState get() {
        return newInstance();
    }

    public AwaitTicketResponseState_Factory(MembersInjector<AwaitTicketResponseState> stateProvider, Provider<EventLogger> loggerProvider) {
        assert stateProvider != null;
        this.stateProvider = stateProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    /**
     * A logger is fetched from the provider on every call, so each new state gets whatever
     * instance that provider returns.
     */
    public AwaitTicketResponseState newInstance() {
        return MembersInjectors
                .injectMembers(stateProvider, new AwaitTicketResponseState(loggerProvider.get()));
    }

    public static Factory<AwaitTicketResponseState> create(MembersInjector<AwaitTicketResponseState> stateProvider, Provider<EventLogger> loggerProvider) {
        return new AwaitTicketResponseState_Factory(stateProvider, loggerProvider);
    }
}
