package com.ralrobex.domain.repository;

import com.ralrobex.domain.agency.Agency2;
import com.ralrobex.domain.agency.TicketInfoModel;
import io.reactivex.c_2;

public interface ObservableScalarQuery {

    c_2<TicketInfoModel> findByCode(Agency2 key, int offset, String code);

    c_2<TicketInfoModel> calculate(Agency2 key, TicketInfoModel route);

    /**
     * The key is a String here, not an Agency2, and the distance is a boxed Double.
     */
    c_2<Double> getDistance(String key, Agency2 source, int destination, int value);
}
