/*
 * Supplies all RouteKey values keyed by string through an Observable.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.RouteKey;
import io.reactivex.Observable;

import java.util.Map;

public interface ObservableStringMapSource {
    Observable<Map<String, RouteKey>> getAll();
}
