/*
 * Stores an Agency2 session and hands it out, and exposes a TripStatusRepository as a
 * TripStatusFetcher without wrapping it.
 */
package com.valrebex.di.module;

import com.ralrobex.app.tripstatus.TripStatusFetcher;
import com.ralrobex.app.tripstatus.TripStatusRepository;
import com.ralrobex.domain.agency.Agency2;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {
    private Agency2 session;

    public AppModule(Agency2 session) {
        this.session = session;
    }

    @Provides
    Agency2 getSession() {
        return session;
    }

    /**
     * The argument is returned as is, so the fetcher and the repository are one object.
     */
    @Provides
    TripStatusFetcher bindEvents(TripStatusRepository eventBus) {
        return eventBus;
    }
}
