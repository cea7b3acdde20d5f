/*
 * An RxJava mapping step that hands each data-layer TicketInfo2 from a calculate call to
 * TicketInfoMapper.toTicketInfo. The mapper is fixed when create builds the function.
 */
package com.ralrobex.data.lanneno.repository;

import com.ralrobex.data.lanneno.entity.TicketInfo2;
import com.ralrobex.data.lanneno.entity.mapper.TicketInfoMapper;

import io.reactivex.functions.Function;

/**
 * Converts calculate results; a non-TicketInfo2 item throws ClassCastException, which map turns
 * into onError.
 */
final class CalculateTicketInfoFunction implements Function {
    private final TicketInfoMapper mapper;

    private CalculateTicketInfoFunction(TicketInfoMapper mapper) {
        this.mapper = mapper;
    }

    public static Function create(TicketInfoMapper mapper) {
        return new CalculateTicketInfoFunction(mapper);
    }

    @Override
    public Object apply(Object arg) {
        // With the raw Function type, this cast is checked only at run time.
        return mapper.toTicketInfo((TicketInfo2) arg);

    }
}
