/*
 * Answers a reservation query with an Observable that, on each subscription, asks FareLoader for
 * the reservations matching a fare and operator, emits that list once and completes.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.FareLoader;
import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import com.ralrobex.domain.repository.ObservableListQuery;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

public class RouteRepositoryImpl implements ObservableListQuery{

    FareLoader dao;

    @Inject
    RouteRepositoryImpl(FareLoader dao) {
        this.dao = dao;
    }

    @Override
    public Observable<List<Reservation>> query(Route2 route, Fare fare, Operator concession) {
        // The route argument is not passed on; only fare and operator reach the loader.
        return Observable.create((ObservableEmitter<List<Reservation>> e) -> {
            emit(fare, concession, e);
        });
    }

    private void emit(Fare fare, Operator operator, ObservableEmitter<List<Reservation>> e) throws Exception {
        try {
            // An IOException is reported through onError rather than thrown.
            e.onNext(dao.loadFares(fare, operator));
            e.onComplete();
        } catch (IOException ex) {
            e.onError(ex);
        }
    }
}
