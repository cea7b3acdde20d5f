/*
 * Queries a list of Reservation values from a Route2, a Fare and an Operator, emitted through an
 * Observable.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Fare;
import com.ralrobex.domain.route.Operator;
import com.ralrobex.domain.route.Reservation;
import com.ralrobex.domain.route.Route2;
import io.reactivex.Observable;

import java.util.List;

public interface ObservableListQuery {

    Observable<List<Reservation>> query(Route2 origin, Fare destination, Operator mode);
}
