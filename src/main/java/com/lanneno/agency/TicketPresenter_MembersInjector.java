/*
 * Dagger members injector that sets a TicketPresenter's aLogger field from the EventLogger
 * provider.
 */
package com.lanneno.agency;

import dagger.MembersInjector;

import com.ralrobex.logger.EventLogger;

import javax.inject.Provider;

public final class TicketPresenter_MembersInjector implements MembersInjector<TicketPresenter> {
    private final Provider<EventLogger> aLoggerProvider;

    public TicketPresenter_MembersInjector(Provider<EventLogger> aLoggerProvider) {
        // This check runs only when Java assertions are enabled.
        assert aLoggerProvider != null;
        this.aLoggerProvider = aLoggerProvider;
    }

    public static MembersInjector<TicketPresenter> create(Provider<EventLogger> aLoggerProvider) {
        return new TicketPresenter_MembersInjector(aLoggerProvider);
    }

    @Override
    public void injectMembers(TicketPresenter instance) {
        // Rejects null with a NullPointerException before the field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked on every injection, so whether presenters share one logger depends
        // on the provider's scope.
        instance.aLogger = aLoggerProvider.get();
    }
}
