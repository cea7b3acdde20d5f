/*
 * Exposes the operator map from ConcessionTypeLoader as an Observable: each subscription calls
 * load() again, emits the map once and completes.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.ConcessionTypeLoader;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.repository.ObservableIntMapSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

public class CodeRepositoryImpl implements ObservableIntMapSource {

    private ConcessionTypeLoader dao;

    @Inject
    public CodeRepositoryImpl(ConcessionTypeLoader dao) {
        this.dao = dao;
    }

    @Override
    public Observable<Map<Integer, Operator>> getAll() {
        return Observable.create(e -> emit(e));
    }

    final void emit(ObservableEmitter<Map<Integer, Operator>> e) throws Exception {
        // An IOException becomes onError; any other exception propagates out of emit, and
        // Observable.create routes it to onError as well.
        try {
            e.onNext(dao.load());
            e.onComplete();
        } catch (IOException ex) {
            e.onError(ex);
        }
    }
}
