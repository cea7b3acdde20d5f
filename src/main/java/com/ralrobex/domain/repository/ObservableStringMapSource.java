package com.ralrobex.domain.repository;

import com.ralrobex.domain.route.RouteKey;
import io.reactivex.c_2;

import java.util.Map;

/**
 * Supplies route keys indexed by string; the whole map comes back together.
 */
public interface ObservableStringMapSource {
    c_2<Map<String, RouteKey>> getAll();
}
