package com.ralrobex.wifi;

import com.ralrobex.logger.EventLogger;

import javax.inject.Provider;

public final class WifiHelperFactory implements a.a.c_2 {
    private final a.b_2<WifiChipHolder> membersInjector;
    private final Provider<EventLogger> loggerProvider;

    @Override
    public Object get(){
        return createHelper();
    }

    /**
     * The asserts only run when assertions are enabled; otherwise a null provider fails later, in
     * createHelper.
     */
    public WifiHelperFactory(a.b_2<WifiChipHolder> membersInjector,Provider<EventLogger> loggerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Each call builds a new WifiChipHolder with a fresh logger from loggerProvider and hands it
     * with membersInjector to a.a.g.a.
     */
    public WifiChipHolder createHelper() {
        return a.a.g.a(membersInjector, new WifiChipHolder(loggerProvider.get()));
    }

    public static a.a.c_2<WifiChipHolder> create(a.b_2<WifiChipHolder> membersInjector,Provider<EventLogger> loggerProvider) {
        return new WifiHelperFactory(membersInjector,loggerProvider);
    }
}
