package com.ralrobex.storage.provider;

import com.ralrobex.util.storage.Preferences;

import dagger.internal.Factory;

/**
 * Stateless, so the single INSTANCE is shared; every get() returns a new Preferences.
 */
public final class PreferencesProviderFactory implements Factory<Preferences> {

    private static final PreferencesProviderFactory INSTANCE = new PreferencesProviderFactory();

    @Override
    public Preferences get() {
        return new Preferences();
    }

    public static Factory<Preferences> provider() {
        return INSTANCE;
    }
}
