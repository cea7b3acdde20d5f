/*
 * Sets the AppLogger field of a BestTicketPaymentManager from a Dagger Provider. create wraps the
 * constructor, and injectMembers takes a fresh value from the provider on each call and rejects a
 * null target. injectALogger does the same assignment statically for any given provider, without
 * the null check.
 */
package com.lanneno.agency.best.mticketing.optimizedS1;

import dagger.MembersInjector;

import com.ralrobex.logger.AppLogger;

import javax.inject.Provider;

public final class BestTicketPaymentManager_MembersInjector implements MembersInjector<BestTicketPaymentManager> {
    private final Provider<AppLogger> aLoggerProvider;

    public BestTicketPaymentManager_MembersInjector(Provider<AppLogger> aLoggerProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider fails later
        // at get().
        assert aLoggerProvider != null;
        this.aLoggerProvider = aLoggerProvider;
    }

    public static MembersInjector<BestTicketPaymentManager> create(Provider<AppLogger> aLoggerProvider) {
        return new BestTicketPaymentManager_MembersInjector(aLoggerProvider);
    }

    @Override
    public void injectMembers(BestTicketPaymentManager instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.aLogger = this.aLoggerProvider.get();
        }
    }

    public static void injectALogger(BestTicketPaymentManager instance, Provider<AppLogger> aLoggerProvider) {
        instance.aLogger = aLoggerProvider.get();
    }
}
