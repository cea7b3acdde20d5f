/*
 * Holds an AppContextHolder and a RouteMapper supplied by injection through a package-private
 * constructor; the class body declares no methods of its own.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;
import com.ralrobex.data.lanneno.repository2.AppContextHolder;
import com.ralrobex.domain.repository.Entity;

import javax.inject.Inject;

public class TransitRepository implements Entity {

    private final AppContextHolder dataSource;
    private final RouteMapper entityMapper;

    @Inject TransitRepository(AppContextHolder dataSource, RouteMapper entityMapper) {
        this.dataSource = dataSource;
        this.entityMapper = entityMapper;
    }
}
