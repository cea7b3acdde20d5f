/*
 * Offers the journey map from DigitCodeFareTypeLoader in two ways: observeAll defers load() until
 * subscription and emits the map once, while loadAll calls load() directly on the caller's thread
 * and lets IOException escape.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.DigitCodeFareTypeLoader;
import com.ralrobex.domain.route.Journey;
import com.ralrobex.domain.repository.ObservableIntMapLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.Map;

import javax.inject.Inject;

public class SegmentRepositoryImpl implements ObservableIntMapLoader {

    private DigitCodeFareTypeLoader dao;

    @Inject
    public SegmentRepositoryImpl(DigitCodeFareTypeLoader dao) {
        this.dao = dao;
    }

    @Override
    public Observable<Map<Integer, Journey>> observeAll() {
        return Observable.create(e -> emit(e));
    }

    final void emit(ObservableEmitter<Map<Integer, Journey>> e) throws Exception {
        // Each subscription triggers a fresh load(); an IOException ends the stream with onError.
        try {
            e.onNext(dao.load());
            e.onComplete();
        } catch (IOException ex) {
            e.onError(ex);
        }
    }

    @Override
    public Map<Integer, Journey> loadAll() throws IOException {
        return dao.load();
    }
}
