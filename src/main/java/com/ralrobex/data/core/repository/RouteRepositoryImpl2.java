/*
 * Exposes RouteLoader lookups as RxJava Observables. Each public method wraps one loader call in
 * Observable.create, so nothing loads until subscription and every new subscription loads again.
 * Each private helper emits the loader's single result and completes, or passes an IOException to
 * onError.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.RouteLoader;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.repository.ObservableEntityFetcher;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class RouteRepositoryImpl2 implements ObservableEntityFetcher {
    private final RouteLoader localDataSource;
    
    @Inject public RouteRepositoryImpl2(RouteLoader localDataSource) {
        this.localDataSource = localDataSource;
    }
    
    @Override public Observable<List<Route2>> getAll() {
        return Observable.create(emitter -> subscribeAllRoutes(emitter));
    }
    
    /**
     * Only IOException is caught here; other exceptions leave the lambda and Observable.create
     * delivers them as errors, and a null result from the loader makes onNext signal an error
     * instead of a value.
     */
    private void subscribeAllRoutes(ObservableEmitter emitter) throws Exception {
        try {
            emitter.onNext(localDataSource.loadAllRoutes());
            emitter.onComplete();
        } catch (IOException exception) {
            emitter.onError(exception);
        }
    }
    /**
     * Emits one Route2 for the given id and then completes, unless loading fails.
     */
    @Override public Observable<Route2> getById(final String routeId) {
        return Observable.create((emitter) -> subscribeRoute(routeId, emitter));
    }
    
    private void subscribeRoute(String routeId, ObservableEmitter emitter) throws Exception {
        try {
            emitter.onNext(localDataSource.loadRoute(routeId));
            emitter.onComplete();
        }catch (IOException exception) {
            emitter.onError(exception);
        }
    }
    
    /**
     * Hands the whole id list to the loader in one call, so subscribers get one list rather than
     * one item per route.
     */
    @Override public Observable<List<Route2>> getByIds(final List<String> routesId) {
        return Observable.create(emitter -> subscribeRoutesByIds(routesId, emitter));
    }
    
    private void subscribeRoutesByIds(List<String> routesId, ObservableEmitter emitter) throws Exception {
        try {
            emitter.onNext(localDataSource.loadRoutes(routesId));
            emitter.onComplete();
        } catch (IOException exception) {
            emitter.onError(exception);
        }
    }
}
