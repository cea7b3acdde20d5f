/*
 * Supplies StopMapper objects through Dagger's Factory interface: provider hands out one shared
 * factory, and each get or create call builds a new mapper.
 */
package com.valrebex.lanneno.dl.mapper;

import dagger.internal.Factory;

public final class StopMapperFactory implements Factory<StopMapper> {
    private static final StopMapperFactory INSTANCE = new StopMapperFactory();

    @Override
    public StopMapper get() {
        return create();
    }

    public StopMapper create() {
        return new StopMapper();
    }

    public static Factory<StopMapper> provider() {
        return INSTANCE;
    }
}
