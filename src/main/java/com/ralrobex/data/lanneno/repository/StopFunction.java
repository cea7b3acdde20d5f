/*
 * Wraps StopMapper.toStop as an RxJava map step that converts one data-layer Stop2 per emitted
 * item.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.Stop2;
import com.ralrobex.data.lanneno.entity.mapper.StopMapper;

import io.reactivex.functions.Function;

final class StopFunction implements Function {
    private final StopMapper mapper;

    private StopFunction(StopMapper mapper) {
        this.mapper = mapper;
    }

    public static Function create(StopMapper mapper) {
        return new StopFunction(mapper);
    }

    @Override
    public Object apply(Object arg) {
        // An item of any other type throws ClassCastException, which map turns into onError.
        return mapper.toStop((Stop2) arg);

    }
}
