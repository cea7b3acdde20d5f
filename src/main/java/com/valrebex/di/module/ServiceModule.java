/*
 * Keeps one Agency2 from its constructor and returns it on every getSession() call. bindEvents
 * widens a TripStatusRepository to a TripStatusFetcher without wrapping it.
 */
package com.valrebex.di.module;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;
import com.ralrobex.domain.agency.Agency2;

import dagger.Module;
import dagger.Provides;

/**
 * Module that provides the domain's session and the trip status events.
 */
@Module
public class ServiceModule {
    private Agency2 session;

    public ServiceModule(Agency2 session) {
        this.session = session;
    }

    @Provides
    Agency2 getSession() {
        return session;
    }

    @Provides
    TripStatusFetcher bindEvents(TripStatusRepository eventBus) {
        return eventBus;
    }
}
