/*
 * Dagger factory that builds a new RouteRepositoryImpl2 on each get call, asking the provider for
 * a RouteLoader at that moment rather than when the factory is made.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.RouteLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRepositoryFactory2 implements Factory<RouteRepositoryImpl2> {
    private final Provider<RouteLoader> localDataSourceProvider;
    
    public RouteRepositoryFactory2(Provider<RouteLoader> localDataSourceProvider) {
        // Only checked when assertions are enabled; otherwise a null provider fails later, in get.
        assert localDataSourceProvider != null;
        this.localDataSourceProvider = localDataSourceProvider;
    }
    
    @Override
    public RouteRepositoryImpl2 get() {
        return new RouteRepositoryImpl2(localDataSourceProvider.get());
    }
    
    public static Factory<RouteRepositoryImpl2> create(Provider<RouteLoader> localDataSourceProvider) {
        return new RouteRepositoryFactory2(localDataSourceProvider);
    }
}
