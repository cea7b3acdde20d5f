/*
 * Dagger-style factory for MainSchedulerProvider: factory() hands out one shared factory, but
 * get() and create() build a new provider on every call, with no caching.
 */
package com.valrebex.fernando.scheduler;

import dagger.internal.Factory;

public final class MainSchedulerProviderFactory implements Factory<MainSchedulerProvider> {
    private static final MainSchedulerProviderFactory INSTANCE = new MainSchedulerProviderFactory();

    @Override
    public MainSchedulerProvider get() {
        return create();
    }

    public MainSchedulerProvider create() {
        return new MainSchedulerProvider();
    }

    public static Factory<MainSchedulerProvider> factory() {
        return INSTANCE;
    }
}
