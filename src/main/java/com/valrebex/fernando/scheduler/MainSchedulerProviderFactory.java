package com.valrebex.fernando.scheduler;

import a.a.c_2;

public final class MainSchedulerProviderFactory implements c_2 {
    private static final MainSchedulerProviderFactory INSTANCE = new MainSchedulerProviderFactory();

    @Override
    public Object get() {
        return create();
    }

    /**
     * Each call builds a new provider; only the factory instance is shared.
     */
    public MainSchedulerProvider create() {
        return new MainSchedulerProvider();
    }

    public static c_2<MainSchedulerProvider> factory() {
        return INSTANCE;
    }
}
