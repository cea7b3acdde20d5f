/*
 * Keeps the Agency2 given to its constructor and returns that same reference from every
 * getSession() call.
 */
package com.valrebex.di.module;

import com.ralrobex.domain.agency.Agency2;

import dagger.Module;
import dagger.Provides;

/**
 * Module that provides the domain's session.
 */
@Module
public class SessionModule {
    private Agency2 session;

    public SessionModule(Agency2 session) {
        this.session = session;
    }

    @Provides
    Agency2 getSession() {
        return session;
    }
}
