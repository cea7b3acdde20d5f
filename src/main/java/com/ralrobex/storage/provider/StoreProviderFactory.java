package com.ralrobex.storage.provider;

import com.ralrobex.util.storage.Store;

import dagger.internal.Factory;

/**
 * Stateless, so the single INSTANCE is shared; every get() returns a new Store.
 */
public final class StoreProviderFactory implements Factory<Store> {

    private static final StoreProviderFactory INSTANCE = new StoreProviderFactory();

    @Override
    public Store get() {
        return new Store();
    }

    public static Factory<Store> provider() {
        return INSTANCE;
    }
}
