/*
 * Supplies FareMapper objects through Dagger's Factory interface: provider hands out one shared
 * factory, and each get or create call builds a new mapper.
 */
package com.valrebex.lanneno.dl.mapper;

import dagger.internal.Factory;

public final class FareMapperFactory implements Factory<FareMapper> {
    private static final FareMapperFactory INSTANCE = new FareMapperFactory();

    @Override
    public FareMapper get() {
        return create();
    }

    public FareMapper create() {
        return new FareMapper();
    }

    public static Factory<FareMapper> provider() {
        return INSTANCE;
    }
}
