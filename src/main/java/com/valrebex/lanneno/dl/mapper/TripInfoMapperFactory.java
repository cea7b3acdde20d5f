/*
 * Supplies TripInfoMapper objects through Dagger's Factory interface: provider hands out one
 * shared factory instance, and each get or create call builds a new mapper.
 */
package com.valrebex.lanneno.dl.mapper;

import dagger.internal.Factory;

public final class TripInfoMapperFactory implements Factory<TripInfoMapper> {
    private static final TripInfoMapperFactory INSTANCE = new TripInfoMapperFactory();

    @Override
    public TripInfoMapper get() {
        return create();
    }

    public TripInfoMapper create() {
        return new TripInfoMapper();
    }

    public static Factory<TripInfoMapper> provider() {
        return INSTANCE;
    }
}
