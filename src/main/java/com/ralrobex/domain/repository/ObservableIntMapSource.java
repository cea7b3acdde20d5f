/*
 * Supplies all Operator values keyed by integer through an Observable.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Operator;
import io.reactivex.Observable;

import java.util.Map;

public interface ObservableIntMapSource {
    Observable<Map<Integer, Operator>> getAll();
}
