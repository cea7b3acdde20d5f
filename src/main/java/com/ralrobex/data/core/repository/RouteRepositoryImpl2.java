package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.RouteLoader;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import io.reactivex.c_2;
import io.reactivex.d_2;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

/**
 * Reads routes only through the injected RouteLoader. The three lookups differ only in which
 * loader method they call.
 */
public class RouteRepositoryImpl2 implements ObservableEntityFetcher {
    private final RouteLoader localDataSource;
    
    @Inject public RouteRepositoryImpl2(RouteLoader localDataSource) {
        this.localDataSource = localDataSource;
    }
    
    @Override public c_2<List<Route2>> getAll() {
        return c_2.a(emitter -> subscribeAllRoutes(emitter));
    }
    
    /**
     * Only IOException is caught and passed to the emitter. Any other exception leaves this
     * method, as its throws clause allows.
     */
    private void subscribeAllRoutes(d_2 emitter) throws Exception {
        try {
            emitter.a(localDataSource.loadAllRoutes());
            emitter.a();
        } catch (IOException exception) {
            emitter.a(exception);
        }
    }
    @Override public c_2<Route2> getById(final String routeId) {
        return c_2.a((emitter) -> subscribeRoute(routeId, emitter));
    }
    
    private void subscribeRoute(String routeId, d_2 emitter) throws Exception {
        try {
            emitter.a(localDataSource.loadRoute(routeId));
            emitter.a();
        }catch (IOException exception) {
            emitter.a(exception);
        }
    }
    
    @Override public c_2<List<Route2>> getByIds(final List<String> routesId) {
        return c_2.a(emitter -> subscribeRoutesByIds(routesId, emitter));
    }
    
    /**
     * The id list, even if empty or null, is passed to the loader unchanged.
     */
    private void subscribeRoutesByIds(List<String> routesId, d_2 emitter) throws Exception {
        try {
            emitter.a(localDataSource.loadRoutes(routesId));
            emitter.a();
        } catch (IOException exception) {
            emitter.a(exception);
        }
    }
}
