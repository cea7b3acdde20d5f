/*
 * Wraps StopMapper.toStops as an RxJava map step that converts a whole emitted collection of stops
 * in one call.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.mapper.StopMapper;

import io.reactivex.functions.Function;

import java.util.Collection;

final class StopListFunction implements Function {
    private final StopMapper mapper;

    private StopListFunction(StopMapper mapper) {
        this.mapper = mapper;
    }

    public static Function create(StopMapper mapper) {
        return new StopListFunction(mapper);
    }

    @Override
    public Object apply(Object arg) {
        // The raw Collection cast checks only that the item is a collection; it does not check the
        // element types.
        return mapper.toStops((Collection) arg);
    }
}
