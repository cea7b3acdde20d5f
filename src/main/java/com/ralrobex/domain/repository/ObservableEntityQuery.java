package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.agency.Stop2;
import io.reactivex.Observable;

import java.util.List;

/**
 * Route2 here is com.ralrobex.domain.agency.Route2, a different type from the agency.route.Route2
 * used by other repositories.
 */
public interface ObservableEntityQuery {

    Observable<List<Stop2>> listByRoute(Agency2 key, int offset);
    Observable<Stop2> getByIndex(Agency2 key, int offset, int mode);
    Observable<Route2> getFare(Agency2 key, Route2 position);
}
