package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.agency.route.Route2;
import io.reactivex.c_2;

import java.util.List;

public interface ObservableListQuery {

    /**
     * Lists reservations for one combination of route, fare and operator.
     */
    c_2<List<Reservation>> query(Route2 origin, Fare destination, Operator mode);
}
