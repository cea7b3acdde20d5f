package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.Route2;
import com.ralrobex.domain.agency.Stop2;
import io.reactivex.c_2;

import java.util.List;

/**
 * Route2 here is com.ralrobex.domain.agency.Route2, a different type from the agency.route.Route2
 * used by other repositories.
 */
public interface ObservableEntityQuery {

    c_2<List<Stop2>> listByRoute(Agency2 key, int offset);
    c_2<Stop2> getByIndex(Agency2 key, int offset, int mode);
    c_2<Route2> getFare(Agency2 key, Route2 position);
}
