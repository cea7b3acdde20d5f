/*
 * Supplies RouteMapper objects through Dagger's Factory interface: provider hands out one shared
 * factory, and each get or create call builds a new mapper.
 */
package com.valrebex.lanneno.dl.mapper;

import dagger.internal.Factory;

public final class RouteMapperFactory implements Factory<RouteMapper> {
    private static final RouteMapperFactory INSTANCE = new RouteMapperFactory();

    @Override
    public RouteMapper get() {
        return create();
    }

    public RouteMapper create() {
        return new RouteMapper();
    }

    public static Factory<RouteMapper> provider() {
        return INSTANCE;
    }
}
