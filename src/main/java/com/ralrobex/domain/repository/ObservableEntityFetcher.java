/*
 * Declares reactive lookups of Route2 values by one id, by a list of ids, or all at once.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Route2;
import io.reactivex.Observable;

import java.util.List;

public interface ObservableEntityFetcher {

    Observable<Route2> getById(String id);
    Observable<List<Route2>> getByIds(List<String> ids);

    Observable<List<Route2>> getAll();
}
