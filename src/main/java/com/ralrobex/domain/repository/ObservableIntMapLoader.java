/*
 * Loads Journey values keyed by integer, either blocking with a possible IOException or as an
 * Observable.
 */
package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Journey;
import io.reactivex.Observable;

import java.io.IOException;
import java.util.Map;

public interface ObservableIntMapLoader {

    Map<Integer, Journey> loadAll() throws IOException;

    Observable<Map<Integer, Journey>> observeAll();
}
