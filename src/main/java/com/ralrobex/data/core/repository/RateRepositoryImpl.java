/*
 * Exposes the RouteKey map from ExceptionsLoader as an Observable that defers load() until
 * subscription, emits the map once and then completes.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.ExceptionsLoader;
import com.ralrobex.domain.route.RouteKey;
import com.ralrobex.domain.repository.ObservableStringMapSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

public class RateRepositoryImpl implements ObservableStringMapSource {
    ExceptionsLoader dao;

    @Inject
    public RateRepositoryImpl(ExceptionsLoader dao) {
        this.dao = dao;
    }

    @Override
    public Observable<Map<String, RouteKey>> getAll() {
        return Observable.create(e -> emit(e));
    }

    final void emit(ObservableEmitter<Map<String, RouteKey>> e) throws Exception {
        // Each subscriber triggers its own load(); an IOException ends the stream through onError
        // instead of being thrown.
        try {
            e.onNext(dao.load());
            e.onComplete();
        } catch (IOException ex) {
            e.onError(ex);
        }
    }
}
