/*
 * Bridges RecentTicketStore to Observables: findAll reads recent tickets for the given agency
 * string and Agency2, and save adds one ticket and emits whatever the store returns. Neither
 * touches the store until subscribed.
 */
package com.ralrobex.data.core.repository;

import com.ralrobex.data.core.datasource.RecentTicketStore;
import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import com.ralrobex.domain.repository.ObservableItemStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

/**
 * Repository used to store RecentTicket objects
 */
public class ServiceRepositoryImpl implements ObservableItemStore {

    private RecentTicketStore dao;

    @Inject
    public ServiceRepositoryImpl(RecentTicketStore dao) {
        this.dao = dao;
    }

    @Override
    public Observable<List<RecentTicket>> findAll(String agency, Agency2 agency2) {
        return Observable.create(e -> emitServices(agency, agency2, e));
    }

    /**
     * A SQLException is turned into onError, and each subscription repeats the query.
     */
    final void emitServices(String agency, Agency2 agency2, ObservableEmitter<List<RecentTicket>> e) throws Exception {
        try {
            e.onNext(dao.getRecentTickets(agency, agency2));
            e.onComplete();
        } catch (SQLException ex) {
            e.onError(ex);
        }
    }

    @Override
    public Observable<RecentTicket> save(RecentTicket object) {
        return Observable.create(e -> emitSave(object, e));
    }

    /**
     * Subscribing twice to the same Observable calls addRecentTicket twice, since each
     * subscription runs this method again.
     */
    private void emitSave(RecentTicket item, ObservableEmitter<RecentTicket> e) throws Exception {
        try {
            e.onNext(dao.addRecentTicket(item));
            e.onComplete();
        } catch (SQLException ex) {
            e.onError(ex);
        }
    }
}
