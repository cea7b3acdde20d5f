package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.Operator;
import io.reactivex.c_2;

import java.util.Map;

/**
 * Supplies operators keyed by integer; callers get the whole map at once.
 */
public interface ObservableIntMapSource {
    c_2<Map<Integer, Operator>> getAll();
}
