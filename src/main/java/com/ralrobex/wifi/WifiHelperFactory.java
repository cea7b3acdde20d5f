/*
 * Builds WifiChipHolder objects for dependency injection. get delegates to createHelper, which
 * constructs the holder with a logger from loggerProvider and then has membersInjector fill its
 * @Inject fields. create is the static entry point that wraps both providers.
 */
package com.ralrobex.wifi;

import com.ralrobex.logger.EventLogger;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WifiHelperFactory implements Factory<WifiChipHolder> {
    private final MembersInjector<WifiChipHolder> membersInjector;
    private final Provider<EventLogger> loggerProvider;

    @Override
    public WifiChipHolder get(){
        return createHelper();
    }

    /**
     * The asserts check for null only when Java assertions are enabled. Without them a null
     * provider is stored and throws on first use.
     */
    public WifiHelperFactory(MembersInjector<WifiChipHolder> membersInjector,Provider<EventLogger> loggerProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Each call builds a new WifiChipHolder with a fresh logger from loggerProvider and hands it
     * with membersInjector to MembersInjectors.injectMembers.
     */
    public WifiChipHolder createHelper() {
        return MembersInjectors.injectMembers(membersInjector, new WifiChipHolder(loggerProvider.get()));
    }

    public static Factory<WifiChipHolder> create(MembersInjector<WifiChipHolder> membersInjector,Provider<EventLogger> loggerProvider) {
        return new WifiHelperFactory(membersInjector,loggerProvider);
    }
}
