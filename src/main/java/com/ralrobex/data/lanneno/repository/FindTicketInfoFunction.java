/*
 * An RxJava mapping step for findByCode results that passes each item to
 * TicketInfoMapper.toTicketInfo, using the mapper given to create.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;

import io.reactivex.functions.Function;

/**
 * Converts findByCode results; the body matches CalculateTicketInfoFunction, both casting to the data-layer
 * TicketInfo2.
 */
final class FindTicketInfoFunction implements Function {
    private final TicketInfoMapper mapper;

    private FindTicketInfoFunction(TicketInfoMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * The factory returns the raw Function type, so callers get no compile-time check of input or
     * output types.
     */
    public static Function create(TicketInfoMapper mapper) {
        return new FindTicketInfoFunction(mapper);
    }

    @Override
    public Object apply(Object arg) {
        return mapper.toTicketInfo((TicketInfo2) arg);
    }
}
