package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.route.Route2;
import io.reactivex.c_2;

import java.util.List;

public interface ObservableEntityFetcher {

    /**
     * Route2 lookup by a single id, by a list of ids, or for all of them.
     */
    c_2<Route2> getById(String id);
    c_2<List<Route2>> getByIds(List<String> ids);

    c_2<List<Route2>> getAll();
}
