/*
 * Adapts RouteMapper.toRoute into an RxJava map step that turns each data-layer Route2 into
 * whatever toRoute returns.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.Route2;
import com.ralrobex.data.lanneno.entity.mapper.RouteMapper;

import io.reactivex.functions.Function;

final class RouteFunction implements Function {
    private final RouteMapper mapper;

    private RouteFunction(RouteMapper mapper) {
        this.mapper = mapper;
    }

    public static Function create(RouteMapper mapper) {
        return new RouteFunction(mapper);
    }

    @Override
    public Object apply(Object arg) {
        // An item that is not a Route2 throws ClassCastException, which map delivers downstream as
        // an error.
        return mapper.toRoute((Route2) arg);

    }
}
