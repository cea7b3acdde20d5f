/*
 * Saves a RecentTicket reactively and finds stored ones by a source string and an Agency2.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.route.RecentTicket;
import io.reactivex.Observable;

import java.util.List;

public interface ObservableItemStore {

    Observable<RecentTicket> save(RecentTicket entity);

    Observable<List<RecentTicket>> findAll(String source, Agency2 destination);
}
